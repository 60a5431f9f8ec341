package com.ralretec.microcampus.ui.tutor.model;

/**
 * One conversation of the private letter list, as the conversation list request answers it: the
 * conversation's last message (ChatMsg's fields).
 */
public class ChatSummary extends ChatMsg {

}
