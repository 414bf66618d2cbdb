/*
 * Wraps a list of UserBarInfo records under sxwRespone, each with a plain bar id, an encoded bar
 * id and a name. It follows the same layering as BarAllotEntity: a non-static response class holds
 * the list, and a static class defines the elements.
 */
package com.evredex.shunxw.bar.entity;

import com.telvovio.libcommon.model.BaseModel;

import java.util.List;

/**
 * 包名：com.evredex.shunxw.bar.entity
 */

public class UserBarEntity extends BaseModel {
  private SwxResponse sxwRespone;

  public SwxResponse getSxwRespone() {
    return sxwRespone;
  }

  public void setSxwRespone(SwxResponse sxwRespone) {
    this.sxwRespone = sxwRespone;
  }

  /**
   * Non-static, so it can only be created with an enclosing UserBarEntity.
   */
  public class SwxResponse {
    private List<UserBarInfo> barArray;

    public List<UserBarInfo> getBarArray() {
      return barArray;
    }

    public void setBarArray(List<UserBarInfo> barArray) {
      this.barArray = barArray;
    }
  }

  /**
   * Static nested class, so elements can be created on their own; all three fields stay null until
   * set.
   */
  public static class UserBarInfo {
    private String barId;
    private String enBarId;
    private String barName;

    public String getBarId() {
      return barId;
    }

    public String getEnBarId() {
      return enBarId;
    }

    public String getBarName() {
      return barName;
    }

    public void setBarId(String barId) {
      this.barId = barId;
    }

    public void setEnBarId(String enBarId) {
      this.enBarId = enBarId;
    }

    public void setBarName(String barName) {
      this.barName = barName;
    }
  }
}
