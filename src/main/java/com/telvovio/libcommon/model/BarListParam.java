/*
 * Mutable request bean for the bar list page's filters. type is fixed at 1 with no setter. Each
 * string filter starts as an empty string and changes only through its setter.
 */
package com.telvovio.libcommon.model;

/**
 * @note - BarList页面请求Bean对象
 */

public class BarListParam {

    /**
     * No setter exists, so every instance reports type 1.
     */
    private int type = 1;
    /**
     * Stays non-null unless a setter is passed null.
     */
    private String struts = "";
    private String group = "";
    private String maintain = "";
    private String client = "";
    private String city = "";
    private String barName = "";

    public int getType() {
        return type;
    }

    public String getStruts() {
        return struts;
    }

    public String getGroup() {
        return group;
    }

    public String getMaintain() {
        return maintain;
    }

    public String getClient() {
        return client;
    }

    public String getCity() {
        return city;
    }

    public String getBarName() {
        return barName;
    }

    public void setStruts(String struts) {
        this.struts = struts;
    }

    public void setGroup(String group) {
        this.group = group;
    }

    public void setMaintain(String maintain) {
        this.maintain = maintain;
    }

    public void setClient(String client) {
        this.client = client;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setBarName(String barName) {
        this.barName = barName;
    }
}
