/*
 * Describes one card on offer. AlipayPayment reads name into subject, parValue into body and price
 * into the total, so name and parValue must be non-null before pay() runs.
 */
package com.ralretec.microcampus.ui.yixuncard;

public class CardItem {
    private String name;
    /**
     * A float, so prices are converted via Float.toString before the decimal subtraction in
     * AlipayPayment.
     */
    private float price;
    private int remaiNum;
    private String sn;
    private String sort;

    public int getRemaiNum() {
        return this.remaiNum;
    }

    public void setRemaiNum(int remaiNum) {
        this.remaiNum = remaiNum;
    }

    public String getSn() {
        return this.sn;
    }

    public void setSn(String sn) {
        this.sn = sn;
    }

    public String getName() {
        return this.name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getParValue() {
        return this.parValue;
    }

    public void setParValue(String parValue) {
        this.parValue = parValue;
    }

    /**
     * Declared here rather than with the other fields, but it is an ordinary private field backing
     * getParValue and setParValue.
     */
    private String parValue;

    public String getSort() {
        return this.sort;
    }

    public void setSort(String sort) {
        this.sort = sort;
    }

    public float getPrice() {
        return this.price;
    }

    public void setPrice(float price) {
        this.price = price;
    }
}
