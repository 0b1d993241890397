package net.dratelin.home.page;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import java.util.ArrayList;

import net.dratelin.core.DrateLin;
import net.dratelin.core.base.ExActivity;
import net.dratelin.core.config.DynamicConfig;
import net.dratelin.core.font.FontUtils;
import net.dratelin.core.model.Category;
import net.dratelin.core.util.AppUtils;
import net.dratelin.core.util.ConfigUtils;
import net.dratelin.core.util.DeviceUtils;

import res.AnimIds;
import app.home.ViewIds;
import app.home.LayoutIds;

import databinding.ActivityGridFolderBinding;

public class ActivityGridFolder extends ExActivity {
    /**
     * Background used by the title, list and cards in night mode; it is shared with the adapter
     * below.
     */
    public static final int lightGrayColor = DrateLin.INT_LIGHT_GRAY_COLOR;

    /**
     * The sliding panel (box_action). Its translationY is the offset from its resting place, so 0
     * means fully shown and the screen height means hidden below the screen.
     */
    private View sheetView;

    /**
     * Null categories are ignored. The result is set before onBackPressed, so it is already in
     * place when the activity finishes after the delayed slide-out, and tracking runs after that.
     */
    private void returnCategory(Category category) {
        if (category != null) {
            Intent data = new Intent();
            data.putExtra("6_extra_category", category);

            setResult(RESULT_OK, data);
            onBackPressed();

            DrateLin.trackingCategoriesScreenGTM(ActivityGridFolder.this, category);
        }
    }

    private ActivityGridFolderBinding binding;

    /**
     * Night mode is re-queried for each color. notifyDataSetChanged makes the cards rebind, so
     * they pick up the colors chosen in onBindViewHolder. Both binding and the list adapter must
     * already exist, which is why this runs at the end of onCreate.
     */
    private void applyColors() {
        binding.txtTitle.setTextColor(ConfigUtils.isNightMode(this) ? DrateLin.TITLE_SCREEN_COLOR : DrateLin.DEFAULT_LIGHT_COLOR);
        binding.txtTitle.setBackgroundColor(ConfigUtils.isNightMode(this) ? lightGrayColor : Color.WHITE);

        binding.boxContent.setBackgroundColor(Color.parseColor(ConfigUtils.isNightMode(this) ? "#4d4d4d" : "#EDEDED"));
        binding.listView.setBackgroundColor(ConfigUtils.isNightMode(this) ? lightGrayColor : Color.WHITE);
        binding.divider.setBackgroundColor(Color.parseColor(ConfigUtils.isNightMode(this) ? "#666666" : "#E5E5E5"));

        binding.listView.getAdapter().notifyDataSetChanged();
    }

    @Override
    protected void checkNavigationBar(int bottom) {
        // Pads the root by the bottom inset so the sheet content stays above the navigation bar.
        findViewById(ViewIds.layout_root).setPadding(0, 0, 0, bottom);
    }

    @Override
    public void onBackPressed() {
        // Slides the sheet off screen and only calls the inherited back handling 200 ms later,
        // with a fade transition. Calling super right away would finish before the slide is seen.
        sheetView.animate().translationY((int) AppUtils.getScreenHeight());
        sheetView.postDelayed(new Runnable() {
            @Override
            public void run() {
                ActivityGridFolder.super.onBackPressed();
                overridePendingTransition(AnimIds.fade_in, AnimIds.fade_out);
            }
        }, 200);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // binding must be set here, before applyColors reads its views.
        binding = DataBindingUtil.setContentView(this, LayoutIds.activity_grid_folder);

        loadAfterInit();

        sheetView = findViewById(ViewIds.box_action);
        // The sheet starts fully below the screen, and the animation near the end of onCreate
        // brings it up to 0.
        sheetView.setTranslationY((int) AppUtils.getScreenHeight());

        final FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) sheetView.getLayoutParams();
        // The sheet sits below the title bar plus a further 16 units from dp2px; drag math below
        // uses this margin.
        params.topMargin = AppUtils.dp2px(16.0) + DeviceUtils.getTitleBarHeight(this);

        sheetView.setOnTouchListener(new View.OnTouchListener() {
            // Per-gesture flag, reset on each ACTION_DOWN and cleared on release or cancel.
            boolean dragging = false;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction() & MotionEvent.ACTION_MASK) {
                    case MotionEvent.ACTION_DOWN:
                        // Dragging only starts when the touch lands near the top edge of the sheet
                        dragging = event.getRawY() <= params.topMargin + AppUtils.dp2px(56.0);
                        break;

                    case MotionEvent.ACTION_MOVE:
                        if (dragging) {
                            // The raw screen Y minus the top margin keeps the sheet's top under
                            // the finger. For example, with topMargin 200 px, a finger at 700 px
                            // moves the sheet down 500 px.
                            sheetView.setTranslationY(event.getRawY() - params.topMargin);
                        }
                        break;

                    case MotionEvent.ACTION_CANCEL:
                    case MotionEvent.ACTION_UP:
                        dragging = false;

                        // On release, a sheet moved less than half the screen width snaps back to
                        // 0, and one moved farther closes. For example, on a 1080 px wide screen,
                        // 500 snaps back and 600 closes.
                        if (sheetView.getTranslationY() < AppUtils.getScreenWidth() / 2.0) {
                            sheetView.animate().translationY(0).start();
                        } else {
                            onBackPressed();
                        }
                        break;
                }
                // Returning true consumes every event on the sheet, so the drag receives the MOVE
                // and UP events that follow DOWN.
                return true;
            }
        });

        findViewById(ViewIds.btn_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        RecyclerView recyclerView = (RecyclerView) findViewById(ViewIds.list_view);

        // The entries are copied into a separate list, which the adapter indexes by position.
        final ArrayList<Category> categoriesScreenConfig = DynamicConfig.getCategoriesScreenConfig(this);

        final ArrayList<Category> categories = new ArrayList<>();
        for (Category category : categoriesScreenConfig) {
            categories.add(category);
        }

        final LayoutInflater inflater = LayoutInflater.from(this);

        StaggeredGridLayoutManager layout = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layout);
        recyclerView.setAdapter(new RecyclerView.Adapter<CategoryViewHolder>() {
            @Override
            public CategoryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                // The view is inflated with a null parent, so layout params from the item layout's
                // root are not applied.
                return new CategoryViewHolder(inflater.inflate(LayoutIds.item_category, null));
            }

            @Override
            public void onBindViewHolder(CategoryViewHolder holder, int position) {
                final Category item = categories.get(position);

                holder.titleView.setText(item.cateName);
                // Night mode is checked on every bind, so a rebind from applyColors recolors cards
                // already on screen.
                holder.titleView.setTextColor(Color.parseColor(ConfigUtils.isNightMode(getBaseContext()) ? "#BFBFBF" : "#178fd6"));
                holder.titleView.setBackgroundColor(ConfigUtils.isNightMode(getBaseContext()) ? lightGrayColor : Color.WHITE);
                holder.divider.setBackgroundColor(ConfigUtils.isNightMode(getBaseContext()) ? lightGrayColor : Color.WHITE);

                // A recycled holder still holds the previous item's child views, so the container
                // is cleared before this item's children are added.
                holder.childContainer.removeAllViews();
                if (item.children != null) {
                    for (final Category child : item.children) {
                        TextView tv = (TextView) inflater.inflate(LayoutIds.item_category_child, null);
                        tv.setText(child.cateName);
                        tv.setTextColor(Color.parseColor(ConfigUtils.isNightMode(getBaseContext()) ? "#666666" : "#2D2D2D"));
                        tv.setBackgroundColor(ConfigUtils.isNightMode(getBaseContext()) ? lightGrayColor : Color.WHITE);
                        holder.childContainer.addView(tv);

                        tv.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                if (child.cateCode.contains("https://")) {
                                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(child.cateCode)));
                                } else {
                                    returnCategory(child);
                                }
                            }
                        });
                    }
                }

                holder.titleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (item.cateCode.contains("https://")) {
                            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(item.cateCode)));
                        } else {
                            returnCategory(item);
                        }
                    }
                });

                // Runs after the child views are added, so they get the fonts as well.
                FontUtils.validateFonts(holder.itemView);
            }

            @Override
            public int getItemViewType(int position) {
                // Each position has its own view type, so a holder is only reused for the same
                // position.
                return position;
            }

            @Override
            public int getItemCount() {
                return categories.size();
            }
        });

        // Slides the sheet up from the off-screen offset set earlier in onCreate.
        sheetView.animate().translationY(0).start();

        applyColors();

        FontUtils.validateFonts(findViewById(android.R.id.content));
    }

    static class CategoryViewHolder extends RecyclerView.ViewHolder {
        private TextView titleView;
        private LinearLayout childContainer;
        private View divider;

        CategoryViewHolder(View v) {
            super(v);

            // These ids are looked up inside the item_category layout that onCreateViewHolder
            // inflates.
            divider = v.findViewById(ViewIds.divider);
            titleView = (TextView) v.findViewById(ViewIds.name);
            childContainer = (LinearLayout) v.findViewById(ViewIds.box_children);
        }
    }
}
