/*
 * Writes debug messages to standard output, with an optional tag prefix before a colon.
 */
package com.telvovio.remote.opengl;

public class Utils {
    public static void LOGE(String cmd,String msg){
        System.out.println(cmd + ": " + msg);
    }
    public static void LOGD(String msg){
        System.out.println(msg);
    }
}
