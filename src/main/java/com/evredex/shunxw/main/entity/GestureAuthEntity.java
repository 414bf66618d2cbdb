/*
 * Plain data holder for an integer result, a message string and a nested InfoBean, which carries a
 * string result, an unblockTm value and a totalNum count. Unlike the other entities here, it does
 * not extend BaseModel.
 */
package com.evredex.shunxw.main.entity;

public class GestureAuthEntity {

    /**
     * This int result is separate from InfoBean's String result; the two are different fields.
     */
    private int result;
    /**
     * Stays null until it is set, so getMsgInfo can return null.
     */
    private InfoBean msgInfo;
    private String msg;

    public int getResult() {
        return result;
    }

    public InfoBean getMsgInfo() {
        return msgInfo;
    }

    public String getMsg() {
        return msg;
    }

    public void setResult(int result) {
        this.result = result;
    }

    public void setMsgInfo(InfoBean msgInfo) {
        this.msgInfo = msgInfo;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    /**
     * This is a non-static inner class, so each instance needs an enclosing GestureAuthEntity.
     */
    public class InfoBean {

        private String result;
        private int unblockTm;
        private int totalNum;

        public String getResult() {
            return result;
        }

        public int getUnblockTm() {
            return unblockTm;
        }

        public void setResult(String result) {
            this.result = result;
        }

        public void setUnblockTm(int unblockTm) {
            this.unblockTm = unblockTm;
        }

        public int getTotalNum() {
            return totalNum;
        }

        public void setTotalNum(int totalNum) {
            this.totalNum = totalNum;
        }
    }
}
