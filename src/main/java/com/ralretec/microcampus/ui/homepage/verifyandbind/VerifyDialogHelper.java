/*
 * Opens the verification dialogs of WisdomOrientationVerify and reports back through a
 * VerifyResultListener. VerifyActivityLauncher.toOpenListener wraps that listener so it hears of
 * the resource the flow was started for.
 */
package com.ralretec.microcampus.ui.homepage.verifyandbind;

import android.content.Context;

import com.ralretec.microcampus.R;
import com.ralretec.microcampus.ui.account.model.AppCenterResource;
import com.ralretec.microcampus.view.ConfirmDialog;

/**
 * The wisdom-orientation (智慧迎新) verification dialogs of WisdomOrientationVerify, for callers that
 * hold a VerifyResultListener.
 */
public class VerifyDialogHelper {

	/** 已认证：显示认证账号，可注销认证 */
	public static void showVerifiedMessage(Context context, String message, String resourceType,
			VerifyResultListener listener) {
		// No resource is wrapped here, so if the flow reports back, the listener receives null.
		WisdomOrientationVerify.cancelVerifyDialog(context, message, resourceType,
				VerifyActivityLauncher.toOpenListener(null, listener));
	}

	/** 开始认证：弹出账号密码输入框 */
	public static void beginVerify(Context context, VerifyResultListener listener,
			AppCenterResource resource, String resourceId) {
		// A null listener gives a null wrapper, so WisdomOrientationVerify then gets no callback
		// at all.
		WisdomOrientationVerify.verify(context, VerifyActivityLauncher.toOpenListener(resource, listener),
				null, resourceId);
	}

	/** 未认证：确认后开始认证 */
	public static void showVerifyDialog(Context context, VerifyResultListener listener,
			AppCenterResource resource, String resourceId) {
		ConfirmDialog dialog = new ConfirmDialog(context, context.getString(R.string.title_tip),
				context.getString(R.string.verified_sure_tip), context.getString(R.string.no),
				context.getString(R.string.yes));
		// VerifyDialogCallback receives the resource, id and listener needed for the confirmed
		// path.
		dialog.setMyDialogInterface(new VerifyDialogCallback(context, resource, resourceId, listener));
		dialog.show();
	}

	/**
	 * Gives package callers the same entry as beginVerify, with the arguments in a different
	 * order.
	 */
	static void requestVerify(Context context, AppCenterResource resource, String resourceId,
			VerifyResultListener listener) {
		beginVerify(context, listener, resource, resourceId);
	}
}
