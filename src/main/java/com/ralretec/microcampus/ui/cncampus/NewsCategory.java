/*
 * Serializable record of an id, title and url, plus a list of nested NewsCategory entries.
 * NewsChildClickListener reads a group entry's nested list by position to get a child's title and
 * id. The list starts empty rather than null, but setNewsHeadLines can replace it.
 */
package com.ralretec.microcampus.ui.cncampus;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

//类型
public class NewsCategory implements Serializable{
	
	private String id;
	
	private String title;

	private String url;
	
	private List<NewsCategory> newsHeadLines=new ArrayList<NewsCategory>();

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

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public List<NewsCategory> getNewsHeadLines() {
		return newsHeadLines;
	}

	public void setNewsHeadLines(List<NewsCategory> newsHeadLines) {
		this.newsHeadLines = newsHeadLines;
	}
	
	
}
