package com.ralretec.microcampus.common;

/**
 * 
 * @description 判断两个对象是否相等, 空对象处理, 不需要另行判断
 */
public class EqualUtils {

	/**
	 * 表示无法比较, 也不想抛出异常, 给一定规则以区分
	 */
	public static final int UNCOMPARE = Integer.MIN_VALUE;

	/**
	 * 
	 * @description 比较两个对象是否相同
	 */
	public static <T> boolean equals(T lhs, T rhs) {
		return (lhs == rhs) ? true : (lhs == null || rhs == null) ? false : lhs.equals(rhs);
	}

	/**
	 * 
	 * @description 比较两个对象是否相同（按对象在内存中地址）
	 */
	public static <T> int compare(T lhs, T rhs) {
		return (lhs == rhs) ? 0 : (lhs != null) ? 1 : (rhs != null) ? -1 : UNCOMPARE;
	}
}
