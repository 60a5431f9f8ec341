/*
 * Carries five int flags, one each for the activity, vote, secret circle, together and circle-bar
 * sections, telling whether that section has something new. The code gives the ints no meaning
 * beyond that, and unset flags stay 0.
 */
package com.ralretec.microcampus.ui.homepage.find.model;

public class CircleHomeData {
	
	/**
	 * 活动是否有新的
	 */
	private int activityHasNew;
	
	/**
	 * 投票是否有新的
	 */
	private int voteHasNew;
	
	/**
	 * 密圈是否有新的
	 */
	private int secretHasNew;
	
	/**
	 * 一起是否有新的
	 */
	private int togethetHasNew;
	
	/**
	 * 圈吧是否有新的
	 */
	private int circleHasNew;

	public int getActivityHasNew() {
		return activityHasNew;
	}

	public void setActivityHasNew(int activityHasNew) {
		this.activityHasNew = activityHasNew;
	}

	public int getVoteHasNew() {
		return voteHasNew;
	}

	public void setVoteHasNew(int voteHasNew) {
		this.voteHasNew = voteHasNew;
	}

	public int getSecretHasNew() {
		return secretHasNew;
	}

	public void setSecretHasNew(int secretHasNew) {
		this.secretHasNew = secretHasNew;
	}

	/**
	 * The accessor names keep the field's spelling togethetHasNew, so code reading this flag must
	 * call getTogethetHasNew.
	 */
	public int getTogethetHasNew() {
		return togethetHasNew;
	}

	public void setTogethetHasNew(int togethetHasNew) {
		this.togethetHasNew = togethetHasNew;
	}

	public int getCircleHasNew() {
		return circleHasNew;
	}

	public void setCircleHasNew(int circleHasNew) {
		this.circleHasNew = circleHasNew;
	}
	
}
