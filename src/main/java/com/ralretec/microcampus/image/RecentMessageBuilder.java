/*
 * Compares two message state numbers by passing them to XmppUtil. A positive result means state1
 * is larger.
 */
package com.ralretec.microcampus.image;

import com.ralretec.microcampus.common.XmppUtil;

/**
 * 消息序号（state）比较
 */
public class RecentMessageBuilder {

	/** state1 - state2；任一不是数字时返回 Long.MIN_VALUE */
	public static long compare(String state1, String state2) {
		return XmppUtil.calculateDifferenceBetweenState(state1, state2);
	}
}
