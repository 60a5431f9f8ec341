/*
 * Holds a user's invite data as a plain bean: an invitation code, two flags kept as strings, and
 * three integer counts, each with a getter and setter that store or return the value without
 * checks.
 */
package com.ralretec.microcampus.ui.homepage.me.invitefriend;

public class InviteInfo {
	private String invitationCode;			//专属邀请码
	private String isNewRegister;			//是否为新注册
	private String hasBeenInvited;		//是否被邀请过
	/**
	 * The counts are primitive ints, so an unset count reads as 0 rather than null.
	 */
	private int totalInviteNum;	//邀请他人的总人数
	private int totalInviteAdvantage;//邀请总优势
	private int totalInviteNumCurMonth;//当月邀请的人数
	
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
	/**
	 * This getter and its setter use the name TotalInVitevantage, so bean-style property lookups
	 * see totalInVitevantage, not the field name totalInviteAdvantage.
	 */
	public int getTotalInVitevantage() {
		return totalInviteAdvantage;
	}
	public void setTotalInVitevantage(int totalInviteAdvantage) {
		this.totalInviteAdvantage = totalInviteAdvantage;
	}
	public int getTotalInviteNumCurMonth() {
		return totalInviteNumCurMonth;
	}
	public void setTotalInviteNumCurMonth(int totalInviteNumCurMonth) {
		this.totalInviteNumCurMonth = totalInviteNumCurMonth;
	}
}
