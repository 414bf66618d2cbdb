package com.telvovio.libcommon.model.p2pfile;

import java.math.BigInteger;
import java.util.List;

/**
 * 文件列表应答 (businessId 110010), 由 Gson 按字段名映射:
 * {"rtcResponse":{"status":"0","errorInfo":"","fileList":[{"fileName","fileType","fileModifyTime","fileSize"}]}}.
 */
public class FileEntity {

    private RtcResponseBean rtcResponse;

    public RtcResponseBean getRtcResponse() {
        return rtcResponse;
    }

    public static class RtcResponseBean {
        /**
         * "0" 表示成功.
         */
        private String status;
        private String errorInfo;
        private List<FileListBean> fileList;

        public String getStatus() {
            return status;
        }

        public String getErrorInfo() {
            return errorInfo;
        }

        public List<FileListBean> getFileList() {
            return fileList;
        }
    }

    /**
     * 文件、文件夹或盘符.
     */
    public static class FileListBean {
        private String fileName;
        /**
         * 1 文件, 其他为文件夹或盘符.
         */
        private int fileType;
        private String fileModifyTime;
        private BigInteger fileSize;

        public String getFileName() {
            return fileName;
        }

        public int getFileType() {
            return fileType;
        }

        public String getFileModifyTime() {
            return fileModifyTime;
        }

        public BigInteger getFileSize() {
            return fileSize;
        }
    }
}
