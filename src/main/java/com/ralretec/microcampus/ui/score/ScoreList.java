/*
 * Wraps the list of Score entries returned by a score query.
 */
package com.ralretec.microcampus.ui.score;

import java.util.List;

/**
 * 成绩查询结果
 */
public class ScoreList {
	private List<Score> list;

	public List<Score> getList() {
		return list;
	}

	public void setList(List<Score> list) {
		this.list = list;
	}
}
