package net.dratelin.core.task;

/**
 * Result of an asynchronous request, delivered on the main thread: the data, or null with an
 * error text in message.
 */
public interface Callback<T> {

    void onResponse(T data, String message) throws Exception;
}
