/*
 * Holds the data for editing one group: sxwRespone holds an EditResponse with the group's
 * GroupInfo and its list of EditBar entries. EditResponse is an inner class and needs an enclosing
 * GroupEditEntity, while EditBar is static and can be built on its own, as new
 * GroupEditEntity.EditBar().
 */
package com.evredex.shunxw.group.entity;

import com.telvovio.libcommon.model.BaseModel;
import com.telvovio.libcommon.model.GroupInfo;

import java.util.List;

public class GroupEditEntity extends BaseModel{

    private EditResponse sxwRespone;

    public EditResponse getSxwRespone() {
        return sxwRespone;
    }

    public void setSxwRespone(EditResponse sxwRespone) {
        this.sxwRespone = sxwRespone;
    }

    public class EditResponse{
        private GroupInfo groupInfo;
        private List<EditBar> barArray;

        public GroupInfo getGroupInfo() {
            return groupInfo;
        }

        public List<EditBar> getBarArray() {
            return barArray;
        }

        public void setGroupInfo(GroupInfo groupInfo) {
            this.groupInfo = groupInfo;
        }

        public void setBarArray(List<EditBar> barArray) {
            this.barArray = barArray;
        }
    }


    /**
     * Every field is a String; id and barId are stored separately, and nothing here links one to
     * the other.
     */
    public static class EditBar{
        private String id;
        private String barCode;
        private String barId;
        private String barName;

        public void setId(String id) {
            this.id = id;
        }

        public void setBarCode(String barCode) {
            this.barCode = barCode;
        }

        public void setBarName(String barName) {
            this.barName = barName;
        }

        public String getBarId() {
            return barId;
        }

        public String getId() {
            return id;
        }

        public String getBarCode() {
            return barCode;
        }

        public String getBarName() {
            return barName;
        }

        public void setBarId(String barId) {
            this.barId = barId;
        }
    }


}
