/*
 * A plain bean pairing the remaining draw count with the record of the prize just drawn; it has no
 * logic beyond its accessors.
 */
package com.ralretec.microcampus.ui.homepage.me.integralmall.model;

/**
 * 抽奖结果: 剩余次数和本次中奖记录
 */
public class LotteryDetailDTO {

	private int count;
	private LotteryRecord lotteryDetail;

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public LotteryRecord getLotteryDetail() {
		return lotteryDetail;
	}

	public void setLotteryDetail(LotteryRecord lotteryDetail) {
		this.lotteryDetail = lotteryDetail;
	}
}
