/*
 * Wraps a message body map and reads typed fields out of it by fixed keys, each getter falling
 * back to a default when the key is absent. All getters go through getValue, which also covers a
 * null map. Text fields use String.valueOf or a String cast, ids and counters cast to Integer or
 * go through Number, and time fields wrap a Long millisecond value in a Date. A stored value of
 * another type makes the cast throw ClassCastException.
 */
package com.ralretec.microcampus.common;

import java.util.Date;
import java.util.Map;

/**
 * 数据解析
 *
 */
public class DataAnalysisUtil {

	/**
	 * Stored as passed; may be null, in which case every getter returns its default.
	 */
	private Map<String, Object> mBodyMap;

	public DataAnalysisUtil(Map<String, Object> mBodyMap) {
		super();
		this.mBodyMap = mBodyMap;
	}
	
	/**
	 * Returns the raw Number, so an Integer or a Long both pass; a missing key yields the Integer
	 * -1.
	 */
	public Number getFromId(){
		Object objFromId = getValue("fromId");
		Number numFromId = objFromId != null ? (Number) objFromId : -1;
		return numFromId;
	}

	public int getToId(){
		Object objFromId = getValue("toId");
		// The cast requires an Integer: a Long stored under toId throws ClassCastException rather
		// than being narrowed.
		int numFromId = objFromId != null ? (Integer) objFromId : -1;
		return numFromId;
	}
	
	public String getContent(){
		Object objContent = getValue("content");
		// String.valueOf turns any value into text, so the number 42 under content gives "42"; a
		// missing key gives an empty string.
		String strContent = objContent != null ? String.valueOf(objContent) : "";
		return strContent;
	}
	
	public int getContentType(){
		Object objContentType = getValue("contentType");
		int nContentType = objContentType != null ? (Integer) objContentType : -1;
		return nContentType;
	}
	
	public Date getSendTime(){
		Object objSendTime = getValue("sendTime");
		// Expects epoch milliseconds stored as a Long; a missing key gives null rather than a
		// default date, so callers must check for it.
		Date dateSendTime = objSendTime != null ? new Date((Long) objSendTime) : null;
		return dateSendTime;
	}
	
	public int getDuration(){
		Object objDuration = getValue("duration");
		// Defaults to 0, not the -1 that the id getters use.
		int nDuration = objDuration != null ? (Integer) objDuration : 0;
		return  nDuration;
	}
	
	public String getSenderName(){
		Object objSenderName = getValue("senderName");
		String strSenderName = objSenderName != null ? String.valueOf(objSenderName) : "";
		return strSenderName;
	}
	
	public int getSenderType(){
		Object objSenderType = getValue("senderType");
		int nSenderType = objSenderType != null ? (Integer) objSenderType : 0;
		return nSenderType;
	}

	public String getSendAvatar(){
		Object objSendAvatar = getValue("sendAvatar");
		String strSendAvatar = objSendAvatar != null ? String.valueOf(objSendAvatar) : "";
		return strSendAvatar;
	}
	
	public int getGroupId(){
		Object objGroupId = getValue("groupId");
		int nGroupId = objGroupId != null ? (Integer) objGroupId : -1;
		return nGroupId;
	}
	
	public String getGroupName(){
		Object objGroupName = getValue("groupName");
		String strGroupName = objGroupName != null ? String.valueOf(objGroupName) : "";
		return strGroupName;
	}

	public int getTalkId(){
		Object objTalkId = getValue("talkId");
		int nTalkId = objTalkId != null ? (Integer) objTalkId : -1;
		return nTalkId;
	}

	public String getTalkName(){
		Object objTalkName = getValue("talkName");
		String strTalkName = objTalkName != null ? String.valueOf(objTalkName) : "";
		return strTalkName;
	}

	public String getSubject(){
		Object objSubject = getValue("subject");
		String strSubject = objSubject != null ? String.valueOf(objSubject) : "";
		return strSubject;
	}
	
	public String getImages(){
		Object objImages = getValue("images");
		String strImages = objImages != null ? String.valueOf(objImages) : "";
		return strImages;
	}
	
	public String getVoices(){
		Object objVoices = getValue("voices");
		String strVoices = objVoices != null ? String.valueOf(objVoices) : "";
		return strVoices;
	}
	
	public String getContentId(){
		Object objContentId = getValue("contentId");
		String strContentId = objContentId != null ? String.valueOf(objContentId) : "";
		return strContentId;
	}
	
	public Date getCreateTime(){
		Object objCreateTime = getValue("createTime");
		Date dateCreateTime = objCreateTime != null ? new Date((Long) objCreateTime) : null;
		return dateCreateTime;
	}

	public Date getUpdateTime(){
		Object objUpdateTime = getValue("updateTime");
		Date dateUpdateTime = objUpdateTime != null ? new Date((Long) objUpdateTime) : null;
		return dateUpdateTime;
	}
	
	public int getReceiverId(){
		Object objReceiverId = getValue("receiverId");
		int nReceiverId = objReceiverId != null ? (Integer) objReceiverId : -1;
		return nReceiverId;
	}
	
	public int getClassId(){
		Object objClassId = getValue("classId");
		int nClassId = objClassId != null ? (Integer) objClassId : -1;
		return nClassId;
	}
	
	public int getParentId(){
		Object objParentId = getValue("parentId");
		int nParentId = objParentId != null ? (Integer) objParentId : -1;
		return nParentId;
	}
	
	public int getStudentId(){
		Object objStudentId = getValue("studentId");
		int nStudentId = objStudentId != null ? (Integer) objStudentId : -1;
		return nStudentId;
	}
	
	public Date getApplyTime(){
		Object objApplyTime = getValue("applyTime");
		Date dateApplyTime = objApplyTime != null ? new Date((Long) objApplyTime) : null;
		return dateApplyTime;
	}
	
	public int getApplyId(){
		Object objApplyId = getValue("applyId");
		int nApplyId = objApplyId != null ? (Integer) objApplyId : -1;
		return nApplyId;
	}
	
	public Date getTime(){
		Object objTime = getValue("time");
		Date  dateTime= objTime!= null ? new Date((Long) objTime) : null;
		return dateTime;
	}
	
	public Number getUserId(){
		Object objToId = getValue("userId");
		Number nUserId = objToId != null ? (Number) objToId : -1;
		return nUserId;
	}
	
	public String getTitle(){
		Object objTitle = getValue("title");
		String strTitle = objTitle != null ? String.valueOf(objTitle) : "";
		return strTitle;
	}
	
	public String getContentUrl(){
		Object objContentUrl = getValue("contentUrl");
		String strCatalogue = objContentUrl != null ? String.valueOf(objContentUrl) : "";
		return strCatalogue;
	}
	
	public String getCoverUrl(){
		Object objCoverUrl = getValue("coverUrl");
		String strCoverUrl = objCoverUrl != null ? String.valueOf(objCoverUrl) : "";
		return strCoverUrl;
	}
	
	/**
	 * Reads the key converUrl, which is separate from the coverUrl key read by getCoverUrl.
	 */
	public String getConverUrl(){
		Object objCoverUrl = getValue("converUrl");
		String strCoverUrl = objCoverUrl != null ? String.valueOf(objCoverUrl) : "";
		return strCoverUrl;
	}
	
	/**
	 * Reads senderAvatar, while getSendAvatar reads sendAvatar; the two keys are independent.
	 */
	public String getSenderAvatar(){
		Object objSendAvatar = getValue("senderAvatar");
		String strSendAvatar = objSendAvatar != null ? String.valueOf(objSendAvatar) : "";
		return strSendAvatar;
	}

	/**
	 * 获取说说消息计数
	 * @return
	 */
	public int getMomentMessageCounter(){
		Object momentMsgCounter = getValue("msgNums");
		int counter = momentMsgCounter != null ? (Integer) momentMsgCounter : 0;
		return counter;
	}

	/**
	 * 获取说说用户名称
	 * @return
	 */
	public String getUserName(){
		Object momentUserName = getValue("userName");
		// Casts instead of converting, so unlike getContent a value that is not a String throws
		// ClassCastException.
		String userName = momentUserName != null ? (String) momentUserName : "";
		return userName;
	}

	/**
	 * 获取说说用户图标地址
	 * @return
	 */
	public String getUserIcon(){
		Object momentUserIcon = getValue("userIcon");
		String userIcon = momentUserIcon != null ? (String) momentUserIcon : "";
		return userIcon;
	}

	/**
	 * 获取说说Id
	 * @return
	 */
	public long getShareId(){
		Object shareId = getValue("shareId");
		// Goes through Number.longValue, so an Integer or a Long both work: 7 stored as an Integer
		// gives 7L, and a missing key gives -1.
		long shareMomentId = shareId != null ? (Long) ((Number) shareId).longValue() : -1;
		return shareMomentId;
	}

	/**
	 * 获取说说内容
	 * @return
	 */
	public String getShareContent(){
		Object momentContent = getValue("shareContent");
		String content = momentContent != null ? (String) momentContent : "";
		return content;
	}

	/**
	 * 获取说说类型
	 * @return
	 */
	public int getShareType(){
		Object shareType = getValue("shareType");
		int type = shareType != null ? (Integer) shareType : -1;
		return type;
	}

	/**
	 * 获取说说图片
	 * @return
	 */
	public String getSharePics(){
		Object momentSharePic = getValue("sharePics");
		String shareconent = momentSharePic != null ? (String) momentSharePic : "";
		return shareconent;
	}
	/**操作类型
	 * @return
	 */
	public int getOperationType(){
		Object operationType = getValue("operationType");
		int scope = operationType != null ? (Integer) operationType : -1;
		return scope;
	}

	/**操作时间
	 * @return
	 */
	public long getOperationTime(){
		Object operationTime = getValue("operationTime");
		// Accepts any Number in the same way as getShareId; a missing key gives -1.
		long scope = operationTime != null ? (Long) ((Number) operationTime).longValue() : -1;
		return scope;
	}

	/**是否是平台交互性群组
	 */
	public int getIsInterPlatformGroup(){
		Object isInterPlatformGroup = getValue("isInterPlatformGroup");
		// A missing key gives 0; otherwise the value must be an Integer.
		return isInterPlatformGroup == null ? 0 : ((Integer) isInterPlatformGroup).intValue();
	}

	/**
	 * Single lookup point: a null map, an absent key and a key mapped to null all return null,
	 * which each getter turns into its default.
	 */
	private Object getValue(String key){
		Object obj = null;
		if(mBodyMap != null){
			obj = mBodyMap.get(key);
		}
		return obj;
	}
}
