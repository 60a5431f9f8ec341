/*
 * Models one chat message for local storage and display. Outgoing messages come from the three
 * static factories, which share newOwnMessage for a fresh UUID, the current time, the own-message
 * flag and the sending state. Incoming messages are filled in place by transToRecord from a
 * received ChatData. The full constructor sets every field at once, including sqliteId. After
 * creation only content, status, thumbnail, preview, progress and sqliteId have setters.
 */
package com.ralretec.microcampus.ui.tutor.model;

import com.alibaba.fastjson.JSON;
import com.ralretec.microcampus.storage.UserPreference;
import com.ralretec.microcampus.xmpp.message.model.ChatData;

import java.io.Serializable;
import java.util.UUID;

/**
 * One chat message as stored per conversation by MessageRecordDAO. type is "txt", "img", "voice"
 * or "tutor"; content holds the text, or the JSON of the Image, Voice or tutor. sessionId is
 * "(own login name)_(other party)". status: 0 sending, 1 sent/received, 2 failed,
 * 3 picture still to be loaded. isMyMessage is 1 for a message this user sent.
 */
public class MessageRecord implements Serializable {

	/**
	 * Fixed, so serialized records stay readable while the field layout remains compatible.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * Only states 0 and 1 have names; state 3 (picture still to be loaded) is set as a literal in
	 * transToRecord.
	 */
	public static final int STATUS_SENDING = 0;
	public static final int STATUS_SUCCESS = 1;
	/**
	 * A Long that stays null on records made by the factories or transToRecord; only the full
	 * constructor and setSqliteId fill it.
	 */
	private Long sqliteId;
	/**
	 * A new random UUID for each record made in this class, whatever the incoming data holds.
	 */
	private String id;
	private String sessionId;
	private String senderId;
	private String receiverId;
	private String content;
	private String type;
	private long sendTime;
	private String sessionType;
	/**
	 * 1 for own messages and 0 for received ones.
	 */
	private int isMyMessage;
	private String senderJson;
	private String receiverJson;
	private int status;
	private String thumbnail;
	private String preview;
	private int progress;
	private String recordName;
	private int duration;
	private int showSendTime;
	private String extra;

	public MessageRecord() {
	}

	/**
	 * sqliteId is taken as a primitive long and boxed, so this constructor cannot leave it null.
	 */
	public MessageRecord(long sqliteId, String id, String sessionId, String senderId, String receiverId,
			String content, String type, long sendTime, String sessionType, int isMyMessage, String senderJson,
			String receiverJson, int status, String thumbnail, String preview, int progress, String recordName,
			int duration, int showSendTime, String extra) {
		this.sqliteId = sqliteId;
		this.id = id;
		this.sessionId = sessionId;
		this.senderId = senderId;
		this.receiverId = receiverId;
		this.content = content;
		this.type = type;
		this.sendTime = sendTime;
		this.sessionType = sessionType;
		this.isMyMessage = isMyMessage;
		this.senderJson = senderJson;
		this.receiverJson = receiverJson;
		this.status = status;
		this.thumbnail = thumbnail;
		this.preview = preview;
		this.progress = progress;
		this.recordName = recordName;
		this.duration = duration;
		this.showSendTime = showSendTime;
		this.extra = extra;
	}

	/**
	 * A new message of this user to receiverId, now, still being sent.
	 */
	private static MessageRecord newOwnMessage(String sessionId, String sessionType, String senderId,
			String receiverId, String type, String content) {
		// Fields not set here keep their defaults: senderJson, receiverJson and extra stay null,
		// and progress stays 0.
		MessageRecord record = new MessageRecord();
		record.id = UUID.randomUUID().toString();
		record.sessionId = sessionId;
		record.sessionType = sessionType;
		record.senderId = senderId;
		record.receiverId = receiverId;
		record.type = type;
		record.content = content;
		record.sendTime = System.currentTimeMillis();
		record.isMyMessage = 1;
		record.status = STATUS_SENDING;
		record.showSendTime = 1;
		return record;
	}

	public static MessageRecord getTextMessageRecord(String sessionId, String sessionType, String senderId,
			String receiverId, String content) {
		return newOwnMessage(sessionId, sessionType, senderId, receiverId, "txt", content);
	}

	/**
	 * thumbnail and preview are the local file names of the picture; content gets the Image JSON
	 * once the upload has answered.
	 */
	public static MessageRecord getImageMessageRecord(String sessionId, String sessionType, String senderId,
			String receiverId, String content, String thumbnail, String preview, int status) {
		MessageRecord record = newOwnMessage(sessionId, sessionType, senderId, receiverId, "img", content);
		record.thumbnail = thumbnail;
		record.preview = preview;
		// Replaces the sending state with the caller's status, which may differ from
		// STATUS_SENDING.
		record.status = status;
		return record;
	}

	/**
	 * recordName is the local file of the recording, duration its length in seconds.
	 */
	public static MessageRecord getVoiceMessageRecord(String sessionId, String sessionType, String senderId,
			String receiverId, String content, String recordName, int duration) {
		MessageRecord record = newOwnMessage(sessionId, sessionType, senderId, receiverId, "voice", content);
		record.recordName = recordName;
		record.duration = duration;
		// The voice record keeps STATUS_SENDING from newOwnMessage.
		return record;
	}

	/**
	 * Fills this record from a received chat message and returns it. A picture is still to be
	 * loaded (status 3); every other message is complete. extra keeps the push state.
	 */
	public MessageRecord transToRecord(String state, String sessionType, ChatData data) {
		// Rewrites this instance and returns it, so fields this method does not set, such as
		// receiverJson, thumbnail, recordName and progress, keep any earlier values.
		String me = UserPreference.getInstance().getLoginName();
		// An unknown sender gives "", so the session id ends in an underscore. A login name u100
		// and sender 42 give "u100_42".
		String from = data.getSender() == null || data.getSender().getUserId() == null ? ""
				: String.valueOf(data.getSender().getUserId());
		this.id = UUID.randomUUID().toString();
		this.sessionType = sessionType;
		this.sessionId = me + "_" + from;
		this.senderId = from;
		this.receiverId = me;
		this.senderJson = data.getSender() == null ? null : JSON.toJSONString(data.getSender());
		this.type = data.getChatType();
		this.sendTime = data.getSendTime();
		this.isMyMessage = 0;
		// Received messages start as complete; the picture branch below changes this to 3.
		this.status = STATUS_SUCCESS;
		this.showSendTime = 1;
		this.extra = state;
		if ("img".equals(type)) {
			this.content = data.getImg() == null ? null : JSON.toJSONString(data.getImg());
			// For a received picture the preview holds the picture's URL from the message, while
			// an outgoing picture's preview is a local file name.
			this.preview = data.getImg() == null ? null : data.getImg().getUrl();
			this.status = 3;
		} else if ("voice".equals(type)) {
			this.content = data.getVoice() == null ? null : JSON.toJSONString(data.getVoice());
			// Seconds from the voice data, or 0 when the message has none.
			this.duration = data.getVoice() == null ? 0 : data.getVoice().getSecond();
		} else if ("tutor".equals(type)) {
			this.content = data.getTutor() == null ? null : JSON.toJSONString(data.getTutor());
		} else {
			// Any type other than img, voice and tutor, including txt or an unknown type, takes
			// the plain text.
			this.content = data.getTxt();
		}
		return this;
	}

	public Long getSqliteId() {
		return sqliteId;
	}

	public void setSqliteId(Long sqliteId) {
		this.sqliteId = sqliteId;
	}

	public String getId() {
		return id;
	}

	public String getSessionId() {
		return sessionId;
	}

	public String getSenderId() {
		return senderId;
	}

	public String getReceiverId() {
		return receiverId;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getType() {
		return type;
	}

	public long getSendTime() {
		return sendTime;
	}

	public String getSessionType() {
		return sessionType;
	}

	public int getIsMyMessage() {
		return isMyMessage;
	}

	public String getSenderJson() {
		return senderJson;
	}

	public String getReceiverJson() {
		return receiverJson;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public String getThumbnail() {
		return thumbnail;
	}

	public void setThumbnail(String thumbnail) {
		this.thumbnail = thumbnail;
	}

	public String getPreview() {
		return preview;
	}

	public void setPreview(String preview) {
		this.preview = preview;
	}

	public int getProgress() {
		return progress;
	}

	public void setProgress(int progress) {
		this.progress = progress;
	}

	public String getRecordName() {
		return recordName;
	}

	public int getDuration() {
		return duration;
	}

	public int getShowSendTime() {
		return showSendTime;
	}

	public String getExtra() {
		return extra;
	}
}
