/*
 * Finishes a share for SharePopup once ShareRequestCallback posts the share URL as a message. It
 * fills the popup's share texts with fixed strings and takes the URL from msg.obj. It then calls
 * CommonUtils.share for the platform row that was clicked last.
 */
package com.ralretec.microcampus.ui.homepage;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.ralretec.microcampus.R;
import com.ralretec.microcampus.appupdate.UpdateChecker;
import com.ralretec.microcampus.image.CommonUtils;
import com.ralretec.microcampus.image.ToastUtil;

class ShareHandler extends Handler {

	final SharePopup owner;

	ShareHandler(SharePopup owner) {
		this.owner = owner;
	}

	@Override
	public void handleMessage(Message msg) {
		owner.shareImage = "迎寒假！流量大派送";
		owner.shareTitle = "要任性充起来，400M流量，送！送！送！";
		owner.shareUrl = (String) msg.obj;
		// An empty or null URL means no share link came back; the user sees a toast and nothing is
		// shared.
		if (TextUtils.isEmpty(owner.shareUrl)) {
			ToastUtil.getInstance().showToast(owner.context, "活动已结束，谢谢参与");
		} else {
			// The platform comes from lastClickedId as recorded by the popup; an ID outside the
			// four rows falls to default and shares nothing.
			switch (owner.lastClickedId) {
			case R.id.wechat_rl:
				CommonUtils.share(owner.context, false,
						"Wechat",
						owner.shareImage, owner.shareTitle, UpdateChecker.sharePicPath, owner.shareDescription, "",
						owner.shareUrl, owner);
				break;
			case R.id.wechat_moment_rl:
				CommonUtils.share(owner.context, false,
						"WechatMoments",
						owner.shareTitle, owner.shareTitle, UpdateChecker.sharePicPath, owner.shareDescription, "",
						owner.shareUrl, owner);
				break;
			case R.id.yixin_rl:
				CommonUtils.share(owner.context, false,
						"Yixin",
						owner.shareImage, owner.shareTitle, UpdateChecker.sharePicPath, owner.shareDescription, "",
						owner.shareUrl, owner);
				break;
			case R.id.yixin_moment_rl:
				CommonUtils.share(owner.context, false,
						"YixinMoments",
						owner.shareImage, owner.shareTitle, UpdateChecker.sharePicPath, owner.shareDescription, "",
						owner.shareUrl, owner);
				break;
			default:
				break;
			}
		}
	}

}
