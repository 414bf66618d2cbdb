package com.telvovio.libcommon.widgets.p2pServer;

import org.xxtea.XXTEA;

/**
 * p2p 报文加解密: XXTEA 加密后 Base64 编码 (org.xxtea).
 */
public class XXTEA2 {

    public static String encryptToBase64String(String data, String key) {
        return XXTEA.encryptToBase64String(data, key);
    }

    /**
     * 解密失败时返回 null.
     */
    public static String decryptBase64StringToString(String data, String key) {
        return XXTEA.decryptBase64StringToString(data, key);
    }
}
