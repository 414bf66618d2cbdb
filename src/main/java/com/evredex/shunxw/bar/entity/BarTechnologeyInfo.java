/*
 * Describes one technician with a numeric and a string user id, a name and a bar count;
 * BarMaintAdminInfo holds a list of it.
 */
package com.evredex.shunxw.bar.entity;

/**
 * 包名：com.evredex.shunxw.bar.entity
 */

public class BarTechnologeyInfo {
  /**
   * userId and barCount are ints that read as 0 when never set, so a 0 cannot be told apart from
   * an absent value.
   */
  private int userId;
  private String enUserId;
  private int barCount;
  private String userName;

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

  public void setBarCount(int barCount) {
    this.barCount = barCount;
  }

  public void setUserName(String userName) {
    this.userName = userName;
  }
}
