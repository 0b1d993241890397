package app.listener;

import app.layout.DataSource;

import refresh.RefreshLayout;

public interface DataListener {

    /**
     * Delivers the refresh layout and two data sources in one call, in argument order.
     */
    void onDataChanged(RefreshLayout layout, DataSource model0, DataSource model1);

}
