/*
 * Hosts a ViewPager of video article pages, built by ArticlePagerAdapter from the category and
 * article in the intent extras, inside a swipe-back layout that tracks the pager. The comment
 * toolbar stays hidden until onClickComment shows it along with a fading cover view.
 * onLoadingChanged and the toolbar's back listener hide both again and tell the current page's
 * fragment that commenting ended. A global layout listener keeps keyboardVisible current, and
 * onBackPressed and the back listener both depend on it. The top banner ad loads after the pager
 * is set, and the video player is paused on pause and released on destroy.
 */
package net.dratelin.detail.page;

import adapter.ArticlePagerAdapter;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.viewpager.widget.ViewPager;

import app.article.console.DetailCallback;

import app.article.detail.ArticleDetailVideoFragment;

import net.dratelin.core.base.ExActivity;
import net.dratelin.core.eclick.AdUtils;
import net.dratelin.core.eclick.dfp.MastheadDfpBanner;
import net.dratelin.core.eclick.dfp.MastheadDfpCore;
import net.dratelin.core.eclick.view.DfpView;
import net.dratelin.core.listener.CommentToolListener;
import net.dratelin.core.model.Article;
import net.dratelin.core.model.Category;
import net.dratelin.core.model.eventbus.EventBusMainActivtyNightMode;
import net.dratelin.core.util.AdsUtils;
import net.dratelin.core.util.AppUtils;
import net.dratelin.core.util.ConfigUtils;
import net.dratelin.core.util.ViewUtils;
import net.dratelin.core.view.Progress;
import net.dratelin.detail.swipe.SwipeBackLayout;
import net.dratelin.detail.view.CommentToolbar;

import org.greenrobot.eventbus.EventBus;

import res.AnimIds;
import res.LayoutIds;
import res.ViewIds;

import swipeback.SwipeBackHelper;

public class ActivityArticleDetailVideo extends ExActivity implements DetailCallback, CommentToolListener {
	/**
	 * Starts GONE. onClickComment shows it, and the back listener or the cover fade-out hides it.
	 */
	private CommentToolbar commentToolbar;
	private SwipeBackLayout swipeBackLayout;
	private SwipeBackHelper swipeBackHelper;
	private FrameLayout contentFrame;
	private LinearLayout backButton;
	private ViewPager viewPager;
	private FrameLayout adView;
	/**
	 * Set by onPageSelected and starts at 0. It selects which page's fragment gets
	 * onCommentVideo(false).
	 */
	private int currentPage;
	private int position;
	/**
	 * Stored by checkNavigationBar, which also sets it as the content's bottom margin.
	 */
	private int navigationBarHeight;
	private Category category;
	private Article article;
	/**
	 * A dimming layer shown while commenting. Its alpha is animated between 0 and 1.
	 */
	private View coverView;
	private int startIndex = 0;
	/**
	 * Written only by the keyboard layout listener. Back handling reads it.
	 */
	private boolean keyboardVisible = false;
	/**
	 * Non-null after the first listenKeyboardVisibility call, which keeps repeat calls from adding
	 * more listeners.
	 */
	private ViewTreeObserver.OnGlobalLayoutListener keyboardListener;

	public SwipeBackLayout getSwipeBackLayout() {
		return swipeBackLayout;
	}

	@Override protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(LayoutIds.activity_article_detail_video);
		// Locks the screen to portrait and clears any full-screen flag so the status bar shows.
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		this.setFullScreenView((FrameLayout) this.findViewById(ViewIds.full_screen));

		viewPager = (ViewPager) findViewById(ViewIds.view_pager);
		commentToolbar = (CommentToolbar) findViewById(ViewIds.comment_toolbar);
		coverView = findViewById(ViewIds.cover);
		backButton = (LinearLayout) findViewById(ViewIds.back);
		contentFrame = (FrameLayout) findViewById(ViewIds.content);
		adView = (FrameLayout) findViewById(ViewIds.top_banner);

		commentToolbar.setCoverView(coverView);
		commentToolbar.setOnlyComment(true);
		commentToolbar.setToolbarListener(this);
		// Not focusable by touch until onClickComment turns it on.
		commentToolbar.getCommentBox().setFocusableInTouchMode(false);
		commentToolbar.setVisibility(View.GONE);

		swipeBackHelper = new SwipeBackHelper(this);
		swipeBackHelper.onActivityCreate();
		// The swipe-back layout tracks the pager.
		swipeBackHelper.setTargetViewId(ViewIds.view_pager);
		swipeBackLayout = swipeBackHelper.getSwipeBackLayout();
		swipeBackLayout.attachToActivity(this, 1f);
		swipeBackLayout.setEdgeTrackingEnabled(1);

		setupBackButton();
		// Must run after the toolbar setup above, because it passes the article to commentToolbar.
		loadIntentData();
		listenKeyboardVisibility();

		commentToolbar.setOnSoftKeyboardVisibilityChangeListener(new CommentToolbar.BackKeyListener() {
			@Override
			public void onBackPressed() {
				// With the keyboard up, back closes the comment UI instead of leaving the screen.
				if (keyboardVisible) {
					commentToolbar.setVisibility(View.GONE);
					coverView.animate().alpha(0).withEndAction(new Runnable() {
						@Override public void run() {
							coverView.setVisibility(View.GONE);
						}
					}).start();

					// The current page's fragment is fetched through instantiateItem, and the cast
					// assumes it is an ArticleDetailVideoFragment.
					if (viewPager.getAdapter().instantiateItem(viewPager, currentPage) != null) {
						((ArticleDetailVideoFragment) viewPager.getAdapter().instantiateItem(viewPager, currentPage)).onCommentVideo(false);
					}

					FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) findViewById(ViewIds.content).getLayoutParams();
					// Replaces the navigation-bar margin that checkNavigationBar set.
					layoutParams.bottomMargin = 0;
				} else {
					ActivityArticleDetailVideo.this.onBackPressed();
				}
			}
		});
	}

	/**
	 * Both DetailCallback methods do nothing on this screen.
	 */
	@Override public void onArticleLoaded(Article article) {
	}

	@Override
	public void onRetry() {
	}

	@Override protected void checkNavigationBar(int navigationBarHeight) {
		try {
			this.navigationBarHeight = navigationBarHeight;
			FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) findViewById(ViewIds.content).getLayoutParams();
			this.navigationBarHeight = navigationBarHeight;
			// Lifts the content above the navigation bar. Errors such as a missing view are only
			// logged.
			params.bottomMargin = navigationBarHeight;
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	@Override protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		// Completes the swipe-back setup started by onActivityCreate in onCreate.
		swipeBackHelper.onPostCreate();
	}

	@Override public void onLoadingChanged(boolean isLoading) {
		if (isLoading) {
			// Fades in only from GONE, so repeated calls while the cover is already showing do
			// nothing.
			if (coverView.getVisibility() == View.GONE) {
				coverView.setAlpha(0);
				coverView.setVisibility(View.VISIBLE);
				// The null end action means this fade-in has nothing that hides the cover when it
				// ends.
				coverView.animate().alpha(1).withEndAction(null).start();
				coverView.setOnClickListener(new View.OnClickListener() {
					@Override public void onClick(View v) {
						// Tapping the cover closes input only after the toolbar transition has
						// finished and while voice input is not busy.
						if (commentToolbar.isTransitionDone() && !commentToolbar.isInputBusy()) {
							commentToolbar.disableInput();
						}
					}
				});
			}
		} else {
			if (coverView.getVisibility() == View.VISIBLE) {
				// While voice input is busy, the cover stays up.
				if (!commentToolbar.isInputBusy()) {
					coverView.animate().alpha(0).withEndAction(new Runnable() {
						@Override public void run() {
							try {
								commentToolbar.setVisibility(View.GONE);
								coverView.setVisibility(View.GONE);

								// Voice input may have started during the fade-out, so the cover is
								// shown again.
								if (commentToolbar.isInputBusy()) {
									coverView.setAlpha(0);
									coverView.setVisibility(View.VISIBLE);
									coverView.animate().alpha(1).withEndAction(null).start();
								}

								// After the cover is gone, this closes the keyboard, re-enables
								// input and tells the current page's fragment that commenting
								// ended.
								commentToolbar.hideKeyboard(ActivityArticleDetailVideo.this);
								commentToolbar.enableInput();

								if (viewPager.getAdapter().instantiateItem(viewPager, currentPage) != null) {
									((ArticleDetailVideoFragment) viewPager.getAdapter().instantiateItem(viewPager, currentPage)).onCommentVideo(false);
								}
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					}).start();
				}
			}
		}
	}

	@Override public void onClickComment() {
		// Order matters: the box becomes focusable and the toolbar visible before focus is
		// requested. Then the cover comes in through onLoadingChanged(true).
		commentToolbar.getCommentBox().setFocusableInTouchMode(true);
		commentToolbar.setVisibility(View.VISIBLE);
		commentToolbar.requestFocus();
		onLoadingChanged(true);
		commentToolbar.resetVoiceInput();
		// Does nothing if the listener already exists.
		listenKeyboardVisibility();
		// Pauses a playing video once the comment box opens.
		if (getVideoPlayer() != null && getVideoPlayer().isPlaying()) {
			getVideoPlayer().pause();
		}
	}

	/**
	 * Only the first call adds a listener. It writes the keyboardVisible flag.
	 */
	private void listenKeyboardVisibility() {
		if (keyboardListener != null) {
			return;
		}
		final ViewTreeObserver rootVF = contentFrame.getViewTreeObserver();
		rootVF.addOnGlobalLayoutListener(keyboardListener = new ViewTreeObserver.OnGlobalLayoutListener() {
			private boolean wasVisible;
			private Rect visibleFrame = new Rect();
			private final int baseHeightDp = 100;
			// 100 + 48 gives a 148 dp threshold.
			private final int thresholdDp = baseHeightDp + 48;

			@Override public void onGlobalLayout() {
				// Convert the dp to pixels.
				int thresholdPixels =
						(int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, thresholdDp,
								contentFrame.getResources().getDisplayMetrics());

				contentFrame.getWindowVisibleDisplayFrame(visibleFrame);
				// The keyboard height is estimated as the root height minus the visible frame
				// height. For example, a 2000 px root with a visible frame from 0 to 1200 gives
				// 800 px, which passes a threshold of 444 px (148 dp at density 3).
				int softKeyboardHeight = contentFrame.getRootView().getHeight() - (visibleFrame.bottom - visibleFrame.top);

				boolean isVisible = softKeyboardHeight >= thresholdPixels;

				// Only react when the visibility changes.
				if (isVisible != wasVisible) {
					wasVisible = isVisible;

					if (isVisible) {
						keyboardVisible = true;
					} else {
						keyboardVisible = false;
					}
				}
			}
		});
	}

	@Override public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override public void onBackPressed() {
		// Leaving full-screen video consumes the back press, as on the other screens.
		if (getVideoPlayer() != null && getVideoPlayer().cancelFullScreen()) {
			return;
		}
		// Back is ignored while the keyboard is up, unless voice input is busy. The toolbar's
		// back listener handles that case.
		if (!keyboardVisible || commentToolbar.isInputBusy()) {
			// Sticky, so a subscriber that registers later still receives the current night-mode
			// setting.
			EventBus.getDefault().postSticky(new EventBusMainActivtyNightMode<>("ActivityMain.class", ConfigUtils.isNightMode(this)));
			super.onBackPressed();
			// The closing screen slides out, and the screen returning into view has no animation.
			overridePendingTransition(0, AnimIds.slide_out);
		}
	}

	private void loadIntentData() {
		//Check nguon gui article qua
		if (getIntent().getExtras() != null) {
			// Position defaults to 0. The article arrives as JSON and is optional.
			category = (Category) getIntent().getExtras().getParcelable("6_extra_category");
			position = getIntent().getExtras().getInt("7_extra_position", 0);

			String articles = getIntent().getExtras().getString("5_extra_articles", null);
			if (articles != null) {
				article = AppUtils.GSON.fromJson(articles, Article.class);
				commentToolbar.setArticle(article);
			}
			// Runs only when extras exist, so without them the pager has no adapter.
			setupPager();
		}
	}

	private void setupPager() {
		ArticlePagerAdapter adapter = new ArticlePagerAdapter(this, category, article);
		adapter.setSwipeBackLayout(swipeBackLayout);
		viewPager.setAdapter(adapter);

		viewPager.postDelayed(new Runnable() {
			@Override public void run() {
				// Closes the loading indicator half a second after the adapter is set.
				Progress.close();
			}
		}, 500);

		viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

			}

			@Override public void onPageScrollStateChanged(int state) {

			}

			@Override public void onPageSelected(int position) {
				currentPage = position;
			}
		});

		viewPager.post(new Runnable() {
			@Override public void run() {
				// Posted, so the banner loads after the pager's current pass on the main thread.
				loadTopBannerAd();
			}
		});
	}

	public void loadTopBannerAd() {
		//Load Ads
		MastheadDfpCore controller = MastheadDfpCore.getInstance(this);
		if (controller != null) {
			MastheadDfpBanner topBannerAdsInfo = controller.getTopBannerAds(Category.C_VIDEO_ID);
			if (topBannerAdsInfo != null) {
				if (AdsUtils.checkInsertAds(this, topBannerAdsInfo.txtFolder)) {
					if (adView != null) {
						adView.removeAllViews();
					}
					// This local DfpView hides the field of the same name. this.adView is the host
					// frame.
					DfpView adView = new DfpView(this);
					this.adView.addView(adView);
					AdUtils.preLoadAdsTopBanner(topBannerAdsInfo, adView, false);
				}
				// The frame is shown whenever banner info exists, even when checkInsertAds refuses
				// a new ad view.
				this.adView.setVisibility(View.VISIBLE);
			}
		}
	}

	private void setupBackButton() {
		backButton.setPadding(AppUtils.dp2px(8), 0, 0, 0);
		backButton.setOnClickListener(new View.OnClickListener() {
			@Override public void onClick(View v) {
				// Goes through onBackPressed, so the full-screen and keyboard rules apply here
				// too.
				onBackPressed();
			}
		});
	}

	@Override protected void onPause() {
		super.onPause();
		if (getVideoPlayer() != null && getVideoPlayer().isPlaying()) {
			getVideoPlayer().pause();
		}
	}

	@Override protected void onResume() {
		super.onResume();
	}

	@Override protected void onStop() {
		super.onStop();
	}

	@Override protected void onDestroy() {
		try {
			// The player is released and its view cleaned before super.onDestroy, and errors are
			// only logged.
			if (getVideoPlayer() != null) {
				getVideoPlayer().releasePlayer();
				ViewUtils.cleanView(getVideoPlayer());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		super.onDestroy();
	}
}
