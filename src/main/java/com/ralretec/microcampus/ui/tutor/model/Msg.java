package com.ralretec.microcampus.ui.tutor.model;

import java.util.List;
import java.util.Map;

/**
 * A page of chat messages as the message service answers it; each chat is a JSON object.
 */
public class Msg {

	private List<Map<String,Object>> chats;

	public List<Map<String,Object>> getChats() {
		return chats;
	}

	public void setChats(List<Map<String,Object>> chats) {
		this.chats = chats;
	}
}
