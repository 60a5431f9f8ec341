/*
 * Holds the invitation data that InvitedActivity gets by parsing the decoded JSON with fastjson,
 * which fills the fields through these setters. isNewRegister and hasBeenInvited are strings the
 * activity compares with "1" and "2". The three int counts are joined into the summary texts, and
 * invitationCode is shown in the code view and put into share messages.
 */
package com.ralretec.microcampus.ui.homepage.me.invitefriend;

public class InvitedFriendDto {

	/**
	 * 邀请码
	 */
	private String invitationCode;
	/**
	 * 是否新邀请用户
	 */
	private String isNewRegister;
	/**
	 * 是否已经被邀请用户
	 */
	private String hasBeenInvited;
	/**
	 * 获得总邀请成功人数
	 */
	private int totalInviteNum;
	/**
	 * 获得总邀请成功积分
	 */
	private int totalInVitevantage;
	/**
	 * 本月累计邀请成功人数
	 */
	private int totalInviteNumCurMonth;
	
	
	/**
	 * May be null or blank; the activity then shares the stock recommendation text in its place.
	 */
	public String getInvitationCode() {
		return invitationCode;
	}
	public void setInvitationCode(String invitationCode) {
		this.invitationCode = invitationCode;
	}
	public String getIsNewRegister() {
		return isNewRegister;
	}
	public void setIsNewRegister(String isNewRegister) {
		this.isNewRegister = isNewRegister;
	}
	public String getHasBeenInvited() {
		return hasBeenInvited;
	}
	public void setHasBeenInvited(String hasBeenInvited) {
		this.hasBeenInvited = hasBeenInvited;
	}
	public int getTotalInviteNum() {
		return totalInviteNum;
	}
	public void setTotalInviteNum(int totalInviteNum) {
		this.totalInviteNum = totalInviteNum;
	}
	public int getTotalInVitevantage() {
		return totalInVitevantage;
	}
	public void setTotalInVitevantage(int totalInVitevantage) {
		this.totalInVitevantage = totalInVitevantage;
	}
	public int getTotalInviteNumCurMonth() {
		return totalInviteNumCurMonth;
	}
	public void setTotalInviteNumCurMonth(int totalInviteNumCurMonth) {
		this.totalInviteNumCurMonth = totalInviteNumCurMonth;
	}
	
	
}
