/*
 * Shows a grid of Star entries that the user taps to save or remove, with a banner that shows
 * while any star is saved. For a field id, the stars come from ApiAdapter.getStarsByField and
 * pull-to-refresh reloads them. For fieldId -1, the grid lists the locally saved stars from
 * StarUtils and refresh is turned off. The done button, and an OK result from an activity started
 * with request code 1, both finish this screen with RESULT_OK, which passes the OK further up.
 * Night mode is read once in onCreate.
 */
package net.dratelin.home.page;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;

import net.dratelin.core.DrateLin;
import net.dratelin.core.R;
import net.dratelin.core.anim.AnimationManager;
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

import app.home.ViewIds;
import app.home.LayoutIds;

import com.scwang.smart.refresh.layout.api.RefreshLayout;

import header.LoadingHeader;

import app.listener.ModelListener;

import databinding.ActivityStarGridBinding;

public class ActivityStarGrid extends ExActivity {

    private ActivityStarGridBinding binding;
    /**
     * The banner is shown (translation 0) only while at least one star is saved, and is otherwise
     * moved down by dp2px(128.0). The current translation is checked so repeated taps don't
     * restart the animation.
     */
    public void updateBanner() {
        if (StarUtils.getIds(this).length() > 0) {
            if (binding.boxBanner.getTranslationY() > 0) {
                binding.boxBanner.animate().cancel();
                binding.boxBanner.animate().translationY(0).start();
            }
        } else {
            if (binding.boxBanner.getTranslationY() == 0) {
                binding.boxBanner.animate().cancel();
                binding.boxBanner.animate().translationY(AppUtils.dp2px(128.0));
            }
        }
    }

    /**
     * Read once in onCreate, so refreshScreen keeps the colors of that moment.
     */
    private boolean nightMode;
    private void refreshScreen() {
        binding.layoutToolbar.setBackgroundColor(nightMode ? DrateLin.DEFAULT_COLOR : Color.WHITE);
        binding.layoutHeader.setBackgroundColor(Color.parseColor(nightMode ? "#262626" : "#FFFFFF"));
        binding.txtTitle.setTextColor(nightMode ? DrateLin.TITLE_SCREEN_COLOR : DrateLin.DEFAULT_LIGHT_COLOR);
        binding.boxContent.setBackgroundColor(Color.parseColor(nightMode ? "#262626" : "#EDEDED"));
    }

    /**
     * Null until the first load, and it may also be a null network result; getCount treats null as
     * empty.
     */
    private ArrayList<Star> stars;
    private class StarAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return stars == null ? 0 : stars.size();
        }

        @Override
        public Object getItem(int position) {
            return stars.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            final Star star = stars.get(position);

            // Recycled StarViews are rebound, and the click listener is replaced each time so that
            // it captures this position's star.
            if (convertView == null) {
                convertView = new StarView(get());
            }
            StarView starView = (StarView) convertView;
            starView.bindStar(star);
            starView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Each tap toggles the star: a star not yet saved is saved, and a saved one is
                    // deleted.
                    if (!StarUtils.isExistedStar(get(), star.id)) {
                        StarUtils.saveStar(get(), star);
                    } else {
                        StarUtils.deleteStar(get(), star.id);
                    }

                    // Rebinds the visible StarViews after the change, then the banner is updated
                    // to match the new saved count.
                    notifyDataSetChanged();

                    updateBanner();
                }
            });

            return convertView;
        }
    }

    private LoadingHeader refreshHeader;
    /**
     * -1 selects the saved-stars list. The field stays 0 when the intent has no extras.
     */
    private int fieldId;
    private void loadStars(boolean forceRemote) {
        // Saved stars are read synchronously, and this path does not touch the progress dialog or
        // the refresh header.
        if (fieldId == -1) {
            stars = new ArrayList<>();
            stars.addAll(Arrays.asList(StarUtils.getStars(this)));
            binding.gridView.setAdapter(new StarAdapter());
        } else {
            ApiAdapter.getStarsByField(this, fieldId, forceRemote, new Callback<ArrayList<Star>>() {
                @Override
                public void onResponse(ArrayList<Star> result, String error) throws Exception {
                    // Closes the dialog opened in onCreate for remote loads; after a pull the
                    // close simply runs again.
                    Progress.close();
                    updateBanner();

                    refreshHeader.setLastUpdateText("Lần cập nhật cuối " + FormatUtils.DATE_FORMAT.format(new Date()));
                    binding.refreshLayout.finishRefresh();

                    // result may be null, in which case getCount reports 0.
                    stars = result;
                    binding.gridView.setAdapter(new StarAdapter());
                }
            });
        }
    }

    public static void launch(Activity activity, String title, int fieldId) {

        // A title containing this phrase opens nothing.
        if (title!= null && title.contains("bạn có thể quan tâm")) {
            return;
        }

        Intent intent = new Intent(activity, ActivityStarGrid.class);
        intent.putExtra("title", title);
        intent.putExtra("id", fieldId);

        // Request code 1 is the value that onActivityResult checks.
        activity.startActivityForResult(intent, 1);
    }

    @Override
    protected void checkNavigationBar(int bottom) {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 1) {
            if (resultCode == RESULT_OK) {
                setResult(RESULT_OK);
                finish();

                // No transition, so a stack of these screens closes at once.
                overridePendingTransition(0, 0);
            } else {
                // Any other result re-reads the saved list from StarUtils when fieldId is -1. A
                // field grid only redraws, so each star's saved state is rebound.
                if (fieldId == -1) {
                    loadStars(true);
                } else {
                    if (binding.gridView.getAdapter() != null) {
                        ((BaseAdapter) binding.gridView.getAdapter()).notifyDataSetChanged();
                    }
                }
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Set before the content view is inflated so the views use this theme.
        setTheme(R.style.AppThemeStatusBarPrimary);

        binding = DataBindingUtil.setContentView(this, LayoutIds.activity_star_grid);
        nightMode = ConfigUtils.isNightMode(this);

        if (getIntent().getExtras() != null) {
            String title = getIntent().getExtras().getString("title", "");
            ((TextView) findViewById(ViewIds.txt_headline)).setText(title);

            // Defaults to -1, the saved-stars mode, when extras exist but carry no id.
            fieldId = getIntent().getExtras().getInt("id", -1);
        }


        binding.refreshLayout.setEnableLoadMore(false);
        binding.refreshLayout.setRefreshHeader(refreshHeader = new LoadingHeader(this).setLastUpdateText("......"));
        binding.refreshLayout.setOnRefreshListener(new ModelListener() {
            @Override
            public void onModelChanged(RefreshLayout model) {
                loadStars(true);
            }
        });

        binding.btnDone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setResult(RESULT_OK);
                finish();
            }
        });

        // The saved list is local only, so pull-to-refresh is disabled.
        if (fieldId == -1) {
            binding.refreshLayout.setEnableRefresh(false);
        }

        findViewById(ViewIds.btn_search).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AnimationManager.startBounceAnimation(view);
                ActivityStarSearch.start4(get());
            }
        });

        validateFonts();

        binding.btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        // The dialog is opened only for remote loads, matching Progress.close in the loadStars
        // callback.
        if (fieldId != -1) {
            Progress.open(this);
        }

        // The first load passes forceRemote false; refresh and onActivityResult pass true.
        loadStars(false);
        refreshScreen();
    }
}
