package com.ralretec.microcampus.ui.score;

import android.content.Context;

import com.ralretec.microcampus.ui.library.LibraryQueryResultsDetailAdapter;

import java.util.List;
import java.util.Map;

/**
 * 成绩详情：每行一项，"title" 为名称，"tip" 为内容 — the same rows as the book detail.
 */
public class ScoreResultDetailAdapter extends LibraryQueryResultsDetailAdapter {

	public ScoreResultDetailAdapter(Context context, List<Map<String, Object>> data) {
		super(context, data);
	}
}
