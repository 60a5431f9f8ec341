package com.ralretec.microcampus.easemob;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Process;

import com.easemob.EMConnectionListener;
import com.easemob.EMError;
import com.easemob.chat.EMChat;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMChatOptions;
import com.easemob.chat.OnMessageNotifyListener;
import com.easemob.chat.OnNotificationClickListener;

import java.util.List;

/**
 * Starts the chat (EaseMob) SDK once for the app: its settings (createModel), its notifications
 * (getMessageNotifyListener, getNotificationClickListener) and its connection listener, which
 * tells the subclass when the account logged in elsewhere or was removed.
 */
public abstract class BaseChatActivity {

	protected Context appContext;

	protected ChatModel model;

	private boolean sdkInited = false;

	/**
	 * Starts the SDK in the app's main process; later calls do nothing.
	 *
	 * @return whether the SDK runs in this process
	 */
	public synchronized boolean onInit(Context context) {
		if (sdkInited) {
			return true;
		}
		appContext = context;
		model = createModel();
		String processName = getProcessName(context);
		if (processName != null && !processName.equalsIgnoreCase(model.getAppProcessName())) {
			return false;
		}
		EMChat.getInstance().init(context);
		EMChat.getInstance().setDebugMode(model.isDebugMode());
		initChatOptions();
		registerListeners();
		sdkInited = true;
		return true;
	}

	protected abstract ChatModel createModel();

	public ChatModel getModel() {
		return model;
	}

	protected void initChatOptions() {
		EMChatOptions options = EMChatManager.getInstance().getChatOptions();
		options.setUseRoster(model.getUseHXRoster());
		options.setNotifyText(getMessageNotifyListener());
		options.setOnNotificationClickListener(getNotificationClickListener());
	}

	/** The texts of the new message notification; null keeps the SDK's own. */
	protected OnMessageNotifyListener getMessageNotifyListener() {
		return null;
	}

	/** What opening a message notification starts; null keeps the SDK's own. */
	protected OnNotificationClickListener getNotificationClickListener() {
		return null;
	}

	protected void registerListeners() {
		EMChatManager.getInstance().addConnectionListener(new EMConnectionListener() {

			@Override
			public void onConnected() {
			}

			@Override
			public void onDisconnected(int error) {
				if (error == EMError.CONNECTION_CONFLICT) {
					onConnectionConflict();
				} else if (error == EMError.USER_REMOVED) {
					onAccountRemoved();
				}
			}
		});
	}

	/** The same account logged in on another device. */
	protected abstract void onConnectionConflict();

	/** The account was removed from the chat server. */
	protected abstract void onAccountRemoved();

	private static String getProcessName(Context context) {
		ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningAppProcessInfo> processes = manager == null ? null : manager.getRunningAppProcesses();
		if (processes != null) {
			for (ActivityManager.RunningAppProcessInfo info : processes) {
				if (info.pid == Process.myPid()) {
					return info.processName;
				}
			}
		}
		return null;
	}
}
