/*
 * Handles intents delivered to an IntentService for XMPP traffic: a push action carrying one
 * JSON-wrapped message, or a get action carrying a list of message events. Push messages of type
 * findTutor are parsed into chat data and stored as a message record, a friend and a
 * recent-message row. They are then either broadcast to the foreground UI with a vibration or
 * shown as a system notification when the app is not in front. Get batches are saved through
 * XmppUtil and routed the same way, to the open chat, the recent list or a notification. A static
 * controller behind canShowNotification lets callers allow a notification only when more than
 * three seconds have passed since the last allowed one.
 */
package com.ralretec.microcampus.service;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.ralretec.microcampus.MicroCampusApp;
import com.ralretec.microcampus.common.Logger;
import com.ralretec.microcampus.common.UiHelper;
import com.ralretec.microcampus.common.XmppUtil;
import com.ralretec.microcampus.ui.tutor.ChatActivity;
import com.ralretec.microcampus.ui.tutor.FindTutorActivity;
import com.ralretec.microcampus.ui.tutor.model.Friend;
import com.ralretec.microcampus.ui.tutor.model.FriendDAO;
import com.ralretec.microcampus.ui.tutor.model.MessageRecord;
import com.ralretec.microcampus.ui.tutor.model.MessageRecordDAO;
import com.ralretec.microcampus.ui.tutor.model.RecentMessage;
import com.ralretec.microcampus.ui.tutor.model.RecentMessageDAO;
import com.ralretec.microcampus.xmpp.MessageBody;
import com.ralretec.microcampus.xmpp.message.model.ChatData;
import com.ralretec.microcampus.xmpp.messagehandler.MessageEvent;

import java.util.ArrayList;
import java.util.Date;

/**
 * @Description xmpp推送和拉取服务
 */
public class XmppPushAndGetService extends IntentService {
	private final String TAG = XmppPushAndGetService.class.getSimpleName();

	/**
	 * Created lazily by canShowNotification and held in a static field, so the throttle window
	 * carries over between intents for as long as the class stays loaded.
	 */
	private static NotificationDisplayController sNotificationDisplayConfig;
	
	public XmppPushAndGetService() {
		super("XmppPushService");
	}
	
	/**
	 * Throttle notification interval to avoid annoyingly frequent notifications
	 **/
	public static boolean canShowNotification() {
		// The first call only creates the controller and returns true without consulting it;
		// because the controller's last-show time starts at its creation time, a second call
		// within three seconds returns false.
		if (sNotificationDisplayConfig == null) {
			sNotificationDisplayConfig = new NotificationDisplayController();
		} else {
			return sNotificationDisplayConfig.canShowNotification();
		}

		return true;
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		Logger.d(TAG, "onHandleIntent start");
		// Read once before the action is dispatched; both branches use it to choose between an
		// in-app broadcast and a system notification.
		boolean isActivity = MicroCampusApp.getInstance().isTopActivity();
        Context context = getApplicationContext();
		if(intent.getAction().equals("com.ralretec.microcampus.xmpp.action.MESSAGE_PUSH")){
			String state = intent.getStringExtra("state");
			String wrapMsg = intent
					.getStringExtra("body");

			// The body extra is a JSON wrapper whose data part is serialized back to a string, so
			// handleFindTutorChat can parse it into ChatData.
			MessageBody message = JSON.parseObject(wrapMsg, MessageBody.class);
			// 消息类型
			String type = message.getType();
			Object object = message.getData();
			String jsonMsg = JSON.toJSONString(object);
			/**
			 * 消息体
			 * */
			if (!TextUtils.isEmpty(type)&&object!=null) {
				//家教信息
				if (type.equals("findTutor")) {
					// Only findTutor messages with a non-empty type and non-null data are
					// processed; any other type is dropped without a broadcast.
					handleFindTutorChat(context, state, type, jsonMsg, isActivity);
					// Sent after the records are saved, so the message-list screen reloads data
					// that already includes this message.
					XmppUtil.sendBroadCast(context, "com.ralretec.microcampus.ui.fragment.ACTION_MESSAGE_LIST_UPDATE");
				}
			}
		}else if(intent.getAction().equals("com.ralretec.microcampus.xmpp.action.MESSAGE_GET")){
			ArrayList<MessageEvent> list = intent
					.getParcelableArrayListExtra("data_notify_json");

			// result is only consulted when no chat is open; with an open chat the broadcast and
			// vibration happen whether or not anything was saved.
			boolean result = XmppUtil.saveMessageGetData(context,list);
			if (isActivity) {

				// A curChatId of -1 is taken as no chat screen open, so the recent-message list is
				// refreshed instead of the current conversation.
				if(ChatActivity.curChatId==-1){
					if(result){
						XmppUtil.updateRecentMessageList(context);
						XmppUtil.shake(context);
					}
				}else{
					//更新当前群聊的消息列表
					Intent intent2 = new Intent("com.ralretec.microcampus.action.ACTION_MESSAGE_GET");
	                context.sendBroadcast(intent2);
	                XmppUtil.shake(context);
				}

			} else {
				// With the app in the background the whole list is handed over for notification,
				// regardless of the save result.
				XmppUtil.notifyMessageForGet(context, list);
			}
		}
	}
	
	/**
	 * 接收到家教信息
	 */
	private void handleFindTutorChat(Context context,String notify,String fromId, String jsonMsg,boolean isActivity){
		ChatData cData = JSON.parseObject(jsonMsg, ChatData.class);
		MessageRecord msg = new MessageRecord().transToRecord(notify, "findTutor", cData);
        //save to db
        MessageRecordDAO.getInstance(context).saveOrUpDate(msg);
       
        Friend friend = new Friend(cData.getSender());
        //更新最近消息
        String message = "";
        // The preview text for the recent list and the notification comes from the chat type: text
        // messages keep their text, voice, image and tutor messages get a fixed bracketed label,
        // and any other type leaves it empty.
        if(cData.getChatType().equals("txt")){
        	message = cData.getTxt();
        }else if(cData.getChatType().equals("voice")){
        	message = "[语音消息]";
        }else if(cData.getChatType().equals("img")){
        	message = "[图片消息]";
        }else if(cData.getChatType().equals("tutor")){
        	message = "[家教信息]";
        }
        // An empty sender name is replaced with the sender's user id before the friend and
        // recent-message rows are written.
        if(TextUtils.isEmpty(friend.getUserName())){
        	friend.setUserName(String.valueOf(friend.getUserId()));
        }
        
        // The send time from the chat data, not the arrival time, is stored as the recent
        // message's date.
        RecentMessage rMessage = new RecentMessage(2,friend.getUserId().longValue(), friend.getIcon(), friend.getUserName(), String.valueOf(friend.getUserType()), message, 1, new Date(cData.getSendTime()));
        FriendDAO.getInstance(context).saveOrUpDate(friend);
        RecentMessageDAO.getInstance(context).update(rMessage);
        if (isActivity) {
            XmppUtil.sendBroadCast(context, msg, "com.ralretec.microcampus.action.ACTION_MESSAGE_PUSH");
            XmppUtil.shake(context);
		}else {
			String notificationContent = message;
			String notificationTitle = "您收到一条家教的咨询消息";
			// NEW_TASK is needed because the activity is started from a service context, and
			// CLEAR_TOP reuses an existing FindTutorActivity by removing the activities above it.
			Intent intent = new Intent(context, FindTutorActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP); // 关键的一句，将新的activity置为栈顶  
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            UiHelper.sendNotification(context, intent, notificationTitle,
            		notificationContent);
		}
	}


	/**
     * Throttling mechanism for notifications
     */
    private static class NotificationDisplayController {
 
        private static final long DISPLAY_NOTIFICATION_INTERVAL_TIME = 3 * 1000; // 3 seconds
        /**
         * Starts at construction time, so the controller treats its own creation as the last shown
         * notification.
         */
        private long lastShowTime = System.currentTimeMillis();

        public NotificationDisplayController() {
        }

        public boolean canShowNotification() {
            long currTime = System.currentTimeMillis();

            // Only a permitted call moves lastShowTime, so refused calls do not extend the window;
            // with lastShowTime at 10000 ms, a call at 12000 is refused, one at 13000 is still
            // refused by the strict comparison, and one at 13001 is allowed and resets it to
            // 13001.
            if (currTime - lastShowTime > DISPLAY_NOTIFICATION_INTERVAL_TIME) {
                lastShowTime = currTime;
                return true;
            }
            return false;
        }
    }

}
