/*
 * Wraps a Sequence as a Java Iterable and throws through the Kotlin intrinsic check when the
 * sequence is null.
 */
package app.collections;

import java.util.Iterator;

import org.jetbrains.annotations.NotNull;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.markers.KMappedMarker;

class SequenceIterables extends SequenceBase {

    @NotNull
    public static <T> Iterable<T> asIterable(@NotNull final Sequence<? extends T> sequence) {
        Intrinsics.checkNotNullParameter(sequence, "<this>");
        // Each iterator() call asks the sequence again, so every for-each loop gets the iterator
        // the sequence returns at that moment.
        final class SequenceIterable implements Iterable<T>, KMappedMarker {
            @Override
            @NotNull
            public Iterator<T> iterator() {
                return (Iterator<T>) sequence.iterator();
            }
        }
        return new SequenceIterable();
    }
}
