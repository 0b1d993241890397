/*
 * Holds one payload and no target name, so every receiver gets it unfiltered.
 */
package net.dratelin.core.model.eventbus;

public class EventBusStarSelected<T> {

    public T data;

    public EventBusStarSelected(T data) {
        this.data = data;
    }
}
