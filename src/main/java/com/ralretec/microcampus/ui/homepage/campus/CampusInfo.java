/*
 * Holds the banners and news items for the campus page. Both lists start empty, and each setter
 * replaces the held list reference without copying it.
 */
package com.ralretec.microcampus.ui.homepage.campus;

import java.util.ArrayList;

public class CampusInfo {
	private ArrayList<CampusBanner> campusBanners = new ArrayList<CampusBanner>();
	private ArrayList<CampusNews> campusNews = new ArrayList<CampusNews>();

	public ArrayList<CampusBanner> getCampusBanners() {
		return campusBanners;
	}

	public void setCampusBanners(ArrayList<CampusBanner> campusBanners) {
		this.campusBanners = campusBanners;
	}

	public ArrayList<CampusNews> getCampusNews() {
		return campusNews;
	}

	public void setCampusNews(ArrayList<CampusNews> campusNews) {
		this.campusNews = campusNews;
	}

}
