package com.telvovio.file.entity;

import java.io.Serializable;

/**
 * 文档预览(OfficeActivity)参数：本地文件路径和文件名
 */
public class OpenFileParam implements Serializable {
    private String filepath;
    private String filename;

    public OpenFileParam(String filepath, String filename) {
        this.filepath = filepath;
        this.filename = filename;
    }

    public String getFilepath() {
        return filepath;
    }

    public String getFilename() {
        return filename;
    }
}
