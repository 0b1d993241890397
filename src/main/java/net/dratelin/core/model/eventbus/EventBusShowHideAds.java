/*
 * Holds two payloads of type T and a target name, where constructor argument data1 lands in field
 * data; isTarget checks exact name equality.
 */
package net.dratelin.core.model.eventbus;

public class EventBusShowHideAds<T> {
    public String targetClass;
    public T data;
    public T data2;

    public EventBusShowHideAds(String targetClass, T data1, T data2) {
        this.targetClass = targetClass;
        this.data = data1;
        this.data2 = data2;
    }

    public boolean isTarget(String fragment) {
        return targetClass.equals(fragment);
    }
}
