/*
 * Carries three payload slots of the same type T (data, data1, data2) and a target name; isTarget
 * accepts a receiver only on exact string equality.
 */
package net.dratelin.core.model.eventbus;

public class EventBusHistoryData<T> {

    public String targetClass;
    public T data;
    public T data1;
    public T data2;

    public EventBusHistoryData(String targetClass, T data, T data1, T data2) {
        this.targetClass = targetClass;
        this.data = data;
        this.data1 = data1;
        this.data2 = data2;
    }

    public boolean isTarget(String fragment) {
        return targetClass.equals(fragment);
    }
}
