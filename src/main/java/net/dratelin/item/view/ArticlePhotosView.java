/*
 * Draws a feed cell for an article with a photo strip: a rotating header image, night-mode text
 * colours, a background that alternates by position, a large thumbnail and a horizontal row of the
 * article's photos. The constructor finds the header and strip views and sizes the thumbnail once;
 * refresh then reapplies every per-article setting each time the cell is bound, so a recycled cell
 * takes on the new article's look. refresh builds a new PhotoStripAdapter per article, which keeps
 * only photos with an http thumbnail, numbers them and binds up to six cells, each widening to its
 * loaded image's aspect ratio. Exceptions in refresh and in binding are caught and printed, which
 * can leave the cell partly drawn.
 */
package net.dratelin.item.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;

import java.util.ArrayList;
import java.util.List;

import net.dratelin.core.image.ImageRatio;
import net.dratelin.core.image.ImageResize;
import net.dratelin.core.model.Article;
import net.dratelin.core.model.Photo;
import net.dratelin.core.model.ui.TimeRemain;
import net.dratelin.core.util.AppUtils;
import net.dratelin.core.util.ConfigUtils;
import net.dratelin.core.util.LogUtils;

import app.holder.ArticleCellHolder;

public class ArticlePhotosView extends BaseCellView {
    private RecyclerView photoList;
    private ImageView photoView;

    private boolean dirty = false;


    public ArticlePhotosView(Context context) {
        super(context);
        bindBookmarkLongClick(null);

        this.photoView = findViewById(resources.IdRes.header_image);
        this.photoList = findViewById(resources.IdRes.photo_list);
        // Each cell gets its own pool, so photo holders are not shared with the strips of other
        // cells.
        this.photoList.setRecycledViewPool(new RecyclerView.RecycledViewPool());
        // Tells RecyclerView that adapter changes do not change the strip's own size, so it need
        // not lay itself out again when photos change.
        this.photoList.setHasFixedSize(true);
        this.photoList.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));

        // The thumbnail is sized once, here: screen width less AppUtils.dp2px(24), with the height
        // taken from ImageRatio.SIZE_5x3 for that width.
        if (this.thumbnail != null) {
            // For example, on a 1080 px wide screen where dp2px(24) gives 72, the thumbnail is
            // 1008 px wide.
            int size = (int) this.getScreenWidth() - AppUtils.dp2px(24);
            this.thumbnail.getLayoutParams().width = size;
            this.thumbnail.getLayoutParams().height = (int) ImageRatio.SIZE_5x3.getHeight(size);
        }
    }

    @Override
    public void refresh(Article article) {
        try {
            // The field is set before the null check, so a null article clears what onClick opens
            // and returns before anything is redrawn.
            this.article = article;

            if (article == null) return;
            updateSavedIcon(article.articleId);

            if (this.photoView != null) {
                int res;
                if (ConfigUtils.isNightMode(getContext())) {
                    res = resources.DrawableRes.photo_header_night;
                } else {
                    res = resources.DrawableRes.photo_header_1;
                    // The header rotates on the 1-based position, with the multiple-of-three test
                    // first: position 5 gives pos 6 and header 3, position 3 gives pos 4 and
                    // header 2, position 0 gives pos 1 and header 1. Night mode always uses the
                    // single night image.
                    int pos = article.position + 1;
                    if (pos % 3 == 0) {
                        res = resources.DrawableRes.photo_header_3;
                    } else if (pos % 2 == 0) {
                        res = resources.DrawableRes.photo_header_2;
                    }
                }
                Glide.with(getContext()).load(res).into(this.photoView);
            }

            if (this.commentButton != null)
                this.commentButton.setBackgroundResource(ConfigUtils.isNightMode(getContext()) ? resources.DrawableRes.comment_bg_night : resources.DrawableRes.comment_bg);

            if (this.savedIcon != null)
                this.savedIcon.setBackgroundResource(ConfigUtils.isNightMode(getContext()) ? resources.DrawableRes.saved_bg_night : resources.DrawableRes.saved_bg);

            if (this.subtitleView != null) {
                this.subtitleView.setTextColor(ConfigUtils.isNightMode(getContext()) ? Color.parseColor("#595959") : Color.parseColor("#979797"));
            }
            if (this.titleView != null) {
                this.titleView.setTextColor(Color.parseColor(ConfigUtils.isNightMode(getContext()) ? "#BFBFBF" : "#0A0A0A"));
            }
            if (this.folderView != null) {
                this.folderView.setTextColor(ConfigUtils.isNightMode(getContext()) ? Color.parseColor("#595959") : Color.parseColor("#178fd6"));
            }
            if (this.tagView != null) {
                this.tagView.setTextColor(ConfigUtils.isNightMode(getContext()) ? Color.parseColor("#595959") : Color.parseColor("#178fd6"));
            }

            // This start value is always replaced by one of the two branches below.
            String bgColor = "#FFFFFF";
            // Unlike the header, the background uses the 0-based position, so position 0 takes the
            // even-row colours.
            if (article.position % 2 == 0)
                bgColor = ConfigUtils.isNightMode(getContext()) ? "#1A1A1A" : "#EDEDED";
            else
                bgColor = ConfigUtils.isNightMode(getContext()) ? "#0B0B0B" : "#FFFFFF";
            setBackgroundColor(Color.parseColor(bgColor));

            if (this.thumbnail != null) {
                thumbnail.checkArticle(article);
                this.thumbnail.applyRadius(AppUtils.dp2px(4));
                // The smaller image variant is requested when the laid-out height is at most
                // dp2px(100).
                ImageResize resize = this.thumbnail.getLayoutParams().height > AppUtils.dp2px(100) ? ImageResize.RECTANGLE : ImageResize.RECTANGLE_SMALL;
                // The request skips Glide's transform and memory cache, keeps every variant on
                // disk, decodes to RGB_565 (two bytes per pixel, no alpha), shows
                // thumbnail_default on error and cross-fades in.
                Glide.with(getContext()).load(resize.convert(getContext(), article.thumbnailUrl))
                        .apply(new RequestOptions().dontTransform().skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.ALL).format(DecodeFormat.PREFER_RGB_565)
                                .error(resources.DrawableRes.thumbnail_default)).transition(DrawableTransitionOptions.withCrossFade()).into(this.thumbnail);
            }

            if (this.tagView != null) {
                // The comment count is shown only from 5 up; the comment button follows the same
                // rule, but only when tagView exists.
                this.tagView.setText(article.totalComment + "");
                this.tagView.setVisibility(article.totalComment >= 5 ? View.VISIBLE : View.GONE);

                if (this.commentButton != null)
                    this.commentButton.setVisibility(article.totalComment >= 5 ? View.VISIBLE : View.GONE);
            }

            if (this.subtitleView != null) {
                this.subtitleView.setText(new TimeRemain(article.publishTime).toString());
            }
            if (this.titleView != null) {
                this.titleView.setText(article.getTitleSpanSimple(getContext()));
            }

            bindCategory();

            final PhotoStripAdapter adapter = new PhotoStripAdapter(article);
            // With no usable photos the strip is only hidden; the adapter from an earlier article
            // stays attached but out of sight.
            if (adapter.getItemCount() == 0) {
                this.photoList.setVisibility(View.GONE);
            } else {
                this.photoList.setVisibility(View.VISIBLE);
                photoList.setAdapter(adapter);
            }

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public int getCustomLayout() {
        return resources.LayoutIds.item_article_photos;
    }

    // Shows at most six photos; when there are more, the last cell opens the article instead of the gallery.
    private class PhotoStripAdapter extends RecyclerView.Adapter<ArticleCellHolder> {
        /**
         * Kept so click handlers can open this article's detail or gallery.
         */
        private Article article;
        /**
         * Only photos with an http thumbnail, in article order; stays null when the article has no
         * photo list, which makes getItemCount return 0.
         */
        private Photo[] photos;

        private PhotoStripAdapter(Article article) {
            this.article = article;
            if (this.article.photos != null) {
                List<Photo> list = new ArrayList<Photo>();
                for (Photo photo : this.article.photos) {
                    if (photo.thumbnailUrl != null && photo.thumbnailUrl.startsWith("http"))
                        list.add(photo);
                }

                // The Photo objects are the article's own, so the fields set below change them in
                // place.
                this.photos = new Photo[list.size()];

                for (int position = 0; position < this.photos.length; position++) {
                    this.photos[position] = list.get(position);
                    // For any article type other than 3 each photo's share link becomes its
                    // thumbnail URL; positions are 1-based, so three kept photos get 1, 2 and 3.
                    if (this.article.articleType != 3) {
                        this.photos[position].shareUrl = this.photos[position].thumbnailUrl;
                    }
                    this.photos[position].articleShareUrl = this.article.shareUrl;
                    this.photos[position].position = position + 1;
                }
            }
        }

        @Override
        public void onBindViewHolder(ArticleCellHolder holder, final int position) {
            try {
                final Photo photo = this.photos[position];

                final ImageView icon = holder.itemView.findViewById(resources.IdRes.photo_image);
                final TextView state = holder.itemView.findViewById(resources.IdRes.photo_more);
                final View click = holder.itemView.findViewById(resources.IdRes.click_area);
                click.setTag(position + "");
                state.setVisibility(View.INVISIBLE);
                // The last visible cell shows how many photos are left out: with 9 photos
                // getItemCount is 6, so position 5 shows "+ 3".
                if (position == getItemCount() - 1 && getItemCount() < this.photos.length) {
                    //show count photo
                    state.setVisibility(View.VISIBLE);
                    state.setText("+ " + (this.photos.length - getItemCount()));
                }

                RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) holder.itemView.getLayoutParams();
                // Every cell gets a 12 dp right margin and the first also gets the same left
                // margin; since getItemViewType gives each position its own type, the left margin
                // set for position 0 does not carry over to other positions.
                params.rightMargin = AppUtils.dp2px(12);

                if (position == 0) params.leftMargin = params.rightMargin;

                click.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // With more than six photos the last cell opens the article detail instead
                        // of the gallery; other cells open the gallery at that photo's id, which
                        // needs the context to be an Activity.
                        if (photos.length > 6 && position == getItemCount() - 1) {
                            outerView().openDetail(null, article);
                        } else {
                            article.showGallery((Activity) getContext(), photo.photoId + "");
                        }
                    }
                });

                ImageResize resize = ImageResize.OTHER_SMALL;

                final String url = resize.getThumbnailUrl(getContext(), this.photos[position].thumbnailUrl);
                Glide.with(getContext()).load(url)
                        .apply(new RequestOptions().dontTransform().skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.ALL)
                                .error(resources.DrawableRes.photo_default)).transition(DrawableTransitionOptions.withCrossFade()).listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        // Returning false lets Glide go on and show the photo_default error image.
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        if (resource != null) {
                            try {
                                int hImg = (int) AppUtils.dp2px(96);

                                // The cell keeps a 96 dp height and takes its width from the
                                // image's aspect ratio: if dp2px(96) is 288, an 800x600 image
                                // gives 288 * 800 / 600 = 384 px.
                                int width = (int) (1.0f * hImg * resource.getIntrinsicWidth() / resource.getIntrinsicHeight());
                                View root = (View) icon.getParent();
                                ViewGroup.LayoutParams paramsText = state.getLayoutParams();
                                ViewGroup.LayoutParams paramsClick = click.getLayoutParams();

                                // The image, click area, overlay text and parent all get the same
                                // width so the "+" label and the touch area cover the whole
                                // picture.
                                icon.getLayoutParams().width = width;
                                paramsClick.width = width;
                                paramsText.width = width;
                                if (root.getLayoutParams() != null)
                                    root.getLayoutParams().width = width;

                                icon.invalidate();
                                LogUtils.error("IMAGE_SIZE", resource.getIntrinsicWidth() + " x " + resource.getIntrinsicHeight() + " = " + url);
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                        }
                        // Returning false lets Glide still place the drawable into the icon.
                        return false;
                    }
                }).into(icon);

                bindTitleColor();

            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

        @Override
        public ArticleCellHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            // Inflated with no parent, so the 96x96 dp RecyclerView params are set by hand; the
            // width is replaced once the image loads.
            View v = inflater.inflate(resources.LayoutIds.item_photo, null);
            v.setLayoutParams(new RecyclerView.LayoutParams(AppUtils.dp2px(96), AppUtils.dp2px(96)));
            return new ArticleCellHolder(v);
        }

        @Override
        public int getItemViewType(int position) {
            // Each position is its own view type, so holders are only reused for the same
            // position.
            return position;
        }

        @Override
        public int getItemCount() {
            if (this.photos == null) return 0;
            // Caps the strip at six cells; 4 photos give 4, 9 photos give 6.
            return this.photos.length > 6 ? 6 : this.photos.length;
        }

        final ArticlePhotosView outerView() {
            // Lets the anonymous click listener reach the enclosing view's openDetail.
            return ArticlePhotosView.this;
        }
    }

    @Override
    public void onClick(View v) {
        // Opens the article from the last refresh; that field is null if refresh was last given
        // null.
        openDetail(v, article);
    }


}
