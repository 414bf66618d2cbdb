// Replacement for OkSocket (com.xuhao.didi): a client connection over a real TCP socket.
package com.xuhao.didi.socket.client.sdk;

import com.xuhao.didi.socket.client.sdk.client.ConnectionInfo;
import com.xuhao.didi.socket.client.sdk.client.connection.IConnectionManager;

public class OkSocket {

    /** A new, not yet connected manager for the server. */
    public static IConnectionManager open(ConnectionInfo info) {
        return new SocketConnection(info);
    }
}
