/*
 * Starts the pitaya plugin asynchronously with at most one attempt in flight, and retries failed
 * attempts through MainHandler with a growing delay. Four static fields carry state between calls.
 * ready marks success, initRunning blocks overlapping starts, and retryTask and retryCount hold
 * the queued retry and how many retries have been queued. initPitaya checks settings, plugin
 * presence, readiness and the running flag before calling the plugin. Its host callback either
 * records success and registers a data handler, or schedules the next retry. Helpers turn errors
 * and info into JSON and forward app-log events to a background task.
 */
package com.lorradex.bridge;

import com.lorradex.datacenter.DataCenter;
import com.lorradex.pitaya.PitayaStatusTracker;
import com.lorradex.pitayaapi.DataHandler;
import com.lorradex.pitayaapi.PitayaError;
import com.lorradex.pitayaapi.PitayaInfo;
import com.lorradex.pitayaplugin.PitayaPlugin;
import com.lorradex.report.EventReporter;
import com.lorradex.runtime.PluginManager;
import com.lorradex.runtime.TaskExecutor;
import com.lorradex.sdk.AppLogSwitch;
import com.lorradex.sdk.SdkContext;
import com.lorradex.service.ServiceRegistry;
import com.lorradex.thread.NamedRunnable;
import com.lorradex.update.Updatable;
import com.lorradex.util.Logger2;
import com.lorradex.util.MainHandler;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONObject;

public class PitayaUtils {
    /**
     * Set by compareAndSet in initPitaya and cleared when a result or failure arrives, so only one
     * init call is outstanding at a time.
     */
    public static final AtomicBoolean initRunning = new AtomicBoolean(false);

    /** 当前是否处于就绪状态（initPitaya 成功后为 true）。 */
    public static volatile boolean ready = false;

    /** 当前排入主线程的重试任务。 */
    public static volatile Runnable retryTask = null;

    /** 已重试次数。 */
    public static volatile int retryCount = 0;

    /**
     * An exception from one updatable stops the rest; the success path wraps update() in a catch
     * for this.
     */
    private static void notifyAllUpdate() {
        for (Updatable updatable : getUpdatables()) updatable.update();
    }

    public static Runnable getRetryTask() {
        return retryTask;
    }

    public static Runnable setRetryTask(Runnable task) {
        retryTask = task;
        return task;
    }

    public static AtomicBoolean getInitFlag() {
        return initRunning;
    }

    public static int getRetryCount() {
        return retryCount;
    }

    public static boolean setReady(boolean value) {
        ready = value;
        return value;
    }

    public static boolean isInitialized() {
        return ready;
    }

    public static void update() {
        notifyAllUpdate();
    }

    public static List<? extends Updatable> getUpdatables() {
        return Arrays.asList(PitayaStatusTracker.getInstance());
    }

    public static boolean isReady() {
        return ready;
    }

    /**
     * Returns null for a null error. An exception while filling is swallowed, so the object holds
     * whatever fields were put before it.
     */
    public static JSONObject errorToJson(PitayaError error) {
        if (error == null) return null;
        JSONObject e = new JSONObject();
        try {
            e.put("code", error.getCode());
            e.put("subCode", error.getSubCode());
            e.put("domain", error.getDomain());
            e.put("summary", error.getSummary());
            e.put("stacks", error.getStacks());
        } catch (Exception ignore) {
        }
        return e;
    }

    /**
     * Same contract as errorToJson: null in gives null out, and fill errors are ignored.
     */
    public static JSONObject infoToJson(PitayaInfo info) {
        if (info == null) return null;
        JSONObject e = new JSONObject();
        try {
            e.put("name", info.getName());
            e.put("version", info.getVersion());
            e.put("buildTime", info.getBuildTime());
            e.put("taskType", info.getTaskType());
            e.put("from", info.getFrom());
            e.put("deployment", info.getDeployment());
        } catch (Exception ignore) {
        }
        return e;
    }

    public static void initPitaya() {
        // Guard order: a disabled setting or an undeclared plugin exits silently. A declared
        // plugin that is neither loaded nor installed is reported to the tracker. Like the other
        // early exits, it schedules no retry.
        if (!SdkContext.getSettings().isPitayaEnabled()) return;

        if (!PluginManager.hasPlugin("com.byted.csj.ext")) return;
        if (!PluginManager.isPluginLoaded("com.byted.csj.ext") && !PluginManager.isPluginInstalled("com.byted.csj.ext")) {
            PitayaStatusTracker.getInstance().onPluginUnavailable();
            return;
        }
        // The ready check comes before compareAndSet, so a finished init never takes the flag.
        if (ready) return;
        if (!initRunning.compareAndSet(false, true)) return;

        try {
            PitayaStatusTracker.getInstance().onInitStart();
            final PitayaPlugin pitaya = (PitayaPlugin) ServiceRegistry.get("pitaya_new");
            // A missing plugin service counts as a failed attempt and enters the retry path.
            if (pitaya == null) {
                onInitFailed();
                return;
            }
            final long startTime = System.currentTimeMillis();
            pitaya.init(SdkContext.getContext(), new PitayaHost() {
                // Load time from startTime to onLoadFinished; it stays 0 if the result arrives
                // before loading is reported.
                public long duration = 0;

                @Override
                public void onInitResult(boolean isSuccess, PitayaError error, JSONObject extra) {
                    super.onInitResult(isSuccess, error, extra);
                    // A result that arrives once ready is already true is ignored entirely.
                    if (isInitialized()) return;
                    setReady(isSuccess);
                    // Cleared before retry() so the retried initPitaya can win compareAndSet
                    // again.
                    getInitFlag().set(false);
                    EventReporter.getInstance().reportInitResult(duration, System.currentTimeMillis() - startTime, isSuccess,
                            error, extra, getRetryCount());
                    PitayaStatusTracker.getInstance().onInitResult(isSuccess);
                    if (!isSuccess) {
                        retry();
                    } else {
                        // On success any queued retry is removed from the handler and dropped;
                        // retryCount is not reset.
                        Runnable task = getRetryTask();
                        if (task != null) MainHandler.get().removeCallbacks(task);
                        setRetryTask(null);
                        try {
                            update();
                        } catch (Exception ignore) {
                        }
                        // Answers data_center queries. A null payload or a missing or non-numeric
                        // data_type returns null; otherwise, for example, {"data_type":3} returns
                        // DataCenter.getData(3).
                        pitaya.registerHandler("data_center", new DataHandler() {
                            @Override
                            public JSONObject handle(JSONObject extra) {
                                if (extra == null) return null;
                                int dataType = extra.optInt("data_type", -1);
                                if (dataType == -1) return null;
                                return DataCenter.getData(dataType);
                            }
                        });
                    }
                }

                @Override
                public void onLoadFinished() {
                    super.onLoadFinished();
                    duration = System.currentTimeMillis() - startTime;
                }
            });
        } catch (Exception e) {
            Logger2.e("PitayaUtils", "doPitayaInitTask error:" + e.getMessage());
            EventReporter.getInstance().reportException("pitaya_init", null, e);
            onInitFailed();
        }
    }

    /** 初始化失败：恢复标志位并触发重试 */
    private static void onInitFailed() {
        // Clearing the flag first lets the delayed initPitaya pass compareAndSet.
        initRunning.set(false);
        PitayaStatusTracker.getInstance().onInitResult(false);
        scheduleRetry();
    }

    public static void retry() {
        scheduleRetry();
    }

    /**
     * 在主线程延迟排队下一次重试（最多 5 次），延迟随重试次数线性增长。
     * 由 {@link #onInitFailed()} 与 {@link #retry()} 调用。
     */
    private static void scheduleRetry() {
        if (retryCount >= 5) {
            // 达到上限后清空引用
            retryTask = null;
            return;
        }
        // 复用同一 Runnable
        Runnable task = retryTask;
        if (task == null) {
            task = new Runnable() {
                @Override
                public void run() {
                    // Re-enters initPitaya, which re-checks every guard, so a retry that fires
                    // after success or during another attempt returns at once.
                    initPitaya();
                }
            };
            retryTask = task;
        } else {
            // 已存在任务时先移除旧消息再重新排队
            MainHandler.get().removeCallbacks(task);
        }
        retryCount += 1;
        // Starting from 0, successive calls post the task after 1000, 2000, 3000, 4000 and 5000
        // ms; the sixth call sees 5 and stops.
        MainHandler.get().postDelayed(task, retryCount * 1000L);
    }

    /**
     * Does nothing when the app-log switch is off or the plugin service is absent. Otherwise it
     * serializes the event, keeping null data as null, and sends it on TaskExecutor, where any
     * Throwable is only logged.
     */
    public static void sendAppLog(String eventName, JSONObject data) {
        if (!AppLogSwitch.isEnabled()) return;
        final PitayaPlugin pitaya = (PitayaPlugin) ServiceRegistry.get("pitaya_new");
        if (pitaya != null)
            TaskExecutor.execute(new NamedRunnable("csj-pitaya-applog") {
                @Override
                public void run() {
                    try {
                        pitaya.onAppLogEvent(eventName, data != null ? data.toString() : null);
                    } catch (Throwable e) {
                        Logger2.e("AdLogSwitchUtils",
                                "pitaya onAppLogEvent error:" + e.getMessage());
                    }
                }
            });
    }
}
