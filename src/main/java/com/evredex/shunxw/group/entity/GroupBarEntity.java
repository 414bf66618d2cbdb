/*
 * Holds a reply listing groups: the sxwRespone field holds a PcRespone, which wraps a list of
 * GroupBarInfo. The field keeps the name sxwRespone while its accessors are named getPcRespone and
 * setPcRespone, so code reaching it by field name and code using the accessors go by different
 * names.
 */
package com.evredex.shunxw.group.entity;

import com.telvovio.libcommon.model.BaseModel;

import java.util.List;

public class GroupBarEntity extends BaseModel{

    private PcRespone sxwRespone;

    public PcRespone getPcRespone() {
        return sxwRespone;
    }

    public void setPcRespone(PcRespone sxwRespone) {
        this.sxwRespone = sxwRespone;
    }



    /**
     * PcRespone and GroupBarInfo are inner, not static, so they can only be created through an
     * enclosing GroupBarEntity.
     */
    public class PcRespone{
        private List<GroupBarInfo> groupArray;

        public List<GroupBarInfo> getGroupArray() {
            return groupArray;
        }

        public void setGroupArray(List<GroupBarInfo> groupArray) {
            this.groupArray = groupArray;
        }
    }

    /**
     * isExist and barCount are ints and read 0 when unset; nothing in this class gives isExist a
     * meaning.
     */
    public class GroupBarInfo {
        private String groupId;
        private String enGroupId;
        private String groupName;
        private int isExist;
        private int barCount;

        public String getGroupId() {
            return groupId;
        }

        public String getEnGroupId() {
            return enGroupId;
        }

        public String getGroupName() {
            return groupName;
        }

        public int getIsExist() {
            return isExist;
        }

        public int getBarCount() {
            return barCount;
        }

        public void setGroupId(String groupId) {
            this.groupId = groupId;
        }

        public void setEnGroupId(String enGroupId) {
            this.enGroupId = enGroupId;
        }

        public void setGroupName(String groupName) {
            this.groupName = groupName;
        }

        public void setIsExist(int isExist) {
            this.isExist = isExist;
        }

        public void setBarCount(int barCount) {
            this.barCount = barCount;
        }
    }
}
