package net.dratelin.core.task;

/**
 * Work submitted to {@link Task}: onRunning runs off the main thread, onResponse gets its result
 * on the main thread.
 */
public interface Action<T> {

    T onRunning() throws Exception;

    void onResponse(T data);
}
