/*
 * A category tab with a title and an optional row of child tabs. setCategory stores the category,
 * uses its id as the view id and inflates one child row per subcategory, tagging each row with its
 * Category. bindSelector asks the listener for the selected category, highlights the matching
 * child and wires clicks on the other children. updateStyle switches the title between selected
 * and normal styles and shows or hides the child row. Colors follow ConfigUtils.isNightMode each
 * time they are applied.
 */
package net.dratelin.home.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.text.Html;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import net.dratelin.core.DrateLin;
import net.dratelin.core.font.FontUtils;
import net.dratelin.core.model.Category;
import net.dratelin.core.util.ConfigUtils;
import net.dratelin.core.util.TextUtils;

import res.DimenIds;
import app.home.DrawableIds;
import app.home.LayoutIds;
import app.home.ViewIds;

import listeners.CategoryTabListener;

public class HomeTabView extends FrameLayout {

    private Category category;
    private View container;
    private TextView title;
    private LinearLayout tabsLayout;
    private LayoutInflater inflater;
    /**
     * Source of the selected category and of whether this tab is selected. It is stored by
     * bindSelector even when it is null.
     */
    private CategoryTabListener selector;
    private ImageView arrowIcon;
    /**
     * Assigned only by selectAll, so once set it stays true for the life of the view.
     */
    private boolean allSelected;

    public HomeTabView(Context context) {
        super(context);
        initViews(context);
    }

    public HomeTabView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    private void initViews(Context context) {
        inflater = LayoutInflater.from(context);
        inflater.inflate(LayoutIds.HOME_TAB, this);
        title = (TextView) findViewById(ViewIds.tabTitle);
        tabsLayout = (LinearLayout) findViewById(ViewIds.childTabs);
        // The parent of the child row. Its visibility is what isIndicatorVisible reports and what
        // updateStyle toggles.
        container = (View) tabsLayout.getParent();
        arrowIcon = (ImageView) findViewById(ViewIds.tabArrow);

        FontUtils.validateFonts(this);
        findViewById(ViewIds.tabTitle).setBackgroundColor(ConfigUtils.isNightMode(context) ? DrateLin.DEFAULT_COLOR : Color.WHITE);
    }

    public void bindSelector(CategoryTabListener selector) {
        this.selector = selector;
        // Nothing is restyled when there is no selector or setCategory has not yet inflated any
        // children.
        if (selector != null && tabsLayout.getChildCount() > 0) {
            int count = tabsLayout.getChildCount();
            String highlightColor = ConfigUtils.isNightMode(getContext()) ? "#FFFFFF" : "#1A8FD6";

            for (int index = 0; index < count; index++) {
                View child = tabsLayout.getChildAt(index);
                TextView childTitle = (TextView) child.findViewById(ViewIds.childTabTitle);
                ImageView childArrow = (ImageView) child.findViewById(ViewIds.childTabArrow);
                // The tag set in setCategory, so setCategory must run before this method.
                final Category childCategory = (Category) child.getTag();
                Category selectedCategory = selector.getSelectedCategory();
                // Categories are matched by categoryId. The selected child is shown bold in the
                // highlight color and loses its click listener, so tapping it again does nothing.
                if (selectedCategory != null && selectedCategory.categoryId == childCategory.categoryId) {
                    childTitle.setText(Html.fromHtml("<b><font color=\"" + highlightColor + "\">" + childCategory.cateName + "</font></b>"));
                    childTitle.setOnClickListener(null);
                } else {
                    childTitle.setText(childCategory.cateName);
                    childTitle.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // After the selector records the choice, this view rebinds itself so
                            // the highlight moves to the tapped child.
                            selector.selectCategory(childCategory);
                            bindSelector(selector);
                        }
                    });
                }
                arrowIcon.setBackgroundColor(ConfigUtils.isNightMode(getContext()) ? DrateLin.DEFAULT_COLOR : Color.WHITE);
                arrowIcon.setImageResource(DrawableIds.tabArrow);
                if (arrowIcon != null) {
                    // SRC_IN tints the arrow drawable's opaque pixels with a single color.
                    arrowIcon.setColorFilter(ConfigUtils.isNightMode(getContext()) ? Color.parseColor("#666666") : Color.parseColor("#E5E5E5"), PorterDuff.Mode.SRC_IN);
                }

                childTitle.setBackgroundColor(ConfigUtils.isNightMode(getContext()) ? DrateLin.DEFAULT_COLOR : Color.WHITE);
                childArrow.setBackgroundColor(ConfigUtils.isNightMode(getContext()) ? DrateLin.DEFAULT_COLOR : Color.WHITE);
                childArrow.setColorFilter(ConfigUtils.isNightMode(getContext()) ? Color.parseColor("#666666") : Color.parseColor("#E5E5E5"), PorterDuff.Mode.SRC_IN);
            }
            // The title uses the highlight color only while the selector reports this tab as
            // selected. allSelected swaps the category name for the fixed "all" label.
            if (selector.isTabSelected()) {
                title.setText(Html.fromHtml("<b><font color=\"" + highlightColor + "\">" + (!allSelected ? category.cateName : "Tất cả") + "</font></b>"));
            } else {
                title.setText(Html.fromHtml("<b>" + (!allSelected ? category.cateName : "Tất cả") + "</b>"));
            }
        }
    }

    /**
     * Returns the x offset of a child tab: the title width plus the widths of every child before
     * it. For example, with a title 120 wide and children 80 and 90 wide, the third child gets
     * 120+80+90=290. Measured widths are used, so the result reflects the last measure pass. A
     * view that is not a child gets the total width, and a null tab or a tab with no children gets
     * 0.
     */
    public int getTabOffset(View tab) {
        if (tab == null || tabsLayout.getChildCount() == 0) {
            return 0;
        } else {
            int offset = title.getMeasuredWidth();
            for (int i = 0; i < tabsLayout.getChildCount(); i++) {
                View child = tabsLayout.getChildAt(i);
                if (child.equals(tab)) {
                    break;
                } else {
                    offset += child.getMeasuredWidth();
                }
            }
            return offset;
        }
    }

    public boolean isIndicatorVisible() {
        return container.getVisibility() == View.VISIBLE;
    }

    /**
     * Returns early when no category is set. show picks the selected or normal style. indicator
     * shows the child row only if the category has children. Any exception is printed and
     * swallowed.
     */
    public void updateStyle(boolean show, boolean indicator) {
        try {
            if (category == null) {
                return;
            }
            if (show) {
                String highlightColor = ConfigUtils.isNightMode(getContext()) ? "#FFFFFF" : "#1A8FD6";
                // The two highlighted branches set no text color. Their color comes from the font
                // tag in the HTML.
                if (allSelected && selector != null && selector.isTabSelected()) {
                    title.setText(Html.fromHtml("<b><font color=\"" + highlightColor + "\">Tất cả</font></b>"));
                    title.setBackgroundColor(ConfigUtils.isNightMode(getContext()) ? DrateLin.DEFAULT_COLOR : Color.WHITE);
                } else if (!allSelected && selector != null && selector.isTabSelected()) {
                    title.setText(Html.fromHtml("<b><font color=\"" + highlightColor + "\">" + category.cateName + "</font></b>"));
                    title.setBackgroundColor(ConfigUtils.isNightMode(getContext()) ? DrateLin.DEFAULT_COLOR : Color.WHITE);
                } else if (allSelected) {
                    title.setText(Html.fromHtml("<b>Tất cả</b>"));
                    title.setTextColor(ConfigUtils.isNightMode(getContext()) ? Color.parseColor("#666666") : Color.parseColor("#444444"));
                    title.setBackgroundColor(ConfigUtils.isNightMode(getContext()) ? DrateLin.DEFAULT_COLOR : Color.WHITE);
                } else {
                    title.setText(Html.fromHtml("<b>" + category.cateName + "</b>"));
                    title.setTextColor(ConfigUtils.isNightMode(getContext()) ? Color.parseColor("#666666") : Color.parseColor("#444444"));
                    title.setBackgroundColor(ConfigUtils.isNightMode(getContext()) ? DrateLin.DEFAULT_COLOR : Color.WHITE);
                }

                TextUtils.setTextSize(title, DimenIds.tabTextSizeSelected);
                if (indicator && category.children != null && category.children.length > 0) {
                    container.setVisibility(View.VISIBLE);
                } else {
                    container.setVisibility(View.GONE);
                }
            } else {
                title.setText(category.cateName);
                title.setTextColor(ConfigUtils.isNightMode(getContext()) ? Color.parseColor("#666666") : Color.parseColor("#444444"));
                title.setBackgroundColor(ConfigUtils.isNightMode(getContext()) ? DrateLin.DEFAULT_COLOR : Color.WHITE);

                TextUtils.setTextSize(title, DimenIds.tabTextSizeNormal);
                container.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Only sets the flag. The title changes on the next updateStyle or bindSelector call.
     */
    public void selectAll() {
        allSelected = true;
    }

    public TextView getTabTitleView() {
        return title;
    }

    /**
     * The category id becomes the view id. Child rows are built only when none exist yet, so a
     * second call with another category keeps the first set of children.
     */
    public void setCategory(Category category) {
        this.category = category;
        if (category != null) {
            setId(category.categoryId);
            if (tabsLayout.getChildCount() == 0 && category.children != null) {
                int count = category.children.length;
                for (int index = 0; index < count; index++) {
                    // With a null parent the inflater does not apply the row's XML layout
                    // attributes, so the rows get default params from addView.
                    View child = inflater.inflate(LayoutIds.HOME_TAB_CHILD, null);
                    TextView childTitle = (TextView) child.findViewById(ViewIds.childTabTitle);
                    ImageView childArrow = (ImageView) child.findViewById(ViewIds.childTabArrow);
                    child.setTag(category.children[index]);
                    child.setId(category.children[index].categoryId);
                    childTitle.setText(category.children[index].cateName);
                    tabsLayout.addView(child);
                    FontUtils.validateFonts(child);
                    // The last child's arrow is hidden, so arrows appear only between items. With
                    // 3 children, only the first two show an arrow.
                    if (index == (count - 1)) {
                        childArrow.setVisibility(View.GONE);
                    }
                }
            }
        }
    }
}
