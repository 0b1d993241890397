package stickyheaders;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Tells how a list lays out its items: its orientation and whether it runs in reverse.
 */
public interface LayoutDirectionHelper {

    /**
     * RecyclerView.HORIZONTAL or RecyclerView.VERTICAL.
     */
    int getOrientation(RecyclerView recyclerView);

    boolean isReverseLayout(RecyclerView recyclerView);
}
