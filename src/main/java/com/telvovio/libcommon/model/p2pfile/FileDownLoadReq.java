/*
 * Request body for downloading files. It holds a session id, a suuId, a business id fixed at
 * 110012, a compress flag kept as text, and a list of FileListBean entries, each with one file
 * path.
 */
package com.telvovio.libcommon.model.p2pfile;

import java.util.List;

public class FileDownLoadReq {

	private String sessionId;
	private String suuId;

	public String getSessionId() {
		return sessionId;
	}

	public String getSuuId() {
		return suuId;
	}

	public List<FileListBean> getDownloadFileList() {
		return downloadFileList;
	}

	public String getIfneedCompress() {
		return ifneedCompress;
	}

	private final Integer businessId = 110012;
	/**
	 * ifneedCompress is a String, not a boolean, so whatever text the caller sets is carried
	 * unchanged.
	 */
	private String ifneedCompress;

	public void setSessionId(String sessionId) {
		this.sessionId = sessionId;
	}

	public void setSuuId(String suuId) {
		this.suuId = suuId;
	}

	public void setDownloadFileList(List<FileListBean> downloadFileList) {
		this.downloadFileList = downloadFileList;
	}

	public void setIfneedCompress(String ifneedCompress) {
		this.ifneedCompress = ifneedCompress;
	}

	private List<FileListBean> downloadFileList;

	public static class FileListBean {
		public String getDownloadFilePath() {
			return downloadFilePath;
		}

		public void setDownloadFilePath(String downloadFilePath) {
			this.downloadFilePath = downloadFilePath;
		}

		private String downloadFilePath;

	}

	/**
	 * downloadFileList must be non-null here, since its size() is printed.
	 */
	@Override
	public String toString() {
		return "FileDownLoadReq [businessId=" + businessId + ", sessionId=" + sessionId + ", suuId=" + suuId
				+ ", ifneedCompress=" + ifneedCompress + ", downloadFileList 大小=" + downloadFileList.size() + "]";
	}

}
