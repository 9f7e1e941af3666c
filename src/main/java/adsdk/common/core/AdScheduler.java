/*
 * Static helpers for two kinds of work. execute() runs a task on a shared cached thread pool,
 * while post, postDelayed and cancel go through one Handler on the main looper. cancel removes
 * only pending posts of that same Runnable instance, so callers must keep the object they posted.
 */
package adsdk.common.core;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

// ============================================================
// 任务调度：后台线程池执行，主线程投递、延迟投递和取消
// ============================================================
public class AdScheduler {

    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();
    private static Handler handler;

    /**
     * Created lazily under synchronization so only one Handler ever exists; it binds to the main
     * looper whichever thread calls first.
     */
    private static synchronized Handler getHandler() {
        if (handler == null) handler = new Handler(Looper.getMainLooper());
        return handler;
    }

    public static void execute(Runnable task) {
        EXECUTOR.execute(task);
    }

    public static void post(Runnable task) {
        getHandler().post(task);
    }

    public static void postDelayed(Runnable task, long delayMillis) {
        getHandler().postDelayed(task, delayMillis);
    }

    public static void cancel(Runnable task) {
        getHandler().removeCallbacks(task);
    }
}
