/*
 * Wraps a single score kept as text rather than as a number.
 */
package com.ralretec.microcampus.ui.score;

/**
 * 评教的一个评分项；score 为空表示尚未打分
 */
public class ClassCommentScoreJson {
	private String score;

	public String getScore() {
		return score;
	}

	public void setScore(String score) {
		this.score = score;
	}
}
