/*
 * Holds the data for one flea market listing: name, detail text, creation time and deadline as
 * longs, a view count, a price kept as text, a contact number, a seller, and full-size and
 * thumbnail image URL lists. It has no logic beyond getters and setters.
 */
package com.ralretec.microcampus.ui.fleamarket.model;

import java.util.ArrayList;
import java.util.List;

public class FleaMarketItem {
    private long id;
    private String name;
    private String detailInfo;
    private long createAt;
    /**
     * Starts as an empty list, so getImageUrl is non-null unless setImageUrl is passed null.
     */
    private List<String> imageUrls = new ArrayList<String>();
    private int scanCount;
    private String price;
    private long deadLine;
    private String contactTel;
    /**
     * The seller starts as an empty FleaMarketSeller rather than null, so getUser().getName()
     * works on a fresh item.
     */
    private FleaMarketSeller user = new FleaMarketSeller();
    private List<String> miniImageUrls = new ArrayList<String>();

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDetailInfo() {
        return detailInfo;
    }

    public void setDetailInfo(String detailInfo) {
        this.detailInfo = detailInfo;
    }

    public long getCreateAt() {
        return createAt;
    }

    public void setCreateAt(long createAt) {
        this.createAt = createAt;
    }

    /**
     * Returns the stored list itself, so a caller that adds to it changes this item.
     */
    public List<String> getImageUrl() {
        return imageUrls;
    }

    public void setImageUrl(List<String> imageUrls) {
        this.imageUrls = imageUrls;
    }

    public int getScanCount() {
        return scanCount;
    }

    public void setScanCount(int scanCount) {
        this.scanCount = scanCount;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public long getDeadLine() {
        return deadLine;
    }

    public void setDeadLine(long deadLine) {
        this.deadLine = deadLine;
    }

    public String getContactTel() {
        return contactTel;
    }

    public void setContactTel(String contactTel) {
        this.contactTel = contactTel;
    }

    public FleaMarketSeller getUser() {
        return user;
    }

    public void setUser(FleaMarketSeller user) {
        this.user = user;
    }

    public List<String> getMiniImageUrl() {
        return miniImageUrls;
    }

    /**
     * Stores the given list by reference in place of the current thumbnail list.
     */
    public void setMiniImageUrl(List<String> imageUrls) {
        this.miniImageUrls = imageUrls;
    }
}
