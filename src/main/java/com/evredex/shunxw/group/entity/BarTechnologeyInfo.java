/*
 * One technician record in a BarTechniciansEntity list. userId and barCount are ints and read 0
 * when never set, while enUserId and userName are Strings and read null.
 */
package com.evredex.shunxw.group.entity;

public class BarTechnologeyInfo {

    private int userId;
    private String enUserId;
    private String userName;
    private int barCount;

    public int getUserId() {
        return userId;
    }

    public String getEnUserId() {
        return enUserId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public void setEnUserId(String enUserId) {
        this.enUserId = enUserId;
    }

    public int getBarCount() {
        return barCount;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setBarCount(int barCount) {
        this.barCount = barCount;
    }
}
