package com.telvovio.libcommon.model;

import java.io.Serializable;

/**
 * @note - 多选页面（网吧、分组、技术员）的选项，通过 "selectList" 回传
 */

public class DataSelectEntity implements Serializable {

    private String itemId;
    private String enItemId;
    private String itemName;
    private String itemNum;

    public String getItemId() {
        return itemId;
    }

    public void setItemId(String itemId) {
        this.itemId = itemId;
    }

    public String getEnItemId() {
        return enItemId;
    }

    public void setEnItemId(String enItemId) {
        this.enItemId = enItemId;
    }

    public String getItemName() {
        return itemName;
    }

    public void setItemName(String itemName) {
        this.itemName = itemName;
    }

    public String getItemNum() {
        return itemNum;
    }

    public void setItemNum(String itemNum) {
        this.itemNum = itemNum;
    }
}
