/*
 * Response model wrapping a MsgInfo with result and unblockTm integers, as the sample shape shows.
 */
package com.telvovio.libcommon.model;

public class GestureAuth extends BaseModel {

    /**
     * msgInfo : {"result":0,"unblockTm":0}
     */

    private MsgInfo msgInfo;

    public MsgInfo getMsgInfo() {
        return msgInfo;
    }

    public void setMsgInfo(MsgInfo msgInfo) {
        this.msgInfo = msgInfo;
    }

    /**
     * Non-static inner class, so creating one needs an enclosing GestureAuth, as in outer.new
     * MsgInfo(); both fields default to 0.
     */
    public class MsgInfo {
        /**
         * result : 0
         * unblockTm : 0
         */

        private int result;
        private int unblockTm;

        public int getResult() {
            return result;
        }

        public int getUnblockTm() {
            return unblockTm;
        }

        public void setResult(int result) {
            this.result = result;
        }

        public void setUnblockTm(int unblockTm) {
            this.unblockTm = unblockTm;
        }
    }
}
