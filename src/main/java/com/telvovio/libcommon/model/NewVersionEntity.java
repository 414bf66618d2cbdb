/*
 * Version-update response model holding file addresses, version name and code, size, timestamp,
 * update day and note, each with a getter and setter.
 */
package com.telvovio.libcommon.model;

import java.math.BigInteger;

/**
 * @note - 版本更新返回对象
 */
public class NewVersionEntity extends BaseModel {

    /**
     * newFile : 新版本文件地址
     * newFileUrl : 新版本文件地址
     * verName : 0.05(1101010101)
     * verCode : 1101010101
     * fileSize : 6987284
     * tm : 1541488411000
     * updateTm : 2018-11-06
     * note : 本次更新：
     */
    private String newFile;
    private String newFileUrl;
    private String verName;
    /**
     * An int holds the sample 1101010101, which is below Integer.MAX_VALUE 2147483647; a code
     * above that would not fit.
     */
    private int verCode;
    /**
     * BigInteger puts no upper bound on the size value, e.g. the sample 6987284.
     */
    private BigInteger fileSize;
    /**
     * A long, since the sample 1541488411000 exceeds the int range.
     */
    private long tm;
    private String updateTm;
    /**
     * Typed as Object, so callers must check the runtime type before using it as text.
     */
    private Object note;

    public String getNewFile() {
        return newFile;
    }

    public void setNewFile(String newFile) {
        this.newFile = newFile;
    }

    public String getVerName() {
        return verName;
    }

    public void setVerName(String verName) {
        this.verName = verName;
    }

    public int getVerCode() {
        return verCode;
    }

    public void setVerCode(int verCode) {
        this.verCode = verCode;
    }

    public BigInteger getFileSize() {
        return fileSize;
    }

    public void setFileSize(BigInteger fileSize) {
        this.fileSize = fileSize;
    }

    public String getUpdateTm() {
        return updateTm;
    }

    public void setUpdateTm(String updateTm) {
        this.updateTm = updateTm;
    }

    public Object getNote() {
        return note;
    }

    public void setNote(Object note) {
        this.note = note;
    }

    public String getNewFileUrl() {
        return newFileUrl;
    }

    public void setNewFileUrl(String newFileUrl) {
        this.newFileUrl = newFileUrl;
    }

    public long getTm() {
        return tm;
    }

    public void setTm(long tm) {
        this.tm = tm;
    }
}
