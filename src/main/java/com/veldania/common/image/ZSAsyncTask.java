/*
 * Subclasses implement doInBackground and may override the two hooks. All tasks share one cached
 * thread pool, so several tasks started together run in parallel rather than one after another.
 */
package com.veldania.common.image;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * 异步任务：onPreExecute 在调用线程执行，doInBackground 在后台线程执行，onPostExecute 回到主线程。
 */
public abstract class ZSAsyncTask<Params, Progress, Result> {

    /**
     * A cached pool reuses idle threads and creates a new one whenever none is free, so many tasks
     * at once mean many threads.
     */
    private static final Executor EXECUTOR = Executors.newCachedThreadPool();
    private static final Handler MAIN_HANDLER = new Handler(Looper.getMainLooper());

    public void onPreExecute() {
    }

    public abstract Result doInBackground(Params... params);

    public void onPostExecute(Result result) {
    }

    @SafeVarargs
    public final ZSAsyncTask<Params, Progress, Result> execute(final Params... params) {
        onPreExecute();
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                final Result result = doInBackground(params);
                // Posting through the main looper's handler delivers the result on the UI thread,
                // even when execute was called from another thread.
                MAIN_HANDLER.post(new Runnable() {
                    @Override
                    public void run() {
                        onPostExecute(result);
                    }
                });
            }
        });
        return this;
    }

    /**
     * 同 {@link #execute(Object[])}
     */
    @SafeVarargs
    public final ZSAsyncTask<Params, Progress, Result> save(Params... params) {
        return execute(params);
    }
}
