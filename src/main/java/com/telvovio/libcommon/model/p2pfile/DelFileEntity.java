package com.telvovio.libcommon.model.p2pfile;

/**
 * 文件删除应答 (businessId 110013), 由 Gson 按字段名映射:
 * {"rtcResponse":{"status":"0","errorInfo":""}}; status "0" 完成, "1" 删除中, 其他为失败.
 */
public class DelFileEntity {

    private RtcResponseBean rtcResponse;

    public RtcResponseBean getRtcResponse() {
        return rtcResponse;
    }

    public static class RtcResponseBean {
        private String status;
        private String errorInfo;

        public String getStatus() {
            return status;
        }

        public String getErrorInfo() {
            return errorInfo;
        }
    }
}
