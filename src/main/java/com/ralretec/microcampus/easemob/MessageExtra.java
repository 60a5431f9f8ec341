package com.ralretec.microcampus.easemob;

/**
 * The sender/receiver attribute of a chat message under the name this caller uses; it is UserInfo.
 */
public class MessageExtra extends UserInfo {
}
