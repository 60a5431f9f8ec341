/*
 * Handles a tap on one resource row of VerifyBindActivity. It looks up the stored account for that
 * resource, then either shows the verified account or asks the user to confirm before verification
 * starts. When the resource's verifyType is "1", confirming goes to ResourceVerifyCallback. Other
 * resources go to ResourceInfoCallback, except resource 71, which skips the confirm dialog and
 * goes through VerifyDialogHelper. The listener reads the activity's data list and
 * verifyChangeListener, and passes itself to the callbacks so they can reach the activity.
 */
package com.ralretec.microcampus.ui.homepage.verifyandbind;

import android.text.TextUtils;
import android.view.View;

import com.ralretec.microcampus.R;
import com.ralretec.microcampus.appcenter.AccountResource;
import com.ralretec.microcampus.image.ResponseDecoder;
import com.ralretec.microcampus.database.UserManager;
import com.ralretec.microcampus.view.ConfirmDialog;

class ResourceClickListener implements View.OnClickListener {

	/**
	 * Package-visible so the confirm callbacks can reach the activity through this listener.
	 */
	final VerifyBindActivity activity;
	private final String resourceId;
	/**
	 * Index into activity.data. It is read only when one of the two fixed user ids needs the row's
	 * resourceType and verifyType.
	 */
	private final int position;
	
	ResourceClickListener(VerifyBindActivity activity, 
			String resourceId, int position) {
		this.activity = activity;
		this.resourceId = resourceId;
		this.position = position;
	}
	
	@Override
	public void onClick(View arg0) {
		AccountResource resource = AccountResource.findByType(this.activity, this.resourceId);

		if (!TextUtils.isEmpty(resource.getVerifyType())
				&& resource.getVerifyType().equals("1")) { // verifyType 为 "1"：已有账号时显示认证信息，否则弹窗确认认证
			if (!TextUtils.isEmpty(resource.getAccount())) {
				// Stored accounts are kept encoded, so the account is decoded before it is shown.
				String strMsg = ResponseDecoder.decode(resource.getAccount());
				VerifyActivityLauncher.showVerifiedAccount(this.activity, 
						"您已成功认证，认证账号为" + strMsg + "。", "1", null, this.activity.verifyChangeListener);
				
			} else { // 没有认证，弹窗确认后开始认证
				String resourceType = resource.getType();
				ConfirmDialog confirmDialog = new ConfirmDialog(this.activity, "提示",
						this.activity.getString(R.string.verified_sure_tip), this.activity.getString(R.string.no), this.activity.getString(R.string.yes));
				confirmDialog.setMyDialogInterface(new ResourceVerifyCallback(this, 
						this.resourceId, resourceType));
				confirmDialog.show();
			}
		} else {
			// For two fixed user ids, the looked-up record is replaced by one built from fixed
			// encoded credentials plus the tapped row's resourceType and verifyType. Any other
			// logged-in user reloads the record. With no user id, the lookup made before the
			// branch stands.
			UserManager userManager = UserManager.getInstance();
			if (!TextUtils.isEmpty(userManager.getUserId())) {

				if (userManager.getUserId().equals("10000000001")) {
					String account = ResponseDecoder.encode("CREDENTIAL_PLACEHOLDER");
					String password = ResponseDecoder.encode("CREDENTIAL_PLACEHOLDER");
					resource = new AccountResource(this.resourceId,
							this.activity.data.get(this.position).get("resourceType").toString(), account, password,
							this.activity.data.get(this.position).get("verifyType").toString());
				} else if (userManager.getUserId().equals("10000000002")) {
					String account = ResponseDecoder.encode("ACCOUNT_PLACEHOLDER");
					String password = ResponseDecoder.encode("PASSWORD_PLACEHOLDER");
					resource = new AccountResource(this.resourceId,
							this.activity.data.get(this.position).get("resourceType").toString(), account, password,
							this.activity.data.get(this.position).get("verifyType").toString());
				} else {
					resource = AccountResource.findByType(this.activity, this.resourceId);
				}
			}
			if (resource != null) {
				String id = resource.getResourceId();
				String resourceType = resource.getType();
				// Integer.valueOf throws NumberFormatException if the stored id is not numeric.
				if (Integer.valueOf(id) == 71) {// 智慧迎新
					if (!TextUtils.isEmpty(resource.getAccount())) {// 智慧迎新,已认证
						// Unlike the other branches, this one shows the account as stored, without
						// ResponseDecoder.decode.
						String strMsg = "您已成功认证，认证账号为" + resource.getAccount();
						VerifyDialogHelper.showVerifiedMessage(this.activity,strMsg, resourceType, this.activity.verifyChangeListener);
				
					} else {
						VerifyDialogHelper.beginVerify(this.activity, 
								this.activity.verifyChangeListener, null, id);
					
					}
				} else {
					// 已认证时显示认证账号，否则弹窗确认认证

					if (resource != null && !TextUtils.isEmpty(resource.getAccount())) {
						String strMsg = ResponseDecoder.decode(resource.getAccount());
						VerifyActivityLauncher.showVerifiedAccount(this.activity,
								"您已成功认证，认证账号为" + strMsg + "。", "2", resource, this.activity.verifyChangeListener);
					} else {
						ConfirmDialog confirmDialog = new ConfirmDialog(this.activity, "提示",
								this.activity.getString(R.string.verified_sure_tip), this.activity.getString(R.string.no), this.activity.getString(R.string.yes));
						confirmDialog.setMyDialogInterface(new ResourceInfoCallback(this,
								id, resourceType));
						confirmDialog.show();
					}
				}
			}
		}
	}

}
