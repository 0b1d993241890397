/*
 * Draws a star cell with the star's photo, its name and a save check box that shows whether
 * StarUtils already holds the star. bindStar does the binding and refresh does nothing, so the
 * cell is filled from a Star rather than an Article. Selection is passed to the hosting context
 * through onStarClick when that context is a SelectionListener. The view fields are initialised
 * right after super(context) returns, so their lookups rely on the layout already being in place
 * at that point.
 */
package net.dratelin.item.view;

import android.content.Context;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;

import net.dratelin.core.image.ImageResize;
import net.dratelin.core.model.Article;
import net.dratelin.core.model.Star;
import net.dratelin.core.util.ConfigUtils;
import net.dratelin.core.util.StarUtils;

import app.holder.SelectionListener;

@SuppressWarnings({"ALL", "WeakerAccess"})
public class StarView extends BaseCellView  {
    // Kept so that each bindStar applies the same choice to a recycled cell.
    private boolean hideSaveAction;

    public StarView(Context context) {
        super(context);
    }

    public final ImageView photo = findViewById(resources.IdRes.star_photo);
    public final CheckBox saveCheckBox = findViewById(resources.IdRes.star_save);
    public final View container = findViewById(resources.IdRes.star_container);

    @Override
    public void refresh(Article article) {
    }

    public void onStarClick(Star star){
        try {
            // A null star, or a context that is not a SelectionListener, is ignored.
            if (star == null) return;
            if (this.getContext() instanceof SelectionListener) {
                SelectionListener listener = (SelectionListener) this.getContext();
                listener.onStarSelected(star);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public void bindStar(Star star){
        try {
            Glide.with(getContext()).load(ImageResize.SQUARE_SMALL.getThumbnailUrl(getContext(), star.thumbnailUrl)).transition(DrawableTransitionOptions.withCrossFade()).into(this.photo);

            this.titleView.setText(star.name);

            saveCheckBox.setBackgroundResource(ConfigUtils.isNightMode(getContext()) ? resources.DrawableRes.save_check_bg_night : resources.DrawableRes.save_check_bg);

            // Set on every bind, both ways, so a recycled cell does not keep the previous star's
            // check state.
            if (StarUtils.isExistedStar(getContext(),star.id)) {
                this.saveCheckBox.setChecked(true);
            } else this.saveCheckBox.setChecked(false);

            saveCheckBox.setVisibility(hideSaveAction ? View.GONE : View.VISIBLE);


        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public int getCustomLayout() {
        return resources.LayoutIds.item_star;
    }

    public void setHideSaveAction(boolean hideSaveAction) {
        // Stored for later binds and applied to the check box at once.
        this.hideSaveAction = hideSaveAction;
        saveCheckBox.setVisibility(hideSaveAction ? View.GONE : View.VISIBLE);
    }

}
