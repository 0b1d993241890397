/*
 * Shows a three-page introduction in a ViewPager, with a title, a description, an image and a row
 * of radio-button dots. Swiping, the next button, the back key and the dots all move the pager,
 * and its page listener updates the text, the checked dot and the button label. When the user
 * skips or passes the last page, a flag is saved in shared preferences, and startIfNotShown uses
 * that flag to launch the screen only until then. While the pages are shown, it also requests the
 * home articles and posts the highlight list as a sticky EventBus event.
 */
package net.dratelin.splash;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

import java.util.ArrayList;

import app.filter.ArticleFilter;

import net.dratelin.app.R;
import net.dratelin.core.DrateLin;
import net.dratelin.core.base.ExActivity;
import net.dratelin.core.font.FontUtils;
import net.dratelin.core.http.ApiAdapter;
import net.dratelin.core.http.resp.ResponseHome;
import net.dratelin.core.model.Article;
import net.dratelin.core.model.Category;
import net.dratelin.core.model.eventbus.EventBusHighlightPageData;
import net.dratelin.core.task.Callback;
import net.dratelin.core.util.AppUtils;
import net.dratelin.core.video.VideoUtils;

import org.greenrobot.eventbus.EventBus;

public class ActivityOnBoarding extends ExActivity {

	private ViewPager pager;
	/**
	 * The array order sets the pager positions, the dot ids (position + 1) and which page is the
	 * last one, where next finishes.
	 */
	private final OnBoardingPage[] pages = new OnBoardingPage[]{
			new OnBoardingPage(R.drawable.img_on_boarding_1, "Bookmarks", "Nhanh chóng cập nhật tin tức mới nhất về ngôi sao mình quan tâm"),
			new OnBoardingPage(R.drawable.img_on_boarding_2, "Voice comment", "Trải nghiệm hình ảnh, video đa dạng, phong phú"),
			new OnBoardingPage(R.drawable.img_on_boarding_3, "Read more views", "Những tư vấn hữu ích từ các nhân vật nổi tiếng")
	};

	@Override
	protected void checkNavigationBar(int color) {
	}

	/**
	 * Reached from skip, or from next on the last page. It stores the flag that startIfNotShown
	 * checks, returns RESULT_OK to the launcher and saves the first-times flag through VideoUtils.
	 */
	private void finishOnBoarding() {
		SharedPreferences sp = getSharedPreferences("app_on_boarding", Context.MODE_PRIVATE);
		sp.edit().putBoolean("on_boarding_show", true).apply();
		setResult(RESULT_OK);
		this.finish();
		VideoUtils.saveFirstTimes(ActivityOnBoarding.this, true);
		ActivityOnBoarding.this.overridePendingTransition(net.dratelin.app.R.anim.fade_in, net.dratelin.app.R.anim.fade_out);

	}

	@Override
	public void onBackPressed() {
		// Back moves one page left. On the first page it falls through to the default handling,
		// which closes the screen without saving the seen flag.
		if ((pager.getCurrentItem() - 1) >= 0) {
			pager.setCurrentItem(pager.getCurrentItem() - 1, true);
		} else {
			super.onBackPressed();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_on_boarding);
		loadFireBase(ActivityOnBoarding.this);

		final LayoutInflater inflater = LayoutInflater.from(ActivityOnBoarding.this);
		final TextView title = (TextView) findViewById(R.id.title);
		final TextView des = (TextView) findViewById(R.id.des);
		final TextView next = (TextView) findViewById(R.id.next);
		final RadioGroup radioGroup = (RadioGroup) findViewById(R.id.radioGroup);

		// The request starts before any page view exists; its callback never touches these views.
		loadHomeArticles();

		pager = (ViewPager) findViewById(R.id.pager);
		findViewById(R.id.skip).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finishOnBoarding();
			}
		});

		next.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Advances unless on the last page. For example, with 3 pages, position 2 gives 3,
				// which is not below 3, so it finishes instead.
				if ((pager.getCurrentItem() + 1) < pages.length) {
					pager.setCurrentItem(pager.getCurrentItem() + 1, true);
				} else {
					finishOnBoarding();
				}
			}
		});


		pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			}

			@Override
			public void onPageSelected(int position) {

				OnBoardingPage page = pages[position];
				title.setText(page.title);
				des.setText(page.description);

				// The dots carry ids position + 1, set in the loop below, so position 0 finds the
				// dot with id 1.
				RadioButton radioButton = (RadioButton) radioGroup.findViewById(position + 1);
				radioButton.setChecked(true);

				// The last page gives the button its finishing label; every other page gives it
				// the advancing label.
				next.setText(position == pages.length - 1 ? "Khám phá" : "Tiếp");
			}

			@Override
			public void onPageScrollStateChanged(int state) {
			}
		});

		pager.setAdapter(new PagerAdapter() {
			@Override
			public int getCount() {
				return pages.length;
			}

			@Override
			public boolean isViewFromObject(View view, Object o) {
				// Each page is keyed by its own view, because instantiateItem returns the inflated
				// view itself.
				return view == o;
			}

			@Override
			public void destroyItem(ViewGroup container, int position, Object object) {
				container.removeView((View) object);
			}

			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				// Inflated without a parent and added to the container below; Glide loads the
				// image asynchronously.
				View itemView = inflater.inflate(R.layout.cell_on_boarding, null);
				final ImageView imageView = ((ImageView) itemView.findViewById(R.id.image));
				Glide.with(ActivityOnBoarding.this.get()).load(pages[position].imageResId).listener(new RequestListener<Drawable>() {
					@Override
					public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
						return false;
					}

					@Override
					public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {

						try {
							// Width is the screen width less dp2px(120), and height keeps the
							// image's aspect ratio. For example, w = 960 with a 600x400 image
							// gives 960 * 400 / 600 = 640.
							int w = (int) (AppUtils.getScreenWidth() - AppUtils.dp2px(120));
							imageView.getLayoutParams().width = w;
							imageView.getLayoutParams().height = (int) (w * 1.0f * resource.getIntrinsicHeight() / resource.getIntrinsicWidth());
						} catch (Exception e) {
							e.printStackTrace();
						}

						// Returning false lets Glide still put the drawable on the view after the
						// size change.
						return false;
					}
				}).into(imageView);

				container.addView(itemView, 0);
				return itemView;
			}
		});

		// Builds one 10dp dot with 6dp side margins for each page, giving it id i + 1 to match the
		// lookup in onPageSelected.
		for (int i = 0; i < pages.length; i++) {
			final RadioButton button = (RadioButton) inflater.inflate(R.layout.cell_radio, null);
			RadioGroup.LayoutParams params = new RadioGroup.LayoutParams(AppUtils.dp2px(10), AppUtils.dp2px(10));
			params.leftMargin = params.rightMargin = AppUtils.dp2px(6);
			button.setLayoutParams(params);
			button.setId(i + 1);
			button.setBackgroundResource(R.drawable.bg_read_more_dot);

			radioGroup.addView(button);
			// The first dot and the first texts are set by hand, because ViewPager does not call
			// onPageSelected for the initial page.
			if (i == 0) button.setChecked(true);

			final int finalPos = i;
			button.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Only a click that leaves the dot checked moves the pager; the page listener
					// then re-checks the matching dot.
					if (button.isChecked()) {
						pager.setCurrentItem(finalPos, true);
					}
				}
			});

		}

		title.setText(pages[0].title);
		des.setText(pages[0].description);

		FontUtils.validateFonts(findViewById(android.R.id.content));

	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	/**
	 * Handles the request like the loading screen but without try/catch and without closing the
	 * screen. A null response or no network leaves an empty list as the sticky post.
	 */
	private synchronized void loadHomeArticles() {
		ApiAdapter.getHomeArticles(this, true, new Callback<ResponseHome>() {
			@Override
			public void onResponse(ResponseHome response, String error) throws Exception {

				if (response != null) {

					if (response.getStarIds() != null && response.getStarIds().length() > 0) {
						DrateLin.removeDataStorage(response.getStarIds());
					}
					//load top page 1
					ArrayList<Article> articles = response.getArticles(ActivityOnBoarding.this);
					checkEvent(articles, Category.newCate(Category.C_DEFAULT_ID, "Nổi bật"));
					checkShowUpdateVersion(articles, Category.newCate(Category.C_DEFAULT_ID, "Nổi bật"));
					ArrayList<Article> highlight = ArticleFilter.filter(ActivityOnBoarding.this, Category.newCate(Category.C_DEFAULT_ID, "Nổi bật").categoryId, articles);
					EventBus.getDefault().postSticky(new EventBusHighlightPageData<ArrayList<Article>>("ActivityMain.class", highlight));
				} else {
					EventBus.getDefault().postSticky(new EventBusHighlightPageData<ArrayList<Article>>("ActivityMain.class", new ArrayList<Article>()));
				}

				if(!AppUtils.isNetworkAvailable(ActivityOnBoarding.this)) {
					EventBus.getDefault().postSticky(new EventBusHighlightPageData<ArrayList<Article>>("ActivityMain.class", new ArrayList<Article>()));
				}

			}
		});
	}

	/**
	 * Holds one page's image resource, title and description.
	 */
	class OnBoardingPage {
		int imageResId;
		String description;
		String title;

		OnBoardingPage(int imageResId, String title, String description) {
			this.imageResId = imageResId;
			this.title = title;
			this.description = description;
		}
	}

	/**
	 * Launches with request code 999 only while the seen flag is unset. Only finishOnBoarding
	 * writes the flag, so leaving with back means the screen shows again next time.
	 */
	public static void startIfNotShown(Activity context) {
		SharedPreferences sp = context.getSharedPreferences("app_on_boarding", Context.MODE_PRIVATE);
		if (!sp.getBoolean("on_boarding_show", false)) {
			context.startActivityForResult(new Intent(context, ActivityOnBoarding.class), 999);
		}
	}
}
