package com.evredex.shunxw.server.entity;

import com.telvovio.libcommon.model.BaseModel;

import java.util.List;

/**
 * Reply of queryServers: {"result","msg","sxwRespone":{"servers":[ServerInfo...]}}.
 */
public class ServerListEntity extends BaseModel {
    private ServerResponse sxwRespone;

    public ServerResponse getSxwRespone() {
        return sxwRespone;
    }

    public static class ServerResponse {
        private List<ServerInfo> servers;

        public List<ServerInfo> getServers() {
            return servers;
        }
    }
}
