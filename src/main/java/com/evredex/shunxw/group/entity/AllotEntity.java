/*
 * Holds the reply to an allot request: a BaseModel whose sxwRespone field carries one
 * GroupAllotResponse with an item's ids, name and number.
 */
package com.evredex.shunxw.group.entity;

import com.telvovio.libcommon.model.BaseModel;

public class AllotEntity extends BaseModel{

    private GroupAllotResponse sxwRespone;

    public GroupAllotResponse getSxwRespone() {
        return sxwRespone;
    }

    public void setSxwRespone(GroupAllotResponse sxwRespone) {
        this.sxwRespone = sxwRespone;
    }




    /**
     * A static nested class, so it can be created without an AllotEntity. All four fields are
     * Strings, itemNum included, so numeric use needs parsing first.
     */
    public static class GroupAllotResponse {
        private String enItemId;
        private String itemName;
        private String itemId;
        private String itemNum;

        public String getEnItemId() {
            return enItemId;
        }

        public void setEnItemId(String enItemId) {
            this.enItemId = enItemId;
        }

        public String getItemName() {
            return itemName;
        }

        public String getItemId() {
            return itemId;
        }

        public String getItemNum() {
            return itemNum;
        }

        public void setItemName(String itemName) {
            this.itemName = itemName;
        }

        public void setItemId(String itemId) {
            this.itemId = itemId;
        }

        public void setItemNum(String itemNum) {
            this.itemNum = itemNum;
        }
    }
}
