/*
 * Handles the confirm dialog shown before a resource is opened, using the ResourceHandler's
 * resource, listener and static activity. Verify type "1" opens the verify screen directly. Any
 * other type first picks credentials: fixed decoded credentials for two specific user ids, or else
 * the stored AccountResource, and it requests verify info only when credentials were found. Cancel
 * does nothing.
 */
package com.ralretec.microcampus.appcenter;

import android.text.TextUtils;

import com.ralretec.microcampus.database.UserManager;
import com.ralretec.microcampus.image.ResponseDecoder;
import com.ralretec.microcampus.ui.homepage.verifyandbind.VerifyActivityLauncher;
import com.ralretec.microcampus.view.ConfirmDialog;

class ResourceVerifyCallback implements ConfirmDialog.ConfirmDialogListener {
		private final String resourceId;
		final ResourceHandler holder;

		ResourceVerifyCallback(ResourceHandler holder, String resourceId) {
			this.holder = holder;
			this.resourceId = resourceId;
		}

		@Override
		public void onConfirm() {
			if ("1".equals(holder.resource.getVerifyType())) {
				VerifyActivityLauncher.startVerify(ResourceHandler.activity, holder.resource.getResourceId(),
						holder.resource.getResourceType(), holder.resource, holder.verifyListener);
			} else {
				AccountResource accountResource = null;
				UserManager userManager = UserManager.getInstance();
				if (!TextUtils.isEmpty(userManager.getUserId())) {
					//固定用户使用预设的账号密码
					if (userManager.getUserId().equals("10000000001")) {
						accountResource = new AccountResource(resourceId, holder.resource.getResourceType(),
								ResponseDecoder.decode("DEMO_CREDENTIAL_1"), ResponseDecoder.decode("DEMO_CREDENTIAL_1"), holder.resource.getVerifyType());
					} else if (userManager.getUserId().equals("10000000002")) {
						accountResource = new AccountResource(resourceId, holder.resource.getResourceType(),
								ResponseDecoder.decode("DEMO_ACCOUNT_2"), ResponseDecoder.decode("DEMO_PASSWORD_2"), holder.resource.getVerifyType());
					} else {
						// Looks up the stored record whose type equals this callback's resourceId.
						accountResource = AccountResource.findByType(ResourceHandler.activity, resourceId);
					}

				}
				// With no logged-in user id or no stored record, nothing happens after confirm.
				if (accountResource != null) {
					// The resource id must parse as an integer, or parseInt throws
					// NumberFormatException.
					VerifyActivityLauncher.getVerifyInfo(ResourceHandler.activity, Integer.parseInt(holder.resource.getResourceId()), "", "", "", "", accountResource.getType(),
							holder.resource, holder.verifyListener);
				}
			}
		}

		@Override
		public void onCancel() {

		}
	}
