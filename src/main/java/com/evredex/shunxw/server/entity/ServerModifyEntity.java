package com.evredex.shunxw.server.entity;

import com.telvovio.libcommon.model.BaseModel;

/**
 * Reply of editServerName: {"result","msg","sxwRespone":{"serverName"}}.
 */
public class ServerModifyEntity extends BaseModel {
    private ModifyResponse sxwRespone;

    public ModifyResponse getSxwRespone() {
        return sxwRespone;
    }

    public static class ModifyResponse {
        private String serverName;

        public String getServerName() {
            return serverName;
        }
    }
}
