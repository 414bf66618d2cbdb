/*
 * Holds one reply of groups: sxwRespone holds a GroupResponse with a list of GroupInfo plus lastId
 * and hasNext.
 */
package com.evredex.shunxw.group.entity;

import com.telvovio.libcommon.model.BaseModel;
import com.telvovio.libcommon.model.GroupInfo;

import java.util.List;

public class GroupEntity extends BaseModel {

    private GroupResponse sxwRespone;

    public GroupResponse getSxwRespone() {
        return sxwRespone;
    }

    public void setSxwRespone(GroupResponse sxwRespone) {
        this.sxwRespone = sxwRespone;
    }

    /**
     * hasNext is an int, so it reads 0 when the reply leaves it unset; nothing in this class reads
     * lastId or hasNext.
     */
    public class GroupResponse{
        private List<GroupInfo> groupList;
        private String lastId;
        private int hasNext;

        public void setLastId(String lastId) {
            this.lastId = lastId;
        }

        public String getLastId() {
            return lastId;
        }

        public int getHasNext() {
            return hasNext;
        }

        public List<GroupInfo> getGroupList() {
            return groupList;
        }

        public void setHasNext(int hasNext) {
            this.hasNext = hasNext;
        }

        public void setGroupList(List<GroupInfo> groupList) {
            this.groupList = groupList;
        }
    }
}
