/*
 * Mutable holder for an application to an activity: the activity id plus the applicant's personal,
 * campus and study details, each read and written through a matching getter and setter with no
 * checks or conversion.
 */
package com.ralretec.microcampus.ui.activity;

public class ApplyRequest {

    /**
     * Stays 0 until setActivityId is called, since a long field defaults to zero; the String
     * fields default to null.
     */
    private long activityId;
    private String name;
    private String sex;
    private String phoneNum;
    /**
     * Set separately from campusName, and nothing here keeps the two consistent.
     */
    private String campusCode;
    private String campusName;
    private String faculty;
    private String grade;
    private String intro;

    public long getActivityId() {
        return activityId;
    }

    public void setActivityId(long activityId) {
        this.activityId = activityId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getPhoneNum() {
        return phoneNum;
    }

    public void setPhoneNum(String phoneNum) {
        this.phoneNum = phoneNum;
    }

    public String getCampusCode() {
        return campusCode;
    }

    public void setCampusCode(String campusCode) {
        this.campusCode = campusCode;
    }

    public String getCampusName() {
        return campusName;
    }

    public void setCampusName(String campusName) {
        this.campusName = campusName;
    }

    /**
     * The faculty field is read and written through getFaculfy and setFaculfy, so callers must use
     * that spelling.
     */
    public String getFaculfy() {
        return faculty;
    }

    public void setFaculfy(String faculty) {
        this.faculty = faculty;
    }

    public String getGrade() {
        return grade;
    }

    public void setGrade(String grade) {
        this.grade = grade;
    }

    public String getIntro() {
        return intro;
    }

    public void setIntro(String intro) {
        this.intro = intro;
    }
}
