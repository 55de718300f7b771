/*
 * Runs a network check and turns its result into download-state reports. scheduleCheck asks
 * NetworkGate for a check with the interval from the remote config and passes the result to
 * onDownloadStatus. That method maps status codes 4, 5 and 7 to tracker states through
 * reportState, which also sends an analytics report on success. pendingTasks is shared through the
 * singleton and holds runnables by download id; status 7 takes the task out and posts it on the UI
 * handler only when the network is unavailable.
 */
package com.lorradex.download.cache;

import com.lorradex.ad.AdDownloadModel;
import com.lorradex.annotation.Metadata;
import com.lorradex.downloader.DownloadInfo;
import com.lorradex.executor.UiExecutor;
import com.lorradex.model.DownloadModel;
import com.lorradex.network.NetworkGate;
import com.lorradex.network.NetworkGateListener;
import com.lorradex.tracker.DownloadStateTracker;

import java.util.concurrent.ConcurrentHashMap;

@Metadata(versions = {0, 1, 503, 59})
public class DownloadScheduler {
    public static String TAG = "zw";

    // Keyed by download id; the only removal here is in the status-7 branch, which takes the task
    // out whether or not it is posted.
    public ConcurrentHashMap<Long, Runnable> pendingTasks = null;

    public static volatile DownloadScheduler instance;

    public DownloadScheduler() {
        pendingTasks = new ConcurrentHashMap<>();
    }

    // Double-checked locking: the volatile field makes an instance built inside the lock visible
    // to threads that skip the lock.
    public static DownloadScheduler getInstance() {
        if (instance == null) {
            synchronized (DownloadScheduler.class) {
                if (instance == null) {
                    instance = new DownloadScheduler();
                }
            }
        }
        return instance;
    }

    // Reads quick_app_check_internal from the remote config, using 1200 when no value is set, and
    // passes it to NetworkGate as the check interval.
    public long getQuickAppCheckInterval() {
        return RemoteConfig.getConfig()
                .optLong("quick_app_check_internal", 1200L);
    }

    public void onDownloadStatus(
            DownloadCallback mCallback,
            boolean networkAvailable,
            int status,
            DownloadModel itemData
    ) {
        // Ad models get funnel type 3 before anything is reported. itemData must not be null,
        // because getId is called next.
        if (itemData instanceof AdDownloadModel) {
            ((AdDownloadModel) itemData).setFunnelType(3);
        }
        long id = itemData.getId();
        // Example: status 4 with no network reports state 2 as unsuccessful and clears the
        // callback's waiting flag, while with network it reports state 2 as successful. Any status
        // other than 4, 5 or 7 does nothing.
        switch (status) {
            case 4:
                if (!networkAvailable) {
                    reportState(id, false, 2);
                    mCallback.setWaiting(false);
                } else {
                    reportState(id, true, 2);
                }
                break;
            case 5:
                if (!networkAvailable) {
                    reportState(id, false, 1);
                    mCallback.setChecking(false);
                } else {
                    reportState(id, true, 1);
                }
                break;
            case 7:
                // The task is removed in both branches but runs only when the network is
                // unavailable. With network, the tracker instead gets state 1 twice: once through
                // setState without a success flag, then through reportState.
                Runnable pendingTask = pendingTasks.remove(id);
                if (!networkAvailable) {
                    if (pendingTask != null) {
                        UiExecutor.getInstance().getHandler()
                                .post(pendingTask);
                    }

                    reportState(id, false, 1);
                } else {
                    DownloadStateTracker.getInstance().setState(id, 1);
                    reportState(id, true, 1);
                }
                break;
        }
    }

    // The tracker is always updated; the analytics report, with argument 3, is sent only when
    // isSuccess is true.
    private void reportState(long id, boolean isSuccess, int state) {
        DownloadStateTracker.getInstance().setState(id, isSuccess, state);
        if (isSuccess) {
            RemoteConfig.getAnalytics()
                    .report(null, null, null, null, null, 3);
        }
    }

    public void scheduleCheck(DownloadCallback callback, int status, DownloadModel itemData) {
        // The listener calls onDownloadStatus with the gate's result and the captured callback,
        // status and model, so those may be used after this method returns.
        NetworkGate.getInstance().checkNetwork(new NetworkGateListener() {
            @Override
            public void onResult(boolean isAvailable) {
                onDownloadStatus(callback, isAvailable, status, itemData);
            }
        }, getQuickAppCheckInterval());
    }


    // Returns true for a null info or for status 0 or -4, and false for any other status.
    public static boolean isNotDownloading(DownloadInfo info) {
        return info == null || info.getStatus() == 0 || info.getStatus() == -4;
    }
}
