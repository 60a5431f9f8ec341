package com.ralretec.microcampus.ui.homepage.campus;

public class CampusNews {

    /**
     * 新闻标题
     */
    private String newsTitle;
    /**
     * 新闻发布时间
     */
    private String newsDate;
    /**
     * 新闻链接
     */
    private String newsUrl;

    public String getNewsTitle() {
        return newsTitle;
    }

    public void setNewsTitle(String newsTitle) {
        this.newsTitle = newsTitle;
    }

    public String getNewsDate() {
        return newsDate;
    }

    public void setNewsDate(String newsDate) {
        this.newsDate = newsDate;
    }

    public String getNewsUrl() {
        return newsUrl;
    }

    public void setNewsUrl(String newsUrl) {
        this.newsUrl = newsUrl;
    }

}
