/*
 * Same shape as BarDetailAdminEntity, but it extends BaseModel and its maintenance part is a
 * BarMaintInfo with groups only and no technician list. Callers go through getSxwRespone(), then
 * getBarInfo() or getMaintenanceInfo(), and any of these may return null.
 */
package com.evredex.shunxw.bar.entity;

import com.telvovio.libcommon.model.BaseModel;

/**
 * 包名：com.evredex.shunxw.bar.entity
 * 描述：网吧详情数据集
 */

public class BarDetailEntity extends BaseModel {
  private SwxResponse sxwRespone;

  public SwxResponse getSxwRespone() {
    return sxwRespone;
  }

  public void setSxwRespone(SwxResponse sxwRespone) {
    this.sxwRespone = sxwRespone;
  }

  /**
   * Non-static, so it needs an enclosing BarDetailEntity to be constructed.
   */
  public class SwxResponse {
    private BarInfo barInfo;
    private BarMaintInfo maintenanceInfo;

    public BarInfo getBarInfo() {
      return barInfo;
    }

    public BarMaintInfo getMaintenanceInfo() {
      return maintenanceInfo;
    }

    public void setBarInfo(BarInfo barInfo) {
      this.barInfo = barInfo;
    }

    public void setMaintenanceInfo(
        BarMaintInfo maintenanceInfo) {
      this.maintenanceInfo = maintenanceInfo;
    }
  }

}
