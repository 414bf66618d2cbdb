/*
 * Pairs a head FilterInfo with a list of child FilterInfo entries, forming a one-level node; both
 * are null until set.
 */
package com.evredex.shunxw.bar.entity;

import java.util.List;

/**
 * 包名：com.evredex.shunxw.bar.entity
 */

public class FilterAddrNode {
  private FilterInfo head;
  private List<FilterInfo> childList;

  public FilterInfo getHead() {
    return head;
  }

  public List<FilterInfo> getChildList() {
    return childList;
  }

  public void setHead(FilterInfo head) {
    this.head = head;
  }

  public void setChildList(
      List<FilterInfo> childList) {
    this.childList = childList;
  }
}
