/*
 * Second step of password recovery: it shows the phone number the code went to, runs a 60-second
 * countdown on the resend button, and checks a 6-character code against the server. A background
 * countdown thread posts messages to the main-thread handler, which redraws the button; the thread
 * shares count, isStop and countGeneration with the activity. Resending restarts the countdown
 * under a new generation, and isStop makes the running thread reset the button and exit. A
 * verified code opens ResetPasswordCActivity, passing the phone number and the server's isRegister
 * flag.
 */
package com.ralretec.microcampus.ui.account;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.ralretec.microcampus.AppManager;
import com.ralretec.microcampus.MicroCampusException;
import com.ralretec.microcampus.R;
import com.ralretec.microcampus.common.ToastManager;
import com.ralretec.microcampus.http.ProcessManager;
import com.ralretec.microcampus.http.RequestData;
import com.ralretec.microcampus.http.RequestHandler;
import com.ralretec.microcampus.http.ResponseData;
import com.ralretec.microcampus.ui.base.HeaderBaseActivity;
import com.ralretec.microcampus.view.ActionBar;
import com.ralretec.microcampus.view.MyPromptDialog;

import java.util.HashMap;
import java.util.Map;

public class ResetPasswordBActivity extends HeaderBaseActivity implements View.OnClickListener{
	/**
	 * Intent extra key for the phone number; ResetPasswordCActivity reads the same key.
	 */
	public static final String PHONE_NUM = "phone_num";
	private TextView mTip;
	EditText mSecurityCodeEdit;
	Button mResendBtn;
	
	String phoneNum;
	
	
	/**
	 * Seconds left on the countdown; countCutDownThread decrements it under the activity lock.
	 */
	int count = 60;
	/**
	 * When set, the countdown thread resets the button and exits at its next one-second tick.
	 */
	boolean isStop = false;
	/**
	 * Incremented each time a countdown thread starts, so that an older thread stops ticking.
	 */
	int countGeneration = 0;
	
	/**
	 * Runs on the main thread, so the button is only touched here and never from the countdown
	 * thread; arg1 carries the seconds left.
	 */
	Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1://执行减一操作
				mResendBtn.setText("请耐心等待"+msg.arg1+"秒");
				mResendBtn.setClickable(false);
				break;
			case 2://计数器归位
				mResendBtn.setText("重新获取验证码");
				mResendBtn.setClickable(true);
				mResendBtn.setBackgroundResource(R.drawable.btn_login_selector);
				break;
			}
			super.handleMessage(msg);
			
		}

	};
	/**
	 * Handles the resend request; the response is reduced to a map of result code and message.
	 */
	private class GetSecurityCodeHandler extends RequestHandler {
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
			// isHandlerResult comes from the base class; no reply is handled unless it is set.
			if(isHandlerResult){
				Map<String,String> map=(Map<String, String>) result;
				String resultCode = map.get("result");
				String messageTip = map.get("message");
				//成功的情况下  需要改变按钮样式
				if(! TextUtils.isEmpty(resultCode)&&resultCode.equals("0")){
					// Clears isStop and starts a new countdown generation, so a thread still
					// running from an earlier send stops at its next tick instead of ticking
					// twice.
					isStop = false;
					count = 60;
					mResendBtn.setBackgroundResource(R.drawable.bg_login_show_time);
					mResendBtn.setClickable(false);
					mResendBtn.setText("请耐心等待60秒");
					countCutDownThread();
					if(!TextUtils.isEmpty(messageTip)){
						ToastManager.getInstance().showToast(ResetPasswordBActivity.this, messageTip);
					}else{
						ToastManager.getInstance().showToast(ResetPasswordBActivity.this, "获取验证码成功");
					}
				}else if(TextUtils.isEmpty(resultCode)||!resultCode.equals("1")){
					isStop = true;
					mResendBtn.setText("重新获取验证码");
					mResendBtn.setClickable(true);
					if(!TextUtils.isEmpty(messageTip)){
						ToastManager.getInstance().showToast(ResetPasswordBActivity.this, messageTip);
					}else{
						ToastManager.getInstance().showToast(ResetPasswordBActivity.this, "获取验证码失败，请稍后再试");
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
	
	
	/**
	 * Handles the code check; besides result and message it keeps the server's isRegister string.
	 */
	class SumbitSecurityCodeHandler extends RequestHandler {
		final ResetPasswordBActivity activity = ResetPasswordBActivity.this;
		@Override
		protected Object onHandleResponse(ResponseData responseData) throws MicroCampusException {
			Map<String,String> map=new HashMap<String,String>();
			String result = (String) responseData.getExtra().get("result");
			String message = responseData.getMessage();
			map.put("isRegister", (String)responseData.getExtra().get("isRegister"));
			map.put("result", result);
			map.put("message", message);
			return map;
		}
		
	
		@Override
		protected void onSuccess(Object result) {
			dismissProgressDialog();
			if(isHandlerResult){
				Map<String,String> map=(Map<String, String>) result;
				final String resultCode = map.get("result");
				String messageTip = map.get("message");
				final String isRegister = map.get("isRegister");
				// Boolean.parseBoolean accepts only "true" in any case, so a missing or other
				// isRegister value goes to the not-registered dialog.
				if(! TextUtils.isEmpty(resultCode)&&resultCode.equals("0")&&Boolean.parseBoolean(isRegister)){
					// Stops the countdown before leaving, because this screen stays on the back
					// stack.
					isStop = true;
					Intent i = new Intent();
					i.putExtra("isRegister", isRegister);
					i.putExtra(PHONE_NUM, phoneNum);
					i.setClass(ResetPasswordBActivity.this, ResetPasswordCActivity.class);
					startActivity(i);
				}else if(! TextUtils.isEmpty(resultCode)&&resultCode.equals("0")&&!Boolean.parseBoolean(isRegister)){
					// Continuing opens ResetPasswordCActivity in registration mode and closes this
					// screen; cancelling closes both this screen and the first recovery screen if
					// AppManager still holds them.
					final MyPromptDialog dialog = new MyPromptDialog(ResetPasswordBActivity.this,"提示","您的号码还没有注册，点击继续设置密码进行注册","取消", "继续");
					dialog.setMyDialogInterface(new MyPromptDialog.MyDialogInterface() {
						
						@Override
						public void sureBtnOnClick() {
							Intent i = new Intent(ResetPasswordBActivity.this, ResetPasswordCActivity.class);
							i.putExtra(PHONE_NUM, phoneNum);
							i.putExtra("isRegister", isRegister);
							startActivity(i);
							finish();
							dialog.dismiss();
						}
						
						@Override
						public void cancelBtnOnClick() {
							dialog.dismiss();
							if(AppManager.getAppManager().isActivityExists(ResetPasswordAActivity.class)){
								AppManager.getAppManager().finishActivity(ResetPasswordAActivity.class);
							}
							if(AppManager.getAppManager().isActivityExists(ResetPasswordBActivity.class)){
								AppManager.getAppManager().finishActivity(ResetPasswordBActivity.class);
							}
						}
					});
					dialog.show();
				}else{
					if(!TextUtils.isEmpty(messageTip)){
						ToastManager.getInstance().showToast(ResetPasswordBActivity.this, messageTip);
					}else{
						ToastManager.getInstance().showToast(ResetPasswordBActivity.this, "验证失败，请稍后再试");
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
		mTip = (TextView) findViewById(R.id.text_reset_pwd_tip);
		
		mSecurityCodeEdit = (EditText) findViewById(R.id.edit_security_code);
		
		// The button starts disabled with a full countdown as soon as the screen opens.
		mResendBtn = (Button) findViewById(R.id.button_resend);
		mResendBtn.setOnClickListener(this);
		mResendBtn.setClickable(false);
		mResendBtn.setBackgroundResource(R.drawable.bg_login_show_time);
		mResendBtn.setText("请耐心等待60秒");
		countCutDownThread();
		
		mTip.setText("我们已把验证码短信发送到 "+phoneNum);
		
	}

	/**
	 * Reads the target phone number and shows an optional "message" extra as a toast.
	 */
	private void getIntentValue() {
		Intent intent = getIntent();
		phoneNum = intent.getStringExtra(PHONE_NUM);
		String message = intent.getStringExtra("message");
		if(!TextUtils.isEmpty(message)){
			ToastManager.getInstance().showToast(ResetPasswordBActivity.this, message);
		}
	}
	
	@Override
	protected int getLayoutId() {
		return R.layout.reset_password_two_activity;
	}

	@Override
	protected void setTitleName(ActionBar actionBar) {
		actionBar.setTitle("填写验证码");
	}

	@Override
	protected void addTitleAction(ActionBar actionBar) {
		actionBar.addTitleBigImage(R.drawable.actionbar_right, "下一步", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				final String securityCode = mSecurityCodeEdit.getText().toString();
				// The code must be non-empty and exactly 6 characters; only its length is checked,
				// not whether it is all digits.
				if(!TextUtils.isEmpty(securityCode)){
					if(securityCode.length() == 6){
						showProgress("正在提交验证码", false, true);
						sumbitSecurityCode(securityCode,phoneNum);
					}else{
						ToastManager.getInstance().showToast(ResetPasswordBActivity.this, "输入验证码格式错误");
					}
				}else{
					ToastManager.getInstance().showToast(ResetPasswordBActivity.this, "验证码不能为空");
				}
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.button_resend:
			showProgress("正在获取验证码", false, true);
			getSecurityCode(phoneNum);
			break;

		default:
			break;
		}
	}
	
	
	private void getSecurityCode(String telphoneNumber){
		RequestData requestData=new RequestData();
		requestData.getExtra().put("phoneNumber", telphoneNumber);
		// isNew is always sent as "true" from this screen.
		requestData.getExtra().put("isNew", "true");
		new LoginSession().getSecurityCode(requestData,new GetSecurityCodeHandler());
	}
	
	void sumbitSecurityCode(String securityCode,String phoneNum){
		RequestData requestData=new RequestData();
		requestData.getExtra().put("phoneNumber", phoneNum);
		requestData.getExtra().put("securityCode", securityCode);
		new LoginSession().sumbitSecurityCode(requestData,new SumbitSecurityCodeHandler());
	}

	/**
	 * Bumps the generation and resets count to 60 under the lock, so only the newest thread keeps
	 * decrementing. Each tick sleeps one second, then decrements, so the button shows 59, 58 down
	 * to 0; on the next pass count is 0 and message 2 re-enables the button without another sleep.
	 */
	private void countCutDownThread(){
		final int generation;
		synchronized (this) {
			generation = ++countGeneration;
			count = 60;
		}
		ProcessManager.getInstance().start(new Runnable() {
			
			@Override
			public void run() {
				try{
					while (true) {
						if(count<=0){
							Message msg = new Message();
							msg.what = 2;
							handler.sendMessage(msg);
							return;
						}
						Thread.sleep(1000);
						int left;
						synchronized (ResetPasswordBActivity.this) {
							// A newer countdown has started, so this thread exits without posting
							// anything.
							if (generation != countGeneration) return;
							left = --count;
						}
						Message msg = new Message();
						msg.what = 1;
						msg.arg1 = left;
						// Stopping sends message 2 instead of the tick, so the button is reset
						// rather than showing the seconds left.
						if(isStop){
							msg.what = 2;
							handler.sendMessage(msg);
							return;
						}
						handler.sendMessage(msg);
						if (Thread.interrupted()){
					           break;}
					}
				}catch (Exception e){
					e.printStackTrace();
				}
				
			}
		});
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Lets the countdown thread exit at its next tick once the screen is gone.
		isStop = true;
	}
}
