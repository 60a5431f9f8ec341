/*
 * Holds lottery settings and prompt texts as a plain bean: counters, limits and the messages for a
 * win, a loss and a timeout. Every number is an Integer wrapper, so a field that was never set is
 * null rather than 0. Nothing here relates the counters to one another; callers apply the rules
 * given in the field comments.
 */
package com.ralretec.microcampus.ui.homepage.me.integralmall.model;

public class LotteryConfig {
	
	/**
	 * 已抽奖次数
	 */
	private Integer lotteryCount;
	
	/**
	 * 次数达到此数时，点赞使抽奖次数加1
	 */
	private Integer praiseCount;

	/**
	 * 用户每日允许提交的最大换号数
	 */
	private Integer dayMax;
	/**
	 * 已参于抽奖的人数
	 */
	private Integer userCount;
	/**
	 * 活动开放的时间段内，活动使用期间中奖券最多投放数量
	 */
	private Integer lotteryMax;
	
	/**
	 * 抽奖的中奖提示
	 */
	private String congratulateMsg;
	
	/**
	 * 抽奖的未中奖提示
	 */
	private String comfortMsg;
	
	/**
	 * 抽奖的超时提示
	 */
	private String alarmMsg;

	/**
	 * Assigning this getter's result to an int auto-unboxes it and throws NullPointerException
	 * while lotteryCount is null. The same holds for every other Integer getter here.
	 */
	public Integer getLotteryCount() {
		return lotteryCount;
	}

	public void setLotteryCount(Integer lotteryCount) {
		this.lotteryCount = lotteryCount;
	}

	public Integer getPraiseCount() {
		return praiseCount;
	}

	public void setPraiseCount(Integer praiseCount) {
		this.praiseCount = praiseCount;
	}

	public Integer getDayMax() {
		return dayMax;
	}

	public void setDayMax(Integer dayMax) {
		this.dayMax = dayMax;
	}

	public Integer getUserCount() {
		return userCount;
	}

	public void setUserCount(Integer userCount) {
		this.userCount = userCount;
	}

	public Integer getLotteryMax() {
		return lotteryMax;
	}

	public void setLotteryMax(Integer lotteryMax) {
		this.lotteryMax = lotteryMax;
	}

	public String getCongratulateMsg() {
		return congratulateMsg;
	}

	public void setCongratulateMsg(String congratulateMsg) {
		this.congratulateMsg = congratulateMsg;
	}

	public String getComfortMsg() {
		return comfortMsg;
	}

	public void setComfortMsg(String comfortMsg) {
		this.comfortMsg = comfortMsg;
	}

	public String getAlarmMsg() {
		return alarmMsg;
	}

	public void setAlarmMsg(String alarmMsg) {
		this.alarmMsg = alarmMsg;
	}
	
	
	
	
	
}
