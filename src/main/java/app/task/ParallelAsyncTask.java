/*
 * Lets an AsyncTask run on the shared thread pool instead of the default serial executor, reading
 * THREAD_POOL_EXECUTOR by reflection.
 */
package app.task;

import android.annotation.SuppressLint;
import android.os.AsyncTask;

import java.util.concurrent.Executor;

/**
 * 异步并发提交任务
 *
 * @see android.os.AsyncTask
 * @see android.os.AsyncTask#SERIAL_EXECUTOR
 * @see android.os.AsyncTask#THREAD_POOL_EXECUTOR
 */
public abstract class ParallelAsyncTask<Params, Progress, Result> extends AsyncTask<Params, Progress, Result> {

    /**
     * 并发执行
     * <p>
     * 此方法替代 {@link android.os.AsyncTask#execute}，通过反射取得 THREAD_POOL_EXECUTOR 执行任务。
     */
    @SuppressLint("NewApi")
    public final ParallelAsyncTask<Params, Progress, Result> executeParallel(Params... params) {
        try {
            Executor executor = (Executor) AsyncTask.class.getField("THREAD_POOL_EXECUTOR").get(null);
            // executeOnExecutor returns this task, so the cast holds. It throws
            // IllegalStateException if the task already ran, and the catch below handles that too.
            return (ParallelAsyncTask<Params, Progress, Result>) super.executeOnExecutor(executor, params);
        } catch (Throwable t) {
            t.printStackTrace();
            // 发生异常时不执行任务，直接返回自身
            return this;
        }
    }

}
