/*
 * Stand-in for the EaseMob chat SDK's EMChatOptions: the chat settings.
 */
package com.easemob.chat;

public class EMChatOptions {

	private boolean useSpeaker = true;
	private boolean useRoster;
	private OnMessageNotifyListener notifyListener;
	private OnNotificationClickListener notificationClickListener;

	/** Whether voice messages play on the loudspeaker (true) or the earpiece. */
	public boolean getUseSpeaker() {
		return useSpeaker;
	}

	/** Whether the SDK's own contact list is used. */
	public void setUseRoster(boolean useRoster) {
		this.useRoster = useRoster;
	}

	/** The texts of new-message notifications. */
	public void setNotifyText(OnMessageNotifyListener listener) {
		this.notifyListener = listener;
	}

	/** What a click on a new-message notification opens. */
	public void setOnNotificationClickListener(OnNotificationClickListener listener) {
		this.notificationClickListener = listener;
	}
}
