/*
 * Turns download task status changes into a small set of system notifications: one progress
 * notification under id 1003 that sums up running tasks, and one failure notification under id
 * 1001. onTaskChanged, onTasksChanged and onTaskCancelled sort tasks into pendingTasks or
 * finishedTasks by status. refreshDownloading and refreshFinished then rebuild NotifyData from
 * those maps, and showNotifyData renders it through NotificationFactory and NotifyManager under
 * the tag "a". Statuses 0 to 2 count as downloading, 4 as downloaded and 5 as failed unless
 * ignored, and cancelling sets 7; a task whose isShowNotification is false is never shown.
 */
package com.iflytek.autoupdate.notify;

import android.app.Notification;
import android.content.Context;
import android.content.Intent;

import com.iflytek.autoupdate.download.DownloadTask;
import com.iflytek.autoupdate.download.DownloadTaskManager;
import com.iflytek.autoupdate.download.DownloadTaskStore;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**
 * 下载中显示单一的通知， 下载完成或者下载失败，需要显示一条对应的通知.
 */
public class UpdateNotifier {

    /**
     * Tag passed together with each id to every NotifyManager show and cancel call.
     */
    private static final String tag = "a";

    /**
     * Rebuilt on each progress refresh, and afterwards holds only the entry under 1003.
     */
    private HashMap<Long, NotifyData> notifications;

    // 下载中，需要统一成为一条通知
    private HashMap<Long, DownloadTask> pendingTasks;

    // 完成且失败的任务也统一成一条
    private HashMap<Long, DownloadTask> finishedTasks;

    private NotifyManager notifyManager;

    private Context context;

    public UpdateNotifier(Context context) {
        this.context = context;

        notifyManager = NotifyManager.getInstance(context);
        notifications = new HashMap<Long, NotifyData>();

        pendingTasks = new HashMap<Long, DownloadTask>();

        finishedTasks = new HashMap<Long, DownloadTask>();


    }

    /**
     * Content of one notification; its summary line is built from names only when it is shown.
     */
    static class NotifyData {
        long id;

        int icon;

        String text;

        Intent intent;

        Intent fullScreenIntent;

        boolean showProgress;

        long downloadedBytes = 0;
        long totalBytes = 0;
        int count = 0;
        String[] names = new String[2];
        String summary = null;

        /**
         * Adds the task's byte counts only when its total is above zero, and keeps at most two
         * names for the summary. count includes every added name except a second one that equals
         * the first, ignoring case. For example, adding "A", "a", "B" and then "C" keeps A and B
         * with count 3, which is shown as "A, B...".
         */
        void addName(String name, long loaded, long total) {
            if (total > 0) {
                totalBytes += total;
                downloadedBytes += loaded;
            }
            if (count < 2) {
                // 与第一个名称相同时不重复计数
                if (count > 0 && names[0].equalsIgnoreCase(name)) {
                    return;
                }
                names[count] = name;
            }
            ++count;
        }
    }

    private NotifyData buildNotifyData(String name, DownloadTask task) {
        // Tasks that hide notifications give null, which showNotifyData ignores.
        if (!task.isShowNotification()) {
            return null;
        }
        // Every task built here shares the progress id 1003, so showing one replaces whatever is
        // already shown under that id.
        long id = 1003L;

        if (name == null) {
            name = task.getTitle();
        }

        int status = task.getStatus();

        String text = null;
        boolean isDownloading = false;
        // Status 2 reads as downloading, 1 as starting and 0 as waiting for a connection. For any
        // other status the text stays null and no progress bar is used.
        if (isDownloading(task)) {
            if (status == 2) {
                text = "正在下载...";
            } else if (status == 1) {
                text = "正在开始下载...";
            } else {
                text = "正在等待数据连接...";
            }
            isDownloading = true;
        }

        NotifyData data = new NotifyData();
        data.id = id;
        data.icon = NotificationFactory.getIcon(this.context, false, true);
        data.text = text;

        Intent intent = new Intent();
        data.intent = intent;
        data.fullScreenIntent = null;
        data.showProgress = isDownloading;
        data.addName(name, task.getCurrentBytes(), task.getTotalBytes());

        return data;
    }

    private void showTaskNotifications(List<DownloadTask> list) {
        if (list.isEmpty()) {
            return;
        }
        // The map is emptied first so that only the freshly built entry gets shown.
        notifications.clear();

        NotifyData data;

        // Several running tasks collapse into one entry built from the newest task; a single task
        // is shown under its own title.
        if (list.size() > 1) {
            data = buildProgressData(list);
        } else {
            DownloadTask task = list.iterator().next();
            data = buildNotifyData(null, task);
        }

        // data can be null here when the task hides notifications; showNotifyData then skips it.
        notifications.put(1003L, data);
        for (NotifyData item : notifications.values()) {
            showNotifyData(item);
        }
    }

    private NotifyData buildProgressData(List<DownloadTask> list) {
        if (list == null || list.size() < 1) {
            return null;
        }

        DownloadTask latest = latestTask(list);
        if (latest != null) {
            String name = null;
            if (list.size() == 1) {
                name = "正在下载" + latest.getTitle();
            } else {
                // For example, three running tasks whose newest is titled "X" give the name "正在下载X
                // , 共3项".
                name = "正在下载" + latest.getTitle() + " " + ", 共" + list.size() + "项";
            }
            return buildNotifyData(name, latest);
        }

        return null;
    }


    private void showFailure(List<DownloadTask> list) {
        if (list.isEmpty()) {
            // With no failed tasks, the failure notification is removed instead of shown.
            cancelTask(1001L);
            return;
        }

        NotifyData data = buildFailureData(list);

        showNotifyData(data);
    }

    private NotifyData buildFailureData(List<DownloadTask> list) {
        if (list == null || list.size() < 1) {
            return null;
        }

        long[] ids = new long[list.size()];
        for (int i=0; i<list.size(); i++) {
            long id = list.get(i).getId();
            ids[i] = id;
            int result = list.get(i).getStatus();
        }

        // Id, text and name are all fixed, so the failure notification looks the same for one
        // failed task or many.
        long id = 1001L;

        int icon = NotificationFactory.getIcon(this.context, false, true);

        String text = "请检查网络连接后重试";
        boolean showProgress = false;

        NotifyData data = new NotifyData();
        data.id = id;
        data.icon = icon;
        data.text = text;
        data.intent = new Intent();
        data.fullScreenIntent = null;
        data.showProgress = showProgress;

        data.addName("下载失败", 0, 0);


        return data;
    }

    public void cancelAll() {
        notifyManager.cancelAll();
        finishedTasks.clear();
    }

    public void cancelTask(long id) {
        // The three fixed notification ids are cancelled directly and return at once. This early
        // return lets refreshFinished call cancelTask(1003L) without running the refresh methods
        // again.
        if (id == 1003L ||
                id == 1001L ||
                id == 1002L) {
            notifyManager.cancel(UpdateNotifier.tag, id);
            return;
        }

        // Any other id is treated as a task id: the task leaves the pending map, and also the
        // failed map if it is still failed, and then both notifications are rebuilt.
        DownloadTask task = DownloadTaskManager.getInstance().getTask(id);
        pendingTasks.remove(Long.valueOf(id));
        if (task != null) {
            if (isFailed(task)) {
                finishedTasks.remove(Long.valueOf(id));
            }
        }
        refreshDownloading();
        refreshFinished();
    }


    private void showNotifyData(NotifyData data) {
        if (data == null) {
            return;
        }
        // names[0] is set on every NotifyData built here, because each one gets one addName call.
        StringBuilder builder = new StringBuilder(data.names[0]);
        if (data.count > 1) {
            builder.append(", ");
            builder.append(data.names[1]);
            if (data.count > 2) {
                builder.append("...");
            }
        }

        // A progress notification with no known total falls back to the waiting text, replacing
        // the text chosen from the status.
        if (data.showProgress && data.totalBytes <= 0) {
            data.text = "正在等待数据连接...";
        }

        String summary = builder.toString();
        Notification notification;
        if (data.showProgress) {
            notification = NotificationFactory.createProgress(context, data.icon,
                    data.intent, data.fullScreenIntent,
                    summary, data.text,
                    data.downloadedBytes, data.totalBytes);
        } else {
            notification = NotificationFactory.create(context, data.icon,
                    data.intent, data.fullScreenIntent,
                    summary, data.text);
        }
        notifyManager.show(UpdateNotifier.tag, data.id, notification);
    }

    /**
     * synchronized, like the other entry points, so only one caller at a time changes the shared
     * maps.
     */
    public synchronized void onTaskChanged(DownloadTask task) {
        if (task == null) {
            return;
        }
        if (isDownloading(task)) {
            pendingTasks.put(task.getId(), task);
            refreshDownloading();
        } else if (isFailed(task)) {
            // The failed set is reloaded from DownloadTaskStore before the refresh, so it holds
            // every stored failed task, not only this one.
            loadFinishedTasks();
            pendingTasks.remove(Long.valueOf(task.getId()));
            refreshDownloading();
            refreshFinished();
        } else if (isDownloaded(task)) {
            pendingTasks.remove(Long.valueOf(task.getId()));

            // When the last running task finishes, the progress notification is cancelled and the
            // method returns, so refreshFinished does not run on this path.
            if (pendingTasks.size() == 0) {
                cancelTask(1003L);
                return;
            } else {
                refreshDownloading();
            }
            refreshFinished();
        } else {
            // A hidden task fails all three checks above and lands here, where cancelTask drops
            // it. Any other status gets a non-progress notification under id 1003.
            if (!task.isShowNotification()) {
                cancelTask(task.getId());
                return;
            }

            refreshDownloading();

            NotifyData data = buildNotifyData(null, task);
            showNotifyData(data);
        }
    }

    public synchronized void onTaskProgress(final DownloadTask task, final int progress) {}

    public synchronized void onTasksChanged(Collection tasks) {
        if (tasks == null || tasks.isEmpty()) {
            return;
        }
        List<DownloadTask> list = new ArrayList<DownloadTask>();
        for (Object obj : tasks) {
            // Each element must be a DownloadTask, or this cast throws ClassCastException.
            DownloadTask task = (DownloadTask) obj;
            if (isDownloading(task)) {

                pendingTasks.put(task.getId(), task);
            } else if (task.isShowNotification()) {

                list.add(task);
            } else {
                /**
                 * 取消通知.
                 */
                cancelTask(task.getId());
            }
        }

        refreshDownloading();


        // Each of these is shown under id 1003 after the progress refresh above, so the last one
        // shown is the one that stays.
        for (DownloadTask task : list) {
            NotifyData data = buildNotifyData(null, task);
            showNotifyData(data);
        }
    }

    public boolean isDownloaded(DownloadTask task) {
        if (!task.isShowNotification()) {
            return false;
        }
        int status = task.getStatus();
        return status == 4;
    }

    private boolean isDownloading(DownloadTask task) {
        if (!task.isShowNotification()) {
            return false;
        }
        int status = task.getStatus();
        if (status == 0 ||
                status == 1 ||
                status == 2) {
            return true;
        }
        return false;
    }

    private boolean isFailed(DownloadTask task) {
        if (!task.isShowNotification()) {
            return false;
        }
        // Tasks with status 5 that are marked ignored do not count as failed.
        return !task.isIgnored()
                && task.getStatus() == 5;
    }

    private void refreshDownloading() {
        // With nothing pending, the progress notification is left unchanged here; refreshFinished
        // is what cancels it.
        if (pendingTasks.isEmpty()) {
            return ;
        }

        List<DownloadTask> list = new ArrayList<DownloadTask>();

        // The map holds the task objects stored earlier, so each status is read again here and
        // tasks that stopped downloading are left out. If none remain, showTaskNotifications
        // leaves the current notification as it is.
        Iterator itr = pendingTasks.values().iterator();
        while (itr.hasNext()) {
            DownloadTask task = (DownloadTask) itr.next();
            if (isDownloading(task)) {
                list.add(task);
            }
        }
        showTaskNotifications(list);
    }

    /**
     * 重新加载下载失败的任务
     */
    private void loadFinishedTasks() {
        if (finishedTasks != null) {
            finishedTasks.clear();
        }
        // Each stored task is checked again with isFailed, so only tasks that show notifications,
        // are not ignored and have status 5 are kept.
        List<DownloadTask> downloadedTasks = DownloadTaskStore.getInstance(this.context).getTasks();
        if (downloadedTasks != null && downloadedTasks.size() > 0) {
            for (DownloadTask item : downloadedTasks) {
                if (isFailed(item)) {
                    finishedTasks.put(Long.valueOf(item.getId()), item);
                }
            }
        }
    }


    /**
     * 完成且失败的任务需要一个通知提示
     */
    private void refreshFinished() {
        if (pendingTasks.size() == 0) {
            /**
             * 取消下载进度通知
             */
            cancelTask(1003L);
        }
        if (finishedTasks.isEmpty()) {
            cancelTask(1001L);
            return;
        }

        List<DownloadTask> list = new ArrayList<DownloadTask>();

        // Entries whose status has changed since they were loaded are skipped. If none remain,
        // showFailure receives an empty list and cancels the failure notification.
        Iterator itr = finishedTasks.values().iterator();
        while (itr.hasNext()) {
            DownloadTask task = (DownloadTask) itr.next();
            if (isFailed(task)) {
                list.add(task);
            }
        }

        showFailure(list);
    }

    private DownloadTask latestTask(List<DownloadTask> list) {
        if (list == null || list.size() == 0) {
            return null;
        }

        // The task with the largest id wins. Because the search starts at zero, a task with an id
        // of zero or below is never chosen, and the result is null if no task has a positive id.
        long timestamp = 0;
        DownloadTask task = null;
        for (DownloadTask item : list) {
            if (item.getId() > timestamp) {
                timestamp = item.getId();
                task = item;
            }
        }

        return task;
    }


    public synchronized void onTaskCancelled(DownloadTask task) {
        // Setting status 7 first keeps this task out of the progress list. The task object passed
        // in is changed, and it is removed from pendingTasks.
        task.setStatus(7);
        pendingTasks.remove(Long.valueOf(task.getId()));
        refreshDownloading();
        refreshFinished();
        // Status 7 is not downloading, so this builds a non-progress notification under id 1003
        // that shows the task's title and has no text.
        NotifyData data = buildNotifyData(null, task);
        showNotifyData(data);
    }
}
