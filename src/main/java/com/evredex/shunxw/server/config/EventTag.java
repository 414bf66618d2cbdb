/*
 * Holds the event code posted when a server name has been edited.
 */
package com.evredex.shunxw.server.config;

public class EventTag {

    /**
     * 编辑服务器名称
     */
    public static final int CODE_EDIT_NAME=131;
}
