/*
 * Request body for deleting files. It holds a session id, a suuId, a business id fixed at 110013,
 * and a list of FileDelBean entries, each naming one file.
 */
package com.telvovio.libcommon.model.p2pfile;

import java.util.List;

public class FileDelReq {
	private String sessionId;
	public String getSuuId() {
		return suuId;
	}

	public void setSuuId(String suuId) {
		this.suuId = suuId;
	}

	private String suuId;
	private final Integer businessId = 110013;
	public FileDelReq() {
	}
	public String getSessionId() {
		return sessionId;
	}
	
	public List<FileDelBean> getDelFileList() {
		return delFileList;
	}

	public void setDelFileList(List<FileDelBean> delFileList) {
		this.delFileList = delFileList;
	}

	private List<FileDelBean> delFileList;

	public void setSessionId(String sessionId) {
		this.sessionId = sessionId;
	}

	public static class FileDelBean {
		public String getDelFileName() {
			return delFileName;
		}

		public void setDelFileName(String delFileName) {
			this.delFileName = delFileName;
		}

		private String delFileName;

	}

	/**
	 * Reports the list only by its size. It calls size() on delFileList, so the list must be set
	 * before the object is logged.
	 */
	@Override
	public String toString() {
		return "FileDownLoadReq [" + "businessId=" + businessId + ", sessionId=" + sessionId + ", delFileList 大小="
				+ delFileList.size() + "]";
	}
}
