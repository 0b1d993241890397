/*
 * Runs a keyword search over articles and shows the results as a paged, scrolling list. Pressing
 * Enter starts a fresh query at offset 0, and the scroll listener asks for later pages through the
 * same loadArticles method. The fields loading and endReached, shared by the listener and the
 * response callback, keep a new page request from starting while one is in flight or once a short
 * page has come back. Tapping a category in the list returns it to the calling screen as the
 * result. Tapping a star opens its detail screen.
 */
package net.dratelin.extra.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;

import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import app.databinding.SearchScreenBinding;
import app.feed.ArticleAdapter;
import app.holder.SelectionListener;

import res.DrawableRes;
import res.IdRes;
import res.LayoutRes;
import res.ThemeRes;

import net.dratelin.core.DrateLin;
import net.dratelin.core.adapter.ArticleLoadMore;
import net.dratelin.core.adapter.LoadMoreListener;
import net.dratelin.core.base.ExActivity;
import net.dratelin.core.http.ApiAdapter;
import net.dratelin.core.model.Article;
import net.dratelin.core.model.Category;
import net.dratelin.core.model.Star;
import net.dratelin.core.model.Topic;
import net.dratelin.core.model.ui.CellTag;
import net.dratelin.core.task.Callback;
import net.dratelin.core.util.AppUtils;
import net.dratelin.core.util.ConfigUtils;
import net.dratelin.core.util.DeviceUtils;
import net.dratelin.core.util.FormatUtils;
import net.dratelin.core.view.NoInternetView;
import net.dratelin.core.view.Progress;
import net.dratelin.home.page.ActivityStarDetail;

public class ActivitySearch extends ExActivity implements SelectionListener {
    private SearchScreenBinding binding;
    /**
     * True from the moment a request starts until one second after its response is handled; the
     * scroll listener checks it before paging.
     */
    private boolean loading;
    /**
     * Set once a page comes back with fewer than 50 items, and reset by every new search at offset
     * 0.
     */
    private boolean endReached;
    private boolean nightMode;

    /**
     * Holds the results of the current query; a new search sets it to null so the next response
     * starts an empty list.
     */
    private ArrayList<Article> articles;
    private NoInternetView noInternetView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTheme(ThemeRes.theme);
        binding = DataBindingUtil.setContentView(ActivitySearch.this, LayoutRes.activity_search);
        // The night-mode flag is read once here and reused by the response callback to colour the
        // result and empty-state text.
        nightMode = ConfigUtils.isNightMode(ActivitySearch.this);
        binding.footer.setBackgroundColor(nightMode ? DrateLin.DEFAULT_COLOR : Color.WHITE);
        binding.list.setBackgroundColor(nightMode ? DrateLin.DEFAULT_COLOR : Color.WHITE);
        binding.emptyContainer.setBackgroundColor(nightMode ? DrateLin.DEFAULT_COLOR : Color.WHITE);
        binding.searchInput.setBackgroundResource(nightMode ? DrawableRes.searchBoxNight : DrawableRes.searchBox);
        binding.searchInput.setHintTextColor(Color.parseColor(nightMode ? "#333333" : "#D7D7D7"));
        binding.title.setTextColor(nightMode ? Color.parseColor("#BFBFBF") : DrateLin.DEFAULT_LIGHT_COLOR);
        binding.searchInput.setTextColor(Color.parseColor(nightMode ? "#BFBFBF" : "#212121"));
        noInternetView = new NoInternetView(ActivitySearch.this, null);
        binding.title.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        binding.searchInput.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only the key-down of Enter is consumed. An empty field shows a toast instead of
                // searching, so an empty query never reaches the API.
                if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_ENTER) {
                    String keyword = binding.searchInput.getText().toString();
                    if (keyword.length() > 0) {
                        loadArticles(0);
                    } else {
                        AppUtils.showToast(get(), "Bạn chưa nhập từ khóa cần tìm?");
                    }
                    return true;
                }
                return false;
            }
        });
        binding.searchInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                String t = charSequence.toString();
                // The clear button shows only while the field has text.
                binding.avatar.setVisibility(t.length() > 0 ? View.VISIBLE : View.GONE);
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        binding.avatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                binding.searchInput.setText("");
                // With the field now empty, the input is made focusable and the keyboard is shown
                // again.
                binding.searchInput.setFocusable(true);
                binding.searchInput.setFocusableInTouchMode(true);
                DeviceUtils.showSoftKeyboard(ActivitySearch.this, binding.searchInput);
            }
        });
        binding.list.setItemAnimator(new DefaultItemAnimator());
        LinearLayoutManager llmSearch = new LinearLayoutManager(ActivitySearch.this, LinearLayoutManager.VERTICAL, false);
        binding.list.setLayoutManager(llmSearch);
        binding.list.addOnScrollListener(new ArticleLoadMore(1000, 10, new LoadMoreListener() {
            @Override
            public boolean isLoading() {
                // Reporting busy after the last page stops the scroll listener from asking for
                // more, however far the user scrolls.
                if (endReached) return true;
                return loading;
            }

            @Override
            public void onLoadMore(int next) {
                loadArticles(next);
            }

            @Override
            public void onScrollState(int state) {
                // Hiding the keyboard as soon as a drag starts frees the screen for the results.
                if (state == RecyclerView.SCROLL_STATE_DRAGGING) {
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(binding.searchInput.getWindowToken(), 0);
                }
            }
        }));
    }

    /**
     * The query of the last fresh search; later pages reuse it, so editing the field while
     * scrolling does not change which results are paged.
     */
    private String keyword;

    /**
     * Requests one page of results starting at next. A value of 0 starts a new search: it opens
     * the progress dialog, clears endReached, saves the typed keyword and drops old results. Any
     * other value pages the saved keyword and appends to the list.
     */
    public void loadArticles(int next) {
        unFocus(binding.searchInput);
        loading = true;
        String keyword = binding.searchInput.getText().toString();
        if (next == 0) {
            Progress.open(ActivitySearch.this);
            endReached = false;
            this.keyword = keyword;
            articles = null;
        } else {
            keyword = this.keyword;
        }
        // Copied to a final local so the callback can name the query in the empty-state message.
        final String tmpKeyword = keyword;
        ApiAdapter.searchArticles(ActivitySearch.this, keyword, next, new Callback<Article[]>() {
            @Override
            public void onResponse(Article[] _articles, String total_hit) {
                Progress.close();
                // After a reset, articles is null, so the first response creates a new list; later
                // pages append to the same list.
                if (articles == null || articles.size() == 0)
                    articles = new ArrayList<>();
                if (_articles != null) {
                    int index = 0;
                    // Positions count from 1 within each response, so a second page numbers its
                    // items 1, 2, 3 again rather than following on from the first page.
                    for (Article a : _articles) {
                        a.position = ++index;
                        a.cellTag = new CellTag<>(506);
                        a.noLead = true;
                        a.noFolder = false;
                        articles.add(a);
                    }
                }
                // Only a fresh search swaps in a new adapter and updates the header; later pages
                // just notify the existing adapter.
                if (next == 0) {
                    if (articles.size() > 0) {
                        noInternetView.hide();
                        binding.searchBar.setVisibility(View.VISIBLE);
                        binding.emptyText.setVisibility(View.GONE);
                        try {
                            // The total from the server is parsed as an int and formatted, and any
                            // comma becomes a dot, so a formatted 12,345 shows as 12.345. A null
                            // or non-numeric total throws, and the catch shows a zero count
                            // instead.
                            binding.resultCount.setText(FormatUtils.NUMBER_FORMAT.format(Integer.parseInt(total_hit)).replaceAll("\\,", ".") + " kết quả");
                            binding.resultCount.setBackgroundColor(nightMode ? DrateLin.DEFAULT_COLOR : Color.WHITE);
                            binding.resultCount.setTextColor(nightMode ? Color.parseColor("#BFBFBF") : DrateLin.DEFAULT_LIGHT_COLOR);
                        } catch (Exception e) {
                            e.printStackTrace();
                            binding.resultCount.setText(Html.fromHtml("0 kết quả"));
                        }
                    } else {
                        binding.searchBar.setVisibility(View.GONE);
                        binding.emptyText.setVisibility(View.VISIBLE);
                        try {
                            // The keyword is HTML-escaped before it goes into the markup, so a
                            // query containing < or & appears as typed rather than being read as
                            // tags.
                            binding.emptyText.setText(Html.fromHtml("Không có kết quả phù hợp với từ khóa <b>" + TextUtils.htmlEncode(tmpKeyword) + "</b>"));
                            binding.emptyText.setTextColor(nightMode ? Color.parseColor("#BFBFBF") : DrateLin.DEFAULT_LIGHT_COLOR);
                        } catch (Exception e) {
                            e.printStackTrace();
                            binding.emptyText.setText(Html.fromHtml("Không có kết quả phù hợp với từ khóa"));
                            binding.emptyText.setTextColor(nightMode ? Color.parseColor("#BFBFBF") : DrateLin.DEFAULT_LIGHT_COLOR);
                        }
                        // Network state is checked only when nothing was found, so the offline
                        // view appears only when it may explain an empty result.
                        if (AppUtils.isNetworkAvailable(get())) {
                            noInternetView.hide();
                        } else {
                            noInternetView.showIn((ViewGroup) findViewById(IdRes.container));
                        }
                    }

                    binding.list.setAdapter(new ArticleAdapter(ActivitySearch.this, articles, null));
                    // After a short delay the input is re-enabled and loses focus again, once the
                    // new adapter is in place.
                    binding.list.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (binding.searchInput != null) {
                                binding.searchInput.setEnabled(true);
                                unFocus(binding.searchInput);
                            }
                        }
                    }, 200);
                } else {
                    if (binding.list.getAdapter() != null)
                        binding.list.getAdapter().notifyDataSetChanged();
                }
                // a page with fewer than 50 results is the last one
                if (_articles != null)
                    endReached = _articles.length < 50;
                // Clearing loading one second after the response, rather than at once, stops the
                // scroll listener from firing again while the new rows are still being laid out. A
                // null response leaves endReached as it was.
                binding.list.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        loading = false;
                    }
                }, 1000);
            }
        });
    }

    /**
     * The base hook is overridden with an empty body, so inset values passed here have no effect
     * on this screen.
     */
    @Override
    protected void checkNavigationBar(int insets) {

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The toolbar home button acts like Back.
        if (id == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onCategorySelected(Category category) {
        try {
            Intent intent = new Intent();
            intent.putExtra("6_extra_category", category);
            setResult(Activity.RESULT_OK, intent);
            finish();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onTopicSelected(Topic topic) {

    }

    @Override
    public void onStarSelected(Star star) {
        ActivityStarDetail.start(this, star);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // A playing video is paused and its thumbnail shown, so playback does not go on while the
        // screen is hidden.
        if (getVideoPlayer() != null && getVideoPlayer().isPlaying()) {
            getVideoPlayer().pause();
            getVideoPlayer().showThumbnail();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // With an empty field the user is about to type, so the input gets focus and the keyboard.
        // With a query already shown, the keyboard is hidden so it does not cover the results.
        if (TextUtils.isEmpty(binding.searchInput.getText().toString())) {
            binding.searchInput.setFocusable(true);
            binding.searchInput.setFocusableInTouchMode(true);
            DeviceUtils.showSoftKeyboard(this, binding.searchInput);
        } else {
            DeviceUtils.hideSoftKeyboard(this, binding.searchInput);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Hiding the keyboard on stop keeps it from lingering once this screen is no longer
        // visible.
        DeviceUtils.hideSoftKeyboard(this, binding.searchInput);
    }
}
