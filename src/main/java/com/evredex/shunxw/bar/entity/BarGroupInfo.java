/*
 * Describes one group with a numeric groupId, a string enGroupId and a name; BarMaintInfo and
 * BarMaintAdminInfo hold lists of it.
 */
package com.evredex.shunxw.bar.entity;

/**
 * 包名：com.evredex.shunxw.bar.entity
 */

public class BarGroupInfo {

  /**
   * Primitive int, so an unset id reads as 0 rather than null.
   */
  private int groupId;
  private String enGroupId;
  private String groupName;

  public int getGroupId() {
    return groupId;
  }

  public String getEnGroupId() {
    return enGroupId;
  }

  public String getGroupName() {
    return groupName;
  }

  public void setGroupId(int groupId) {
    this.groupId = groupId;
  }

  public void setEnGroupId(String enGroupId) {
    this.enGroupId = enGroupId;
  }

  public void setGroupName(String groupName) {
    this.groupName = groupName;
  }
}
