package com.ralretec.microcampus.xmpp.message.model;

import com.ralretec.microcampus.ui.tutor.model.Friend;

/**
 * One tutor chat message as the push delivers it: its type ("txt", "img", "voice", "tutor"), the
 * sender, the send time in epoch milliseconds, and the body that goes with the type (txt, img,
 * voice or tutor).
 */
public class ChatData {

	private String chatType;
	private long sendTime;
	private Friend sender;
	private String txt;
	private Image img;
	private Voice voice;
	private Object tutor;

	public String getChatType() {
		return chatType;
	}

	public void setChatType(String chatType) {
		this.chatType = chatType;
	}

	public long getSendTime() {
		return sendTime;
	}

	public void setSendTime(long sendTime) {
		this.sendTime = sendTime;
	}

	public Friend getSender() {
		return sender;
	}

	public void setSender(Friend sender) {
		this.sender = sender;
	}

	public String getTxt() {
		return txt;
	}

	public void setTxt(String txt) {
		this.txt = txt;
	}

	public Image getImg() {
		return img;
	}

	public void setImg(Image img) {
		this.img = img;
	}

	public Voice getVoice() {
		return voice;
	}

	public void setVoice(Voice voice) {
		this.voice = voice;
	}

	public Object getTutor() {
		return tutor;
	}

	public void setTutor(Object tutor) {
		this.tutor = tutor;
	}
}
