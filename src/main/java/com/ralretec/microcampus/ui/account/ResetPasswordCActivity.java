/*
 * Final step of password recovery or registration: it takes a new password for the phone number
 * handed over by ResetPasswordBActivity. The isRegister flag picks the path. An existing account
 * gets a password reset, after which every activity is closed and the login screen opens. A new
 * number is registered with action "3", then the saved id and password are used to log in through
 * LoginHelper. This class is the login listener, and loginOk sends the user on to campus choice,
 * city choice or the main tab.
 */
package com.ralretec.microcampus.ui.account;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;

import com.ralretec.microcampus.AppManager;
import com.ralretec.microcampus.MicroCampusException;
import com.ralretec.microcampus.R;
import com.ralretec.microcampus.common.LocationHelper;
import com.ralretec.microcampus.common.ToastManager;
import com.ralretec.microcampus.common.UiUtil;
import com.ralretec.microcampus.http.RequestData;
import com.ralretec.microcampus.http.RequestHandler;
import com.ralretec.microcampus.http.ResponseData;
import com.ralretec.microcampus.storage.UserPreference;
import com.ralretec.microcampus.ui.base.HeaderBaseActivity;
import com.ralretec.microcampus.ui.homepage.MainTabActivity;
import com.ralretec.microcampus.ui.zhongxuesheng.ChosseCityActivity;
import com.ralretec.microcampus.view.ActionBar;
import com.ralretec.microcampus.xmpp.ServiceManager;

import java.util.HashMap;
import java.util.Map;

public class ResetPasswordCActivity extends HeaderBaseActivity implements LoginHelper.LoginListener{
	EditText mPwdEdit;
	CheckBox mCheckBox;
	
	private String phoneNum;
	/**
	 * Parsed from the "isRegister" string extra; any value other than "true" in any case, or none,
	 * gives false.
	 */
	boolean isRegister;
	
	/**
	 * Handles the reset-password reply, reduced to a map of result code and message.
	 */
	private class MyRequestHandler extends RequestHandler {
		@Override
		protected Object onHandleResponse(ResponseData responseData) throws MicroCampusException {
			Map<String,String> map=new HashMap<String,String>();
			String result = (String) responseData.getExtra().get("result");
			String message = responseData.getMessage();
			map.put("result", result);
			map.put("message", message);
			return map;
		}
		
	
		@Override
		protected void onSuccess(Object result) {
			dismissProgressDialog();
			if(isHandlerResult){
				Map<String,String> map=(Map<String, String>) result;
				String resultCode = map.get("result");
				String messageTip = map.get("message");
				if(! TextUtils.isEmpty(resultCode)&&resultCode.equals("0")){
					if(!TextUtils.isEmpty(messageTip)){
						ToastManager.getInstance().showToast(ResetPasswordCActivity.this, messageTip);
					}else{
						ToastManager.getInstance().showToast(ResetPasswordCActivity.this, "重置密码成功");
					}
					// Closes every activity, then clears the stored password, so the login screen
					// that opens next asks for the new one.
					AppManager.getAppManager().finishAllActivity();
					UserPreference.getInstance().setUserPassword("");
					startActivity(new Intent(ResetPasswordCActivity.this, LoginActivity.class));
				}else{
					if(!TextUtils.isEmpty(messageTip)){
						ToastManager.getInstance().showToast(ResetPasswordCActivity.this, messageTip);
					}else{
						ToastManager.getInstance().showToast(ResetPasswordCActivity.this, "重置密码失败，请稍后再试");
					}
				}
			}
		}
		@Override
		protected void onFailure(MicroCampusException e) {
			dismissProgressDialog();
			e.handlException();
		}
	}
	
	@Override
	protected void _onCreate(Bundle savedInstanceState) {
		super._onCreate(savedInstanceState);
		getIntentValue();
		
		mPwdEdit = (EditText) findViewById(R.id.edit_pwd);
		mCheckBox = (CheckBox) findViewById(R.id.show_password_checkbox);
		// The listener is attached after setChecked(true), so it does not run for the starting
		// state; the field keeps its layout input type until the box is toggled.
		mCheckBox.setChecked(true);
		mCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if(isChecked){
					mCheckBox.setButtonDrawable(R.drawable.checkbox_checked);
					// Checked shows the password as visible text; unchecked masks it.
					mPwdEdit.setInputType(InputType.TYPE_CLASS_TEXT|InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
				}else{
					mCheckBox.setButtonDrawable(R.drawable.checkbox_unchecked);
					mPwdEdit.setInputType(InputType.TYPE_CLASS_TEXT|InputType.TYPE_TEXT_VARIATION_PASSWORD);
				}
					
			}
		});
	}
	
	private void getIntentValue() {
		phoneNum = getIntent().getStringExtra(ResetPasswordBActivity.PHONE_NUM);
		isRegister = Boolean.parseBoolean(getIntent().getStringExtra("isRegister"));
	}

	@Override
	protected int getLayoutId() {
		return R.layout.reset_password_three_activity;
	}

	@Override
	protected void setTitleName(ActionBar actionBar) {
		actionBar.setTitle("重置密码");
	}

	@Override
	protected void addTitleAction(ActionBar actionBar) {
		actionBar.addTitleBigImage(R.drawable.actionbar_right, "完成", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				final String pwd = mPwdEdit.getText().toString().trim();
				// The trimmed password must be 6 to 13 characters; saveIdAndPwd stores the same
				// trimmed text.
				if(!TextUtils.isEmpty(pwd)&&pwd.length()>=6&&pwd.length()<=13){
					// Registered numbers get a reset; unregistered ones are registered with this
					// password.
					if(isRegister){
						showProgress("正在重置密码", false, true);
						request(pwd);
					}else{
						showProgress("正在提交密码信息...", false, false);
						doRequest("3", pwd);
					}
				}else{
					ToastManager.getInstance().showToast(ResetPasswordCActivity.this, "请输入正确的密码");
				}
			}
		});
	}

	void request(String password){
		RequestData requestData=new RequestData();
		requestData.getExtra().put("phoneNumber", phoneNum);
		requestData.getExtra().put("password", password);
		new LoginSession().resetPassword(requestData, new MyRequestHandler());
	}
	
	
	/**
	 * Registers the phone number with the given password; the action code is passed through as
	 * given, and this class only calls it with "3".
	 */
	public void doRequest(final String action,final String password) {
		RequestData requestData=new RequestData();
		requestData.getExtra().put("phoneNumber", phoneNum);
		requestData.getExtra().put("action", action);
		requestData.getExtra().put("password", password);
		new RegisterSession().doRequest(requestData,
				new RequestHandler() {
					@Override
					protected void onSuccess(Object result) {
						dismissProgressDialog();
						super.onSuccess(result);
						Map<String, String> map = (Map<String, String>) result;
						String results = map.get("result");
						String message = map.get("message");
						// On success the new id and password are saved before logging in, because
						// LoginHelper logs in with the stored account; the earlier recovery
						// screens and any login screen are then closed.
						if (results != null && results.equals("0")) {
							showProgress(getString(R.string.login_tip), false, true);
							UiUtil.hideInputMethodManager(ResetPasswordCActivity.this);
							saveIdAndPwd();
							LoginHelper.getInstance().doLogin(ResetPasswordCActivity.this);
							LoginHelper.getInstance().setLoginListener(ResetPasswordCActivity.this);
							if(AppManager.getAppManager().isActivityExists(ResetPasswordAActivity.class)){
								AppManager.getAppManager().finishActivity(ResetPasswordAActivity.class);
							}
							if(AppManager.getAppManager().isActivityExists(ResetPasswordBActivity.class)){
								AppManager.getAppManager().finishActivity(ResetPasswordBActivity.class);
							}
							if(AppManager.getAppManager().isActivityExists(LoginActivity.class)){
								AppManager.getAppManager().finishActivity(LoginActivity.class);
							}
						} else if (results != null&&results.equals("1")) {
							if(TextUtils.isEmpty(message)){
								ToastManager.getInstance().showToast(ResetPasswordCActivity.this, "设置密码失败,请重试!");
							}else{
								ToastManager.getInstance().showToast(ResetPasswordCActivity.this, message);
							}
						}
					}

					@Override
					protected void onFailure(MicroCampusException e) {
						super.onFailure(e);
						dismissProgressDialog();
						e.handlException();
					}

					@Override
					protected Object onHandleResponse(
							ResponseData responseData)
							throws MicroCampusException {
						Map<String, String> map = new HashMap<String, String>();
						map.put("result", (String) responseData
								.getExtra().get("result"));
						map.put("message",
								(responseData.getMessage()));
						return map;
					}
				});
	}
	
	
	/**
	 * The stored password is taken from the field and trimmed, matching the value that was
	 * sent.
	 */
	void saveIdAndPwd() {
		UserPreference user= UserPreference.getInstance();
		user.setUserId(phoneNum);
		user.setUserPassword(mPwdEdit.getText().toString().trim());
	}


	/**
	 * Called by LoginHelper after a successful login. Tutor accounts, where getHasTutor is "1",
	 * fetch a user token when none is stored, or start the push service when one exists; location
	 * is then loaded.
	 */
	@Override
	public void loginOk() {
		dismissProgressDialog();
		if (TextUtils.isEmpty(UserPreference.getInstance().getAccessToken()) && UserPreference.getInstance().getHasTutor().equals("1")) {
			LoginActivity.getUserToken(ResetPasswordCActivity.this);
		} else if (!TextUtils.isEmpty(UserPreference.getInstance().getAccessToken()) && UserPreference.getInstance().getHasTutor().equals("1")) {
			ServiceManager.getInstance(ResetPasswordCActivity.this).startService();
		}

		LocationHelper locationHelper=new LocationHelper(this);
		locationHelper.loadLongitudeAndLatitude();
		if(isHandlerResult){
			String campus = UserPreference.getInstance().getCampusCode();
			// With no campus stored, the user picks a campus next; come_from 1 is passed to that
			// screen.
			if (TextUtils.isEmpty(campus)) {
				UserPreference user=UserPreference.getInstance();
				Intent intent = new Intent(this,RegisterChooseCampusActivity.class);
				intent.putExtra("phone", user.getUserMobile());
				intent.putExtra("type",user.getPhoneType());
				intent.putExtra("come_from", 1);
				startActivity(intent);
				finish();
			} else if (UserPreference.getInstance().getUserType().equals("2") && TextUtils.isEmpty(UserPreference.getInstance().getChooseCityCode())) {// 如果选过城市,不显示这个页面
				Intent intent = new Intent(ResetPasswordCActivity.this,ChosseCityActivity.class);
				intent.putExtra("come_from", 1);
				startActivity(intent);
				finish();
			} else {
				Intent intent = new Intent(ResetPasswordCActivity.this,MainTabActivity.class);
				intent.putExtra(MainTabActivity.FROM_ACTIVITY,MainTabActivity.FROM_LOGIN_ACTIVITY);
				startActivity(intent);
				finish();
			}
		}
	}


	@Override
	public void loginFailed() {
		// Only hides the progress dialog; the user stays on this screen.
		dismissProgressDialog();
	}
}
