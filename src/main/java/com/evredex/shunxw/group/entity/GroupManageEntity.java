/*
 * Same shape as GroupEntity's reply, a GroupInfo list with lastId, but GroupManageResponse has no
 * hasNext field, so callers get no such flag from it.
 */
package com.evredex.shunxw.group.entity;

import com.telvovio.libcommon.model.BaseModel;
import com.telvovio.libcommon.model.GroupInfo;

import java.util.List;

public class GroupManageEntity extends BaseModel{

    private GroupManageResponse sxwRespone;

    public GroupManageResponse getSxwRespone() {
        return sxwRespone;
    }

    public void setSxwRespone(GroupManageResponse sxwRespone) {
        this.sxwRespone = sxwRespone;
    }

    public class GroupManageResponse{
        private String lastId;
        private List<GroupInfo> groupList;

        public String getLastId() {
            return lastId;
        }

        public List<GroupInfo> getGroupList() {
            return groupList;
        }

        public void setLastId(String lastId) {
            this.lastId = lastId;
        }

        public void setGroupList(List<GroupInfo> groupList) {
            this.groupList = groupList;
        }
    }
}
