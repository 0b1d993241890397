package net.dratelin.core.task;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs each Action's onRunning on a background thread and posts its result to onResponse on the
 * main thread. An exception in onRunning is printed and gives a null result.
 */
public final class Task {

    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();

    private static final Handler HANDLER = new Handler(Looper.getMainLooper());

    private Task() {
    }

    public static <T> void submit(final Action<T> action) {
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                T result = null;
                try {
                    result = action.onRunning();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                final T data = result;
                HANDLER.post(new Runnable() {
                    @Override
                    public void run() {
                        action.onResponse(data);
                    }
                });
            }
        });
    }
}
