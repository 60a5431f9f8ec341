/*
 * Stand-in for the EaseMob chat SDK's OnMessageNotifyListener: lets the app word the
 * notification of a new message.
 */
package com.easemob.chat;

public interface OnMessageNotifyListener {

	String onNewMessageNotify(EMMessage message);

	String onLatestMessageNotify(EMMessage message, int fromUsersNum, int messageNum);

	String onSetNotificationTitle(EMMessage message);

	int onSetSmallIcon(EMMessage message);
}
