package com.iflytek.autoupdate.config;

/**
 * Minimal replacement of the outside update SDK's class: the JSON keys of an update answer.
 */
public class UpdateKeys {
    public static final String KEY_UPDATE_TYPE = "updateType";
    public static final String KEY_UPDATE_INFO = "updateInfo";
    public static final String KEY_UPDATE_DETAIL = "updateDetail";
    public static final String KEY_UPDATE_VERSION = "updateVersion";
    public static final String KEY_UPDATE_VERSION_CODE = "updateVersionCode";
    public static final String KEY_DOWNLOAD_URL = "downloadUrl";
    public static final String KEY_FILE_MD5 = "fileMd5";
}
