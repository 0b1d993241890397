package net.dratelin.core.http.model;

import android.content.Context;

import net.dratelin.core.http.ApiAdapter;

/**
 * A GET route picked by RequestName id, with its query values in route order. The values go into
 * the URL as given, so callers encode what needs it.
 */
public class PushHolder {

    private final int id;
    private String[] values;

    private PushHolder(int id) {
        this.id = id;
    }

    public static PushHolder get(int id) {
        return new PushHolder(id);
    }

    public PushHolder queries(String... values) {
        this.values = values;
        return this;
    }

    /**
     * Null when the route config has no route with this id.
     */
    public String getUrl(Context context) {
        return ApiAdapter.getUrl(context, id, values);
    }
}
