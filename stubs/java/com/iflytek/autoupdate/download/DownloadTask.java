package com.iflytek.autoupdate.download;

/**
 * Minimal replacement of the outside update SDK's class: one download. Status 0/1/2 downloading,
 * 4 done, 5 failed, 7 cancelled.
 */
public class DownloadTask {

    private final long id;
    private final String title;
    private int status;
    private long currentBytes;
    private long totalBytes;
    private boolean showNotification = true;
    private boolean ignored;

    public DownloadTask(long id, String title) {
        this.id = id;
        this.title = title;
    }

    public long getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public long getCurrentBytes() {
        return currentBytes;
    }

    public long getTotalBytes() {
        return totalBytes;
    }

    public boolean isShowNotification() {
        return showNotification;
    }

    public boolean isIgnored() {
        return ignored;
    }
}
