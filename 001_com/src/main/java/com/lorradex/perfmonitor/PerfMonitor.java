/*
 * Runs tasks on one lazily started background HandlerThread and lets callers cancel them by the
 * original Runnable. post2 and postDelayed2 wrap each task in a PerfTask, record task to wrapper
 * in the shared wrappers map, then post the wrapper. cancel removes that wrapper from the map so
 * it can call removeCallbacks with the object actually queued. The wrapper logs any Throwable
 * instead of letting it reach the looper thread, then drops its own map entry; every map access
 * locks on the map itself.
 */
package com.lorradex.perfmonitor;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

import com.lorradex.annotation.ClassIndex;
import com.lorradex.log.Logger2;

import java.util.Map;
import java.util.WeakHashMap;

@ClassIndex(value = {0, 1, 1525, 13})
public final class PerfMonitor {
    public static volatile Handler handler = null;

    private PerfMonitor() {
    }

    public static void unregister(Runnable runnable, Runnable runnable2){
        unregisterIfMatch(runnable,runnable2);
    }

    public static void cancel(Runnable runnable){
        if(runnable==null){
            return;
        }
        // The handler holds the wrapper, not the task, so removing by the task alone would miss
        // it; when no wrapper is recorded, the task itself is tried.
        Runnable take = PerfMonitor.takeWrapper(runnable);
        Runnable it = take!=null?take:runnable;
        PerfMonitor.getHandler().removeCallbacks(it);
    }

    private static Runnable takeWrapper(Runnable key){
        synchronized(wrappers){
            return wrappers.remove(key);
        }
    }

    // Wraps a task so that its errors are logged and its map entry is dropped once it has run.
    private static Runnable wrap(Runnable task){
        class PerfTask implements Runnable{
            @Override
            public void run(){
                    try{
                        task.run();
                    }catch (Throwable e){
                        String msg = e.getMessage();
                        Logger2.error("PerfMonitor","perf-monitor task err: "+msg);
                    }finally {
                        PerfMonitor.unregister(task,this);
                    }
            }
        }
        return new PerfTask();
    }

    public static Handler getHandler(){
        // Double-checked on the volatile field, so the lock and the thread start are paid only on
        // first use.
        if(handler!=null){
            Handler it = handler;
            return it;
        }else{
            synchronized(PerfMonitor.class){
                if(handler==null){
                    HandlerThread handlerThread = new HandlerThread("csj-perf-monitor");
                    handlerThread.start();
                    Looper looper = handlerThread.getLooper();
                    handler = new Handler(looper);
                }
                Handler it = handler;
                return it;
            }
        }
    }

    private static void unregisterIfMatch(Runnable oldRunnable, Runnable newRunnable){
                synchronized(wrappers){
                    // Identity check: if the same task was posted again, its entry now points to
                    // the newer wrapper, and the older wrapper finishing must not drop that entry.
                    if(wrappers.get(oldRunnable)==newRunnable){
                       wrappers.remove(oldRunnable);
                    }
                }
    }

    private static void register(Runnable source, Runnable task){
        synchronized(wrappers){
            wrappers.put(source, task);
        }
    }

    public static boolean post2(Runnable source){
        if(source==null){
            return false;
        }
        Runnable mwrap = PerfMonitor.wrap(source);
        PerfMonitor.register(source,mwrap);
        return (PerfMonitor.getHandler()).post(mwrap);
    }

    public static boolean postDelayed2(Runnable source, long delay){
        if(source==null){
            return false;
        }
        Runnable mwrap = PerfMonitor.wrap(source);
        PerfMonitor.register(source,mwrap);
        return (PerfMonitor.getHandler()).postDelayed(mwrap, delay);
    }

    // Original task -> posted wrapper, so that a task can still be cancelled.
    public static final Map<Runnable,Runnable> wrappers = new WeakHashMap<>();
}
