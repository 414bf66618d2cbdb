/*
 * Plain holder of a bar's id, member name, contact, area and coordinate strings, with no
 * validation; the setters store whatever they are given.
 */
package com.evredex.shunxw.bar.entity;

/**
 * 包名：com.evredex.shunxw.bar.entity
 */

public class BarModifyParam {
  private String enBarId;
  private String memberName;
  private String contacts;
  private String contactNumber;
  private String areaName;
  /**
   * The only field with a default: areaCode reads as "" when never set, while every other field
   * reads as null.
   */
  private String areaCode = "";
  private String coordinate;

  public String getEnBarId() {
    return enBarId;
  }

  public String getMemberName() {
    return memberName;
  }

  public String getContacts() {
    return contacts;
  }

  public String getContactNumber() {
    return contactNumber;
  }

  public String getAreaName() {
    return areaName;
  }

  public String getAreaCode() {
    return areaCode;
  }

  public String getCoordinate() {
    return coordinate;
  }

  public void setEnBarId(String enBarId) {
    this.enBarId = enBarId;
  }

  public void setMemberName(String memberName) {
    this.memberName = memberName;
  }

  public void setContacts(String contacts) {
    this.contacts = contacts;
  }

  public void setContactNumber(String contactNumber) {
    this.contactNumber = contactNumber;
  }

  public void setAreaName(String areaName) {
    this.areaName = areaName;
  }

  public void setAreaCode(String areaCode) {
    this.areaCode = areaCode;
  }

  public void setCoordinate(String coordinate) {
    this.coordinate = coordinate;
  }
}
