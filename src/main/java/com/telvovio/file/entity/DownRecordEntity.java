/*
 * Plain holder for one download record: task id, file name, creation time, state code, reason
 * text, selection flag, progress text and size, all kept as strings.
 */
package com.telvovio.file.entity;

public class DownRecordEntity {
    private String  downId = "";//下载任务id
    private String fileName = "";//文件名
    private String createTime = "";
    /**
     * The download screen polls only records in "0", and clears the progress text of "-1" and "1"
     * records before showing them.
     */
    private String downState ="0";//缓存状态，0下载中,-1下载失败 ，1下载成功,
    private String resonStr = "";//原因
    private String select = "";//是否选中
    private String progress = "";//缓存进度 xx%
    /**
     * Unlike the other fields it has no default, so getFileSize returns null until it is set.
     */
    private String fileSize;


    public String getProgress() {
        return progress;
    }

    public void setProgress(String progress) {
        this.progress = progress;
    }

    public String getResonStr() {
        return resonStr;
    }

    public void setResonStr(String resonStr) {
        this.resonStr = resonStr;
    }

    public String getFileSize() {
        return fileSize;
    }

    public void setFileSize(String fileSize) {
        this.fileSize = fileSize;
    }

    public String getDownId() {
        return downId;
    }

    public String getFileName() {
        return fileName;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getDownState() {
        return downState;
    }


    public String getSelect() {
        return select;
    }

    public void setDownId(String downId) {
        this.downId = downId;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setDownState(String downState) {
        this.downState = downState;
    }

    public void setSelect(String select) {
        this.select = select;
    }

}
