package com.evredex.shunxw.server.entity;

/**
 * One type of a server ({"typeName"}), listed in ServerInfo.serverType.
 */
public class ServerType {
    private String typeName;

    public String getTypeName() {
        return typeName;
    }
}
