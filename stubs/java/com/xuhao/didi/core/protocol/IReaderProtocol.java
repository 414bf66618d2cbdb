// Replacement for OkSocket's IReaderProtocol (com.xuhao.didi): a fixed-size header that tells the body length.
package com.xuhao.didi.core.protocol;

import java.nio.ByteOrder;

public interface IReaderProtocol {
    int getHeaderLength();

    int getBodyLength(byte[] header, ByteOrder byteOrder);
}
