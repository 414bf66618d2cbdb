/*
 * Holds a settable session id and filePath plus a business id fixed at 110010. toString prints all
 * three for logging.
 */
package com.telvovio.libcommon.model.p2pfile;

public class FileListReq {
	private String sessionId;
	private final Integer businessId = 110010;
	private String filePath;
	public FileListReq() {
	}
	public String getSessionId() {
		return sessionId;
	}
	public String getFilePath() {
		return filePath;
	}

	public void setSessionId(String sessionId) {
		this.sessionId = sessionId;
	}

	public void setFilePath(String filePath) {
		this.filePath = filePath;
	}

	@Override
	public String toString() {
		return "FileListReq [" + "businessId=" + businessId + ", sessionId=" + sessionId
				+ ", filePath=" + filePath + "]";
	}

}
