/*
 * Group-only counterpart of BarMaintAdminInfo, carried by BarDetailEntity; the list is null until
 * set.
 */
package com.evredex.shunxw.bar.entity;

import java.util.List;

/**
 * 包名：com.evredex.shunxw.bar.entity
 */

public class BarMaintInfo {
  private List<BarGroupInfo> group;

  public List<BarGroupInfo> getGroup() {
    return group;
  }

  public void setGroup(List<BarGroupInfo> group) {
    this.group = group;
  }
}
