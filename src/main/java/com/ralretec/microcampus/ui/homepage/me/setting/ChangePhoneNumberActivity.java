/*
 * Changes the account's phone number after SMS verification. Both buttons first validate the typed
 * number into phoneNumber. Getting a code sends action "1"; on result "0" it starts a 60-second
 * countdown on the code button. Submitting sends action "7" with the code plus the old and new
 * numbers. On success the new number is stored and a dialog closes every activity and opens login.
 * The countdown runs on a worker from ProcessManager and shares the count field with it. The
 * worker posts messages to the main-thread handler, which redraws the button.
 */
package com.ralretec.microcampus.ui.homepage.me.setting;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.ralretec.microcampus.AppManager;
import com.ralretec.microcampus.MicroCampusException;
import com.ralretec.microcampus.R;
import com.ralretec.microcampus.common.StringUtil;
import com.ralretec.microcampus.common.ToastManager;
import com.ralretec.microcampus.http.ProcessManager;
import com.ralretec.microcampus.http.RequestData;
import com.ralretec.microcampus.http.RequestHandler;
import com.ralretec.microcampus.http.ResponseData;
import com.ralretec.microcampus.storage.UserPreference;
import com.ralretec.microcampus.ui.account.LoginActivity;
import com.ralretec.microcampus.ui.account.RegisterSession;
import com.ralretec.microcampus.ui.base.HeaderBaseActivity;
import com.ralretec.microcampus.view.ActionBar;
import com.ralretec.microcampus.view.MyPromptDialog;

import java.util.HashMap;
import java.util.Map;

/**
 * 修改手机号码
 */
public class ChangePhoneNumberActivity extends HeaderBaseActivity implements View.OnClickListener {

	/**
	 * 输入手机号
	 */
	private EditText mPhoneNumEdit;

	/**
	 * 输入验证码
	 */
	private EditText mSecrityCodeEdit;

	/**
	 * 提交按钮
	 */
	private Button mCommitBtn;

	/**
	 * 获取验证码
	 */
	Button mSecrityCodeBtn;

	/**
	 * Set by validPhoneNumber and read later by doRequest and the success callback. Each request
	 * is preceded by validation, so it holds the number that was just typed.
	 */
	String phoneNumber;

	/**
	 * Seconds left on the countdown. The worker thread lowers it once a second and puts it back to
	 * 60 when it reaches zero.
	 */
	int count = 60;

	@Override
	protected void _onCreate(Bundle savedInstanceState) {
		super._onCreate(savedInstanceState);
		initView();
	}

	@Override
	protected int getLayoutId() {
		return R.layout.change_phone_number;
	}

	@Override
	protected void setTitleName(ActionBar mActionBar) {
		mActionBar.setTitle("更换手机号");
	}

	private void initView() {
		mPhoneNumEdit = (EditText) findViewById(R.id.phone_number_edittext);
		mSecrityCodeEdit = (EditText) findViewById(R.id.secritycode_edittext);
		mCommitBtn = (Button) findViewById(R.id.btn_commit);
		mSecrityCodeBtn = (Button) findViewById(R.id.btn_get_secritycode);
		mCommitBtn.setOnClickListener(this);
		mSecrityCodeBtn.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_get_secritycode:
			if (validPhoneNumber()) {
				showProgress("正在获取验证码...", false, true);
				doRequest("1", "");
			}
			break;
		case R.id.btn_commit:
			if (validPhoneNumber()) {
				String secrityCode = mSecrityCodeEdit.getText().toString().trim();
				// The code is trimmed first, so input made only of spaces counts as empty and gets
				// the "enter code" toast instead of a request.
				if (!secrityCode.isEmpty()) {
					showProgress("正在更换手机号...", false, true);
					doRequest("7", secrityCode);
				} else {
					ToastManager.getInstance().showToast(this, "请输入验证码");
				}
			}
			break;
		}
	}

	private boolean validPhoneNumber() {
		// An empty tip means the number passed. An empty field gives the "enter number" tip and a
		// number that fails StringUtil.isPhoneNumber gives the "enter a valid number" tip. Either
		// tip is toasted and false is returned.
		boolean result = true;
		String tip = "";
		phoneNumber = mPhoneNumEdit.getText().toString().trim();
		if (TextUtils.isEmpty(phoneNumber)) {
			tip = "请输入手机号";
		} else if (!StringUtil.isPhoneNumber(phoneNumber)) {
			tip = "请输入正确的手机号";
		}
		if (tip.isEmpty()) {
			result = true;
		} else {
			result = false;
			ToastManager.getInstance().showToast(this, tip);
		}
		return result;
	}

	private void doRequest(final String action, String secrityCode) {
		RequestData mRequestData = new RequestData();
		mRequestData.getExtra().put("phoneNumber", phoneNumber);
		mRequestData.getExtra().put("action", action);
		// The old number comes from the stored user permit. The new one is phoneNumber, sent both
		// as "phoneNumber" and as "newMobileNo".
		mRequestData.getExtra().put("oldMobileNo", UserPreference.getInstance().getUserPermit());
		mRequestData.getExtra().put("newMobileNo", phoneNumber);
		mRequestData.getExtra().put("securityCode", secrityCode);
		RegisterSession session = new RegisterSession();
		session.doRequest(mRequestData, new RequestHandler() {

			@Override
			protected Object onHandleResponse(ResponseData responseData) throws MicroCampusException {
				// Only the result code and the server message are copied out for onSuccess. Either
				// may be null.
				Map<String, String> map = new HashMap<String, String>();
				map.put("result", (String) responseData.getExtra().get("result"));
				map.put("message", responseData.getMessage());
				return map;
			}

			@SuppressWarnings("unchecked")
			@Override
			protected void onSuccess(Object result) {
				dismissProgressDialog();
				if (isHandlerResult) {
					Map<String, String> map = (Map<String, String>) result;
					String rt = map.get("result");
					String msg = map.get("message");
					if (action.equals("1")) {
						// For action "1", code "0" starts the countdown, "1" means the number is
						// already registered, "2" also resets the button text, and "3" means
						// requests came too often. Any other code, including null, is treated as a
						// failed send. Each branch shows the server message when it is non-empty,
						// otherwise a default text.
						if (rt != null && rt.equals("0")) {
							// 获取验证码成功,开启读秒线程,
							countCutDownThread();
							if (!TextUtils.isEmpty(msg)) {
								ToastManager.getInstance().showToast(
										ChangePhoneNumberActivity.this, msg);
							} else {
								ToastManager.getInstance().showToast(
										ChangePhoneNumberActivity.this, "短信已发送，请注意查收");
							}
						} else if (rt != null && rt.equals("1")) {
							if (TextUtils.isEmpty(msg)) {
								ToastManager.getInstance().showToast(
										ChangePhoneNumberActivity.this, "该号码已注册,请重新输入手机号");
							} else {
								ToastManager.getInstance().showToast(
										ChangePhoneNumberActivity.this, msg);
							}
						} else if (rt != null && rt.equals("2")) {
							mSecrityCodeBtn.setText("重新获取验证码");
							if (TextUtils.isEmpty(msg)) {
								ToastManager.getInstance().showToast(
										ChangePhoneNumberActivity.this, "发送验证码失败");
							} else {
								ToastManager.getInstance().showToast(
										ChangePhoneNumberActivity.this, msg);
							}
						} else if (rt != null && rt.equals("3")) {
							if (!TextUtils.isEmpty(msg)) {
								ToastManager.getInstance().showToast(
										ChangePhoneNumberActivity.this, msg);
							} else {
								ToastManager.getInstance().showToast(
										ChangePhoneNumberActivity.this, "您获取验证码太频繁，请稍候再试");
							}
						} else {
							if (TextUtils.isEmpty(msg)) {
								ToastManager.getInstance().showToast(
										ChangePhoneNumberActivity.this, "发送验证码失败");
							} else {
								ToastManager.getInstance().showToast(
										ChangePhoneNumberActivity.this, msg);
							}
						}
					} else if (action.equals("7")) {
						if (rt != null && rt.equals("0")) {
							// The new number becomes both the permit and the user id. A later
							// action "7" would therefore send it as the old number.
							UserPreference.getInstance().setUserPermit(phoneNumber);
							UserPreference.getInstance().setUserId(phoneNumber);
							MyPromptDialog mMyPromptDialog = new MyPromptDialog(ChangePhoneNumberActivity.this,
									getString(R.string.title_tip), "更换手机号成功，赶紧用新号登录试试吧~", "", "确定");
							// The dialog cannot be cancelled, so the confirm button is the only
							// way out. It finishes every activity and then starts login.
							mMyPromptDialog.setCancelable(false);
							mMyPromptDialog.setMyDialogInterface(new MyPromptDialog.MyDialogInterface() {
								
								@Override
								public void sureBtnOnClick() {
									AppManager.getAppManager().finishAllActivity();
									Intent intent = new Intent(ChangePhoneNumberActivity.this,
											LoginActivity.class);
									startActivity(intent);
								}
								
								@Override
								public void cancelBtnOnClick() {}
							});
							mMyPromptDialog.show();
						} else if (rt != null && rt.equals("1")) {
							if (TextUtils.isEmpty(msg)) {
								ToastManager.getInstance().showToast(
										ChangePhoneNumberActivity.this, "更换手机号失败，请稍候再试");
							} else {
								ToastManager.getInstance().showToast(
										ChangePhoneNumberActivity.this, msg);
							}
						}
					}
				}
			}

			@Override
			protected void onFailure(MicroCampusException e) {
				super.onFailure(e);
				dismissProgressDialog();
				// The exception's own handling runs only while the isHandlerResult flag is set.
				if (isHandlerResult) {
					e.handlException();
				}
			}
		});
	}

	void countCutDownThread() {
		// The button is disabled at once, because the first tick message arrives only after a
		// one-second sleep.
		mSecrityCodeBtn.setClickable(false);
		ProcessManager.getInstance().start(new Runnable() {

			@Override
			public void run() {
				try {
					while (true) {
						// Trace from 60: each pass sleeps one second, lowers count and posts
						// what=1 with the new value, so the button shows 59 down to 0. On the next
						// pass count is 0, so it is reset to 60 and what=2 restores the button.
						if (count <= 0) {
							// 读秒结束，重置以便下次获取验证码
							count = 60;
							Message message = new Message();
							message.what = 2;
							handler.sendMessage(message);
							break;
						}
						Thread.sleep(1000);// 读秒间隔时间
						count--;
						Message message = new Message();
						message.what = 1;
						message.arg1 = count;
						handler.sendMessage(message);
						// Thread.interrupted both checks and clears the interrupt flag, and is
						// tested only after each tick is posted.
						if (Thread.interrupted()) {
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
	 * Created while the activity is constructed on the main thread, so handleMessage runs there
	 * and may touch views the worker cannot.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				// Message 1 keeps the button disabled and shows the seconds carried in arg1.
				// Message 2 restores the button's text, clickability and background.
				mSecrityCodeBtn.setClickable(false);
				mSecrityCodeBtn.setBackgroundResource(R.drawable.bg_login_show_time);
				mSecrityCodeBtn.setText(msg.arg1 + "秒后重新发送");
				break;
			case 2:
				mSecrityCodeBtn.setText("重新获取验证码");
				mSecrityCodeBtn.setClickable(true);
				mSecrityCodeBtn.setBackgroundResource(R.drawable.bg_stop_publish_selector);
				break;

			default:
				break;
			}
			super.handleMessage(msg);
		}
	};
}
