/*
 * Toggles the Sina Weibo binding on tap. If ShareSDK already holds a valid authorization, it asks
 * the user to confirm unbinding through UnbindDialogCallback. Otherwise it starts authorization
 * with the activity as the PlatformActionListener. Nothing happens if the platform lookup returns
 * null.
 */
package com.ralretec.microcampus.ui.homepage.verifyandbind;

import android.view.View;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;

import com.ralretec.microcampus.view.ConfirmDialog;

class ThirdPartyClickListener implements View.OnClickListener {

	final VerifyBindActivity activity;
	
	ThirdPartyClickListener(VerifyBindActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View arg0) {
		Platform sina = ShareSDK.getPlatform(this.activity, "SinaWeibo");
		if(sina != null){
			if (sina.isValid()) {
				ConfirmDialog dialog = new ConfirmDialog(this.activity, "提示",  "确认取消绑定", "取消", "确定");
				dialog.setMyDialogInterface(new UnbindDialogCallback(this, sina, dialog));
				dialog.show();
			}else {
				// 启用 SSO 授权
				if(sina instanceof SinaWeibo){
					// SSO is turned on only when the platform is a SinaWeibo instance.
					sina.SSOSetting(true);
				}
				sina.setPlatformActionListener(this.activity); // 设置授权事件回调
				// 获取用户信息（触发授权）
				sina.showUser(null);
			}
			
		}
	}

}
