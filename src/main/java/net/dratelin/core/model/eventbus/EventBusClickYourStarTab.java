/*
 * Carries a payload with a target name; isTarget matches a receiver's name by exact string
 * equality, throwing if targetClass is null.
 */
package net.dratelin.core.model.eventbus;

public class EventBusClickYourStarTab<T> {

    public String targetClass;
    public T data;

    public EventBusClickYourStarTab(String targetClass, T data) {
        this.targetClass = targetClass;
        this.data = data;
    }

    public boolean isTarget(String fragment) {
        return targetClass.equals(fragment);
    }
}
