/*
 * Second registration step: shows where the SMS code went, runs a 60-second resend countdown and
 * submits the entered code. A Runnable started through ProcessManager lowers the shared count once
 * per second and posts to handler, which updates the resend button on the UI thread and re-enables
 * it at zero. The two-argument doRequest submits the code and opens RegisterNewActivityC, asking
 * first through a dialog when the number is already registered. The one-argument doRequest asks
 * for a new code and restarts the countdown.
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

public class RegisterNewActivityB extends HeaderBaseActivity {

	private EditText mSecrityCodeEdit;
	private TextView mTermContent;
	private Button mSecrityCodeBtn;
	/**
	 * Seconds left before a new code may be requested. The countdown thread writes it, and the UI
	 * thread resets it to 60 before each countdown starts.
	 */
	private int count = 60;
	/**
	 * Taken from the "phoneNumber" extra that step A puts in the intent. Both doRequest overloads
	 * send it.
	 */
	private String phoneNumber;

	@Override
	protected void _onCreate(Bundle savedInstanceState) {
		super._onCreate(savedInstanceState);

		initView();

		phoneNumber = getIntent().getStringExtra("phoneNumber");
		mTermContent.setText("我们已把验证码短信发送到 " + phoneNumber);
		String message = getIntent().getStringExtra("message");
		if(!TextUtils.isEmpty(message)){
			ToastManager.getInstance().showToast(
					RegisterNewActivityB.this, message);
		}
		
		// Step A already sent the first code, so the button starts disabled with the 60-second
		// caption and the countdown begins at once. Case 2 in handler is what makes the button
		// clickable again.
		count = 60;
		mSecrityCodeBtn.setClickable(false);
		mSecrityCodeBtn.setText("60秒后重新发送");
		mSecrityCodeBtn.setBackgroundResource(R.drawable.bg_login_show_time);
		countCutDownThread();
	}

	@Override
	protected int getLayoutId() {
		return R.layout.register_new_step_two;
	}

	@Override
	protected void setTitleName(ActionBar actionBar) {
		actionBar.setTitle("填写验证码");
	}

	@Override
	protected void addTitleAction(ActionBar actionBar) {
		super.addTitleAction(actionBar);
		actionBar.addTitleBigImage(R.drawable.actionbar_right, "下一步",
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						final String secritycode = mSecrityCodeEdit.getText()
								.toString().trim();
						if (!TextUtils.isEmpty(secritycode)) {
							// Only codes shorter than 6 characters are rejected here. "12345"
							// shows the six-digit hint, while a longer entry is submitted
							// unchanged.
							if (secritycode.trim().length() < 6) {
								ToastManager.getInstance().showToast(
										RegisterNewActivityB.this, "请输入6位验证码");
							} else {
								showProgress("正在提交验证码...", false,false);
								// Action "2" submits the code; the resend button uses action "1".
								doRequest("2", secritycode);
							}
						} else {
							ToastManager.getInstance().showToast(
									RegisterNewActivityB.this, "请输入您的验证码");
						}
					}
				});
	}

	public void initView() {
		mSecrityCodeEdit = (EditText) findViewById(R.id.secritycode_edittext);
		mTermContent = (TextView) findViewById(R.id.hinttext);
		mSecrityCodeBtn = (Button) findViewById(R.id.get_secritycode);
		mSecrityCodeBtn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				showProgress("正在获取验证码...", false,false);
				doRequest("1");
			}
		});
	}

	/**
	 * Sends the phone number, action and entered code. onHandleResponse packs result, message and
	 * isRegister into the map that onSuccess branches on.
	 */
	public void doRequest(String action, String secrityCode) {
		RequestData requestData = new RequestData();
		requestData.getExtra().put("phoneNumber", phoneNumber);
		requestData.getExtra().put("action", action);
		requestData.getExtra().put("securityCode", secrityCode);
		new RegisterSession().doRequest(requestData, new RequestHandler() {

			@Override
			protected void onSuccess(Object result) {
				dismissProgressDialog();
				super.onSuccess(result);
				Map<String, String> map = (Map<String, String>) result;
				String results = map.get("result");
				String message = map.get("message");
				final String isRegister = map.get("isRegister");
				// Boolean.parseBoolean yields true only for "true", ignoring case. A missing or
				// different isRegister value with result "0" therefore takes the plain path below
				// straight to RegisterNewActivityC.
				if (Boolean.parseBoolean(isRegister) && results != null
						&& results.equals("0")) {
					final MyPromptDialog dialog = new MyPromptDialog(
							RegisterNewActivityB.this, "提示", "您已注册，是否修改密码？", "取消",
							"继续");
					dialog.setMyDialogInterface(new MyPromptDialog.MyDialogInterface() {

						@Override
						public void sureBtnOnClick() {
							Intent intent = new Intent(
									RegisterNewActivityB.this,
									RegisterNewActivityC.class);
							// The netType forwarded here is the one step A copied from its own
							// response into this activity's intent. isRegister is forwarded as the
							// raw string.
							intent.putExtra("phoneNumber", getIntent()
									.getStringExtra("phoneNumber"));
							intent.putExtra("netType", getIntent()
									.getStringExtra("netType"));
							intent.putExtra("isRegister", isRegister);
							startActivity(intent);
							RegisterNewActivityB.this.finish();
							dialog.dismiss();
						}

						@Override
						public void cancelBtnOnClick() {
							dialog.dismiss();
							if (AppManager.getAppManager().isActivityExists(
									RegisterNewActivityB.class)) {
								AppManager
										.getAppManager()
										.finishActivity(RegisterNewActivityB.class);
							}
							if (AppManager.getAppManager().isActivityExists(
									RegisterNewActivityA.class)) {
								AppManager
										.getAppManager()
										.finishActivity(RegisterNewActivityA.class);
							}
						}
					});
					dialog.show();

				} else if (results != null && results.equals("0")) {
					Intent intent = new Intent(RegisterNewActivityB.this,
							RegisterNewActivityC.class);
					intent.putExtra("phoneNumber", getIntent()
							.getStringExtra("phoneNumber"));
					intent.putExtra("netType", getIntent().getStringExtra(
							"netType"));
					startActivity(intent);
					RegisterNewActivityB.this.finish();

				}
				// Result "1" shows the server message or a default wrong-code toast. It is checked
				// apart from the "0" branches above, which cannot also match.
				if (results != null && results.equals("1")) {
					if (message.isEmpty()) {
						ToastManager.getInstance().showToast(
								RegisterNewActivityB.this, "验证码错误,请重新获取");
					} else {
						ToastManager.getInstance().showToast(
								RegisterNewActivityB.this, message);
					}
				}
			}

			@Override
			protected void onFailure(MicroCampusException e) {
				super.onFailure(e);
				dismissProgressDialog();
				// Like the other failure handlers, this one reports the error to the user.
				e.handlException();
			}

			@Override
			protected Object onHandleResponse(ResponseData responseData)
					throws MicroCampusException {
				Map<String, String> map = new HashMap<String, String>();
				map.put("result", (String) responseData.getExtra().get("result"));
				map.put("message", responseData.getMessage());
				map.put("isRegister", (String) responseData.getExtra().get(
						"isRegister"));
				return map;
			}
		});

	}

	/**
	 * Requests a new code with isNew "true". On result "0" the countdown restarts from 60, result
	 * "1" opens LoginPromptActivity, and result "2" shows a failure toast.
	 */
	public void doRequest(String action) {
		RequestData requestData = new RequestData();
		requestData.getExtra().put("phoneNumber", phoneNumber);
		requestData.getExtra().put("action", action);
		requestData.getExtra().put("isNew", "true");
		new RegisterSession().doRequest(requestData, new RequestHandler() {

			@Override
			protected void onSuccess(Object result) {
				dismissProgressDialog();
				super.onSuccess(result);
				Map<String, String> map = (Map<String, String>) result;

				String results = map.get("result");
				String message = map.get("message");
				if (results != null && results.equals("0")) {
					// These are reset on the UI thread before the new countdown thread starts, so
					// handler sees a full run from 59 down to 0.
					count = 60;
					mSecrityCodeBtn.setClickable(false);
					mSecrityCodeBtn
							.setBackgroundResource(R.drawable.bg_login_show_time);
					countCutDownThread();
					if (message.isEmpty()) {
						ToastManager.getInstance().showToast(
								RegisterNewActivityB.this, "验证码已发送，请稍候");
					} else {
						ToastManager.getInstance().showToast(
								RegisterNewActivityB.this, message);
					}
				} else if (results != null && results.equals("1")) {
					if (message.isEmpty()) {
						Intent intent = new Intent(RegisterNewActivityB.this,
								LoginPromptActivity.class);
						intent.putExtra("prompt", "该号码已注册,请重新输入手机号");
						startActivity(intent);
					} else {
						Intent intent = new Intent(RegisterNewActivityB.this,
								LoginPromptActivity.class);
						intent.putExtra("prompt", message);
						startActivity(intent);
					}
				} else if (results != null && results.equals("2")) {
					if (message.isEmpty()) {
						ToastManager.getInstance().showToast(
								RegisterNewActivityB.this, "发送验证码失败,请稍后重试");
					} else {
						ToastManager.getInstance().showToast(
								RegisterNewActivityB.this, message);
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
			protected Object onHandleResponse(ResponseData responseData)
					throws MicroCampusException {
				Map<String, String> map = new HashMap<String, String>();
				map.put("result", (String) responseData.getExtra().get("result"));
				map.put("message", responseData.getMessage());
				map.put("netType", (String) responseData.getExtra().get(
						"netType"));
				return map;
			}
		});

	}

	// Ticks the resend countdown once per second, then re-enables the button
	private void countCutDownThread() {
		ProcessManager.getInstance().start(new Runnable() {
			public void run() {
				try {
					// Each pass sleeps one second, lowers count and posts what 1 with the new
					// value. Starting at 60, the posts carry 59, 58 and so on down to 0, and the
					// next pass posts what 2 and exits, about 60 seconds in all. An interrupt
					// during the sleep ends the loop through the catch, and one arriving after a
					// post is caught by the interrupted check.
					while (true) {
						if (count > 0) {
							Thread.sleep(1000);
							count--;
							Message msg = new Message();
							msg.what = 1;
							msg.arg1 = count;
							handler.sendMessage(msg);
							if (Thread.interrupted()) {
								break;
							}
						} else {
							Message msg = new Message();
							msg.what = 2;
							handler.sendMessage(msg);
							break;
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}

	/**
	 * A Handler built with no looper argument uses the looper of the thread that creates it, which
	 * for this activity field is the UI thread. The button is therefore only touched there: what 1
	 * shows the remaining seconds, and what 2 restores the resend caption, clickability and
	 * background.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				mSecrityCodeBtn.setText(msg.arg1 + "秒后重新发送");
				break;
			case 2:
				mSecrityCodeBtn.setText("重新获取验证码");
				mSecrityCodeBtn.setClickable(true);
				mSecrityCodeBtn
						.setBackgroundResource(R.drawable.btn_login_selector);
				break;
			}
			super.handleMessage(msg);
		}
	};

	@Override
	protected void onResume() {
		super.onResume();
		// Each resume resets the caption to the resend text. While count is above zero, the next
		// countdown tick replaces it with the remaining seconds.
		mSecrityCodeBtn.setText("重新获取验证码");
	}

}
