/*
 * Wraps one nested RtcResponseBean holding the fields of a download reply. These are ids, status,
 * the total size to compress and the size compressed so far, the file name and size, an error
 * text, and a server host and port. All three sizes are BigInteger, so values above Long.MAX_VALUE
 * are held without overflow.
 */
package com.telvovio.libcommon.model.p2pfile;

import java.math.BigInteger;

public class DownoadEntity {

	private RtcResponseBean rtcResponse;

	public RtcResponseBean getRtcResponse() {
		return rtcResponse;
	}

	public void setRtcResponse(RtcResponseBean rtcResponse) {
		this.rtcResponse = rtcResponse;
	}

	/**
	 * The class is static, so its instances need no enclosing DownoadEntity.
	 */
	public static class RtcResponseBean {

		private String businessId;
		private String status;
		private String sessionId;
		/**
		 * needCompressTotalSize and haveCompressSize are both BigInteger, so a progress figure
		 * needs BigInteger arithmetic. For example, haveCompressSize 50 times 100, divided by
		 * needCompressTotalSize 200, gives 25.
		 */
		private BigInteger needCompressTotalSize;
		private String suuId;
		private BigInteger haveCompressSize;

		public String getMiniHttpServerIp() {
			return miniHttpServerIp;
		}
		/**
		 * The port is kept as a String next to the ip. Numeric use needs Integer.parseInt, which
		 * throws NumberFormatException on non-numeric text.
		 */
		private String miniHttpServerIp;

		public String getMiniHttpServerPort() {
			return miniHttpServerPort;
		}
		private String miniHttpServerPort;

		public void setMiniHttpServerIp(String miniHttpServerIp) {
			this.miniHttpServerIp = miniHttpServerIp;
		}

		public void setMiniHttpServerPort(String miniHttpServerPort) {
			this.miniHttpServerPort = miniHttpServerPort;
		}

		private String downFilename;
		private BigInteger downFileSize;
		private String errorInfo;
		public String getBusinessId() {
			return businessId;
		}

		public void setBusinessId(String businessId) {
			this.businessId = businessId;
		}

		public String getSessionId() {
			return sessionId;
		}

		public void setSessionId(String sessionId) {
			this.sessionId = sessionId;
		}

		public String getSuuId() {
			return suuId;
		}

		public void setSuuId(String suuId) {
			this.suuId = suuId;
		}

		public String getStatus() {
			return status;
		}

		public void setStatus(String status) {
			this.status = status;
		}

		public BigInteger getNeedCompressTotalSize() {
			return needCompressTotalSize;
		}

		public void setNeedCompressTotalSize(BigInteger needCompressTotalSize) {
			this.needCompressTotalSize = needCompressTotalSize;
		}

		public BigInteger getHaveCompressSize() {
			return haveCompressSize;
		}

		public void setHaveCompressSize(BigInteger haveCompressSize) {
			this.haveCompressSize = haveCompressSize;
		}

		public String getDownFilename() {
			return downFilename;
		}

		public void setDownFilename(String downFilename) {
			this.downFilename = downFilename;
		}

		public BigInteger getDownFileSize() {
			return downFileSize;
		}

		public void setDownFileSize(BigInteger downFileSize) {
			this.downFileSize = downFileSize;
		}

		public String getErrorInfo() {
			return errorInfo;
		}

		public void setErrorInfo(String errorInfo) {
			this.errorInfo = errorInfo;
		}
	}
}
