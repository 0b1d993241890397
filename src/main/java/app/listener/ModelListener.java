package app.listener;

import refresh.RefreshLayout;

public interface ModelListener {

    /**
     * Receives the refresh layout involved in the model change.
     */
    void onModelChanged(RefreshLayout layout);

}
