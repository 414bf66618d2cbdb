// Replacement for OkSocket's IPulseSendable (com.xuhao.didi): a heartbeat packet (only the type; no pulse is sent here).
package com.xuhao.didi.core.iocore.interfaces;

public interface IPulseSendable extends ISendable {
}
