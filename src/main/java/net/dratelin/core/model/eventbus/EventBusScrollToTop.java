/*
 * Carries a single payload with no target name, so any receiver handles it.
 */
package net.dratelin.core.model.eventbus;

public class EventBusScrollToTop<T> {

    public T data;

    public EventBusScrollToTop(T data) {
        this.data = data;
    }
}
