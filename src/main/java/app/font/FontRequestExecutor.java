package app.font;

import android.os.Handler;
import android.os.Looper;
import android.os.Process;

import androidx.core.util.Consumer;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

/**
 * Runs font fetches off the calling thread. Stands where androidx.core's package-private
 * provider.RequestExecutor would.
 */
final class FontRequestExecutor {

    private FontRequestExecutor() {
    }

    /**
     * One background thread at the given priority, which ends after keepAliveMs without work.
     */
    static ThreadPoolExecutor createDefaultExecutor(final String threadName, final int threadPriority,
            int keepAliveMs) {
        ThreadPoolExecutor executor = new ThreadPoolExecutor(0, 1, keepAliveMs, TimeUnit.MILLISECONDS,
                new LinkedBlockingDeque<Runnable>(), runnable -> new Thread(runnable, threadName) {
                    @Override
                    public void run() {
                        Process.setThreadPriority(threadPriority);
                        super.run();
                    }
                });
        executor.allowCoreThreadTimeOut(true);
        return executor;
    }

    /**
     * Runs the callable on the executor and hands its result (null if it threw) to the consumer on
     * the calling thread's looper, or the main looper if the caller has none.
     */
    static <T> void execute(Executor executor, final Callable<T> callable, final Consumer<T> consumer) {
        Looper looper = Looper.myLooper() != null ? Looper.myLooper() : Looper.getMainLooper();
        final Handler handler = new Handler(looper);
        executor.execute(() -> {
            T result;
            try {
                result = callable.call();
            } catch (Exception e) {
                result = null;
            }
            final T value = result;
            handler.post(() -> consumer.accept(value));
        });
    }

    /**
     * Waits up to timeoutMillis for the callable's result. A timeout is reported as an
     * InterruptedException; an exception from the callable comes back in a RuntimeException.
     */
    static <T> T submit(ExecutorService executor, Callable<T> callable, int timeoutMillis)
            throws InterruptedException {
        Future<T> future = executor.submit(callable);
        try {
            return future.get(timeoutMillis, TimeUnit.MILLISECONDS);
        } catch (ExecutionException e) {
            throw new RuntimeException(e);
        } catch (TimeoutException e) {
            throw new InterruptedException("timeout");
        }
    }
}
