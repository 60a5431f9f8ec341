/*
 * A news column node made of an id, a title and child columns, each of which is itself a
 * NewsHeadLines, forming a tree.
 */
package com.ralretec.microcampus.ui.cncampus;

import java.util.ArrayList;
import java.util.List;

/**
 * 新闻栏目：标题、id 和下一级栏目
 */
public class NewsHeadLines {
	private String id;
	private String title;
	/**
	 * Starts empty, so a column with no children returns an empty list unless setNewsHeadLines
	 * replaces it.
	 */
	private List<NewsHeadLines> newsHeadLines = new ArrayList<NewsHeadLines>();

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public List<NewsHeadLines> getNewsHeadLines() {
		return newsHeadLines;
	}

	public void setNewsHeadLines(List<NewsHeadLines> newsHeadLines) {
		this.newsHeadLines = newsHeadLines;
	}
}
