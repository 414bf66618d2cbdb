package com.evredex.shunxw.bar.entity;

/**
 * 包名：com.evredex.shunxw.bar.entity
 * 地址筛选项：所属上级（pCode/pName）与本级（value/name）
 */

public class FilterAddrInfo {
  private String pCode;
  private String pName;
  private String name;
  private String value;

  public String getPCode() {
    return pCode;
  }

  public String getPName() {
    return pName;
  }

  public String getName() {
    return name;
  }

  public String getValue() {
    return value;
  }
}
