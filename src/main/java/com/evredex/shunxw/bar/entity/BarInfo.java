/*
 * Serializable record of one bar's name, address, contacts, coordinate, outer IP and wwBarId, all
 * as strings; the detail entities carry it. Every field starts as an empty string, so a getter
 * returns "" rather than null unless a setter was given null.
 */
package com.evredex.shunxw.bar.entity;

import java.io.Serializable;

/**
 * 包名：com.evredex.shunxw.bar.entity
 * 描述：网吧信息对象
 */

public class BarInfo implements Serializable {
  private String barName = "";
  private String address = "";
  private String contacts = "";
  private String contactNumber = "";
  private String coordinate = "";
  private String outerIp = "";
  private String wwBarId = "";

  public String getBarName() {
    return barName;
  }

  public String getAddress() {
    return address;
  }

  public String getContacts() {
    return contacts;
  }

  public String getContactNumber() {
    return contactNumber;
  }

  public String getCoordinate() {
    return coordinate;
  }

  public String getOuterIp() {
    return outerIp;
  }

  /**
   * Accessor case differs from the field: bean-style tools see a property named wwbarId, while
   * field-based tools see wwBarId.
   */
  public String getWwbarId() {
    return wwBarId;
  }

  public void setBarName(String barName) {
    this.barName = barName;
  }

  public void setAddress(String address) {
    this.address = address;
  }

  public void setContacts(String contacts) {
    this.contacts = contacts;
  }

  public void setContactNumber(String contactNumber) {
    this.contactNumber = contactNumber;
  }

  public void setCoordinate(String coordinate) {
    this.coordinate = coordinate;
  }

  public void setOuterIp(String outerIp) {
    this.outerIp = outerIp;
  }

  public void setWwbarId(String wwbarId) {
    this.wwBarId = wwbarId;
  }
}
