/*
 * One type that covers refresh, load-more and refresh-state callbacks.
 */
package app.listener;

public interface CombinedListener extends ComboListener, DataListener {
}
