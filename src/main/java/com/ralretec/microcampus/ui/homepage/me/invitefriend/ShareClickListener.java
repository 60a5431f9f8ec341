/*
 * Shares an invitation message to the platform at a fixed position in InvitedActivity's platform
 * list. The body includes the code shown in mInvitedCode when it has one, otherwise a string
 * resource. Wechat and WechatMoments go through WechatPage; every other platform name goes through
 * CommonUtils.share.
 */
package com.ralretec.microcampus.ui.homepage.me.invitefriend;

import android.text.TextUtils;
import android.view.View;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.WechatPage;

import com.ralretec.microcampus.R;
import com.ralretec.microcampus.image.CommonUtils;

class ShareClickListener implements android.view.View.OnClickListener {

    final InvitedActivity activity;
    /**
     * Captured at construction, so each listener is bound to one list entry; the list must still
     * hold that index when the click arrives.
     */
    private final int position;

    ShareClickListener(InvitedActivity invitedactivity, int position2) {
        activity = invitedactivity;
        position = position2;
    }

    @Override
    public void onClick(View v) {
        String plateFormName = activity.platforms.get(position).getName();
        String invitationCode;

        // Both checks are needed: the first catches an empty view, the second one holding only
        // spaces. Example: "  " passes the first and fails the second, giving the resource text.
        if (!TextUtils.isEmpty(activity.mInvitedCode.getText()) && !TextUtils.isEmpty(activity.mInvitedCode.getText().toString().trim())) {
            String invitationCodeText = activity.mInvitedCode.getText().toString().trim();
            invitationCode = "[校园云]大学生活、学习、娱乐的小助手,我的邀请码:[" + invitationCodeText + "";
        } else {
            invitationCode = activity.getString(R.string.recommendation_text);
        }

        // Names are matched exactly and case-sensitively against the platform's getName().
        if (plateFormName.equals("Wechat")) {
            Platform wechat = ShareSDK.getPlatform(activity, "Wechat");
            WechatPage wechatMoments = new WechatPage(activity);
            // Both WeChat branches pass the same arguments and differ only in which platform is
            // looked up.
            wechatMoments.setPlatParams(wechat, "我正在使用校园云,大学生活,学习,娱乐的小助手,快来体验吧!", invitationCode, 1, "");
        } else if (plateFormName.equals("WechatMoments")) {
            Platform wechatMoments = ShareSDK.getPlatform(activity, "WechatMoments");
            WechatPage wechatMoments2 = new WechatPage(activity);
            wechatMoments2.setPlatParams(wechatMoments, "我正在使用校园云,大学生活,学习,娱乐的小助手,快来体验吧!", invitationCode, 1, "");
        } else {
            // Any other name is passed straight on, with empty strings for the remaining fields.
            CommonUtils.share(activity, false, plateFormName, "我正在使用校园云,大学生活,学习,娱乐的小助手,快来体验吧!", invitationCode, "", "", "", "");
        }
    }
}
