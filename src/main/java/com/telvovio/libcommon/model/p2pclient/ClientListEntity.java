package com.telvovio.libcommon.model.p2pclient;

import java.util.List;

/**
 * 客户机列表应答 (businessId 100045), 由 Gson 按字段名映射:
 * {"rtcResponse":{"status":"0","onlines":[{"innerIp","mac","rcProduct","port"}]}}.
 */
public class ClientListEntity {

    private RtcResponseBean rtcResponse;

    public RtcResponseBean getRtcResponse() {
        return rtcResponse;
    }

    public static class RtcResponseBean {
        /**
         * "0" 表示成功.
         */
        private String status;
        private List<OnlinesBean> onlines;

        public String getStatus() {
            return status;
        }

        public List<OnlinesBean> getOnlines() {
            return onlines;
        }
    }

    /**
     * 在线客户机.
     */
    public static class OnlinesBean {
        private String innerIp;
        private String mac;
        /**
         * 远程产品类型, 数字字符串.
         */
        private String rcProduct;
        private String port;

        public String getInnerIp() {
            return innerIp;
        }

        public String getMac() {
            return mac;
        }

        public String getRcProduct() {
            return rcProduct;
        }

        public String getPort() {
            return port;
        }
    }
}
