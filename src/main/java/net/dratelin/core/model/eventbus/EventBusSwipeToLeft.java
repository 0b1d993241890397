/*
 * Event pairing a payload with a target name; isTarget accepts a receiver only when its name
 * equals targetClass exactly.
 */
package net.dratelin.core.model.eventbus;

public class EventBusSwipeToLeft<T> {

    public String targetClass;
    public T data;

    public EventBusSwipeToLeft(String targetClass, T data) {
        this.targetClass = targetClass;
        this.data = data;
    }

    public boolean isTarget(String fragment) {
        return targetClass.equals(fragment);
    }
}
