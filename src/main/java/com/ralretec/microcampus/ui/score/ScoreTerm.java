/*
 * Holds one school year and one term as two strings, with no check that they form a valid pair.
 */
package com.ralretec.microcampus.ui.score;

/**
 * 学年和学期
 */
public class ScoreTerm {
	private String scoreYear;
	private String scoreTerm;

	public String getScoreYear() {
		return scoreYear;
	}

	public void setScoreYear(String scoreYear) {
		this.scoreYear = scoreYear;
	}

	public String getScoreTerm() {
		return scoreTerm;
	}

	public void setScoreTerm(String scoreTerm) {
		this.scoreTerm = scoreTerm;
	}
}
