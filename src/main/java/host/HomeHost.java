package host;

import net.dratelin.core.base.ExActivity;

/**
 * What the home pages may ask of the main activity.
 */
public interface HomeHost {
    void openSearch();

    void openSettings();

    /**
     * Opens the saved-articles screen.
     */
    void openLocal();

    /**
     * The activity holding the shared video player and the tool tips.
     */
    ExActivity getHostActivity();
}
