package com.telvovio.remote.utils;

/**
 * The same XXTEA + Base64 helper as the p2p one (encryptToBase64String / decryptBase64StringToString).
 */
public class XXTEA2 extends com.telvovio.libcommon.widgets.p2pServer.XXTEA2 {
}
