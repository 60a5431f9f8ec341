/*
 * Sets the account password in the third registration step. The title-bar action checks the typed
 * password and sends it with the intent's phone number through RegisterSession. On result "0" it
 * saves the phone number and password to UserPreference and starts a login through LoginHelper,
 * with this activity as the login listener. loginOk then picks the next screen from stored
 * preferences: campus choice when no campus code is saved, city choice for user type "2" without a
 * city code, otherwise the main tab.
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

/**
 * 新版注册第三步设置密码
 */
public class RegisterNewActivityC extends HeaderBaseActivity implements
		LoginHelper.LoginListener {

	private EditText mPasswordEdit;
	private CheckBox mDisplayCheckBox;
	private String phoneNumber;
	/**
	 * Parsed from the string extra "isRegister": only the text "true", in any letter case, gives
	 * true, so a missing extra leaves it false and selects action "3".
	 */
	private boolean isRegister = false;

	@Override
	protected void _onCreate(Bundle savedInstanceState) {
		super._onCreate(savedInstanceState);
		initView();
		phoneNumber = getIntent().getStringExtra("phoneNumber");
		isRegister = Boolean.parseBoolean(getIntent().getStringExtra(
				"isRegister"));
		// Adds this screen to AppManager, the same registry that doRequest queries with
		// isActivityExists and finishActivity to close earlier screens by class.
		AppManager.getAppManager().addActivity(this);
	}

	@Override
	protected int getLayoutId() {
		return R.layout.register_new_step_three;
	}

	@Override
	protected void setTitleName(ActionBar actionBar) {
		actionBar.setTitle("创建密码");
	}

	@Override
	protected void addTitleAction(ActionBar actionBar) {
		super.addTitleAction(actionBar);
		actionBar.addTitleBigImage(R.drawable.actionbar_right, "下一步",
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {

						// Trimmed before checking, so leading and trailing spaces neither count
						// toward the length nor get submitted.
						String passwrod = mPasswordEdit.getText().toString()
								.trim();
						if (!TextUtils.isEmpty(passwrod)) {
							// The accepted range is 6 to 13 characters inclusive: "abc12" (5)
							// shows the length tip, while a 13-character password goes on to the
							// request.
							if (passwrod.length() < 6 || passwrod.length() > 13) {
								ToastManager.getInstance().showToast(
										RegisterNewActivityC.this,
										getResources().getString(
												R.string.password_length_tip));
							} else {
								// The progress dialog opened here is closed in both onSuccess and
								// onFailure of the request handler.
								showProgress("正在提交密码信息...", false, false);
								// The action code is "10" when the intent marked this as a
								// registration and "3" otherwise; the password extra is the same
								// either way.
								if (isRegister) {
									doRequest("10", passwrod);
								} else {
									doRequest("3", passwrod);
								}
							}
						} else {
							ToastManager.getInstance().showToast(
									RegisterNewActivityC.this,
									getResources().getString(
											R.string.password_input_tip));
							return;
						}

					}

				});
	}

	/**
	 * 页面初始化
	 */
	public void initView() {
		mPasswordEdit = (EditText) findViewById(R.id.password_edittext);
		mDisplayCheckBox = (CheckBox) findViewById(R.id.display_checked);
		mDisplayCheckBox
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						// Takes the current text before switching the input type, then writes it
						// back and moves the cursor to its end, so the caret does not jump when
						// the display mode changes.
						String str = mPasswordEdit.getText().toString().trim();
						// Checked shows the password with the visible-password variation and the
						// checked drawable; unchecked masks it again with the plain password
						// variation.
						if (isChecked) {
							mPasswordEdit
									.setInputType(InputType.TYPE_CLASS_TEXT
											| InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
							mDisplayCheckBox
									.setButtonDrawable(R.drawable.checkbox_checked);
							mPasswordEdit.setText(str);
							mPasswordEdit.setSelection(str.length());
						} else {
							mPasswordEdit
									.setInputType(InputType.TYPE_CLASS_TEXT
											| InputType.TYPE_TEXT_VARIATION_PASSWORD);
							mDisplayCheckBox
									.setButtonDrawable(R.drawable.checkbox_unchecked);
							mPasswordEdit.setText(str);
							mPasswordEdit.setSelection(str.length());
						}

					}
				});

	}

	/**
	 * Sends the phone number, action code and password as extras; RegisterSession adds the
	 * new-register command before sending.
	 */
	public void doRequest(String action, String password) {
		RequestData requestData = new RequestData();
		requestData.getExtra().put("phoneNumber", phoneNumber);
		requestData.getExtra().put("action", action);
		requestData.getExtra().put("password", password);
		new RegisterSession().doRequest(requestData, new RequestHandler() {

			@Override
			protected void onSuccess(Object obj) {
				// The submit dialog is dismissed first, because a success result opens a new login
				// dialog right after.
				dismissProgressDialog();
				super.onSuccess(obj);
				@SuppressWarnings("unchecked")
				Map<String, String> map = (Map<String, String>) obj;
				String result = map.get("result");
				String messge = map.get("message");
				// Result "0" means the password was accepted; the code then saves credentials,
				// logs in, and closes the earlier registration and login screens.
				if (result != null && result.equals("0")) {
					showProgress(getString(R.string.login_tip), false, true);
					UiUtil.hideInputMethodManager(RegisterNewActivityC.this);
					// Stores the phone number as the user id and the trimmed password before
					// doLogin is called.
					saveIdAndPwd();
					LoginHelper.getInstance().doLogin(
							RegisterNewActivityC.this);

					// The listener is set after doLogin returns; loginOk or loginFailed on this
					// activity then ends the login dialog.
					LoginHelper.getInstance().setLoginListener(
							RegisterNewActivityC.this);

					// Each earlier screen is finished only if AppManager still holds it, so the
					// flow cannot come back to steps A and B or the login page.
					if (AppManager.getAppManager().isActivityExists(
							RegisterNewActivityA.class)) {
						AppManager.getAppManager().finishActivity(
								RegisterNewActivityA.class);
					}
					if (AppManager.getAppManager().isActivityExists(
							RegisterNewActivityB.class)) {
						AppManager.getAppManager().finishActivity(
								RegisterNewActivityB.class);
					}
					if (AppManager.getAppManager().isActivityExists(
							LoginActivity.class)) {
						AppManager.getAppManager().finishActivity(
								LoginActivity.class);
					}
				} else if (result != null && result.equals("1")) {
					// For result "1" the server message is shown, with a fixed retry text when
					// that message is empty; other result codes show nothing.
					if (messge.isEmpty()) {
						ToastManager.getInstance().showToast(
								RegisterNewActivityC.this, "设置密码失败,请重试!");
					} else {
						ToastManager.getInstance().showToast(
								RegisterNewActivityC.this, messge);
					}
				}
			}

			@Override
			protected void onFailure(MicroCampusException e) {
				super.onFailure(e);
				dismissProgressDialog();
				// Leaves the error display to the exception's own handlException after the dialog
				// is closed.
				e.handlException();
			}

			@Override
			protected Object onHandleResponse(ResponseData responseData)
					throws MicroCampusException {
				// Reduces the response to a map holding "result" from the extras and the response
				// message; onSuccess reads both keys from it.
				Map<String, String> map = new HashMap<String, String>();
				map.put("result",
						(String) responseData.getExtra().get("result"));
				map.put("message", responseData.getMessage());
				return map;
			}
		});
	}

	void saveIdAndPwd() {
		UserPreference user = UserPreference.getInstance();
		user.setUserId(phoneNumber);
		// Reads the field again and trims it the same way as the click handler, so the stored
		// password matches the one submitted.
		user.setUserPassword(mPasswordEdit.getText().toString().trim());
	}

	@Override
	public void loginOk() {
		dismissProgressDialog();
		// With hasTutor "1", a missing access token triggers LoginActivity.getUserToken, while an
		// existing one starts the ServiceManager service; other hasTutor values skip both.
		if (TextUtils.isEmpty(UserPreference.getInstance().getAccessToken())
				&& UserPreference.getInstance().getHasTutor().equals("1")) {
			LoginActivity.getUserToken(this);
		} else if (!TextUtils.isEmpty(UserPreference.getInstance()
				.getAccessToken())
				&& UserPreference.getInstance().getHasTutor().equals("1")) {
			ServiceManager.getInstance(this).startService();
		}

		// Location is loaded after every successful login, before the isHandlerResult check can
		// stop navigation.
		LocationHelper locationHelper = new LocationHelper(this);
		locationHelper.loadLongitudeAndLatitude();

		// When isHandlerResult is false, the method stops here and no next screen is opened.
		if (!isHandlerResult) {
			return;
		}
		String campusCode = UserPreference.getInstance().getCampusCode();
		// No campus code saved: opens the campus chooser with the user's mobile, phone type and
		// come_from 1, then finishes this screen.
		if (TextUtils.isEmpty(campusCode)) {
			UserPreference user = UserPreference.getInstance();
			Intent intent = new Intent(RegisterNewActivityC.this,
					RegisterChooseCampusActivity.class);
			intent.putExtra("phone", user.getUserMobile());
			intent.putExtra("type", user.getPhoneType());
			intent.putExtra("come_from", 1);
			startActivity(intent);
			finish();
		} else {
			// User type "2" with no chosen city code opens the city chooser; any other case goes
			// to the main tab, marked as coming from login.
			if (UserPreference.getInstance().getUserType().equals("2")
					&& TextUtils.isEmpty(UserPreference.getInstance()
							.getChooseCityCode())) {
				Intent intentc = new Intent(RegisterNewActivityC.this,
						ChosseCityActivity.class);
				intentc.putExtra("come_from", 1);
				startActivity(intentc);
				finish();
			} else {
				Intent intent = new Intent(this, MainTabActivity.class);
				intent.putExtra(MainTabActivity.FROM_ACTIVITY,
						MainTabActivity.FROM_LOGIN_ACTIVITY);
				startActivity(intent);
				finish();
			}
		}

	}

	@Override
	public void loginFailed() {
		// A failed login only closes the dialog, so the user stays on this screen with the
		// password still entered.
		dismissProgressDialog();
	}

}
