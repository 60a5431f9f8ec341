/*
 * Chat entry activity that plugs this app's parts into the base chat activity: notification text
 * and click handling, a hint dialog on a connection conflict, an incoming-call receiver, and an
 * EaseMobChatConfig model, which getModel casts back to that type.
 */
package com.ralretec.microcampus.easemob;

import android.content.IntentFilter;
import android.os.Handler;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.OnMessageNotifyListener;
import com.easemob.chat.OnNotificationClickListener;
import com.ralretec.microcampus.database.UserManager;

public class ChatMainActivity extends BaseChatActivity {

    /**
     * Created when the activity is built, so its messages are handled on that thread.
     */
    private Handler tutorHandler = new TutorHintHandler(this);

    @Override
    protected void initChatOptions() {
        super.initChatOptions();
        EMChatManager.getInstance().getChatOptions();
    }

    @Override
    protected OnMessageNotifyListener getMessageNotifyListener() {
        return new MessageNotifyListener(this);
    }

    @Override
    protected OnNotificationClickListener getNotificationClickListener() {
        return new NotificationClickListener(this);
    }

    @Override
    protected void onConnectionConflict() {
        // 没有导师时才进行提示
        if (!UserManager.getInstance().getHasTutor().equals("1")) {
            tutorHandler.sendEmptyMessage(0);
        }
    }

    @Override
    protected void onAccountRemoved() {
    }

    @Override
    protected void registerListeners() {
        super.registerListeners();
        // 注册来电广播接收器
        IntentFilter callFilter = new IntentFilter(EMChatManager.getInstance().getIncomingCallBroadcastAction());
        // Only senders holding the app's JPUSH_MESSAGE permission can reach this receiver, and it
        // is registered on the application context, not the activity.
        appContext.registerReceiver(new CallReceiver(), callFilter, com.ralretec.microcampus.Manifest.permission.JPUSH_MESSAGE, null);
    }

    @Override
    protected ChatModel createModel() {
        return new EaseMobChatConfig(appContext);
    }

    @Override
    public EaseMobChatConfig getModel() {
        // The cast relies on model having been built by createModel above.
        return (EaseMobChatConfig) model;
    }
}
