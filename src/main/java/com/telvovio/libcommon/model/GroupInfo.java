/*
 * Plain bean for one group: a numeric id, a string id, a name and a bar count, each with a getter
 * and setter.
 */
package com.telvovio.libcommon.model;

/**
 * @note - 群组信息
 */

public class GroupInfo {

    /**
     * No field is initialized, so unset ints read 0 and unset strings read null.
     */
    private int groupId;
    private String enGroupId;
    private String groupName;
    private int barCount;

    public int getGroupId() {
        return groupId;
    }

    public void setGroupId(int groupId) {
        this.groupId = groupId;
    }

    public String getEnGroupId() {
        return enGroupId;
    }

    public void setEnGroupId(String enGroupId) {
        this.enGroupId = enGroupId;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public int getBarCount() {
        return barCount;
    }

    public void setBarCount(int barCount) {
        this.barCount = barCount;
    }
}
