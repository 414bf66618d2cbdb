/*
 * Mutable holder for a ByteBuffer with two integer lengths, package and data, set and read only
 * through plain accessors.
 */
package com.telvovio.remote.webrtc;

import java.nio.ByteBuffer;

public class RtcPackageParam {
    private ByteBuffer bb;
    private Integer package_length;
    private Integer data_length;

    public ByteBuffer getBb() {
        return bb;
    }

    public Integer getPackage_length() {
        return package_length;
    }

    public Integer getData_length() {
        return data_length;
    }

    public void setBb(ByteBuffer bb) {
        this.bb = bb;
    }

    public void setPackage_length(Integer package_length) {
        this.package_length = package_length;
    }

    public void setData_length(Integer data_length) {
        this.data_length = data_length;
    }
}
