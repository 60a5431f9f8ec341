/*
 * Confirm-dialog callback for unbinding Sina Weibo. Confirming removes the platform's stored
 * authorization, shows a toast, refreshes the activity's third-party view from the same platform
 * and closes the dialog. Cancelling only closes the dialog.
 */
package com.ralretec.microcampus.ui.homepage.verifyandbind;

import cn.sharesdk.framework.Platform;

import com.ralretec.microcampus.image.ToastUtil;
import com.ralretec.microcampus.view.ConfirmDialog;

class UnbindDialogCallback implements ConfirmDialog.ConfirmDialogListener {

	final ThirdPartyClickListener clickListener;
	private final Platform platform;
	private final ConfirmDialog dialog;
	
	UnbindDialogCallback(ThirdPartyClickListener clickListener,
			Platform platform, ConfirmDialog dialog) {
		super();
		this.clickListener = clickListener;
		this.platform = platform;
		this.dialog = dialog;
	}

	@Override
	public void onConfirm() {
		this.platform.removeAccount();
		ToastUtil.getInstance().showToast(this.clickListener.activity, "取消绑定成功");
		// Called after removeAccount, so the refresh reads the platform once its account is gone.
		this.clickListener.activity.setThirdPartResource(this.platform);
		this.dialog.dismiss();
	}

	@Override
	public void onCancel() {
		this.dialog.dismiss();
	}

}
