/*
 * Holds shared string keys, broadcast actions and integer flags for the XMPP push module; it has
 * no behavior, so each value matters only where other code reads it. Many strings are keys whose
 * text equals their constant name. The rest are fully qualified action names, message content type
 * tags and pairs of integer yes/no flags.
 */
package com.ralretec.microcampus.xmpp;

/**
 * 存放xmpp模块常量
 * 
 */
public class Constants {
	/** androidpn */
	public static final String XMPP_HOST = "XMPP_HOST";
	public static final String XMPP_PORT = "XMPP_PORT";
	public static final String XMPP_USERNAME = "XMPP_USERNAME";
	public static final String XMPP_PASSWORD = "XMPP_PASSWORD";

	// 模拟器默认账号
	public static final String EMULATOR_DEVICE_ID = "EMULATOR_DEVICE_ID";

	public static final String API_KEY = "API_KEY";
	public static final String VERSION = "VERSION";

	public static final String SETTINGS_NOTIFICATION_ENABLED = "SETTINGS_NOTIFICATION_ENABLED";
	public static final String SETTINGS_SOUND_ENABLED = "SETTINGS_SOUND_ENABLED";
	public static final String SETTINGS_VIBRATE_ENABLED = "SETTINGS_VIBRATE_ENABLED";
	public static final String SETTINGS_TOAST_ENABLED = "SETTINGS_TOAST_ENABLED";

	public static final String DEVICE_ID = "DEVICE_ID";

	public static final String NOTIFICATION_ICON = "NOTIFICATION_ICON";

	/** broadcast receiver */
	public static final String ACTION_PUSH_RECEIVER = "com.ralretec.microcampus.service.PushReceiver";

	/**
	 * Changing any action string breaks every sender or receiver that matches on the same text.
	 */
	public static final String ACTION_PUSHU_SERVICE =  "com.ralretec.microcampus.service.XmppPushService";

	/** push broadcast receiver action */
	public static final String DATA_MESSAGE_ACTION = "data_message_action";
	public static final String DATA_MESSAGE_TO = "data_message_to";
	public static final String DATA_MESSAGE_TYPE = "data_message_type";
	public static final String DATA_MESSAGE_STATE = "data_message_state";
	public static final String DATA_NOTIFY_JSON = "data_notify_json";

	/** xmpp 消息Tag */
	public static final String STATE = "state";
	public static final String BODY = "body";

	/** action to get missed message after xmpp reconnect success. */
	public static final String MESSAGE_GET = "com.ralretec.microcampus.xmpp.action.MESSAGE_GET";

	/** action to broadcast only need push badge message. */
	public static final String MESSAGE_PUSH = "com.ralretec.microcampus.xmpp.action.MESSAGE_PUSH";

	public static final String TYPE_MESSAGE_NOT_FOUND = "MSG_NOT_FOUND";

	/**
	 * The tutor action and type differ in case, so compare each only against its own constant.
	 */
	public static final String ACTION_FINDTUTOR = "FINDTUTOR";
	public static final String TYPE_FINDTUTOR = "findTutor";

	// 消息类型
	public static final String MESSGE_CONTENT_TYPE_TXT = "txt";
	public static final String MESSGE_CONTENT_TYPE_IMG = "img";
	public static final String MESSGE_CONTENT_TYPE_VOICE = "voice";
	public static final String MESSGE_CONTENT_TYPE_TUTOR = "tutor";

	/**
	 * Renaming this file name makes values stored under the old name unreachable.
	 */
	public static final String SHARED_PREFERENCE_NAME = "client_preferences";

	/**
	 * Yes/no flags use 1 and 2, not 1 and 0, so a default of 0 matches neither.
	 */
	public static final int SHOW_SEND_TIME_YES = 1;
	public static final int SHOW_SEND_TIME_NO = 2;

	public static final int MESSAGE_RECORD_IS_MINE_YES = 1;
	public static final int MESSAGE_RECORD_IS_MINE_NO = 2;

	/**
	 * 接收到被踢的意图
	 */
	public static final String ACTION_CONFLICT_ERROR_RECEIVER = "com.ralretec.microcampus.xmpp.ConflictErrorReceiver";
}
