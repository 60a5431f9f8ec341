/*
 * Holds the update description that UpdateChecker parses from the decoded server JSON: the
 * download URL, the version string and the detail text, each with a plain getter and setter.
 */
package com.ralretec.microcampus.appupdate;

public class AppUpdateInfo {

    private  String url;

    private  String version;

    private  String detail;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getDetail() {
        return detail;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }
}
