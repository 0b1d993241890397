/*
 * Public entry point that forwards asIterable to the package-private SequenceIterables helper.
 */
package app.collections;

import org.jetbrains.annotations.NotNull;

public final class IterablesKt extends SequenceIterables {
    @NotNull
    public static Iterable asIterable(@NotNull Sequence sequence) {
        return SequenceIterables.asIterable(sequence);
    }
}
