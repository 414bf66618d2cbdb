/*
 * Wraps a single record under sxwRespone, holding a bar's wwBarId, state, expiry date, version,
 * city and name. Every value is kept as a raw string, so any date or state meaning is left to
 * callers.
 */
package com.evredex.shunxw.bar.entity;

import com.telvovio.libcommon.model.BaseModel;

/**
 * 包名：com.evredex.shunxw.bar.entity
 */

public class BarWwEntity extends BaseModel {
  private SwxResponse sxwRespone;

  public SwxResponse getSxwRespone() {
    return sxwRespone;
  }

  public void setSxwRespone(SwxResponse sxwRespone) {
    this.sxwRespone = sxwRespone;
  }

  /**
   * Non-static inner class, so constructing it needs an enclosing BarWwEntity.
   */
  public class SwxResponse {
    private String wwBarId;
    /**
     * Stored as text rather than a number or enum; no set of allowed values is checked here.
     */
    private String statState;
    /**
     * Kept as text, with no parsing or format check here.
     */
    private String expDate;
    private String version;
    private String cityName;
    private String barName;

    public String getWwBarId() {
      return wwBarId;
    }

    public String getStatState() {
      return statState;
    }

    public String getExpDate() {
      return expDate;
    }

    public String getVersion() {
      return version;
    }

    public String getCityName() {
      return cityName;
    }

    public void setWwBarId(String wwBarId) {
      this.wwBarId = wwBarId;
    }

    public void setStatState(String statState) {
      this.statState = statState;
    }

    public void setExpDate(String expDate) {
      this.expDate = expDate;
    }

    public void setVersion(String version) {
      this.version = version;
    }

    public void setCityName(String cityName) {
      this.cityName = cityName;
    }

    public String getBarName() {
      return barName;
    }

    public void setBarName(String barName) {
      this.barName = barName;
    }
  }
}
