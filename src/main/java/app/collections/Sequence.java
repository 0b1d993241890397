/*
 * Contract for anything that can hand out an Iterator over its elements of type T.
 */
package app.collections;

import java.util.Iterator;

import org.jetbrains.annotations.NotNull;

public interface Sequence<T> {
    @NotNull
    public Iterator<T> iterator();
}
