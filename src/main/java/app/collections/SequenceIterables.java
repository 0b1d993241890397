package app.collections;

import java.util.Iterator;

import org.jetbrains.annotations.NotNull;

import qc.i_2;

class SequenceIterables extends SequenceBase {

    @NotNull
    public static <T> Iterable<T> asIterable(@NotNull final Sequence<? extends T> sequence) {
        i_2.e(sequence, "<this>");
        // Every iterator() call asks the sequence again. Re-iterating therefore behaves exactly as
        // the sequence does.
        final class SequenceIterable implements Iterable<T>, rc.a_2 {
            @Override
            @NotNull
            public Iterator<T> iterator() {
                return (Iterator<T>) sequence.iterator();
            }
        }
        return new SequenceIterable();
    }
}
