/*
 * Response model holding the allowed error count and lock time named in the field comment; both
 * stay 0 until set.
 */
package com.telvovio.libcommon.model;

/**
 * @note - 调取手势密码时返回对象
 */

public class GestureEntity extends BaseModel {

    /**
     * totalNum : 0   当前允许错误次数
     * unblockTm : 0    锁定的时间
     */
    private int totalNum = 0;
    private int unblockTm = 0;

    public int getTotalNum() {
        return totalNum;
    }

    public int getUnblockTm() {
        return unblockTm;
    }

    public void setTotalNum(int totalNum) {
        this.totalNum = totalNum;
    }

    public void setUnblockTm(int unblockTm) {
        this.unblockTm = unblockTm;
    }
}
