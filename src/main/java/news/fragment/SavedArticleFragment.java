/*
 * Lists saved articles that match a search query and can narrow them by article type.
 * loadSavedArticles fetches articles from SavedUtils for the trimmed query, resets the type to
 * ALL, sets the empty label, and hands over to filterArticles, which builds the filtered list and
 * swaps in fresh adapters. The empty label's visibility doubles as shared state: filterArticles
 * only filters while it is GONE, so every caller sets it from the full list first. Loads run on
 * view creation, pull-to-refresh, the clear and search buttons, the Enter key and a Runnable
 * stored as the root view's tag.
 */
package news.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.Date;

import res.DrawableRes;
import res.IdRes;
import res.LayoutRes;

import app.feed.ArticleAdapter;
import wrapper.WrapperAdapter;
import header.LoadingHeader;
import picker.ArticleTypePicker;

import net.dratelin.core.font.FontUtils;
import net.dratelin.core.model.Article;
import net.dratelin.core.model.ArticleType;
import net.dratelin.core.model.Photo;
import net.dratelin.core.task.SimpleCallback;
import net.dratelin.core.util.AppUtils;
import net.dratelin.core.util.ConfigUtils;
import net.dratelin.core.util.FormatUtils;
import net.dratelin.core.util.SavedUtils;

import com.scwang.smart.refresh.layout.api.RefreshLayout;

import app.listener.ModelListener;

public class SavedArticleFragment extends BaseArticleFragment {
    private boolean nightMode;
    private View backgroundView;
    private View searchBarBackground;
    private EditText searchInput;
    private TextView resultText;
    private View resultContainer;
    /**
     * Current type filter; ALL keeps every article and hides the result banner.
     */
    private ArticleType articleType;
    /**
     * Subset of articles actually shown; rebuilt on every filter pass.
     */
    private ArrayList<Article> filteredArticles;

    /**
     * Builds filteredArticles from articles according to articleType and rebinds the list to it.
     * Callers must set the empty label from the full list beforehand, because a visible label
     * skips the loop and leaves the shown list empty. Any exception is printed and ends the
     * method.
     */
    private void filterArticles() {
        try {
            this.filteredArticles = new ArrayList<>();
            // Holds GONE, reused below to hide the result banner when the filter is ALL.
            int hidden = 8;
            // Only filter when the empty view is hidden, i.e. there are saved articles.
            if (this.emptyView.getVisibility() == 8) {
                for (Article article : this.articles) {
                    article.noFolder = false;
                    article.showType = 0;
                    article.screenName = "Tin \u0111\u00e3 l\u01b0u";
                    if (article.isVideoDetail) {
                        article.showType = 1;
                    }

                    // Per type: TEXT keeps articles that are neither infographic nor gallery and
                    // have no photos; INFOGRAPHIC keeps only infographics; GALlERY keeps galleries
                    // plus any other article with at least one photo; ALL and any other type keep
                    // everything. For example, a text article with two photos is kept under
                    // GALlERY but dropped under TEXT.
                    switch (this.articleType) {
                        case TEXT:
                            if (article.articleType != ArticleType.INFOGRAPHIC.getId()
                                    && article.articleType != ArticleType.GALlERY.getId()) {
                                Photo[] photos = article.photos;
                                if (photos == null || photos.length == 0) {
                                    this.filteredArticles.add(article);
                                }
                            }
                            break;
                        case INFOGRAPHIC:
                            if (article.articleType == ArticleType.INFOGRAPHIC.getId()) {
                                this.filteredArticles.add(article);
                            }
                            break;
                        case GALlERY:
                            if (article.articleType != ArticleType.GALlERY.getId()) {
                                Photo[] photos = article.photos;
                                if (photos != null && photos.length > 0) {
                                    this.filteredArticles.add(article);
                                }
                            } else {
                                this.filteredArticles.add(article);
                            }
                            break;
                        default:
                            // continue skips the empty-label update; the label was GONE on entry
                            // and is left GONE.
                            this.filteredArticles.add(article);
                            continue;
                    }

                    // Runs after each article in the filtering cases, so after the loop it
                    // reflects the final count: with TEXT chosen and three saved articles that all
                    // have photos, the list stays empty and the label becomes visible.
                    this.emptyView.setVisibility(
                            this.filteredArticles.size() != 0 && this.filteredArticles.size() > 0 ? 8 : 0);
                }
            }

            // The wrapper doubles as an item decoration; removing the old one first keeps
            // decorations from stacking across filter passes.
            WrapperAdapter oldAdapter = this.adapter;
            if (oldAdapter != null) {
                this.recyclerView.removeItemDecoration(oldAdapter);
            }

            ArticleAdapter articleAdapter = new ArticleAdapter(this.getActivity(), this.filteredArticles, null);
            this.adapter = new WrapperAdapter(articleAdapter);
            // Refreshes the wrapper whenever the inner adapter reports a full data change.
            articleAdapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
                @Override
                public void onChanged() {
                    SavedArticleFragment.this.adapter.refresh();
                }
            });
            this.recyclerView.addItemDecoration(this.adapter);
            this.recyclerView.setAdapter(articleAdapter);
            View container = this.resultContainer;
            int containerVisibility;
            // The banner shows the chosen type's name for any filter other than ALL; the search
            // handler sets its own text after this runs.
            if (this.articleType != ArticleType.ALL) {
                containerVisibility = 0;
            } else {
                containerVisibility = hidden;
            }

            container.setVisibility(containerVisibility);
            this.resultText.setText(this.articleType.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static SavedArticleFragment newInstance() {
        SavedArticleFragment fragment = new SavedArticleFragment();
        fragment.setArguments(new Bundle());
        return fragment;
    }

    /**
     * Applies night or day colours to the background, empty label, search box border, search bar,
     * result banner and input text and hint; -1 is opaque white.
     */
    private void applyTheme() {
        int backgroundColor;
        if (this.nightMode) {
            backgroundColor = Color.parseColor("#212121");
        } else {
            backgroundColor = -1;
        }

        this.backgroundView.setBackgroundColor(backgroundColor);
        TextView emptyText = this.emptyView;
        String emptyTextColor;
        if (this.nightMode) {
            emptyTextColor = "#BFBFBF";
        } else {
            emptyTextColor = "#666666";
        }

        emptyText.setTextColor(Color.parseColor(emptyTextColor));
        EditText input = this.searchInput;
        int resId;
        if (this.nightMode) {
            resId = DrawableRes.search_box_border_night;
        } else {
            resId = DrawableRes.search_box_border;
        }

        input.setBackgroundResource(resId);
        View searchBar = this.searchBarBackground;
        String searchBarColor;
        if (this.nightMode) {
            searchBarColor = "#1A1A1A";
        } else {
            searchBarColor = "#F7F7F7";
        }

        searchBar.setBackgroundColor(Color.parseColor(searchBarColor));
        View container = this.resultContainer;
        if (this.nightMode) {
            // resId is reused here for a colour value, not a resource id.
            resId = Color.parseColor("#212121");
        } else {
            resId = -1;
        }

        container.setBackgroundColor(resId);
        TextView textView = this.resultText;
        String color;
        if (this.nightMode) {
            color = "#BFBFBF";
        } else {
            color = "#178fd6";
        }

        textView.setTextColor(Color.parseColor(color));
        textView = this.searchInput;
        if (this.nightMode) {
            color = "#BFBFBF";
        } else {
            color = "#212121";
        }

        textView.setTextColor(Color.parseColor(color));
        textView = this.searchInput;
        if (this.nightMode) {
            color = "#333333";
        } else {
            color = "#D7D7D7";
        }

        textView.setHintTextColor(Color.parseColor(color));
    }

    /**
     * Re-reads saved articles for the trimmed search text and shows them unfiltered. It resets
     * articleType to ALL and hides the result banner, so every reload drops the type filter. The
     * empty label is set before filterArticles because that method only filters while the label is
     * GONE.
     */
    protected void loadSavedArticles() {
        try {
            StringBuilder updateText = new StringBuilder();
            updateText.append("L\u1ea7n c\u1eadp nh\u1eadt cu\u1ed1i ");
            updateText.append(FormatUtils.DATE_FORMAT.format(new Date()));
            this.refreshHeader.setLastUpdateText(updateText.toString());
            this.refreshLayout.finishRefresh();
            this.articles = SavedUtils.getArticles(this.getContext(), this.searchInput.getText().toString().trim());
            this.resultContainer.setVisibility(8);
            this.articleType = ArticleType.ALL;
            TextView emptyText = this.emptyView;
            byte visibility;
            if (this.articles.size() != 0 && this.articles.size() > 0) {
                visibility = 8;
            } else {
                visibility = 0;
            }

            emptyText.setVisibility(visibility);
            this.filterArticles();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.rootView = inflater.inflate(LayoutRes.fragment_news_saved, container, false);
        this.nightMode = ConfigUtils.isNightMode(this.getContext());
        this.rootView.setId(1002835);
        // Lets the host trigger a reload through the root view's tag.
        this.rootView.setTag(new Runnable() {
            @Override
            public void run() {
                SavedArticleFragment.this.loadSavedArticles();
            }
        });
        this.refreshLayout = (SmartRefreshLayout)this.rootView.findViewById(IdRes.saved_refresh_layout);
        this.backgroundView = this.rootView.findViewById(IdRes.content_layout);
        this.refreshHeader = (new LoadingHeader(this.getActivity())).setLastUpdateText("......");
        this.refreshLayout.setRefreshHeader(this.refreshHeader);
        this.refreshLayout.setEnableLoadMore(false);
        this.refreshLayout.setOnRefreshListener(new ModelListener() {
            @Override
            public void onModelChanged(RefreshLayout layout) {
                SavedArticleFragment.this.loadSavedArticles();
            }
        });
        this.recyclerView = (RecyclerView)this.rootView.findViewById(IdRes.recycler_view);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this.getContext(), 1, false);
        this.recyclerView.setLayoutManager(layoutManager);
        this.emptyView = (TextView)this.rootView.findViewById(IdRes.empty_text);
        this.searchInput = (EditText)this.rootView.findViewById(IdRes.search_input);
        this.resultText = (TextView)this.rootView.findViewById(IdRes.result_text);
        this.resultContainer = this.rootView.findViewById(IdRes.result_container);
        this.searchBarBackground = this.rootView.findViewById(IdRes.search_bar);
        // Clear empties the query, drops the type filter and hides the banner, then reloads every
        // saved article.
        this.rootView.findViewById(IdRes.clear_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SavedArticleFragment.this.searchInput.setText("");
                SavedArticleFragment.this.articleType = ArticleType.ALL;
                SavedArticleFragment.this.resultContainer.setVisibility(8);
                SavedArticleFragment.this.loadSavedArticles();
            }
        });
        // The picker opens on the current type. Before refiltering, the empty label is reset from
        // the full list because a previous filter may have left it visible; without this, choosing
        // ALL after an empty TEXT result would still show nothing.
        this.rootView.findViewById(IdRes.filter_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ArticleTypePicker.show(view, SavedArticleFragment.this.articleType, new SimpleCallback<ArticleType>() {
                    @Override
                    public void onResponse(ArticleType type) {
                        SavedArticleFragment.this.articleType = type;
                        SavedArticleFragment fragment = SavedArticleFragment.this;
                        byte visibility;
                        if (fragment.articles.size() != 0 && SavedArticleFragment.this.articles.size() > 0) {
                            visibility = 8;
                        } else {
                            visibility = 0;
                        }

                        fragment.emptyView.setVisibility(visibility);
                        SavedArticleFragment.this.filterArticles();
                    }
                });
            }
        });
        // Search needs a non-blank query; it resets the type filter, reloads, then writes the
        // banner from the untrimmed query. The banner is set after loadSavedArticles because that
        // call hides it. For the query " tax " with two matches, the banner holds the first prefix
        // followed by " tax " and a closing quote; with no matches it uses the second prefix.
        final View searchButton = this.rootView.findViewById(IdRes.search_button);
        searchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String query = SavedArticleFragment.this.searchInput.getText().toString();
                if (query.trim().length() > 0) {
                    SavedArticleFragment.this.articleType = ArticleType.ALL;
                    SavedArticleFragment.this.loadSavedArticles();
                    TextView result = SavedArticleFragment.this.resultText;
                    String prefix;
                    if (SavedArticleFragment.this.articles != null && SavedArticleFragment.this.articles.size() > 0) {
                        prefix = "K\u1ebft qu\u1ea3 cho \"";
                    } else {
                        prefix = "Kh\u00f4ng t\u00ecm th\u1ea5y \"";
                    }

                    StringBuilder builder = new StringBuilder();
                    builder.append(prefix);
                    builder.append(query);
                    builder.append("\"");
                    result.setText(builder.toString());
                    SavedArticleFragment.this.resultContainer.setVisibility(0);
                } else {
                    // A blank query only shows a toast; the list is left as it was.
                    AppUtils.showToast(SavedArticleFragment.this.getContext(), "B\u1ea1n ch\u01b0a nh\u1eadp t\u1eeb kh\u00f3a c\u1ea7n t\u00ecm.");
                }

            }
        });
        // Enter (keyCode 66) on key down (action 0) runs the search button's handler and consumes
        // the event; key-up and other keys pass through.
        this.searchInput.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View view, int keyCode, KeyEvent event) {
                if (event.getAction() == 0 && keyCode == 66) {
                    searchButton.performClick();
                    return true;
                } else {
                    return false;
                }
            }
        });
        FontUtils.validateFonts(this.rootView);
        // All views used by loading and theming are bound above, so these calls must stay last.
        this.loadSavedArticles();
        this.applyTheme();
        return this.rootView;
    }
}
