// Replacement for OkSocket's ConnectionInfo (com.xuhao.didi): host and port of the server.
package com.xuhao.didi.socket.client.sdk.client;

public class ConnectionInfo {

    private final String mIp;
    private final int mPort;

    public ConnectionInfo(String ip, int port) {
        mIp = ip;
        mPort = port;
    }

    public String getIp() {
        return mIp;
    }

    public int getPort() {
        return mPort;
    }

    @Override
    public String toString() {
        return mIp + ":" + mPort;
    }
}
