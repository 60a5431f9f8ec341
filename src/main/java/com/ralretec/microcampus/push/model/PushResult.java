/*
 * Mutable holder for a single push result string, null until set.
 */
package com.ralretec.microcampus.push.model;

/**
 * 推送结果返回数据模型
 */
public class PushResult {
	private String result;

	public String getResult() {
		return result;
	}

	public void setResult(String result) {
		this.result = result;
	}
}
