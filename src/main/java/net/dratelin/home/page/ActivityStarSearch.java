/*
 * Lets the user search stars by keyword and follow or unfollow each result. Pressing Enter with
 * non-empty text opens a progress dialog and calls ApiAdapter.searchStars. The callback stores the
 * returned array in the shared stars field, installs a new StarListAdapter and switches between a
 * result-count label and an empty-results message. The adapter reads that same field for its rows.
 * Tapping a row saves or deletes the star through StarUtils, logs the action and rebinds the list.
 */
package net.dratelin.home.page;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import androidx.databinding.DataBindingUtil;

import net.dratelin.core.DrateLin;
import net.dratelin.core.base.ExActivity;
import net.dratelin.core.http.ApiAdapter;
import net.dratelin.core.model.Star;
import net.dratelin.core.task.Callback;
import net.dratelin.core.util.AppUtils;
import net.dratelin.core.util.ConfigUtils;
import net.dratelin.core.util.FormatUtils;
import net.dratelin.core.util.StarUtils;
import net.dratelin.core.view.Progress;
import net.dratelin.item.view.StarView;

import app.home.DrawableIds;
import app.home.LayoutIds;
import res.StyleIds;
import bindings.StarSearchBinding;

public class ActivityStarSearch extends ExActivity {

    /**
     * Results of the latest search, read by StarListAdapter. It stays null until the first
     * response arrives, and the API may also return null.
     */
    private Star[] stars;
    private StarSearchBinding binding;
    /**
     * Read once in onCreate, so every color chosen later, including inside the search callback,
     * uses that value.
     */
    private boolean nightMode = false;

    @Override
    protected void checkNavigationBar(int navigationBarHeight) {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The theme is applied before setContentView so the views inflated there pick it up.
        setTheme(StyleIds.styleMain);
        this.binding = DataBindingUtil.setContentView(this, LayoutIds.activity_star_search);
        this.nightMode = ConfigUtils.isNightMode(this);

        binding.searchInput.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // The key listener sees both the down and the up event, so acting only on Enter's
                // down event starts one search per press. Every other key returns false, which
                // leaves normal typing to the EditText.
                if ((event.getAction() == KeyEvent.ACTION_DOWN) && (keyCode == KeyEvent.KEYCODE_ENTER)) {
                    // Any non-empty text, even spaces only, is sent. Empty input only shows a
                    // toast.
                    if (binding.searchInput.getText().toString().length() > 0) {
                        String keyword = binding.searchInput.getText().toString();
                        Progress.open(get());
                        ApiAdapter.searchStars(get(), keyword, new Callback<Star[]>() {
                            @Override
                            public void onResponse(Star[] responseData, String apiKey) throws Exception {
                                Progress.close();
                                refresh();
                                // The field is assigned before the adapter is created, so getCount
                                // already sees the new results. A new adapter per search also
                                // resets the list's scroll position.
                                stars = responseData;
                                binding.starList.setAdapter(new StarListAdapter());
                                if (stars != null && stars.length > 0) {
                                    binding.resultContainer.setVisibility(View.VISIBLE);
                                    try {
                                        // The count is formatted with NUMBER_FORMAT and every
                                        // comma is replaced by a dot. If the format groups
                                        // thousands with commas, 1234 becomes "1,234" and then
                                        // "1.234". On any exception the label falls back to a zero
                                        // count.
                                        binding.resultCount.setText(FormatUtils.NUMBER_FORMAT.format(stars.length).replaceAll("\\,", ".") + " kết quả");
                                        binding.resultCount.setBackgroundColor(nightMode ? DrateLin.DEFAULT_COLOR : Color.WHITE);
                                        binding.resultCount.setTextColor(nightMode ? Color.parseColor("#BFBFBF") : DrateLin.DEFAULT_LIGHT_COLOR);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                        binding.resultCount.setText(Html.fromHtml("0 kết quả"));
                                    }
                                    binding.emptyText.setVisibility(View.GONE);
                                } else {
                                    binding.resultContainer.setVisibility(View.GONE);
                                    binding.resultCount.setText("");
                                    // The keyword is HTML-encoded before it is wrapped in bold
                                    // tags, so characters such as < or & in the query show
                                    // literally instead of being parsed by Html.fromHtml. The text
                                    // is read again at response time, so any edits made during the
                                    // request appear here.
                                    binding.emptyText.setText(Html.fromHtml("Không có kết quả phù hợp với từ khóa \"<b>" + TextUtils.htmlEncode(binding.searchInput.getText().toString()) + "</b>\""));
                                    binding.emptyText.setTextColor(nightMode ? Color.parseColor("#BFBFBF") : DrateLin.DEFAULT_LIGHT_COLOR);
                                    binding.emptyText.setVisibility(View.VISIBLE);
                                }
                            }
                        });
                    } else {
                        AppUtils.showToast(get(), "Bạn chưa nhập từ khóa cần tìm?");
                    }
                    // Returning true consumes the Enter key-down event, whether or not a search
                    // was started.
                    return true;
                }
                return false;
            }
        });

        binding.backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // Colors for the toolbar, list, root, search box and back button are set once here from
        // nightMode.
        binding.toolbar.setBackgroundColor(nightMode ? DrateLin.DEFAULT_COLOR : Color.WHITE);
        binding.starList.setBackgroundColor(nightMode ? DrateLin.INT_LIGHT_GRAY_COLOR : Color.WHITE);
        binding.root.setBackgroundColor(nightMode ? DrateLin.DEFAULT_COLOR : Color.WHITE);
        binding.searchInput.setBackgroundResource(nightMode ? DrawableIds.searchBoxDark : DrawableIds.searchBoxLight);
        binding.backButton.setTextColor(nightMode ? Color.parseColor("#BFBFBF") : DrateLin.DEFAULT_LIGHT_COLOR);
        binding.searchInput.setTextColor(Color.parseColor(nightMode ? "#BFBFBF" : "#212121"));
        binding.searchInput.setHintTextColor(Color.parseColor(nightMode ? "#333333" : "#D7D7D7"));
    }

    public void refresh() {

    }

    public static void start4(Activity activity) {
        // Starts this screen with request code 1. The caller receives the outcome in its
        // onActivityResult.
        activity.startActivityForResult(new Intent(activity, ActivityStarSearch.class), 1);
    }

    /**
     * Row adapter over the outer stars field. It is rebuilt for each search instead of being
     * updated in place.
     */
    private class StarListAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // The null guard gives an empty list before any results exist.
            return stars == null ? 0 : stars.length;
        }

        @Override
        public Object getItem(int position) {
            return stars[position];
        }

        @Override
        public long getItemId(int position) {
            // Positions double as ids, so the ids are not stable across searches.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            final Star star = stars[position];
            // A recycled row is reused as is. Every row this adapter creates is a StarView, so the
            // cast below holds.
            if (convertView == null) {
                convertView = new StarView(get());
            }
            final StarView starview = (StarView) convertView;
            starview.bindStar(star);
            // A new listener is attached on every bind and captures this row's star, so a recycled
            // view never acts on the star it showed before.
            starview.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Toggles follow state: an unsaved star is saved and tracked as "Follow", a
                    // saved one is deleted and tracked as "Unfollow".
                    if (!StarUtils.isExistedStar(get(), star.id)) {
                        StarUtils.saveStar(get(), star);
                        DrateLin.trackingSelectedStarGTM(get(), "Sao của bạn", star.name, "Follow");
                    } else {
                        StarUtils.deleteStar(get(), star.id);
                        DrateLin.trackingSelectedStarGTM(get(), "Sao của bạn", star.name, "Unfollow");
                    }
                    // Rebinds the visible rows after the saved state changes.
                    notifyDataSetChanged();
                    refresh();
                }
            });
            return convertView;
        }
    }
}
