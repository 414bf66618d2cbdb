/*
 * Holds a list of the library's GroupInfo under sxwRespone, together with the lastId and hasNext
 * values returned alongside it. Like its siblings, the response is a non-static inner class
 * reached through getSxwRespone(), which is null until set.
 */
package com.evredex.shunxw.bar.entity;

import com.telvovio.libcommon.model.BaseModel;
import com.telvovio.libcommon.model.GroupInfo;

import java.util.List;

/**
 * 包名：com.evredex.shunxw.bar.entity
 */

public class GroupEntity extends BaseModel {
  private GroupResponse sxwRespone;

  public GroupResponse getSxwRespone() {
    return sxwRespone;
  }

  public void setSxwRespone(GroupResponse sxwRespone) {
    this.sxwRespone = sxwRespone;
  }

  public class GroupResponse {
    private String lastId;
    /**
     * Kept as an int rather than a boolean, so its value is stored as received and no set of
     * allowed values is enforced.
     */
    private int hasNext;
    private List<GroupInfo> groupList;

    public String getLastId() {
      return lastId;
    }

    public int getHasNext() {
      return hasNext;
    }

    public List<GroupInfo> getGroupList() {
      return groupList;
    }

    public void setLastId(String lastId) {
      this.lastId = lastId;
    }

    public void setHasNext(int hasNext) {
      this.hasNext = hasNext;
    }

    public void setGroupList(List<GroupInfo> groupList) {
      this.groupList = groupList;
    }
  }
}
