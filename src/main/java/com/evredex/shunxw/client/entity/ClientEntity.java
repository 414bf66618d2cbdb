package com.evredex.shunxw.client.entity;

import com.telvovio.libcommon.model.BaseModel;

import java.util.List;

/**
 * Reply of queryClients: {"result","msg","sxwRespone":{"clients":[{"clientName","ipList","listenPort","mac"}]}}.
 */
public class ClientEntity extends BaseModel {
    private ClientResponse sxwRespone;

    public ClientResponse getSxwRespone() {
        return sxwRespone;
    }

    public static class ClientResponse {
        private List<ClientInfo> clients;

        public List<ClientInfo> getClients() {
            return clients;
        }
    }

    public static class ClientInfo {
        private String clientName;
        private String ipList;
        private String listenPort;
        private String mac;

        public String getClientName() {
            return clientName;
        }

        public String getIpList() {
            return ipList;
        }

        public String getListenPort() {
            return listenPort;
        }

        public String getMac() {
            return mac;
        }
    }
}
