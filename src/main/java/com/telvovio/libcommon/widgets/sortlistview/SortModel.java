package com.telvovio.libcommon.widgets.sortlistview;

/**
 * 按拼音排序的网吧列表项; sortLetters 为名称拼音首字母(A-Z, 其他为 #).
 */
public class SortModel {

    private String name;
    private String barId;
    private String enBarId;
    private int onlineStatus;
    private String duration;
    private String wwBarId;
    private String sortLetters;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getBarId() {
        return barId;
    }

    public void setBarId(String barId) {
        this.barId = barId;
    }

    public String getEnBarId() {
        return enBarId;
    }

    public void setEnBarId(String enBarId) {
        this.enBarId = enBarId;
    }

    public int getOnlineStatus() {
        return onlineStatus;
    }

    public void setOnlineStatus(int onlineStatus) {
        this.onlineStatus = onlineStatus;
    }

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public String getWwBarId() {
        return wwBarId;
    }

    public void setWwBarId(String wwBarId) {
        this.wwBarId = wwBarId;
    }

    public String getSortLetters() {
        return sortLetters;
    }

    public void setSortLetters(String sortLetters) {
        this.sortLetters = sortLetters;
    }
}
