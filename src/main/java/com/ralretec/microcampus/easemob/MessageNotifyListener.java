/*
 * Supplies the chat service's notification text, title and small icon. A single message shows the
 * sender ID and a digest of the message, with bracketed emoticon codes masked. The summary text
 * names the sender from the JSON in the message's "attribute1" string attribute.
 */
package com.ralretec.microcampus.easemob;

import com.alibaba.fastjson.JSON;
import com.easemob.chat.EMMessage;
import com.easemob.chat.OnMessageNotifyListener;
import com.easemob.exceptions.EaseMobException;
import com.ralretec.microcampus.R;

class MessageNotifyListener implements OnMessageNotifyListener {

    final ChatMainActivity activity;

    MessageNotifyListener(ChatMainActivity activity) {
        this.activity = activity;
    }

    /**
     * 通知栏显示, 由app自己决定
     */
        @Override
        public String onNewMessageNotify(EMMessage message) {
            String notifyText = MessageUtils.getMessageDigest(message, activity.appContext);
        switch (message.getType()) {
            case TXT:
                // 表情的处理
                notifyText = notifyText.replaceAll("\\[.{2,3}\\]", "[表情]");
                break;
        }
        return message.getFrom() + ": " + notifyText;
    }

    /**
     * 多条消息合并
     */
        @Override
        public String onLatestMessageNotify(EMMessage message, int fromUsersNum,
                int messageNum) {

            String notifyText;

            // fromUsersNum and messageNum are not used, so the text speaks of one message whatever
            // the counts. If reading the attribute throws, the text has no name in it.
            try {
                notifyText = "你的好友"
                        + JSON.parseObject(message.getStringAttribute("attribute1"), MessageExtra.class).getSenderName()
                        + "发来了一条消息";
            } catch (EaseMobException e) {
                e.printStackTrace();
                notifyText = "你的好友发来了一条消息";
            }

            return notifyText;
    }

    /**
     * 自定义消息的notification标题
     */
    @Override
    public String onSetNotificationTitle(EMMessage message) {
        return "校园云";
    }

    /**
     * 自定义小图标
     */
    @Override
    public int onSetSmallIcon(EMMessage message) {
        return R.drawable.app_icon;
    }

}
