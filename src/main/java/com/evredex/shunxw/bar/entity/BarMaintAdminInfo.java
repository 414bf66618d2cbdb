/*
 * Holds a group list and a technician list; BarDetailAdminEntity carries it. Both lists are null
 * until set, and the setters store the reference they are given.
 */
package com.evredex.shunxw.bar.entity;

import java.util.List;

/**
 * 包名：com.evredex.shunxw.bar.entity
 */

public class BarMaintAdminInfo {
  private List<BarGroupInfo> group;
  private List<BarTechnologeyInfo> technician;

  public List<BarGroupInfo> getGroup() {
    return group;
  }

  public List<BarTechnologeyInfo> getTechnician() {
    return technician;
  }

  public void setGroup(List<BarGroupInfo> group) {
    this.group = group;
  }

  public void setTechnician(List<BarTechnologeyInfo> technician) {
    this.technician = technician;
  }
}
