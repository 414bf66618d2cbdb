/*
 * Plain holder for a file's name, a temporary file name, a file count and a unique id. The strings
 * start empty and the count starts at 0, so the getters give no null until a setter is passed
 * null.
 */
package com.telvovio.file.entity;

public class FileRouteEntity {
    private String filename = "";//文件名
    private String tempFileName = "";//临时文件名
    private int filenum = 0;//文件数量
    private String fileId = "";//文件唯一id

    public String getTempFileName() {
        return tempFileName;
    }

    public void setTempFileName(String tempFileName) {
        this.tempFileName = tempFileName;
    }

    public String getFilename() {
        return filename;
    }

    public int getFilenum() {
        return filenum;
    }

    public String getFileId() {
        return fileId;
    }

    public void setFilename(String filename) {
        this.filename = filename;
    }

    public void setFilenum(int filenum) {
        this.filenum = filenum;
    }

    public void setFileId(String fileId) {
        this.fileId = fileId;
    }
}
