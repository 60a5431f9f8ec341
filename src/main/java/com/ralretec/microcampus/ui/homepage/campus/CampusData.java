package com.ralretec.microcampus.ui.homepage.campus;

import java.util.ArrayList;

public class CampusData {
    /**
     * 校园轮播数据
     */
    private ArrayList<CampusBanner> campusBanners = new ArrayList<CampusBanner>();
    /**
     * 校园新闻数据
     */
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
