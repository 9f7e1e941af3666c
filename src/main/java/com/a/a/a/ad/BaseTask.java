/*
 * Runnable template that calls doInBackground on whatever thread runs it, then posts onPostExecute
 * through AdScheduler; a throw goes to onError instead.
 */
package com.a.a.a.ad;

import adsdk.common.core.AdScheduler;

// ============================================================
// 后台任务：doInBackground 在后台线程执行，出错时回调 onError，
// 完成后 onPostExecute 在主线程执行
// ============================================================
public abstract class BaseTask implements Runnable {

    @Override
    public final void run() {
        try {
            doInBackground();
        } catch (Throwable e) {
            // onError is called directly on the worker thread and is not posted.
            onError(e);
            // Returning here keeps the callbacks exclusive: after a failure onPostExecute is never
            // posted.
            return;
        }
        AdScheduler.post(new Runnable() {
            @Override
            public void run() {
                onPostExecute();
            }
        });
    }

    protected abstract void doInBackground();

    protected abstract void onError(Throwable e);

    protected abstract void onPostExecute();
}
