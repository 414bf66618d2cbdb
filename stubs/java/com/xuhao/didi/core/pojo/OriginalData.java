// Replacement for OkSocket's OriginalData (com.xuhao.didi): the body of one received packet.
package com.xuhao.didi.core.pojo;

public class OriginalData {

    private final byte[] mBodyBytes;

    public OriginalData(byte[] bodyBytes) {
        mBodyBytes = bodyBytes;
    }

    public byte[] getBodyBytes() {
        return mBodyBytes;
    }
}
