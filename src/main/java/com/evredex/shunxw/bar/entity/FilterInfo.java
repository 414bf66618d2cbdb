package com.evredex.shunxw.bar.entity;

/**
 * 包名：com.evredex.shunxw.bar.entity
 * 筛选条件项（分组、维护人、客户机），name 显示，value 为提交的 id
 */

public class FilterInfo {
  private String name;
  private String value;

  public String getName() {
    return name;
  }

  public String getValue() {
    return value;
  }

  public void setName(String name) {
    this.name = name;
  }

  public void setValue(String value) {
    this.value = value;
  }
}
