/*
 * Shares an invitation text to the platform at this listener's position in
 * InvitedActivity.platforms, using the invitation code currently shown on screen.
 */
package com.ralretec.microcampus.ui.invitefriend;

import android.text.TextUtils;
import android.view.View;

import com.ralretec.microcampus.R;
import com.ralretec.microcampus.image.CommonUtils;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.WechatPage;

/**
 * 点一个分享平台：把带上专属邀请码的邀请文字分享到该平台（微信和朋友圈用微信分享页）
 */
class InviteItemClickListener implements View.OnClickListener {
	private static final String TITLE = "我正在使用校园云,大学生活,学习,娱乐的小助手,快来体验吧!";

	private final InvitedActivity activity;
	private final int position;

	InviteItemClickListener(InvitedActivity activity, int position) {
		this.activity = activity;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		String platformName = activity.platforms.get(position).getName();
		String code = activity.inviteCodeText.getText().toString().trim();
		// If no code is shown yet, the recommendation_text string is shared instead of the text
		// with the code.
		String text = TextUtils.isEmpty(code) ? activity.getString(R.string.recommendation_text)
				: "[校园云]大学生活、学习、娱乐的小助手,我的邀请码:[" + code + "]";
		// Wechat and WechatMoments go through WechatPage with the ShareSDK platform object. Every
		// other platform uses CommonUtils.share with empty extra fields.
		if ("Wechat".equals(platformName) || "WechatMoments".equals(platformName)) {
			Platform platform = ShareSDK.getPlatform(activity, platformName);
			new WechatPage(activity).setPlatParams(platform, TITLE, text, 1, "");
		} else {
			CommonUtils.share(activity, false, platformName, TITLE, text, "", "", "", "");
		}
	}
}
