package app.collections;

/**
 * Base of the sequence helper classes; it adds nothing of its own.
 */
class SequenceBase {
}
