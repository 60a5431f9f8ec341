/*
 * Shared codes for account types, version checks, message kinds and statuses, conversation
 * categories, group-chat notification settings, notice-board changes and gender, used by value
 * elsewhere in the app. Most are int codes, but the login request and version codes are strings,
 * so they must be compared as text. Several yes/no pairs use 1 for yes and 2 for no, so an int
 * left at its default of 0 matches neither.
 */
package com.ralretec.microcampus.ui.tutor.model;

/**
 * 项目常量
 */
public class MicroCampusConstant {
	//登录请求
	public static final String LOGIN_REQUEST = "0";

	//账户类型
	public static final int ACCOUNT_TYPE_UNKNOWN = 0;//未知类型账户
	public static final int ACCOUNT_TYPE_TEACHER = 1;//老师账号类型
	public static final int ACCOUNT_TYPE_PARENT = 2;//家长账号类型
	//更新
	public static final String VERSION_TYPE_NORMAL = "1";
	/**
	 * Version codes run from "1" to "3" in rising urgency: normal, update offered, update forced.
	 */
	public static final String VERSION_TYPE_UPDATE = "2";
	public static final String VERSION_TYPE_FORCE_UPDATE = "3";
	/**
	 * 会话消息常用常量
	 */
	public static final int MESSAGE_MAX_LENGTH = 200;//消息内容最大长度
	public static final int MESSAGE_TYPE_TEXT = 0;//文本消息类型
	public static final int MESSAGE_TYPE_IMAGE = 1;//图片消息类型
	public static final int MESSAGE_TYPE_RECORD = 2;//录音消息类型
	public static final int MESSAGE_TYPE_ARTICLE = 3;//文章消息类型
	public static final int MESSAGE_TYPE_INVALID = -1;//无效消息类型
	/**
	 * Message type codes are not contiguous: 4 has no constant here, and invalid is -1.
	 */
	public static final int MESSAGE_TYPE_TUTOR = 5;  //作业消息类型

	/**
	 * RecentMessageDAO stores these in its category column, and its friend-only queries and
	 * deletes filter on 2.
	 */
	public static final int RECENT_MESSAGE_CATEGORY_EASEMOB_FRIEND = 1;//环信好友聊天
	public static final int RECENT_MESSAGE_CATEGORY_FRIEND = 2;//友情聊天

	public static final int MESSAGE_RECORD_STATUS_COMPLETE = 1;//语音完成
	public static final int MESSAGE_RECORD_STATUS_FAILED = 2;//语音下载失败
	public static final int MESSAGE_RECORD_STATUS_START = 3;//语音开始
	public static final int MESSAGE_RECORD_STATUS_DOING = 4;//语音正在下载

	public static final int MESSAGE_RECORD_STATUS_EMPTY_TALK_MEMBER = 17011;//讨论组成员已空
	public static final int MESSAGE_RECORD_IS_MINE_NO = 2;//发给其他人的消息
	public static final int MESSAGE_RECORD_IS_MINE_YES = 1;//自己发出的消息

	/**
	 * collection
	 */
	public static final int IS_READ_NO = 2;//没读过
	public static final int IS_READ_YES = 1;//读过
	public static final int SHOW_SEND_TIME_NO = 2;//不显示发送日期
	public static final int SHOW_SEND_TIME_YES = 1;//显示发送日期

	/**
	 * 群聊屏蔽消息或接收不提示
	 */
	public static final int TALK_MESSAGE_RECEIVE_AND_PROMPT = 0;//接受消息并提示
	public static final int TALK_MESSAGE_RECEIVE_NOT_PROMPT = 1;//接收消息但不提示
	public static final int TALK_MESSAGE_SHIELD = 2;//屏蔽群消息且不提示

	public static final int TALK_CREATOR = 1;//群聊创建者
	public static final int TALK_NON_CREATOR = 2;//非群聊创建者

	public static final int GROUP_SHOW_STATUS_VISIBLE = 1;//群聊界面显示群组
	public static final int GROUP_SHOW_STATUS_INVISIBLE = 2;//群聊界面不显示群组


	public static final int BOARD_STATUS_NEW = 0;//添加
	public static final int BOARD_STATUS_UPDATE = 1;//更新
	public static final int BOARD_STATUS_DELETE = 2;//删除
	
	public static final int BOARD_TYPE_SCHOOL_WORK = 0;//校园作业
	public static final int BOARD_TYPE_NOTICE = 1;//班级公告
	
	/**
	 * Male is 0, so an unset int field reads as male, and unknown gender has to be set explicitly
	 * as -1.
	 */
	public static final int FEMALE = 1;//女性
	public static final int MALE = 0;//男性
	public static final int GENDER_UNKNOWN = -1;//未知性别
	
}
