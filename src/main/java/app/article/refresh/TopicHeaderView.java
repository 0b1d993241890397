/*
 * Builds a topic banner for the article detail screen: a scaled banner image, an italic title that
 * opens the topic screen, and a horizontal strip of article cards. The constructor wires the views
 * once, and refresh() must then be called to fill the title and attach or update the card adapter.
 * The adapter shows every article when there are fewer than five, or the first five plus a
 * trailing "view more" card when there are five or more.
 */
package app.article.refresh;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import ad.DrawableRes;
import ad.LayoutIds;
import ad.ViewIds;
import app.article.detail.ArticleDetailFragment;
import app.holder.ArticleCellHolder;
import app.holder.SelectionListener;
import net.dratelin.core.font.FontSizeUtils;
import net.dratelin.core.font.FontUtils;
import net.dratelin.core.model.Article;
import net.dratelin.core.model.Topic;
import net.dratelin.core.util.AppUtils;
import net.dratelin.core.util.ConfigUtils;
import net.dratelin.core.util.TextUtils;
import net.dratelin.extra.activity.ActivityTopic;
import net.dratelin.item.view.BookmarkArticleCell;
import vd.DimenRes;
import vd.IdRes;

public class TopicHeaderView extends FrameLayout implements Refreshable {

    private Context context;
    private final RecyclerView recyclerView;
    private final TextView titleView;
    /**
     * Kept from construction and read by the title click, refresh() and the inner adapter; it may
     * be null, in which case refresh() leaves the title and list empty.
     */
    private final Topic topic;

    public TopicHeaderView(final ArticleDetailFragment host, final Topic topic) {
        super(host.getContext());
        this.topic = topic;

        context = host.getContext();
        View view = LayoutInflater.from(context).inflate(LayoutIds.topic_header, null);
        // The inflated layout is given the host's screen size as its width, so the header spans
        // that width regardless of this FrameLayout's own parameters.
        addView(view, new FrameLayout.LayoutParams(host.getScreenSize(), ViewGroup.LayoutParams.WRAP_CONTENT));

        ImageView topicImage;
        topicImage = (ImageView) findViewById(ViewIds.topic_image);
        topicImage.setBackgroundResource(ConfigUtils.isNightMode(context) ? vd.DrawableRes.topic_banner_night : vd.DrawableRes.topic_banner);
        topicImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // Keeps a 148:512 banner ratio; for a screen size of 1080 this gives 1080 * 148 / 512 =
        // 312.19, truncated to 312.
        topicImage.getLayoutParams().height = (int) (host.getScreenSize() * 148f / 512);

        titleView = (TextView) findViewById(ViewIds.topic_title);
        titleView.setTag("extra");
        recyclerView = (RecyclerView) findViewById(ViewIds.topic_articles);
        recyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));

        titleView.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                try {
                    Intent intent = new Intent(context, ActivityTopic.class);
                    // The topic travels to the topic screen as a JSON string under the "topic"
                    // extra; any failure while building or starting the intent is only printed, so
                    // the click does nothing.
                    intent.putExtra("topic", AppUtils.GSON.toJson(topic));
                    host.getActivity().startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        FontUtils.validateFonts(this);
    }

    @Override
    public void refresh() {
        try {
            // The title text size is reapplied on every refresh, before the null check, so a
            // font-size change takes effect even when there is no topic.
            TextUtils.setTextSize(titleView, FontSizeUtils.getBaseSize(context, 1.5f));

            try {
                if (topic == null) {
                    return;
                }

                titleView.setText(Html.fromHtml("<i>" + topic.title + "</i>"));
                // The adapter is created only on the first refresh, and it snapshots the topic's
                // articles then; later refreshes only rebind the existing items.
                if (recyclerView.getAdapter() == null) {
                    recyclerView.setAdapter(new ArticleAdapter(context));
                } else {
                    recyclerView.getAdapter().notifyDataSetChanged();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private class ArticleAdapter extends RecyclerView.Adapter<ArticleCellHolder> {
        private ArrayList<Article> articles;
        private Context context;

        /**
         * Copies the topic's articles into a list and stamps each with a 1-based position, so the
         * third article gets position 3; this changes the shared Article objects themselves.
         */
        ArticleAdapter(Context context) {
            this.context = context;

            articles = new ArrayList<Article>();
            if (topic != null && topic.articles != null) {
                for (int i = 0; i < topic.articles.length; i++) {
                    Article article;
                    article = topic.articles[i];
                    article.position = i + 1;
                    articles.add(article);
                }
            }
        }

        @Override
        public void onBindViewHolder(final ArticleCellHolder holder, int position) {
            try {
                // Six items means the topic had five or more articles, so the sixth slot (position
                // 5) is the "view more" card rather than an article.
                if (getItemCount() == 6 && position == (getItemCount() - 1)) { // extra
                    View view = holder.itemView.findViewById(IdRes.view_more);
                    view.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Selecting "view more" is passed to the adapter's context only when
                            // it implements SelectionListener; otherwise the tap is ignored.
                            if (context instanceof SelectionListener) {
                                ((SelectionListener) context).onTopicSelected(topic);
                            }
                        }
                    });
                } else { // articles
                    Article article;
                    // Article cards read straight from the topic's array by position, which for
                    // slots 0 to 4 matches the snapshot list built in the constructor.
                    article = topic.articles[position];
                    if (holder.cellView != null) {
                        // Each card is given a fixed width of 184 dp so several fit side by side
                        // in the horizontal strip.
                        holder.cellView.setLayoutParams(new RecyclerView.LayoutParams(
                            AppUtils.dp2px(184), ViewGroup.LayoutParams.WRAP_CONTENT
                        ));

                        holder.cellView.refresh(article);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public ArticleCellHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Because getItemViewType returns the position, viewType here equals the slot index,
            // which is how the last slot is recognised at creation time.
            if (getItemCount() == 6 && viewType == (getItemCount() - 1)) { // extra
                View view = LayoutInflater.from(context).inflate(vd.LayoutIds.item_view_more, null);
                view.findViewById(ViewIds.view_more_background).setBackgroundResource(
                    ConfigUtils.isNightMode(context) ? DrawableRes.view_more_bg_night : DrawableRes.view_more_bg
                );
                TextView titleView = (TextView) view.findViewById(ViewIds.view_more_text);
                // Text and icon share one tint, grey in night mode and blue otherwise, with SRC_IN
                // recolouring only the icon's opaque pixels.
                titleView.setTextColor(Color.parseColor(
                    ConfigUtils.isNightMode(context) ? "#BFBFBF" : "#0093D3"
                ));

                ImageView imageView = (ImageView) view.findViewById(ViewIds.view_more_icon);
                imageView.setColorFilter(
                    ConfigUtils.isNightMode(context) ? Color.parseColor("#BFBFBF") : Color.parseColor("#0093D3"),
                    PorterDuff.Mode.SRC_IN
                );

                FontUtils.validateFonts(view);
                return new ArticleCellHolder(view);
            } else { // articles
                BookmarkArticleCell cell = new BookmarkArticleCell(context);
                // Each card gets the full snapshot list, and its callback re-notifies the whole
                // adapter so every visible card is rebound when one reports a change.
                cell.setArticles(articles);
                cell.releaseFolderView();
                cell.findViewById(IdRes.cell_root).setBackgroundColor(0);
                cell.setCallback(new Runnable() {
                    @Override public void run() {
                        notifyDataSetChanged();
                    }
                });

                TextUtils.setTextSize(cell.getTitleView(), DimenRes.cell_title_size);
                return new ArticleCellHolder(cell);
            }
        }

        @Override
        public int getItemCount() {
            // Returns 0 for a missing topic or article array, the full count below five, and six
            // for five or more articles.
            if (topic != null && topic.articles != null) {
                if (topic.articles.length >= 5) {
                    return 6;
                } else {
                    return topic.articles.length;
                }
            }

            return 0;
        }

        @Override
        public int getItemViewType(int position) {
            // Giving each position its own view type stops holders from being reused across slots,
            // so the "view more" card never receives an article.
            return position;
        }
    }
}
