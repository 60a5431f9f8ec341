/*
 * A mutable holder for one task entry: a title, a point value, a long creation value and an int
 * type.
 */
package com.ralretec.microcampus.ui.homepage.me.integralmall.model;

/**
 *  积分任务
 */
public class TaskItem {
    private String title;
    /**
     * A long here, unlike the int pointValue in GoodItem and PointRule, so copying between them
     * needs a cast.
     */
    private long pointValue;
    private long createAt;
    private int type;

    public long getCreateAt() {
        return createAt;
    }

    public void setCreateAt(long createAt) {
        this.createAt = createAt;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public long getPointValue() {
        return pointValue;
    }

    public void setPointValue(long pointValue) {
        this.pointValue = pointValue;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
