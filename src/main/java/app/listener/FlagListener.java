package app.listener;

/**
 * Callback that delivers two boolean flags together in one call.
 */
public interface FlagListener {

    void onFlagsChanged(boolean flag1, boolean flag2);

}
