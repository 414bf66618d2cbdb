/*
 * Builds a fixed lookup from string error codes to Chinese error descriptions, created once as a
 * static map.
 */
package com.telvovio.libcommon.widgets.p2pServer;

import java.util.HashMap;
import java.util.Map;

public class GameErrConstants {
    //用于监测错误的map
    public static final Map<String, String> GameErrMap = getGameErrMap();

    /**
     * Each call builds a new HashMap, so changing a returned map never alters GameErrMap. Keys are
     * strings such as "6001", so an int key will not match.
     */
    public static Map<String,String> getGameErrMap(){
        Map<String, String> map = new HashMap<String, String>();
        map.put("5005", "建立连接异常");
        map.put("5006", "服务器中断连接");
        map.put("6000", "缺少连接参数");
        map.put("6001", "缺少网吧ID");
        map.put("6002", "缺少p2p的ip");
        map.put("6003", "缺少p2p端口");
        map.put("6004", "缺少innerip");
        map.put("6005", "缺少INNER端口");
        map.put("7000", "线程被中断");
        map.put("7001", "通行异常");
        map.put("9000", "异常");

        return map;
    }
}
