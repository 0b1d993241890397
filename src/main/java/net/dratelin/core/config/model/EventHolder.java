/*
 * Mutable slot record filled by EventConfig.init: category, position, size, line, full-width flag
 * and its banners.
 */
package net.dratelin.core.config.model;

import java.util.ArrayList;

public class EventHolder {
    public int categoryId = -1;
    public int position = 0;
    public int width;
    public int height;
    public int line;
    public boolean is_full;

    public final ArrayList<EventBanner> banners = new ArrayList<>();
}
