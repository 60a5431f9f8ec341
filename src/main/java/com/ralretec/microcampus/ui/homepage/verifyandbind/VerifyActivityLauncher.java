package com.ralretec.microcampus.ui.homepage.verifyandbind;

import android.content.Context;

import com.ralretec.microcampus.R;
import com.ralretec.microcampus.appcenter.AccountResource;
import com.ralretec.microcampus.ui.account.model.AppCenterResource;
import com.ralretec.microcampus.ui.account.modle.UiaClientResource;
import com.ralretec.microcampus.view.ConfirmDialog;

/**
 * Starts the verification flows of VerifyUiUtil for callers that hold an AppCenterResource and a
 * VerifyResultListener: the listener hears of each result with the resource it was started for.
 */
public class VerifyActivityLauncher {

	/** 开始认证（命令17） */
	public static void startVerify(Context context, String resourceId, String resourceType,
			AppCenterResource resource, VerifyResultListener listener) {
		VerifyUiUtil.doVerify(context, resourceId, resourceType, null, toOpenListener(resource, listener));
	}

	/** 按请求命令获取认证信息 */
	public static void getVerifyInfo(Context context, int requestCommand, String userId,
			String userPassword, String code, String responseResult, String resourceType,
			AppCenterResource resource, VerifyResultListener listener) {
		VerifyUiUtil.getVerifyInfo(context, requestCommand, userId, userPassword, code,
				responseResult, resourceType, null, toOpenListener(resource, listener));
	}

	/**
	 * Shows the verified account and offers to cancel the verification: verifyType "1" asks the
	 * server (command 17, action "3"), "2" clears the stored account of the given resource.
	 */
	public static void showVerifiedAccount(final Context context, String message,
			final String verifyType, final AccountResource resource, final VerifyResultListener listener) {
		if (!"2".equals(verifyType) || resource == null) {
			VerifyUiUtil.cancelVerifyDialog(context, message, verifyType, null, toOpenListener(null, listener));
			return;
		}
		final ConfirmDialog dialog = new ConfirmDialog(context, context.getString(R.string.title_tip),
				message, context.getString(R.string.no), "注销认证");
		dialog.setMyDialogInterface(new ConfirmDialog.ConfirmDialogListener() {
			@Override
			public void onConfirm() {
				resource.setAccount("");
				resource.setPassword("");
				resource.load(context);
				if (listener != null) {
					listener.onVerifyResult(null);
				}
			}

			@Override
			public void onCancel() {
			}
		});
		dialog.show();
	}

	static OpenResourceListener toOpenListener(final AppCenterResource resource,
			final VerifyResultListener listener) {
		if (listener == null) {
			return null;
		}
		return new OpenResourceListener() {
			@Override
			public void openResourceListener(UiaClientResource clientResource) {
				listener.onVerifyResult(resource);
			}
		};
	}
}
