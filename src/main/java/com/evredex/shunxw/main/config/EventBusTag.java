package com.evredex.shunxw.main.config;

/**
 * Holds integer event codes; 131 marks a server-name change. The field is static but not final, so
 * it can be reassigned.
 */
public class EventBusTag {
    //服务器名称修改
    public static int CODE_EDIT_SERVERNAME = 131;
}
