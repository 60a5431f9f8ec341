/*
 * Asks for a password-reset security code in the first recovery step. The typed phone number must
 * have exactly 11 characters, and it is sent through LoginSession.getSecurityCode with isNew set
 * to "true". The private handler reduces the response to a result and message map. Results "0" and
 * "3" open ResetPasswordBActivity with the phone number, "3" also passing the server message. Any
 * other result shows the server message or a fallback toast.
 */
package com.ralretec.microcampus.ui.account;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.ralretec.microcampus.MicroCampusException;
import com.ralretec.microcampus.R;
import com.ralretec.microcampus.common.ToastManager;
import com.ralretec.microcampus.http.RequestData;
import com.ralretec.microcampus.http.RequestHandler;
import com.ralretec.microcampus.http.ResponseData;
import com.ralretec.microcampus.ui.base.HeaderBaseActivity;
import com.ralretec.microcampus.view.ActionBar;

import java.util.HashMap;
import java.util.Map;

public class ResetPasswordAActivity extends HeaderBaseActivity {

	EditText mPhoneNumEdit;

	@Override
	protected void _onCreate(Bundle savedInstanceState) {
		super._onCreate(savedInstanceState);
		mPhoneNumEdit = (EditText) findViewById(R.id.edit_reset_pwd_phoneNum);
	}

	@Override
	protected int getLayoutId() {
		return R.layout.reset_password_one_activity;
	}

	@Override
	protected void setTitleName(ActionBar actionBar) {
		actionBar.setTitle("找回密码");
	}

	@Override
	protected void addTitleAction(ActionBar actionBar) {
		actionBar.addTitleBigImage(R.drawable.actionbar_right, "下一步",
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						String phoneNum =
								mPhoneNumEdit.getText().toString();
						// Only the length is checked and the text is not trimmed, so spaces count
						// toward the 11 characters; "1380013800" (10) is rejected.
						if (TextUtils.isEmpty(phoneNum)
								|| phoneNum.length() != 11) {
							ToastManager.getInstance().showToast(
									ResetPasswordAActivity.this,
									"请输入正确的手机号");
						} else {
							// Unlike the registration steps, this progress dialog is cancellable;
							// both handler callbacks dismiss it.
							showProgress("正在获取验证码...", false, true);
							doRequest(phoneNum);
						}
					}
				});
	}

	void doRequest(String telphoneNumber) {
		RequestData requestData = new RequestData();
		requestData.getExtra().put("phoneNumber", telphoneNumber);
		requestData.getExtra().put("isNew", "true");
		new LoginSession().getSecurityCode(requestData, new MyRequestHandler());
	}

	private class MyRequestHandler extends RequestHandler {

		@Override
		protected Object onHandleResponse(ResponseData responseData)
				throws MicroCampusException {
			Map<String, String> map = new HashMap<String, String>();
			String result = (String) responseData.getExtra().get("result");
			String message = responseData.getMessage();
			map.put("result", result);
			map.put("message", message);
			return map;
		}

		@Override
		protected void onSuccess(Object obj) {
			dismissProgressDialog();
			// The dialog is closed first; when isHandlerResult is false no screen is opened and no
			// toast is shown.
			if (!isHandlerResult) {
				return;
			}
			@SuppressWarnings("unchecked")
			Map<String, String> map = (Map<String, String>) obj;
			String result = map.get("result");
			String messgeStr = map.get("message");
			if (!TextUtils.isEmpty(result) && result.equals("0")) {
				Intent intent = new Intent();
				intent.putExtra("phone_num", mPhoneNumEdit.getText().toString());
				intent.setClass(ResetPasswordAActivity.this,
						ResetPasswordBActivity.class);
				startActivity(intent);
			} else if (!TextUtils.isEmpty(result) && result.equals("3")) {
				Intent intent = new Intent(ResetPasswordAActivity.this,
						ResetPasswordBActivity.class);
				intent.putExtra("phone_num", mPhoneNumEdit.getText().toString());
				intent.putExtra("message", messgeStr);
				startActivity(intent);
			} else {
				// Any other result shows the server message, or a fixed retry text when the
				// message is empty or null.
				if (!TextUtils.isEmpty(messgeStr)) {
					ToastManager.getInstance().showToast(
							ResetPasswordAActivity.this, messgeStr);
				} else {
					ToastManager.getInstance().showToast(
							ResetPasswordAActivity.this, "获取验证码失败，请稍后再试");
				}
			}

		}

		@Override
		protected void onFailure(MicroCampusException exception) {
			// A failed request closes the dialog, then leaves the error display to the exception's
			// handlException.
			dismissProgressDialog();
			exception.handlException();
		}

	}
}
