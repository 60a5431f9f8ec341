/*
 * Shared string keys for Intent extras, so the sending and receiving screens read and write each
 * value under one identical name instead of repeating the literal in each class.
 */
package com.ralretec.microcampus.common;

/**
 * 
 * @description 保存 Intent 中的常数， 不用维护在各个类中的值和重复定义
 */
public class ExtraUtils {

	public static final String IS_OPEN_PUBLIC_UNFOLLOW = "is_unfollow"; // 标志公众号聊天窗口是否显示取消关注

	public static final String MESSAGE = "msg"; // 用以存放消息
	public static final String TYPE = "type"; // 用以判断是从哪里进入微聊

	public static final String ACTIVITY_NAME = "activity_name"; // 标志群组创建成功后跳向哪个页面
	public static final String EXTRA_BACK_FROM_CHAT = "back_from_chat"; // 标志从聊天页面退回到群组窗口
	// 提示是否操作成功
	public static final String SUCCESS = "success";
	// 登录微聊的账号
	public static final String LOGIN_NUMBER = "login_number";
	// 注册账号
	public static final String REGISTER_PHONE_NUMBER = "register_phone_number";
	public static final String TALK_ID = "talk_id";
}
