/*
 * Carries filter options under sxwRespone in four lists: city entries as FilterAddrInfo, and
 * maintain, group and client entries as FilterInfo. Each list is null until set, so a missing
 * category reads as null rather than empty.
 */
package com.evredex.shunxw.bar.entity;

import com.telvovio.libcommon.model.BaseModel;

import java.util.List;

/**
 * 包名：com.evredex.shunxw.bar.entity
 */

public class FilterEntity extends BaseModel {
  private FilterResponse sxwRespone;

  public FilterResponse getSxwRespone() {
    return sxwRespone;
  }

  public void setSxwRespone(FilterResponse sxwRespone) {
    this.sxwRespone = sxwRespone;
  }

  /**
   * Inner class, so it needs an enclosing FilterEntity to be constructed.
   */
  public class FilterResponse {
    /**
     * The only list with a different element type; the other three share FilterInfo.
     */
    private List<FilterAddrInfo> city;
    private List<FilterInfo> maintain;
    private List<FilterInfo> group;
    private List<FilterInfo> client;

    public List<FilterAddrInfo> getCity() {
      return city;
    }

    public List<FilterInfo> getMaintain() {
      return maintain;
    }

    public List<FilterInfo> getGroup() {
      return group;
    }

    public List<FilterInfo> getClient() {
      return client;
    }

    public void setCity(
        List<FilterAddrInfo> city) {
      this.city = city;
    }

    public void setMaintain(List<FilterInfo> maintain) {
      this.maintain = maintain;
    }

    public void setGroup(List<FilterInfo> group) {
      this.group = group;
    }

    public void setClient(List<FilterInfo> client) {
      this.client = client;
    }
  }
}
