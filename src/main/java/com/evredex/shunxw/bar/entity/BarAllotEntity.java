/*
 * Holds a response whose sxwRespone wraps a list of AllotBar records, each carrying three string
 * identifiers and a name. Data is reached entity, then ResponseSxw, then barArray, then AllotBar.
 * Each level is null until its setter runs, so readers must check every step.
 */
package com.evredex.shunxw.bar.entity;

import com.telvovio.libcommon.model.BaseModel;

import java.util.List;

/**
 * 包名：com.evredex.shunxw.bar.entity
 */

public class BarAllotEntity extends BaseModel {
  private ResponseSxw sxwRespone;

  public ResponseSxw getSxwRespone() {
    return sxwRespone;
  }

  public void setSxwRespone(ResponseSxw sxwRespone) {
    this.sxwRespone = sxwRespone;
  }

  /**
   * Non-static inner class, so each instance needs an enclosing BarAllotEntity and cannot be
   * constructed without one.
   */
  public class ResponseSxw {
    private List<AllotBar> barArray;

    public List<AllotBar> getBarArray() {
      return barArray;
    }

    public void setBarArray(List<AllotBar> barArray) {
      this.barArray = barArray;
    }
  }

  /**
   * Static nested class, so list elements can be built without an entity instance; all four fields
   * stay null until set.
   */
  public static class AllotBar {
    private String barId;
    private String barCode;
    private String enCode;
    private String barName;

    public String getBarId() {
      return barId;
    }

    public String getBarCode() {
      return barCode;
    }

    public String getEnCode() {
      return enCode;
    }

    public String getBarName() {
      return barName;
    }

    public void setBarId(String barId) {
      this.barId = barId;
    }

    public void setBarCode(String barCode) {
      this.barCode = barCode;
    }

    public void setEnCode(String enCode) {
      this.enCode = enCode;
    }

    public void setBarName(String barName) {
      this.barName = barName;
    }
  }
}
