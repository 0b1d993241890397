package net.dratelin.core.task;

/**
 * One-argument result callback, without an error channel.
 */
public interface SimpleCallback<T> {

    void onResponse(T data);
}
