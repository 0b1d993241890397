/*
 * Shows one photo full-screen in a zoomable view. The first Photo in a JSON array from the intent
 * extras is fetched as a large bitmap on a Task and handed to the zoom view, with a progress bar
 * while it loads and a retry view if it fails. A single Runnable does the load and the retry view
 * reuses it, so every attempt resets the same progress and retry state. Tapping the image toggles
 * the label, the share button shares the URL extra, and onResume reports a page view with that
 * same URL.
 */
package net.dratelin.detail.gallery;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;

import com.bumptech.glide.Glide;

import net.dratelin.core.DrateLin;
import net.dratelin.core.base.ExActivity;
import net.dratelin.core.image.ImageResize;
import net.dratelin.core.model.Photo;
import net.dratelin.core.task.Action;
import net.dratelin.core.task.Task;
import net.dratelin.core.util.AppUtils;
import net.dratelin.detail.gallery.view.ImageZoomView;

import res.ColorIds;
import res.LayoutIds;
import res.ViewIds;

import com.davemorrissey.labs.subscaleview.ImageSource;

public class ActivityGallery2 extends ExActivity {

	@Override protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(LayoutIds.activity_gallery);
		getWindow().setNavigationBarColor(getBaseContext().getResources().getColor(ColorIds.navigation_bar));
		loadAfterInit();
		final ImageZoomView zoomView = (ImageZoomView) findViewById(ViewIds.zoom_view);
		final ProgressBar progress = (ProgressBar) findViewById(ViewIds.progress);
		final View retryView = findViewById(ViewIds.retry);
		final View viewLabel = findViewById(ViewIds.label);
		zoomView.setOnClickListener(new View.OnClickListener() {
			@Override public void onClick(View v) {
				// Switches between VISIBLE and GONE, so a hidden label also gives up its layout
				// space.
				viewLabel.setVisibility(viewLabel.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
			}
		});
		findViewById(ViewIds.exit).setOnClickListener(new View.OnClickListener() {
			@Override public void onClick(View v) {
				onBackPressed();
			}
		});

		findViewById(ViewIds.share).setOnClickListener(new View.OnClickListener() {
			@Override public void onClick(View v) {
				try {
					if (getIntent().getExtras() != null) {
						// With a null default, the share button does nothing when the URL extra is
						// absent.
						String url = getIntent().getExtras().getString("13_extra_url", null);
						if (url != null) {
							AppUtils.share(get(), url);
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});

		try {
			if (getIntent().getExtras() != null) {
				// The "[]" default parses to an empty array, so a missing extra shows no image and
				// does not throw.
				String data = getIntent().getExtras().getString("12_extra_data", "[]");
				final Photo photos[] = AppUtils.GSON.fromJson(data, Photo[].class);
				if (photos != null && photos.length > 0) {
					// Only the first photo is shown, and any further entries are ignored.
					final Photo photo = photos[0];
					final Runnable runnable = new Runnable() {
						@Override public void run() {
							try {
								// Every attempt, the first one or a retry, starts by showing
								// progress and hiding the retry view.
								progress.setVisibility(View.VISIBLE);
								retryView.setVisibility(View.GONE);

								Task.submit(new Action<Bitmap>() {
									@Override public void onResponse(final Bitmap bmp) {
										progress.setVisibility(View.GONE);
										if (bmp != null && !bmp.isRecycled()) {
											// setImage is posted to the view's message queue so
											// that it runs on the main thread.
											progress.post(new Runnable() {
												@Override public void run() {
													try {
														zoomView.setImage(ImageSource.bitmap(bmp));
													} catch (Exception e) {
														e.printStackTrace();
													} finally {
														// The view is made visible even when setImage threw.
														zoomView.setVisibility(View.VISIBLE);
														zoomView.requestLayout();
													}
												}
											});
										} else {
											retryView.setVisibility(View.VISIBLE);
										}
									}

									// get() blocks until Glide finishes. Any failure is logged and
									// leaves bmp null, which onResponse turns into the retry view.
									@Override public Bitmap onRunning() {
										Bitmap bmp = null;
										try {
											bmp = Glide.with(ActivityGallery2.this.get())
													.asBitmap()
													.load(ImageResize.OTHER_LARGE.getThumbnailUrl(ActivityGallery2.this.get(), photo.thumbnailUrl))
													.submit(Integer.MIN_VALUE, Integer.MIN_VALUE)
													.get();
										} catch (Exception e) {
											e.printStackTrace();
										}
										return bmp;
									}
								});
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					};

					retryView.setOnClickListener(new View.OnClickListener() {
						@Override public void onClick(View view) {
							runnable.run();
						}
					});

					// The first load starts right away inside onCreate. Later loads come only from
					// the retry view.
					runnable.run();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		validateFonts();
	}

	@Override public String toString() {
		return "activity_gallery";
	}

	/**
	 * Left empty, so the gallery applies no margin for the navigation bar, unlike the article
	 * screen.
	 */
	@Override protected void checkNavigationBar(int navigationBarHeight) {

	}

	@Override protected void onResume() {
		super.onResume();
		try {
			if (getIntent().getExtras() != null) {
				// The default is an empty string, so without a URL extra the tracked label is only
				// the prefix.
				String tracking = getIntent().getExtras().getString("13_extra_url", "");
				DrateLin.trackingGeneral(this, "Page: Infographic " + tracking);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
