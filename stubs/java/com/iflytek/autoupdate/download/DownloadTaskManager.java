package com.iflytek.autoupdate.download;

import java.util.HashMap;
import java.util.Map;

/**
 * Minimal replacement of the outside update SDK's class: the downloads of this process by id.
 */
public class DownloadTaskManager {

    private static DownloadTaskManager sInstance;
    private final Map<Long, DownloadTask> tasks = new HashMap<>();

    public static synchronized DownloadTaskManager getInstance() {
        if (sInstance == null) {
            sInstance = new DownloadTaskManager();
        }
        return sInstance;
    }

    /**
     * Null when no download has that id.
     */
    public synchronized DownloadTask getTask(long id) {
        return tasks.get(id);
    }
}
