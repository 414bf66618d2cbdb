/*
 * Pairs a BarInfo with a BarMaintAdminInfo, which holds groups and technicians, under sxwRespone.
 * Unlike the sibling entities, it extends no base class.
 */
package com.evredex.shunxw.bar.entity;

/**
 * 包名：com.evredex.shunxw.bar.entity
 */

public class BarDetailAdminEntity {
  private SwxResponse sxwRespone;

  public SwxResponse getSxwRespone() {
    return sxwRespone;
  }

  public void setSxwRespone(SwxResponse sxwRespone) {
    this.sxwRespone = sxwRespone;
  }

  /**
   * Inner class tied to an enclosing entity; either member may be null until set.
   */
  public class SwxResponse {
    private BarInfo barInfo;
    private BarMaintAdminInfo maintenanceInfo;

    public BarInfo getBarInfo() {
      return barInfo;
    }

    public void setBarInfo(BarInfo barInfo) {
      this.barInfo = barInfo;
    }

    public BarMaintAdminInfo getMaintenanceInfo() {
      return maintenanceInfo;
    }

    public void setMaintenanceInfo(BarMaintAdminInfo maintenanceInfo) {
      this.maintenanceInfo = maintenanceInfo;
    }
  }
}
