/*
 * Handles the server replies for the change-phone screen, serving two request kinds chosen by the
 * type string given at construction: "1" for sending an SMS code and "7" for changing the number.
 * onHandleResponse reduces the response to a map holding the result code and the server message,
 * and onSuccess branches on that code. Success and failure both dismiss the activity's progress
 * dialog first, then stop if the activity's isHandlerResult flag is false, so no further screen
 * updates happen once that flag is cleared.
 */
package com.ralretec.microcampus.ui.homepage.me.setting;

import android.text.TextUtils;

import com.ralretec.microcampus.R;
import com.ralretec.microcampus.RequestError;
import com.ralretec.microcampus.database.UserManager;
import com.ralretec.microcampus.image.ToastUtil;
import com.ralretec.microcampus.network.RequestCallback;
import com.ralretec.microcampus.network.Response;
import com.ralretec.microcampus.view.ConfirmDialog;

import java.util.HashMap;
import java.util.Map;

class ChangePhoneCallback extends RequestCallback {

	/**
	 * Request kind: "1" selects the SMS-code branch and "7" the number-change branch; any other
	 * value makes onSuccess do nothing beyond dismissing the dialog.
	 */
	private final String type;
	
	final ChangePhoneNumberActivity activity;


	ChangePhoneCallback(ChangePhoneNumberActivity activity, final String type) {
		this.activity = activity;
		this.type = type;
	}

	@Override
	protected Object onHandleResponse(Response response) {
		// The returned map is read back in onSuccess under the same "result" and "message" keys.
		Map<String, String> resultMap = new HashMap<String, String>();
		String result = (String) response.getExtra().get("result");
		resultMap.put("result", result);
		resultMap.put("message", response.getMessage());
		return resultMap;
	}

	@Override
	protected void onSuccess(Object result) {
		activity.dismissProgressDialog();
		if (!activity.isHandlerResult) {
			return;
		}

		// The unchecked cast holds because onHandleResponse always returns this String map.
		Map<String, String> resultMap = (Map<String, String>) result;
		String resultCode = resultMap.get("result");
		String message = resultMap.get("message");
		if (type.equals("1")) {
			// Code 0 means the code was sent: the resend countdown starts, and the server message
			// is shown, or a fixed notice when the message is empty.
			if (resultCode != null && resultCode.equals("0")) {
				activity.countCutDownThread();
				if (!TextUtils.isEmpty(message)) {
					ToastUtil.getInstance().showToast(activity, message);
				} else {
					ToastUtil.getInstance().showToast(activity, "短信已发送，请注意查收");
				}
			} else if (resultCode != null && resultCode.equals("1")) {
				// 1、代表已注册,其它的用户使用
				if (TextUtils.isEmpty(message)) {
					ToastUtil.getInstance().showToast(activity, "该号码已注册,请重新输入手机号");
				} else {
					ToastUtil.getInstance().showToast(activity, message);
				}

			} else if (resultCode != null && resultCode.equals("2")) {
				// 2、发送验证码失败
				activity.mSecrityCodeBtn.setText("");
				if (TextUtils.isEmpty(message)) {
					ToastUtil.getInstance().showToast(activity, "发送验证码失败");
				} else {
					ToastUtil.getInstance().showToast(activity, message);
				}
			} else if (resultCode != null && resultCode.equals("3")) {
				if (!TextUtils.isEmpty(message)) {
					ToastUtil.getInstance().showToast(activity, message);
				} else {
					ToastUtil.getInstance().showToast(activity, "");
				}
			} else {
				// 默认时
				if (TextUtils.isEmpty(message)) {
					// Any other code, including a missing one, falls back to the server message or
					// a generic send-failure notice.
					ToastUtil.getInstance().showToast(activity, "发送验证码失败");
				} else {
					ToastUtil.getInstance().showToast(activity, message);
				}

			}
		} else if (type.equals("7")) {
			// 修改手机号码
			if (resultCode != null && resultCode.equals("0")) {
				// 0：手机号修改成功，用户的登录名和用户名改变为新手机号
				UserManager.getInstance().setUserPermit(activity.phoneNumber);
				// Both the stored permit and the user id become the new number, so the next login
				// uses it.
				UserManager.getInstance().setUserId(activity.phoneNumber);

				// The dialog cannot be dismissed with back; its listener finishes every activity
				// and opens login.
				ConfirmDialog confirmDialog = new ConfirmDialog(activity, activity.getString(R.string.title_tip), "更换手机号成功，赶紧用新号登录试试吧~", "", "");
				confirmDialog.setCancelable(false);
				confirmDialog.setMyDialogInterface(new RelogDialogListener(ChangePhoneCallback.this));
				confirmDialog.show();
			} else if (resultCode != null && resultCode.equals("1")) {
				// For type 7, codes other than 0 and 1 show nothing.
				if (TextUtils.isEmpty(message)) {
					ToastUtil.getInstance().showToast(activity, "");
				} else {
					ToastUtil.getInstance().showToast(activity, message);
				}
			}
		}
	}

	@Override
	protected void onFailure(RequestError error) {
		super.onFailure(error);
		activity.dismissProgressDialog();
		if (!activity.isHandlerResult) {
			return;
		}

		// The error object handles the error only while the activity still wants results; the base
		// onFailure runs first either way.
		error.handleError();
	}

}
