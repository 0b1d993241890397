/*
 * Full-screen photo gallery. onCreate reads a JSON photo list and a start position from intent
 * extras, drops photos that have no thumbnail URL, and gives the rest to an inner ViewPager
 * adapter. Each page is inflated on demand, and its bitmap is fetched through Task and Glide's
 * blocking submit().get(), then shown in a zoomable view. Once the first bitmap for a page
 * arrives, its size feeds back into the caption layout. updateCaption runs on every page change
 * and decides how many description lines to show when collapsed. A double tap on an image calls
 * dismiss, which toggles the header and footer overlay and, with it, whether nearby pages can
 * zoom.
 */
package net.dratelin.detail.gallery;

import ad.LayoutIds;
import ad.ViewIds;

import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.customview.widget.ViewDragHelper;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import app.article.console.Dismissable;

import com.bumptech.glide.Glide;

import swipeback.SwipeBackHelper;

import com.davemorrissey.labs.subscaleview.ImageSource;

import java.util.ArrayList;
import java.util.HashMap;

import net.dratelin.core.DrateLin;
import net.dratelin.core.base.ExActivity;
import net.dratelin.core.image.ImageResize;
import net.dratelin.core.model.Photo;
import net.dratelin.core.task.Action;
import net.dratelin.core.task.Task;
import net.dratelin.core.util.AppUtils;
import net.dratelin.core.util.DeviceUtils;
import net.dratelin.core.util.LogUtils;
import net.dratelin.detail.gallery.view.ImageZoomView;
import net.dratelin.detail.swipe.SwipeBackLayout;

public class ActivityGallery extends ExActivity  implements Dismissable {

	/**
	 * Holds the photos that passed the thumbnail filter in onCreate. It stays null if the extras
	 * are missing or can't be parsed, and the adapter then reports zero pages.
	 */
	private ArrayList<Photo> photos;

	private View headerView;
	private View overlayView;
	private TextView descriptionView;
	private TextView captionView;
	private TextView titleView;
	private TextView counterView;
	private Button expandButton;
	private Button collapseButton;

	ViewPager pager;
	private GalleryPagerAdapter adapter;

	/**
	 * Line limit the description returns to on collapse. It is 2 for tall images, 3 otherwise, or
	 * Integer.MAX_VALUE when the text already fits. updateCaption's posted runnable sets it.
	 */
	private int collapsedMaxLines;
	private LayoutInflater inflater;
	private boolean onlyOneImage;
	/**
	 * Time of the last ACTION_UP on an image, from SystemClock.elapsedRealtime. Two ups closer
	 * together than doubleTapInterval (250 ms) count as a double tap.
	 */
	private long lastTapTime;
	private long doubleTapInterval=250;
	private View footerLeft,footerRight;
	private View navigationSpacer;


	private SwipeBackHelper swipeHelper;

	private SwipeBackLayout swipeLayout;
	private View moreContainer;

	/**
	 * Update caption and photo count with the current photo
	 */
	final void updateCaption(final int pos) {
		// In portrait the footers copy the header's visibility; in landscape they are always
		// hidden. Line counting is posted to captionView so it runs after the new text has been
		// laid out.
		try{

			if(adapter!=null){
				String description = "";

				if(DeviceUtils.isLandscape(this)){
					footerRight.setVisibility(View.GONE);
					footerLeft.setVisibility(View.GONE);

				}else{
					footerRight.setVisibility(headerView.getVisibility());
					footerLeft.setVisibility(headerView.getVisibility());

				}
				overlayView.setBackgroundColor(Color.parseColor("#B3202020"));
				description = adapter.getContent(pos);
				captionView.setText(description);
				// For pos 2 of 12 pages this reads 3/12, with the slash and the total wrapped in a
				// white font tag.
				counterView.setText(Html.fromHtml((pos + 1) + "<font color=\"#FFFFFF\">/" + adapter.getCount() + "</font>"));

				captionView.post(new Runnable() {
					@Override
					public void run() {
						try {




							// Both sizes are -1 until the page's bitmap has loaded. Until then the
							// height>width test fails and the 3-line branch applies.
							int maxDisplayWidth=adapter.getImageWidth(pager.getCurrentItem());

							int maxDisplayHeight=adapter.getImageHeight(pager.getCurrentItem());
							if(maxDisplayHeight>maxDisplayWidth){
								// Lines are counted on captionView, which holds the raw text,
								// while descriptionView shows the HTML-rendered version. Example:
								// 5 caption lines on a tall image gives 2 lines ending in an
								// ellipsis, with the more container shown.
								if(captionView.getLineCount()>2){
									applyDescription(TextUtils.TruncateAt.END,2,pos,View.VISIBLE);
									collapsedMaxLines =  2;
								}else{
									applyDescription(null,Integer.MAX_VALUE,pos,View.GONE);
									collapsedMaxLines =  Integer.MAX_VALUE;
								}
							}else{
								// One is subtracted before comparing. So 4 caption lines gives
								// 3>3, which is false, and the full text is shown with the more
								// container hidden; 5 lines truncates to 3.
								if(captionView.getLineCount()-1>3){
									applyDescription(TextUtils.TruncateAt.END,3,pos,View.VISIBLE);
									collapsedMaxLines =  3;
								}else{
									applyDescription(null,Integer.MAX_VALUE,pos,View.GONE);
									collapsedMaxLines =  Integer.MAX_VALUE;
								}
							}
							descriptionView.setTextColor(Color.WHITE);





							// Every caption update leaves the description in the collapsed state,
							// with the expand button showing.
							expandButton.setVisibility(View.VISIBLE);
							collapseButton.setVisibility(View.GONE);
						} catch (Exception e) {
							e.printStackTrace();
						}

					}
				});
				// Refreshes zoom state for the current page and the pages on either side of it.
				adapter.updateZoomViews(pager.getCurrentItem());

			}
		}catch (Exception e){
			e.printStackTrace();
		}

	}
	/**
	 * Sets the description's truncation and line limit, renders the photo's content as HTML, and
	 * shows or hides the more container. A null truncateAt with Integer.MAX_VALUE means no limit.
	 */
	private void applyDescription(TextUtils.TruncateAt truncateAt, int lines, int pos, int visibility){
		descriptionView.setEllipsize(truncateAt);
		descriptionView.setMaxLines(lines);

		descriptionView.setText(Html.fromHtml(adapter.getContent(pos)));
		moreContainer.setVisibility(visibility);
	}
	@Override
	protected void checkNavigationBar(int navBarHeight) {
		// The padding keeps the footer above the navigation bar. A height of zero or less leaves
		// the spacer's padding unchanged.
		if(navBarHeight > 0){
			navigationSpacer.setPadding(0, 0, 0, navBarHeight);
		}
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// Zero animation resources turn off the exit transition.
		overridePendingTransition(0, 0);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(LayoutIds.activityGallery);

		Window window = getWindow();
		// Translucent status bar
		window.setStatusBarColor(Color.TRANSPARENT);

		loadAfterInit();

		inflater = LayoutInflater.from(this);


		headerView = findViewById(ViewIds.header);
		overlayView = findViewById(ViewIds.overlay);
		descriptionView = (TextView) findViewById(ViewIds.description);
		captionView = (TextView) findViewById(ViewIds.caption);
		titleView = (TextView) findViewById(ViewIds.title);
		counterView = (TextView) findViewById(ViewIds.counter);
		pager = (ViewPager) findViewById(ViewIds.pager);
		expandButton = (Button) findViewById(ViewIds.expandButton);
		collapseButton = (Button) findViewById(ViewIds.collapseButton);
		moreContainer = findViewById(ViewIds.moreContainer);
		footerLeft=findViewById(ViewIds.footerLeft);
		footerRight=findViewById(ViewIds.footerRight);
		navigationSpacer=findViewById(ViewIds.navigationSpacer);

		findViewById(ViewIds.backButton).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
		findViewById(ViewIds.shareButton).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(adapter!=null){
					// Shares the current page's share URL. Nothing happens before the adapter has
					// been built.
					AppUtils.share(ActivityGallery.this,adapter.getShareUrl(pager.getCurrentItem()));
				}
			}
		});




		expandButton.setVisibility(View.VISIBLE);
		collapseButton.setVisibility(View.GONE);

		expandButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// 1000 lines acts as no limit. The pager's own layout params are set back
				// unchanged, which requests a new layout pass.
				LinearLayout.LayoutParams param = (LinearLayout.LayoutParams) pager.getLayoutParams();

				descriptionView.setMaxLines(1000);
				pager.setLayoutParams(param);

				descriptionView.setVisibility(View.VISIBLE);
				collapseButton.setVisibility(View.VISIBLE);
				expandButton.setVisibility(View.GONE);
			}
		});
		collapseButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				expandButton.setVisibility(View.VISIBLE);
				collapseButton.setVisibility(View.GONE);
				// Restores the limit that updateCaption computed for the current page.
				descriptionView.setMaxLines(collapsedMaxLines);


			}
		});

		pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrolled(int i, float v, int i1) {

			}

			// When a page is selected, update the photo's description
			@Override
			public void onPageSelected(int pos) {
				updateCaption(pos);
				try {
					// The tracking text uses a 1-based page number, so index 0 reports Photo (1).
					// A failure here is only logged, after the caption has already been updated.
					String trackingPage = "Page: Photo (" + (pos + 1) + ") " + photos.get(pos).getShareUrl();
					DrateLin.trackingGeneral(get(), trackingPage);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onPageScrollStateChanged(int i) {

			}
		});

		// Missing extras or bad JSON are caught and logged. The screen keeps whatever was set
		// before the failure, and photos stays null if parsing throws.
		try {
			// Parse parameters
			onlyOneImage = getIntent().getExtras().getBoolean("18_extra_only_one", false);
			String title = getIntent().getExtras().getString("16_extra_title", "");
			String jsonImage = getIntent().getExtras().getString("12_extra_data", "[]");
			int position = getIntent().getExtras().getInt("7_extra_position", 0);

			titleView.setText(title);


			// A null result skips adapter setup, which leaves the pager without an adapter.
			final Photo[] temp = AppUtils.GSON.fromJson(jsonImage, Photo[].class);
			if (temp != null) {
				photos = new ArrayList<Photo>();
				int i = 0;
				for (Photo img : temp) {
					if (img.getThumbnailUrl() == null || img.getThumbnailUrl().length() <= 0) {
						// Example: A, B (no thumbnail), C with position 2. At i=1, 2>=1 and 2>0,
						// so position becomes 1, which is C's index in the filtered list. Skipped
						// items that come after the target never move it.
						if (position >= i && position > 0) {
							// Since the item is removed, so need to adjust the current position to avoid
							// the case view pager goes to out of bounds.
							position--;
						}
					} else {
						photos.add(img);
					}
					i++;
				}
				adapter = new GalleryPagerAdapter(this);

				pager.setAdapter(adapter);
				if (position >= 0 && position < temp.length) {
					// Current item is 0 (default), so the status need to be updated manually
					if (position == 0) {
						// Posting delays the update until after onCreate has returned, giving the
						// pager time to create its first page.
						pager.post(new Runnable() {
							@Override
							public void run() {
								updateCaption(0);
							}
						});
					}
					// Update the updateCaption with the selected position
					else {
						pager.setCurrentItem(position);
					}
				}

				// Checks the unfiltered array length. A single photo hides the counter and gives
				// the title two lines.
				if (temp.length == 1) {
					counterView.setVisibility(View.GONE);
					titleView.setLines(2);
				}
			}
			// One-image mode hides the header and description. bindImage also skips the double-tap
			// listener in this mode, so tapping can't toggle the overlay.
			if(onlyOneImage) {
				headerView.setVisibility(View.GONE);
				descriptionView.setVisibility(View.GONE);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		validateFonts();
		// Setup swipe back layout
		swipeHelper = new SwipeBackHelper(this);
		swipeHelper.onActivityCreate();
		swipeHelper.setTargetViewId(ViewIds.pager);
		swipeLayout = swipeHelper.getSwipeBackLayout();
		// Swipe-back is bound to the pager and tracks only the top and bottom edges, which leaves
		// horizontal swipes to the pager.
		swipeLayout.setEdgeTrackingEnabled(ViewDragHelper.EDGE_TOP | ViewDragHelper.EDGE_BOTTOM);

	}

	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		// Must follow the onActivityCreate call made at the end of onCreate.
		swipeHelper.onPostCreate();
	}

	@Override
	protected void onResume() {
		super.onResume();
		try {
			final Bundle bundle = getIntent().getExtras();
			// Runs on every resume, not only the first display. A missing extras bundle throws and
			// is only logged.
			String url = bundle.getString("13_extra_url", "");
			String trackingPage = "Page: Ảnh " + url;
			DrateLin.trackingGeneral(this, trackingPage);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// After a configuration change a new adapter reinflates every page for the new screen
		// size, so cached image sizes, reloaders and zoom views start empty. The current index is
		// then restored.
		AppUtils.initValues(this);
		if(photos!=null) {
			int st = pager.getCurrentItem();
			adapter = new GalleryPagerAdapter(ActivityGallery.this);
			pager.setAdapter(adapter);
			pager.setCurrentItem(st);
		}

	}

	@Override
	public void dismiss() {
		// Acts as a toggle. A visible header is hidden together with the overlay and footers.
		// Otherwise the current page is rebuilt with a fresh zoom view and the overlay is shown,
		// with footers in portrait only.
		try {
			if (headerView.getVisibility() == View.VISIBLE) {
				overlayView.setVisibility(View.GONE);
				headerView.setVisibility(View.GONE);
				footerLeft.setVisibility(View.GONE);
				footerRight.setVisibility(View.GONE);
			} else {
				adapter.reload(pager.getCurrentItem());
				overlayView.setVisibility(View.VISIBLE);
				headerView.setVisibility(View.VISIBLE);

				if(!DeviceUtils.isLandscape(this)) {
					footerLeft.setVisibility(View.VISIBLE);
					footerRight.setVisibility(View.VISIBLE);
				}else{
					footerLeft.setVisibility(View.GONE);
					footerRight.setVisibility(View.GONE);
				}
			}

			// Runs after the visibility change, because zoom is enabled only while the header is
			// hidden.
			adapter.updateZoomViews(pager.getCurrentItem());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public String toString() {
		return "activity_gallery";
	}
	/**
	 * Builds one page per photo on demand and keeps four kinds of per-position state: image and
	 * display sizes, recorded when a bitmap first loads; a reloader that rebuilds the page's zoom
	 * view; and the latest zoom view bound there. destroyItem never removes entries, so they last
	 * as long as the adapter, and revisiting a page overwrites its reloader and zoom view.
	 */
	class GalleryPagerAdapter extends PagerAdapter {
		private Dismissable dismissable;
		/**
		 * A position's presence here marks that its sizes are already recorded, which
		 * ImageLoadCallback checks.
		 */
		HashMap<Integer, Integer> displayHeights = new HashMap<>();
		HashMap<Integer,Integer> imageHeights=new HashMap<>();
		HashMap<Integer,Integer> imageWidths=new HashMap<>();

		private HashMap<Integer, Runnable> reloaders = new HashMap<>();
		private HashMap<Integer, ImageZoomView> zoomViews = new HashMap<>();

		/**
		 * @param dismissable - Interface for dismissing views.
		 */
		public GalleryPagerAdapter(Dismissable dismissable) {
			this.dismissable = dismissable;
		}

		/**
		 * @param view - A {@link View} used for the {@link ViewPager} page to display
		 * @param position - Position of the photo (page) in the {@link ViewPager}.
		 */
		private void bindImage(final View view, final int position) {
			// Finds the zoom view by id, so after a reload it picks up the newly added view.
			// Failures such as a position out of range are only logged.
			try {
				Photo photo = photos.get(position);
				final ImageZoomView imageZoomView = (ImageZoomView) view.findViewById(ViewIds.imageZoomView);
				final TextView placeHolder = (TextView) view.findViewById(ViewIds.placeHolder);

				imageZoomView.setMaxScale(3f);
				// Zoom starts disabled while the header overlay is showing.
				imageZoomView.setZoomEnabled(headerView.getVisibility() != View.VISIBLE);
				// Register the double tap listener unless in one-image mode
				if (!onlyOneImage) {
					imageZoomView.setOnTouchListener(new View.OnTouchListener() {
						@Override
						public boolean onTouch(View view, MotionEvent motionEvent) {
							if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
								// Only the second up of a quick pair counts. Returning false
								// leaves the event to the zoom view's own handling.
								if (SystemClock.elapsedRealtime() - lastTapTime < doubleTapInterval) {
									dismissable.dismiss();
								}
								lastTapTime = SystemClock.elapsedRealtime();
							}
							return false;
						}
					});
				}
				if (zoomViews.containsKey(position)) {
					zoomViews.remove(position);
				}
				// Keeps the most recently bound zoom view for this position so updateZoomViews can
				// reach it.
				zoomViews.put(position, imageZoomView);

				// One loader per bind is shared by the placeholder tap, the zoom view's recall
				// callback and the first load below, so all three share one retry counter.
				final  ImageLoadRunnable loader = new ImageLoadRunnable(this, placeHolder, photo, imageZoomView, position);
				placeHolder.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						LogUtils.error("placeHolder_setOnClickListener","relaod image");
						loader.run();
					}
				});
				imageZoomView.setReCall(new ImageZoomView.ReCallback() {
					@Override
					public void call() {
						loader.run();
					}

					@Override
					public void onRecycled() {

					}
				});


				loader.run();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		/**
		 * -1 marks a position whose bitmap hasn't loaded yet, and updateCaption relies on that.
		 */
		public int getImageHeight(int position) {
			if(imageHeights.containsKey(position)) {
				return imageHeights.get(position);
			}
			return -1;
		}
		public int getImageWidth(int position) {
			if(imageWidths.containsKey(position)) {
				return imageWidths.get(position);
			}
			return -1;
		}



		/**
		 * Returns null only when there is no photo list. An out-of-range position throws.
		 */
		public String getShareUrl(int position){
			if (photos != null) {

				return photos.get(position).getShareUrl();
			}
			return null;

		}




		/**
		 * Does nothing for a position this adapter never instantiated.
		 */
		public void reload(int pos) {
			if (reloaders.containsKey(pos)) {
				reloaders.get(pos).run();
			}
		}

		public void updateZoomViews(int pos) {
			// Update the gallery's zoom view to current selected position
			//[pos - 1 ; pos + 1]
			for (int p = pos - 1; p < pos + 2; p++) {
				// Covers pos-1 through pos+1. Positions missing from the map, such as -1 on the
				// first page, are skipped, and an exception stops the rest of the loop.
				try {
					if (zoomViews.containsKey(p)) {
						zoomViews.get(p).setZoomEnabled(headerView.getVisibility() != View.VISIBLE);
						zoomViews.get(p).setVisibility(View.VISIBLE);
						zoomViews.get(p).requestLayout();
					}
				} catch (Exception e) {
					e.printStackTrace();
					break;
				}
			}
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			// Only detaches the view. The position's reloader and zoom view stay in their maps.
			container.removeView((View) object);
		}

		@Override
		public int getCount() {
			if (photos == null) {
				return 0;
			} else {
				return photos.size();
			}
		}

		@Override
		public Object instantiateItem(ViewGroup container, final int position) {
			// Get photo at position
			final View page = inflater.inflate(LayoutIds.galleryItem, null);
			// frame is the container that the reloader clears and refills.
			final RelativeLayout frame = (RelativeLayout) page.findViewById(ViewIds.frame);
			bindImage(page, position);
			// The reloader swaps in a new ImageZoomView with the same id so that bindImage's
			// lookup finds it, then binds and loads again. dismiss calls it when the overlay is
			// shown.
			reloaders.put(position, new Runnable() {
				@Override
				public void run() {
					try {
						frame.removeAllViews();
						ImageZoomView view = new ImageZoomView(ActivityGallery.this);
						view.setId(ViewIds.imageZoomView);
						view.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
								RelativeLayout.LayoutParams.MATCH_PARENT));
						frame.addView(view);
						bindImage(page, position);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			});

			// Index 0 places the page before existing children; ViewPager positions pages itself.
			container.addView(page, 0);
			return page;
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return (view == object);
		}

		/**
		 * @return Description of the photo (page) in the {@link ViewPager} that
		 * will be shown below the image.
		 */
		public String getContent(int pos) {
			// Returns null when there is no photo list, and updateCaption passes that to the
			// caption unchanged.
			if (photos == null) {
				return null;
			}
			return photos.get(pos).getContent();
		}

		/**
		 * Loads one photo's bitmap into its zoom view. The placeholder is hidden while a load runs
		 * and shown again when it fails. retryCount counts delayed retries for recycled bitmaps
		 * across runs of the same loader.
		 */
		class ImageLoadRunnable implements Runnable {

			final GalleryPagerAdapter adapter;
			final TextView placeHolder;
			final Photo photo;
			final ImageZoomView imageZoomView;
			final int position;
			int retryCount;

			public ImageLoadRunnable(GalleryPagerAdapter adapter, TextView placeHolder, Photo photo, ImageZoomView imageZoomView, int position) {
				this.adapter = adapter;
				this.placeHolder = placeHolder;
				this.photo = photo;
				this.imageZoomView = imageZoomView;
				this.position = position;
				retryCount = 0;
			}

			@Override
			public void run() {
				try {
					placeHolder.setVisibility(View.GONE);
					// The loader is passed twice: once as the holder of state and once as the
					// Runnable to post again for a retry.
					ImageLoadCallback done = new ImageLoadCallback(this, this);
					Task.submit(done);

				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			/**
			 * onRunning fetches the bitmap, and onResponse either applies it or falls back to the
			 * placeholder.
			 */
			class ImageLoadCallback implements Action<Bitmap> {
				final ImageLoadRunnable loader;
				final Runnable rl;

				public ImageLoadCallback(ImageLoadRunnable task, Runnable rl) {
					this.loader = task;
					this.rl = rl;
				}

				@Override
				public void onResponse(Bitmap o) {
					// A recycled bitmap is retried after 500 ms, up to three times. With
					// retryCount at 3, or with a null bitmap, the response goes to the placeholder
					// branch and the count resets to allow a manual retry.
					if(o!=null&&loader.retryCount<3){
						if(o.isRecycled()){
							loader.retryCount++;

							// the bitmap was recycled, load again after a delay
							loader.imageZoomView.postDelayed(rl,500);
						}else{
							loader.retryCount = 0;
							try {
								loader.imageZoomView.setImage(ImageSource.bitmap(o));

								// Cache the image original width & height, and calculate the new height of the
								// gallery image's container
								// 128 as the margin between the image top and image bottom
								int maxHeight = (int) AppUtils. getScreenHeight()-  AppUtils. dp2px(128.0);
								// Fit height of the image based on its original width & height
								int displayHeight = maxHeight;
								// Scales the image to the width of the shorter screen side.
								// Example: on a 1080x1920 screen at 3x density, maxHeight is
								// 1920-384=1536. A 1000x1500 bitmap then gives
								// 1080*1500/1000=1620, which exceeds 1536, so displayHeight stays
								// 1536.
								int scaledHeight = (int) (Math. min(AppUtils. getScreenWidth(), AppUtils. getScreenHeight())
										*o.getHeight() / o.getWidth());
								if (scaledHeight <= maxHeight) {
									displayHeight = scaledHeight;
								}
								// Sizes are recorded only on the first successful load for each
								// position in this adapter. If that page is current, the caption
								// is refreshed so its line limit uses the real aspect ratio.
								if (!adapter.displayHeights.containsKey(position)) {

									adapter.displayHeights.put(position, displayHeight);

									adapter.imageHeights.put(position,o.getHeight());
									adapter.imageWidths.put(position,o.getWidth());
									if (position == pager.getCurrentItem()) {
										ActivityGallery.this. updateCaption(pager.getCurrentItem());
									}
								}

							} catch (Exception ex) {
								ex.printStackTrace();
							}finally {


								// Runs even if setImage or the size arithmetic threw, so the zoom
								// view is always shown and laid out again.
								loader.imageZoomView.setVisibility(View.VISIBLE);
								loader.imageZoomView.requestLayout();
							}

						}
					}else{
						loader. placeHolder.setVisibility(View.VISIBLE);
						loader.retryCount = 0;
					}

				}

				@Override
				public Bitmap onRunning() {
					// Glide is asked at most twice: c reaches 3 on the third pass and breaks. A
					// null or recycled result, or an exception, ends up at onResponse as it
					// stands.
					Bitmap bitmap = null;
					int c = 0;
					try {
						while (bitmap == null || bitmap.isRecycled()) {
							c++;
							if (c == 3) {
								break;
							}

							 // Requests a 960x1280 target from an OTHER_LARGE thumbnail URL, and
							 // get() blocks until the load finishes or throws.
							 bitmap = Glide.with(get())
									.asBitmap()
									.load(ImageResize.OTHER_LARGE.getThumbnailUrl(get(), photo.getThumbnailUrl()))
									.submit(960, 1280).get();//set max

						}
					}catch (Exception e){
						e.printStackTrace();
					}
					return bitmap;
				}
			}
		}

	}

}
