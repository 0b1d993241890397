/*
 * Adapter that builds its rows in code: an optional text header at position 0, then one StarView
 * per star. The selection state lives in the StarSource listener. Binding reads listener.getStar()
 * to style the header or mark a star, and select writes the choice back and redraws every row. A
 * follow toggle is stored through StarUtils and tracked, and then the CellCallback rebuilds the
 * cell, posted on the RecyclerView when setRecyclerView was called.
 */
package app.feed;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.holder.StarSource;
import net.dratelin.core.DrateLin;
import net.dratelin.core.model.Article;
import net.dratelin.core.model.Star;
import net.dratelin.core.util.AppUtils;
import net.dratelin.core.util.ConfigUtils;
import net.dratelin.core.util.StarUtils;
import net.dratelin.item.view.StarView;

/**
 * Horizontal bar of stars in a stars cell. The check box of a star follows or unfollows it, and
 * the cell is rebuilt in the new order. Tapping a star opens it, or, when the bar selects the
 * articles of a list (a StarSource is given), shows that star's articles; the optional header
 * "Tất cả" then shows those of all followed stars.
 */
public class StarAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final int TYPE_HEADER = 0;
    private static final int TYPE_STAR = 1;

    private final Context context;
    /**
     * Never null, because a null array passed to the constructor becomes an empty one.
     */
    private final Star[] stars;
    /**
     * When true, every star position is shifted down by one.
     */
    private final boolean withHeader;
    /**
     * Null means that the bar opens stars when tapped and does not select them.
     */
    private final StarSource listener;
    private final Article article;
    private final CellCallback callback;
    private final Runnable action;
    /**
     * Optional; without it, the rebuild after a follow change runs at once, inside the click.
     */
    private RecyclerView recyclerView;

    /**
     * What the cell holding the bar does when a follow changes.
     */
    public interface CellCallback {
        /**
         * Rebuild the cell from this article.
         */
        void onArticleSelected(Article article);

        /**
         * Keep the bar's scroll position for the rebuild.
         */
        void onSaveState();
    }

    /**
     * inflater and showVideo are the cell's; the bar shows stars only.
     */
    public StarAdapter(Context context, Star[] stars, boolean withHeader, LayoutInflater inflater, StarSource listener,
                       boolean showVideo, Article article, CellCallback callback, Runnable action) {
        this.context = context;
        this.stars = stars != null ? stars : new Star[0];
        this.withHeader = withHeader;
        this.listener = listener;
        this.article = article;
        this.callback = callback;
        this.action = action;
    }

    public void setRecyclerView(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
    }

    @Override
    public int getItemCount() {
        // For example, 5 stars with a header give 6 rows, and with no stars a header still gives 1
        // row.
        return stars.length + (withHeader ? 1 : 0);
    }

    @Override
    public int getItemViewType(int position) {
        // Only position 0 can be the header, and only when withHeader is set.
        return withHeader && position == 0 ? TYPE_HEADER : TYPE_STAR;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        if (viewType == TYPE_HEADER) {
            TextView allView = new TextView(context);
            allView.setText("Tất cả");
            allView.setGravity(Gravity.CENTER);
            allView.setPadding(AppUtils.dp2px(12), 0, AppUtils.dp2px(12), 0);
            // The header is as wide as its text plus 12dp of padding on each side, and as tall as
            // the bar.
            allView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
            view = allView;
        } else {
            view = new StarView(context);
        }
        // RecyclerView.ViewHolder is abstract, so an empty anonymous subclass wraps each view.
        return new RecyclerView.ViewHolder(view) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The header row is recognised by its view class and not by the view type.
        if (holder.itemView instanceof TextView) {
            TextView allView = (TextView) holder.itemView;
            // The header counts as selected when a listener exists and no star is chosen, which
            // means all stars are shown.
            boolean selected = listener != null && listener.getStar() == null;
            allView.setTypeface(null, selected ? Typeface.BOLD : Typeface.NORMAL);
            allView.setTextColor(Color.parseColor(selected ? "#008FCB" : ConfigUtils.isNightMode(context) ? "#999999" : "#444444"));
            allView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Clears the star choice; without a listener, select returns at once, so this
                    // tap does nothing.
                    select(null);
                }
            });
            return;
        }

        // Maps an adapter position to an array index; for example, position 3 with a header is
        // stars[2].
        final Star star = stars[position - (withHeader ? 1 : 0)];
        final StarView starView = (StarView) holder.itemView;
        starView.bindStar(star);
        // Stars are compared by id, so another instance of the same star is still marked as
        // selected.
        starView.setSelected(listener != null && listener.getStar() != null && listener.getStar().id == star.id);
        starView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With a listener a tap selects the star; otherwise the StarView handles the tap
                // and opens the star.
                if (listener != null) {
                    select(star);
                } else {
                    starView.onStarClick(star);
                }
            }
        });
        // The check box has its own listener, so a tap on it only toggles the follow.
        starView.saveCheckBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleFollow(star);
            }
        });
    }

    private void select(Star star) {
        if (listener == null) {
            return;
        }
        // The scroll position is saved before notifyDataSetChanged redraws every row with the new
        // selection marks.
        callback.onSaveState();
        listener.setStar(star);
        notifyDataSetChanged();
    }

    private void toggleFollow(Star star) {
        // The follow state is read from storage at tap time, so repeated taps alternate between
        // save and delete.
        boolean follow = !StarUtils.isExistedStar(context, star.id);
        if (follow) {
            StarUtils.saveStar(context, star);
        } else {
            StarUtils.deleteStar(context, star.id);
        }
        DrateLin.trackingSelectedStarGTM(context, "Sao của bạn", star.name, follow ? "Follow" : "Unfollow");
        // The scroll position is saved before the cell is rebuilt, so the rebuilt bar can restore
        // it.
        callback.onSaveState();
        // Posted, so the click finishes before the bar is replaced.
        Runnable rebuild = new Runnable() {
            @Override
            public void run() {
                callback.onArticleSelected(article);
                if (action != null) {
                    action.run();
                }
            }
        };
        // When posted, the rebuild runs after the click handler returns, because onArticleSelected
        // replaces this bar.
        if (recyclerView != null) {
            recyclerView.post(rebuild);
        } else {
            rebuild.run();
        }
    }
}
