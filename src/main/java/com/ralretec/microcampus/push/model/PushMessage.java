/*
 * Mutable holder for one push message's id, title, content and command, set through setters
 * without any checks.
 */
package com.ralretec.microcampus.push.model;

/**
 * 消息模型
 *
 */
public class PushMessage {
	/**
	 * 消息id
	 */
	private long messageId;
	/**
	 * 消息内容
	 */
	private String content;
	/**
	 * 消息标题
	 */
	private String title;
	/**
	 * 消息对应的指令
	 */
	private String command;

	/**
	 * Returns 0 until setMessageId is called, because the field is a primitive long; the string
	 * getters return null instead.
	 */
	public long getMessageId() {
		return messageId;
	}

	public void setMessageId(long messageId) {
		this.messageId = messageId;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getCommand() {
		return command;
	}

	public void setCommand(String command) {
		this.command = command;
	}
}
