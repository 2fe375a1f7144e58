/*
 * Reports the progress of a file download as a status-bar notification with the FileDownloader
 * library. The listener takes its notification helper from the main activity and creates one
 * NotificationItem per task, keyed by the task id. The base listener calls create, then calls show
 * on the item as the task moves through its states. When a task completes, every item the helper
 * tracks is cleared.
 */
package com.dorvidor.pos;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Color;
import android.support.v4.app.NotificationCompat;

import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.model.FileDownloadStatus;
import com.liulishuo.filedownloader.notification.BaseNotificationItem;
import com.liulishuo.filedownloader.notification.FileDownloadNotificationListener;
import com.liulishuo.filedownloader.util.FileDownloadHelper;

import java.lang.ref.WeakReference;

public class NotificationListener extends FileDownloadNotificationListener {

    /**
     * Reads the helper from the activity once, at construction. The listener keeps only that
     * helper, not the activity reference.
     */
    public NotificationListener(WeakReference<MainActivity> mainActivityWeakReference) {
        super(mainActivityWeakReference.get().getNotificationHelper());
    }

    @Override
    protected BaseNotificationItem create(BaseDownloadTask task) {
        // Each task's id becomes the notification id, so updates for one task replace one
        // notification rather than stacking.
        return new NotificationItem(task.getId(), "DorviDor POS Update", "New version apk downloading is");
    }

    /**
     * This override and the next four only delegate to the base listener, so their behaviour stays
     * the library's.
     */
    @Override
    public void addNotificationItem(BaseDownloadTask task) {
        super.addNotificationItem(task);
    }

    @Override
    public void destroyNotification(BaseDownloadTask task) {
        super.destroyNotification(task);
    }

    @Override
    protected boolean disableNotification(BaseDownloadTask task) {
        return super.disableNotification(task);
    }

    @Override
    protected void pending(BaseDownloadTask task, int soFarBytes, int totalBytes) {
        super.pending(task, soFarBytes, totalBytes);
    }

    @Override
    protected void progress(BaseDownloadTask task, int soFarBytes, int totalBytes) {
        super.progress(task, soFarBytes, totalBytes);
    }

    @Override
    protected void completed(BaseDownloadTask task) {
        super.completed(task);
        // Runs after super.completed so the completed item is shown first; then every item in the
        // shared helper is cleared, not only this task's.
        getHelper().clear();

    }

    @Override
    protected boolean interceptCancel(BaseDownloadTask task, BaseNotificationItem n) {
        // Answers true for every task and item, ignoring both arguments.
        return true;
    }

    /**
     * Holds one builder and reuses it for all updates, so settings made in the constructor, such
     * as colour and icon, carry into each show call.
     */
    public static class NotificationItem extends BaseNotificationItem {
        private NotificationCompat.Builder builder;
        private PendingIntent        pendingIntent;

        private NotificationItem(int id, String title, String desc) {
            super(id, title, desc);
            // The PendingIntent opens the last intent in this array on top of the launcher-style
            // intent before it, so back navigation returns to a main-activity entry.
            Intent[] array = new Intent[]{
                    Intent.makeMainActivity(new ComponentName(MainApplication.CONTEXT, MainActivity.class)),
                    new Intent(MainApplication.CONTEXT, MainActivity.class)
            };
            // Request code 0 with FLAG_UPDATE_CURRENT makes every item share and refresh one
            // PendingIntent instead of creating a new one per task.
            pendingIntent = PendingIntent.getActivities(MainApplication.CONTEXT, 0, array, PendingIntent.FLAG_UPDATE_CURRENT);
            builder = new NotificationCompat.Builder(FileDownloadHelper.getAppContext());
            builder.setDefaults(Notification.DEFAULT_LIGHTS).setOngoing(true).setPriority(Notification.PRIORITY_MIN)
                    .setContentTitle(getTitle())
                    .setContentText(desc)
                    .setContentIntent(pendingIntent)
                    .setColor(Color.parseColor("#FF9419"))
                    .setSmallIcon(R.drawable.ic_notification);

        }
        @Override
        public void show(boolean isDeleteRequest,int status, boolean isIndeterminate) {

            String desc = getDesc();
            // Appends a status word to the fixed description, for example completed gives "New
            // version apk downloading is completed"; any status not listed leaves the description
            // unchanged.
            switch (status) {
                case FileDownloadStatus.warn:
                    desc += " warn";
                    break;
                case FileDownloadStatus.completed:
                    desc += " completed";
                    break;
                case FileDownloadStatus.pending:
                    desc += " pending";
                    break;
                case FileDownloadStatus.progress:
                    desc += " progress";
                    break;
                case FileDownloadStatus.retry:
                    desc += " retry";
                    break;
                case FileDownloadStatus.error:
                    desc += " error";
                    break;
                case FileDownloadStatus.paused:
                    desc += " paused";
                    break;
                case FileDownloadStatus.started:
                    desc += " started";
                    break;
            }

            // Ongoing is cleared once the status is final, so a finished or failed download can be
            // swiped away.
            builder.setContentTitle(getTitle()).setContentText(desc).setOngoing(!FileDownloadStatus.isOver(status));
            if (isDeleteRequest) {
                builder.setTicker(desc);
            }
            // A completed download keeps whatever progress bar it last had, since progress is only
            // updated for other statuses.
            if (status != FileDownloadStatus.completed) {
                builder.setProgress(getTotal(), getSofar(), !isIndeterminate);
            }
            getManager().notify(getId(), builder.build());


        }

    }
}
