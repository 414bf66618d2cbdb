// Replacement for OkSocket's options (com.xuhao.didi): the reader protocol and the byte order it is handed.
package com.xuhao.didi.socket.client.sdk.client;

import com.xuhao.didi.core.protocol.IReaderProtocol;

import java.nio.ByteOrder;

public class OkSocketOptions {

    private IReaderProtocol mReaderProtocol;
    private ByteOrder mReadByteOrder = ByteOrder.BIG_ENDIAN;

    private OkSocketOptions() {
    }

    /** No reader protocol yet: the caller sets one before connecting. */
    public static OkSocketOptions getDefault() {
        return new OkSocketOptions();
    }

    public IReaderProtocol getReaderProtocol() {
        return mReaderProtocol;
    }

    public ByteOrder getReadByteOrder() {
        return mReadByteOrder;
    }

    public static class Builder {
        private final OkSocketOptions mOptions = new OkSocketOptions();

        public Builder(OkSocketOptions base) {
            mOptions.mReaderProtocol = base.mReaderProtocol;
            mOptions.mReadByteOrder = base.mReadByteOrder;
        }

        public Builder setReaderProtocol(IReaderProtocol protocol) {
            mOptions.mReaderProtocol = protocol;
            return this;
        }

        public OkSocketOptions build() {
            return mOptions;
        }
    }
}
