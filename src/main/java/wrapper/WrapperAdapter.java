package wrapper;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import app.feed.ArticleAdapter;
import net.dratelin.core.model.Article;
import net.dratelin.core.model.ui.FilterTime;
import net.dratelin.core.util.AppUtils;
import net.dratelin.core.util.ConfigUtils;
import net.dratelin.core.util.TimeUtils;
import net.dratelin.item.view.BaseCellView;

/**
 * Sticky section headers over an article list: saved articles are grouped by how long ago they
 * were saved ("Hôm nay", "7 ngày trước" …, see FilterTime), and the header of the top group stays
 * pinned until the next group pushes it up. Rows of articles that were never saved get none.
 */
public class WrapperAdapter extends RecyclerView.ItemDecoration {
    private final ArticleAdapter adapter;
    private final Paint backgroundPaint = new Paint();
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int headerHeight = AppUtils.dp2px(32);
    private final int padding = AppUtils.dp2px(12);
    /**
     * Start of today; FilterTime counts saves from then on as today.
     */
    private long today;

    public WrapperAdapter(ArticleAdapter adapter) {
        this.adapter = adapter;
        textPaint.setTextSize(AppUtils.dp2px(14));
        textPaint.setTypeface(Typeface.DEFAULT_BOLD);
        refresh();
    }

    /**
     * Called when the list changed: groups are worked out again from the current day.
     */
    public void refresh() {
        today = TimeUtils.getTimeInHour(0, 0);
    }

    private Article articleAt(View child, int position) {
        if (!(child instanceof BaseCellView) || position < 0) {
            return null;
        }
        ArrayList<Article> articles = ((BaseCellView) child).getArticles();
        Article article = articles != null && position < articles.size() ? articles.get(position) : null;
        if (article == null || article.userSavedTime <= 0) {
            return null;
        }
        FilterTime.validFilter(today, article);
        return article;
    }

    /**
     * True when the row at this position opens a group.
     */
    private boolean startsGroup(View child, int position) {
        Article article = articleAt(child, position);
        if (article == null) {
            return false;
        }
        Article previous = articleAt(child, position - 1);
        return previous == null || previous.filter != article.filter;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        outRect.set(0, position != RecyclerView.NO_POSITION && position < adapter.getItemCount()
                && startsGroup(view, position) ? headerHeight : 0, 0, 0);
    }

    @Override
    public void onDrawOver(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
        boolean nightMode = ConfigUtils.isNightMode(parent.getContext());
        backgroundPaint.setColor(nightMode ? Color.parseColor("#1E1E1E") : Color.parseColor("#EDEDED"));
        textPaint.setColor(nightMode ? Color.parseColor("#BFBFBF") : Color.parseColor("#444444"));

        int count = parent.getChildCount();
        for (int i = 0; i < count; i++) {
            View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);
            if (position == RecyclerView.NO_POSITION) {
                continue;
            }
            if (i == 0) {
                // The top group's header is pinned, pushed up by the header of the group below.
                Article article = articleAt(child, position);
                if (article != null) {
                    int top = 0;
                    for (int j = 1; j < count; j++) {
                        View next = parent.getChildAt(j);
                        int nextPosition = parent.getChildAdapterPosition(next);
                        if (nextPosition != RecyclerView.NO_POSITION && startsGroup(next, nextPosition)) {
                            top = Math.min(0, next.getTop() - 2 * headerHeight);
                            break;
                        }
                    }
                    drawHeader(canvas, parent, article.filterTitle, top);
                }
            } else if (startsGroup(child, position)) {
                drawHeader(canvas, parent, articleAt(child, position).filterTitle, child.getTop() - headerHeight);
            }
        }
    }

    private void drawHeader(Canvas canvas, RecyclerView parent, String title, int top) {
        canvas.drawRect(parent.getPaddingLeft(), top, parent.getWidth() - parent.getPaddingRight(), top + headerHeight, backgroundPaint);
        float baseline = top + (headerHeight - textPaint.descent() - textPaint.ascent()) / 2;
        canvas.drawText(title != null ? title : "", parent.getPaddingLeft() + padding, baseline, textPaint);
    }
}
