/*
 * Builds the intent that opens the chat screen when a message notification is tapped. It passes
 * the sender ID and, when present, the sender's name and avatar, parsed from the message's
 * "attribute1" JSON.
 */
package com.ralretec.microcampus.easemob;

import android.content.Intent;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.easemob.chat.EMMessage;
import com.easemob.chat.OnNotificationClickListener;
import com.easemob.exceptions.EaseMobException;

class NotificationClickListener implements OnNotificationClickListener {

    final ChatMainActivity activity;

    NotificationClickListener(ChatMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public Intent onNotificationClick(EMMessage message) {

        Intent intent = new Intent(activity.appContext, EaseMobChatChatActivity.class);


        MessageExtra extra = null;
        try {
            // An empty attribute leaves extra null. A read error is only logged and gives the same
            // result.
            if (!TextUtils.isEmpty(message.getStringAttribute("attribute1"))) {
                extra = JSON.parseObject(message.getStringAttribute("attribute1"), MessageExtra.class);
            }
        } catch (EaseMobException e) {
            e.printStackTrace();
        }

        intent.putExtra("userId", message.getFrom());
        // With a sender name, the avatar is put here even if it is empty.
        if(extra != null && !TextUtils.isEmpty(extra.getSenderName())){
            intent.putExtra("userName", extra.getSenderName());
            intent.putExtra("useravater", extra.getSendAvater());
        }else {
            // Without a sender name, userName is an empty string and useravater is set only by the
            // check below.
            intent.putExtra("userName","");
        }
        if(extra != null && !TextUtils.isEmpty(extra.getSendAvater())){
            intent.putExtra("useravater", extra.getSendAvater());
        }

        return intent;
    }
}
