package com.iflytek.autoupdate.download;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * Minimal replacement of the outside update SDK's class: the stored downloads (kept in memory).
 */
public class DownloadTaskStore {

    private static DownloadTaskStore sInstance;
    private final List<DownloadTask> tasks = new ArrayList<>();

    private DownloadTaskStore() {
    }

    public static synchronized DownloadTaskStore getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new DownloadTaskStore();
        }
        return sInstance;
    }

    public synchronized List<DownloadTask> getTasks() {
        return new ArrayList<>(tasks);
    }
}
