package com.iflytek.autoupdate;

/**
 * Minimal replacement of the outside update SDK's class: the update offered by the server
 * (UpdateInfoParser fills it).
 */
public class UpdateInfo {

    private UpdateType updateType = UpdateType.NoNeed;
    private String updateInfo;
    private String updateDetail;
    private String updateVersion;
    private String updateVersionCode;
    private String downloadUrl;
    private String fileMd5;

    public UpdateType getUpdateType() {
        return updateType;
    }

    public void setUpdateType(UpdateType updateType) {
        this.updateType = updateType;
    }

    public void setUpdateInfo(String updateInfo) {
        this.updateInfo = updateInfo;
    }

    public void setUpdateDetail(String updateDetail) {
        this.updateDetail = updateDetail;
    }

    public void setUpdateVersion(String updateVersion) {
        this.updateVersion = updateVersion;
    }

    public void setUpdateVersionCode(String updateVersionCode) {
        this.updateVersionCode = updateVersionCode;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    public void setFileMd5(String fileMd5) {
        this.fileMd5 = fileMd5;
    }
}
