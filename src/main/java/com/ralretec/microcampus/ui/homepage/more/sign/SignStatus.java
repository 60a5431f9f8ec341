/*
 * Holds the sign part of a reply, which SignRequestCallback reads from SignJson. signStatus
 * selects among 0, 1 and 2, and each int flag counts as set only when it equals 1.
 */
package com.ralretec.microcampus.ui.homepage.more.sign;

public class SignStatus {
	private int hasPointsPrompt;
	private String pointsMessage;
	private int signStatus;
	/**
	 * Checked only when signStatus is 0 and hasPointsPrompt is 1; a value of 1 brings the activity
	 * message into play.
	 */
	private int hasActivity;
	private String activityMessage;

	public int getHasPointsPrompt() {
		return hasPointsPrompt;
	}

	public void setHasPointsPrompt(int hasPointsPrompt) {
		this.hasPointsPrompt = hasPointsPrompt;
	}

	public String getPointsMessage() {
		return pointsMessage;
	}

	public void setPointsMessage(String pointsMessage) {
		this.pointsMessage = pointsMessage;
	}

	public int getSignStatus() {
		return signStatus;
	}

	public void setSignStatus(int signStatus) {
		this.signStatus = signStatus;
	}

	public int getHasActivity() {
		return hasActivity;
	}

	public void setHasActivity(int hasActivity) {
		this.hasActivity = hasActivity;
	}

	public String getActivityMessage() {
		return activityMessage;
	}

	public void setActivityMessage(String activityMessage) {
		this.activityMessage = activityMessage;
	}

}
