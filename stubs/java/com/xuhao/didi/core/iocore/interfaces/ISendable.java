// Replacement for OkSocket's ISendable (com.xuhao.didi): the bytes one send writes.
package com.xuhao.didi.core.iocore.interfaces;

public interface ISendable {
    byte[] parse();
}
