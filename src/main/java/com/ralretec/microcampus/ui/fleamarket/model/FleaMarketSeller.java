/*
 * Holds the seller shown on a listing: a numeric id, name, logo, campus, and a verification status
 * kept as a string. Each field keeps its default, zero for the id and null for the strings, until
 * its setter is called.
 */
package com.ralretec.microcampus.ui.fleamarket.model;

public class FleaMarketSeller {

    private long id;
    private String name;
    private String logo;
    private String verifyStatus;
    private String campus;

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

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public String getVerifyStatus() {
        return verifyStatus;
    }

    public void setVerifyStatus(String verifyStatus) {
        this.verifyStatus = verifyStatus;
    }

    public String getCampus() {
        return campus;
    }

    public void setCampus(String campus) {
        this.campus = campus;
    }
}
