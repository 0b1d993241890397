/*
 * Holds the app-wide Application subclass plus a static toolbox: shared constants, a process-wide
 * key/value map, a share helper, and many analytics helpers. Most tracking methods follow one
 * pattern. They lazily fetch a single shared FirebaseAnalytics instance, fill a Bundle with string
 * parameters taken from an Article and its category or subcategory, and log one named event. They
 * also catch and print any exception, so a failed event never reaches the caller. The SITE_ID and
 * VIDEO_ID constants decide which category keys get written. The storage map is created on first
 * use by any of its accessors and lives as long as the process.
 */
package net.dratelin.core;

import startup.AppInitializer;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.StrictMode;

import androidx.multidex.MultiDex;
import androidx.multidex.MultiDexApplication;

import autoplay.AutoPlayManager;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshHeader;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.constant.SpinnerStyle;
import com.scwang.smart.refresh.layout.listener.DefaultRefreshHeaderCreator;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;

import net.dratelin.core.eclick.EClick;
import net.dratelin.core.eclick.model.type.PageType;
import net.dratelin.core.model.Article;
import net.dratelin.core.model.ArticleType;
import net.dratelin.core.model.Author;
import net.dratelin.core.model.Category;
import net.dratelin.core.util.CategoryUtils;

import header.LoadingHeader;

public class DrateLin extends MultiDexApplication {
	public static final String DEFAULT_URL    = "https://stars-news.example/";
	public static final String LIGHT_GRAY_COLOR = "#262626";
	public static final String TITLE_ITEMS_COLOR = "#BFBFBF";
	/**
	 * Derived from LIGHT_GRAY_COLOR at class initialisation, so changing the string constant
	 * changes the int form too.
	 */
	public static final int INT_LIGHT_GRAY_COLOR = Color.parseColor(LIGHT_GRAY_COLOR);
	/**
	 * The eight-digit form is read as AARRGGBB, and the leading 00 alpha makes this colour fully
	 * transparent.
	 */
	public static final int TRANSPARENT_COLOR = Color.parseColor("#00000000");
	/**
	 * Besides being passed as all three ids to EClick, this id acts as a "no specific category"
	 * marker. The comment and bookmark trackers discard a category carrying it, and
	 * trackingOpenFolderGTM skips subcategory keys for it.
	 */
	public static final int SITE_ID = 1002835;
	/**
	 * Tracking code compares category ids against this value to switch to video-portal parameters,
	 * and looks up the video category by it.
	 */
	public static final int VIDEO_ID = 1003232;
	public static final int PHOTO_ID  = 1004300;
	public static final int DEFAULT_COLOR = Color.parseColor("#0B0B0B");
	public static final int DEFAULT_LIGHT_COLOR = Color.parseColor("#178fd6");
	public static final int DARK_COLOR = Color.parseColor("#333333");
	public static final int ARTICLES_LIMIT = 50;
	public static final int TITLE_SCREEN_COLOR = Color.parseColor("#E5E5E5");
	public static final int TITLE_BAR_COLOR_DARK = Color.parseColor("#333333");
	/**
	 * Formats epoch milliseconds as a 14-digit string running from year to second in the default
	 * time zone. Callers pass publishTime multiplied by 1000L, because publishTime is in seconds.
	 */
	public static final SimpleDateFormat DATE_FORMAT  = new SimpleDateFormat("yyyyMMddHHmmss");

	/**
	 * Created lazily by whichever accessor runs first. It accepts any key or value, including
	 * null, and is shared by every caller in the process with no synchronisation.
	 */
	private static HashMap<Object,Object> storage;
	private static String authKey = null;
	/**
	 * Fetched from the first Context handed to any tracking method and then reused by all later
	 * calls.
	 */
	private static FirebaseAnalytics firebaseAnalytics;

	/**
	 * Each constant's value is the exact text written to the item_embed parameter. An article
	 * matching neither constant gets an empty string instead.
	 */
	public enum EmbedType{
		VIDEO("Video"), PHOTO("Photo");

		public final String value;
		EmbedType(String s) {
			value = s;
		}
	};

	/**
	 * Looks up the platform's status_bar_height dimension by name in the "android" package and
	 * converts it to pixels for this activity's resources.
	 */
	public static int getTitleBarHeight(Activity activity){
		int result = 0;
		int resourceId = activity.getResources()
				.getIdentifier("status_bar_height", "dimen", "android");
		// getIdentifier returns 0 when the name is not found, so a missing resource leaves the
		// result at 0 rather than throwing.
		if (resourceId > 0) {
			result = activity.getResources().getDimensionPixelSize(resourceId);
		}
		return result;
	}
	/**
	 * Maps the numeric article type to the label sent as content_type. Only 2 to 7 have their own
	 * labels, so 1, 0, negative or unknown values all fall back to "Text". For example, 4 yields
	 * "Infographic" and 9 yields "Text".
	 */
	public static String getArticleType(int fType) {
		String fResult = "Text";
		switch (fType) {
			case 2:
				fResult = "Video";
				break;
			case 3:
				fResult = "Photo";
				break;
			case 4:
				fResult = "Infographic";
				break;
			case 5:
				fResult = "Live";
				break;
			case 6:
				fResult = "Video group";
				break;
			case 7:
				fResult = "Longform";
				break;
		}
		return fResult;
	}
	/**
	 * Sends subject as the plain-text body of a send intent and shows the system chooser. The
	 * chooser title is a fixed prefix followed by the article title in quotes.
	 */
	public static void share(Activity activity, String title, String subject){
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("text/plain");
		intent.putExtra(Intent.EXTRA_TEXT, subject);
		String fSharing = "Chia sẻ bài: \"" + title + "\"";
		activity.startActivity(Intent.createChooser(intent, fSharing));
	}
	/**
	 * Stores a value under the key, with one special case. Passing a null value for a key that
	 * already exists removes it instead of storing null.
	 */
	public static void saveDataStorage(Object key, Object value){
		if(DrateLin.storage == null){
			DrateLin.storage = new HashMap<Object, Object>();
		}
		// A null value for a key that is absent still reaches put, so the map gains a null entry.
		// For example, saveDataStorage("a", null) on an empty map leaves "a" mapped to null. A
		// null key is stored as well, since HashMap permits it.
		if(value == null && key != null && DrateLin.storage.containsKey(key)){
			DrateLin.storage.remove(key);
		}else {
			DrateLin.storage.put(key, value);
		}
	}
	/**
	 * Returns null both when the key is absent and when it was stored with a null value, so
	 * callers cannot tell these cases apart.
	 */
	public static Object getStorageData(Object key){
		if(DrateLin.storage == null){
			DrateLin.storage = new HashMap<Object, Object>();
		}
		if(DrateLin.storage.containsKey(key)){
			return DrateLin.storage.get(key);
		}
		return null;
	}
	/**
	 * Has no effect if the key is absent. Calling it first also creates the map if no accessor has
	 * run yet.
	 */
	public static void removeDataStorage(Object key){
		if(DrateLin.storage == null){
			DrateLin.storage = new HashMap<Object, Object>();
		}
		if(DrateLin.storage.containsKey(key)){
			DrateLin.storage.remove(key);
		}
	}
	/**
	 * Unlike the other accessors, this does not create the map. Before any storage call it does
	 * nothing.
	 */
	public static void clearDataStore(){
		if(storage != null){
			storage.clear();
		}
	}
	/**
	 * MultiDex.install runs before super.attachBaseContext, so classes in secondary dex files can
	 * be loaded by everything that follows in startup.
	 */
	@Override
	protected void attachBaseContext(Context base) {
		MultiDex.install(base);
		super.attachBaseContext(base);
	}

	/**
	 * Tracks the link with EClick unless it was opened from the app.
	 * @param activity
	 * @param link
	 */
	public static void trackingGeneral(Activity activity, String link) {
		// The check is a plain substring match anywhere in the link, so a query such as
		// "?from=app" suppresses tracking. A null link is skipped as well.
		if (link != null && !link.contains("from=app")) {
			EClick.tracking(activity, PageType.OTHER, SITE_ID, SITE_ID, SITE_ID, link, null, null);
		}
	}
	/**
	 * Logs a view_screen event that carries only the screen name, with no article or category
	 * data.
	 */
	public static void trackingPageViewGTM(Context context, String screenName) {
		try {
			if (firebaseAnalytics == null) {
				firebaseAnalytics = FirebaseAnalytics.getInstance(context);
			}
			Bundle params = new Bundle();
			params.putString("screen_name", screenName);

			firebaseAnalytics.logEvent("view_screen", params);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * Besides the login event, it sets the user_logged_in user property to "Yes". That property
	 * stays attached to later events from this instance, and nothing in this class resets it.
	 */
	public static void trackingLoginSuccessGTM(Context context, String userId, String loginType) {
		try {
			if (firebaseAnalytics == null) {
				firebaseAnalytics = FirebaseAnalytics.getInstance(context);
			}
			Bundle params = new Bundle();
			params.putString("method", loginType);
			params.putString("user_id", userId);

			firebaseAnalytics.logEvent("login", params);
			firebaseAnalytics.setUserProperty("user_logged_in", "Yes");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * Logs view_screen when an article page opens. The embed type, the category pair and the
	 * publish date are derived from the article, while author, topic, star and navigation values
	 * pass through unchanged.
	 */
	public static void trackingLoadArticleGTM(Context context, Article article, Category category, Category subCategory,
									   String navigateArticle, String starName, String authorName, String authorId, String topic) {
		try {
			if (firebaseAnalytics == null) {
				firebaseAnalytics = FirebaseAnalytics.getInstance(context);
			}
			EmbedType fEmbedType = null;
			// The checks run in order, and the later video check overrides the photo one. A
			// gallery article that also has an autoplay video is therefore reported as "Video".
			if (article.articleType == ArticleType.GALlERY.getId() || article.showType == 2) {
				fEmbedType = DrateLin.EmbedType.PHOTO;
			}
			if (article.checkObject != null && article.getVideoAutoPlay() != null) {
				fEmbedType = DrateLin.EmbedType.VIDEO;
			}

			Bundle params = new Bundle();
			params.putString("screen_name", article.title);
			params.putString("page_type", "Article");
			params.putString("item_list_id", "Article");
			params.putString("item_id", article.articleId + "");
			params.putString("item_name", article.title);

			// Category keys are written only when category is non-null, so a null category leaves
			// them out entirely. A null subCategory alone yields empty strings for the two
			// subcategory keys.
			if (category != null) {
				params.putString("item_category", category.categoryId + "");
				params.putString("item_category_name", category.cateName);
				params.putString("item_subcategory", subCategory != null ? subCategory.cateName : "");
				params.putString("item_subcategory_id", subCategory != null ? (subCategory.categoryId + "") : "");
			}
			params.putString("content_type", getArticleType(article.articleType));
			params.putString("item_platform", "APP");
			params.putString("item_embed", fEmbedType != null ? fEmbedType.value : "");
			params.putString("article_author", authorName);
			params.putString("article_author_id", authorId);
			// The seconds value is widened to long by the 1000L factor before multiplying. This
			// keeps large timestamps from overflowing an int product.
			params.putString("article_publish_date", DATE_FORMAT.format(article.publishTime * 1000L));
			params.putString("article_topics", topic);
			// The flag is inverted: "0" means ads are blocked for this article, and "1" means ads
			// are allowed.
			params.putString("article_ads", article.isBlockAds() ? "0" : "1");

			params.putString("star_name", starName);
			params.putString("navigate_article", navigateArticle);

			firebaseAnalytics.logEvent("view_screen", params);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * Logs view_item once the article has finished loading. It carries no screen_name or page_type
	 * keys, and its embed rules are looser than those in trackingLoadArticleGTM.
	 */
	public static void trackingLoadArticleFinishGTM(Context context, Article article, Category category, Category subCategory,
											 String navigateArticle, String starName, String authorName, String authorId, String topic) {
		try {
			if (firebaseAnalytics == null) {
				firebaseAnalytics = FirebaseAnalytics.getInstance(context);
			}
			EmbedType fEmbedType = null;
			// Only the gallery article type counts as a photo here, because showType is ignored. A
			// non-null checkObject alone marks the article as video, with no autoplay check.
			if (article.articleType == ArticleType.GALlERY.getId() ) {
				fEmbedType = DrateLin.EmbedType.PHOTO;
			}
			if (article.checkObject != null) {
				fEmbedType = DrateLin.EmbedType.VIDEO;
			}

			Bundle params = new Bundle();
			params.putString("item_list_id", "Article");
			params.putString("item_id", article.articleId + "");
			params.putString("item_name", article.title);

			if (category != null) {
				params.putString("item_category", category.categoryId + "");
				params.putString("item_category_name", category.cateName);
				params.putString("item_subcategory_id", subCategory != null ? (subCategory.categoryId + "") : "");
				params.putString("item_subcategory", subCategory != null ? subCategory.cateName : "");
			}
			params.putString("content_type", getArticleType(article.articleType));
			params.putString("item_platform", "APP");
			params.putString("item_embed", fEmbedType != null ? fEmbedType.value : "");
			params.putString("article_author", authorName);
			params.putString("article_author_id", authorId);
			params.putString("article_publish_date", DATE_FORMAT.format(article.publishTime * 1000L));
			params.putString("article_topics", topic);
			params.putString("article_ads", article.isBlockAds() ? "0" : "1");

			params.putString("star_name", starName);
			params.putString("navigate_article", navigateArticle);

			firebaseAnalytics.logEvent("view_item", params);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * Logs view_screen for a video detail page. It always reports item_embed as "Video Portal" and
	 * video_type as "Standalone".
	 */
	public static void trackingLoadVideoDetailGTM(Context context, Article article, Category category, Category subCategory,
										   String authorName, String authorId, String topic) {
		try {
			if (firebaseAnalytics == null) {
				firebaseAnalytics = FirebaseAnalytics.getInstance(context);
			}
			Bundle params = new Bundle();
			params.putString("screen_name", article.title);
			params.putString("page_type", "Article");
			params.putString("item_list_id", "Video");
			params.putString("item_id", article.articleId + "");
			params.putString("item_name", article.title);

			// Unlike the article trackers, every category and video key is always present and
			// becomes an empty string when its category is null. The video duration and id are
			// likewise empty when article.video is null.
			params.putString("item_category", category != null ? (category.categoryId + "") : "");
			params.putString("item_category_name", category != null ? category.cateName : "");
			params.putString("item_subcategory_id", subCategory != null ? (subCategory.categoryId + "") : "");
			params.putString("item_subcategory", subCategory != null ? subCategory.cateName : "");

			params.putString("video_category_id", category != null ?(category.categoryId + ""): "");
			params.putString("video_subcategory_id", subCategory != null ? (subCategory.categoryId + "") : "");
			params.putString("video_subcategory", subCategory != null ? subCategory.cateName : "");
			params.putString("video_duration", article.video != null ? article.video.duration + "" : "");
			params.putString("content_type", getArticleType(article.articleType));
			params.putString("item_platform", "APP");
			params.putString("item_embed", "Video Portal");
			params.putString("article_author", authorName);
			params.putString("article_author_id", authorId);
			params.putString("article_publish_date", DATE_FORMAT.format(article.publishTime * 1000L));
			params.putString("article_topics", topic);
			params.putString("article_ads", article.isBlockAds() ? "0" : "1");

			params.putString("video_id", article.video != null ? article.video.videoId + "" : "");
			params.putString("video_type", "Standalone");

			firebaseAnalytics.logEvent("view_screen", params);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Logs select_content for an article picked from a box, with the caller's list name in
	 * content_list. The content_type and article_position keys read the article directly.
	 */
	public static void trackingDetailBoxGTM(Context context, Article article, Category category, String content_list) {
		try {
			if (firebaseAnalytics == null) {
				firebaseAnalytics = FirebaseAnalytics.getInstance(context);
			}
			Bundle params = new Bundle();
			params.putString("item_list_id", "Article");
			params.putString("item_id", article != null ? ( article.articleId + "") : "");
			params.putString("item_name", article != null ? article.title : "");
			params.putString("content_type", getArticleType(article.articleType));

			params.putString("item_category", category != null ? (category.categoryId + "") : "");
			params.putString("item_category_name", category != null ? category.cateName : "");
			params.putString("article_position", article.position + "");
			params.putString("content_list", content_list);

			firebaseAnalytics.logEvent("select_content", params);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * Sets device_id as a user property rather than logging an event, so it applies to events
	 * logged after this call.
	 */
	public static void trackingDeviceIdGTM(Context context, String deviceId) {
		try {
			if (firebaseAnalytics == null) {
				firebaseAnalytics = FirebaseAnalytics.getInstance(context);
			}
			firebaseAnalytics.setUserProperty("device_id", deviceId);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * Logs player_event for a player action. The type argument feeds both item_embed and the
	 * derived video_type, and video_watch_duration is always "0".
	 */
	public static void trackingPlayEventVideoGTM(Context context, Article article, Category category, Category subCategory,
										  String playerAction, String type, String authorName, String authorId) {
		try {
			if (firebaseAnalytics == null) {
				firebaseAnalytics = FirebaseAnalytics.getInstance(context);
			}
			Bundle params = new Bundle();
			params.putString("player_action", playerAction);
			params.putString("item_list_id", "Video");
			params.putString("page_type", "Article");
			params.putString("item_id", article.articleId + "");
			params.putString("item_name", article.title);

			// When category is non-null, subCategory is read without a check, so callers pass both
			// together. A null subCategory here throws, and the catch block drops the event.
			if(category != null) {
				// When the subcategory is the video category itself, item_category and
				// item_category_name are forced to the video id and "Video Portal" values. The
				// video_category_id key below still reports the passed category.
				params.putString("item_category", subCategory.categoryId == VIDEO_ID ? "1003232" : (category.categoryId + ""));
				params.putString("item_category_name", subCategory.categoryId == VIDEO_ID ? "Video Portal" : category.cateName);
				params.putString("item_subcategory", subCategory.cateName);
				params.putString("item_subcategory_id", subCategory.categoryId + "");

				params.putString("video_category_id", category.categoryId + "");
				params.putString("video_subcategory_id", subCategory.categoryId + "");
				params.putString("video_subcategory", subCategory.cateName);
				params.putString("video_duration", article.video != null ? article.video.duration + "" : "");
			} else {
				params.putString("item_category", "");
				params.putString("item_category_name", "");
				params.putString("item_subcategory_id", "");
				params.putString("item_subcategory", "");

				params.putString("video_category_id", "");
				params.putString("video_subcategory_id", "");
				params.putString("video_subcategory", "");
				params.putString("video_duration","");
			}

			params.putString("content_type", getArticleType(article.articleType));
			params.putString("item_embed", type);
			params.putString("item_platform", "APP");
			params.putString("article_author", authorName);
			params.putString("article_author_id", authorId);
			params.putString("article_publish_date", DATE_FORMAT.format(article.publishTime * 1000L));

			params.putString("article_topics", article.topic != null ? article.topic.title : "");
			params.putString("article_ads", article.isBlockAds() ? "0" : "1");
			params.putString("video_watch_duration", "0");
			params.putString("video_id", article.video != null ? article.video.videoId + "" : "");
			String videoType = "";
			// Only the two listed type strings map to a video_type. Any other value gives an empty
			// string, and a null type makes the switch throw, so no event is logged.
			switch (type) {
				case "Video Detail":
					videoType = "Embeded";
					break;
				case "Video Portal":
					videoType = "Standalone";
					break;
			}
			params.putString("video_type", videoType);

			firebaseAnalytics.logEvent("player_event", params);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * Logs add_to_wishlist for a follow or unfollow of a star. The follow argument is passed
	 * through as follow_star.
	 */
	public static void trackingSelectedStarGTM(Context context,String listId, String starName, String follow) {
		try {
			if (firebaseAnalytics == null) {
				firebaseAnalytics = FirebaseAnalytics.getInstance(context);
			}
			Bundle params = new Bundle();
			params.putString("item_list_id", listId);
			params.putString("star_name", starName);
			params.putString("follow_star", follow);

			firebaseAnalytics.logEvent("add_to_wishlist", params);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * Logs select_content for an article tapped on the home screen. Articles from the star box
	 * report the fixed star list name and the star, while others report the article's own boxName.
	 */
	public static void trackingSelectArticleAtHomeGTM(Context context, Article article, boolean isStarBox, String starName) {
		try {
			if (firebaseAnalytics == null) {
				firebaseAnalytics = FirebaseAnalytics.getInstance(context);
			}
			Bundle params = new Bundle();
			params.putString("item_list_id", "Home");
			params.putString("item_id", article.articleId + "");
			params.putString("item_name", article.title);

			// Prefers the parent of the article's category and falls back to that category when
			// the parent lookup returns null. With no category on the article, it resolves the
			// top-level category of the article's original category id.
			Category category = article.category;
			if (category != null) {
				category = Category.getCategory(context, category.parentId);
				if(category == null){
					category = article.category;
				}

			} else {
				category = Category.getCategory(context, Category.getTopLevelId(context, article.getOriginalCate(context)));
			}

			params.putString("item_category", category != null ? (category.categoryId + "") : "");
			params.putString("item_category_name", category != null ? category.cateName : "");
			params.putString("content_type", getArticleType(article.articleType));
			params.putString("article_position", article.position + "");
			if(isStarBox) {
				params.putString("content_list", "Sao của bạn");
				params.putString("star_name", starName);
			} else {
				params.putString("content_list", article.boxName);
			}
			firebaseAnalytics.logEvent("select_content", params);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * Logs a navigation event for the home "see more" link of the star list. It needs no arguments
	 * besides the context.
	 */
	public static void trackingSeeMoreGTM(Context context) {
		try {
			if (firebaseAnalytics == null) {
				firebaseAnalytics = FirebaseAnalytics.getInstance(context);
			}
			Bundle params = new Bundle();
			params.putString("item_list_id", "Home");
			params.putString("list_name", "Sao của bạn");

			firebaseAnalytics.logEvent("navigation", params);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * Logs a notification event for the update-version prompt shown on the home screen.
	 */
	public static void trackingUpdateVersionGTM(Context context) {
		try {
			if (firebaseAnalytics == null) {
				firebaseAnalytics = FirebaseAnalytics.getInstance(context);
			}
			Bundle params = new Bundle();
			params.putString("item_list_id", "Home");
			params.putString("notification_type", "Update version");

			firebaseAnalytics.logEvent("notification", params);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * Logs the night-mode choice as a navigation event under the settings list. The type and
	 * pickType arguments pass through unchanged.
	 */
	public static void trackingNightModeGTM(Context context, String type, String pickType) {
		try {
			if (firebaseAnalytics == null) {
				firebaseAnalytics = FirebaseAnalytics.getInstance(context);
			}
			Bundle params = new Bundle();
			params.putString("item_list_id", "Thiết lập");
			params.putString("list_name", type);
			params.putString("pick_type", pickType);

			firebaseAnalytics.logEvent("navigation", params);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * Logs view_screen with the same topic in item_list_id and item_topic, and the same screen
	 * name in screen_name and page_type.
	 */
	public static void trackingTopicOrOtherFooterGTM(Context context, String topic, String screenName) {
		try {
			if (firebaseAnalytics == null) {
				firebaseAnalytics = FirebaseAnalytics.getInstance(context);
			}
			Bundle params = new Bundle();
			params.putString("screen_name", screenName);
			params.putString("page_type", screenName);
			params.putString("item_list_id", topic);
			params.putString("item_topic", topic);

			firebaseAnalytics.logEvent("view_screen", params);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * Logs view_screen when a category folder opens, with cate required to be non-null. With no
	 * subcategory, cate itself fills both the screen name and the subcategory keys.
	 */
	public static void trackingOpenFolderGTM(Context context, String screenName, Category cate, Category subCategory) {
		try {
			if (firebaseAnalytics == null) {
				firebaseAnalytics = FirebaseAnalytics.getInstance(context);
			}
			Bundle params = new Bundle();
			params.putString("screen_name", subCategory != null ? subCategory.cateName : cate.cateName);
			params.putString("page_type", screenName);
			params.putString("item_list_id", cate.cateName);
			params.putString("item_category", cate.categoryId + "");
			params.putString("item_category_name", cate.cateName);

			// For the SITE_ID category the subcategory keys are omitted. For any other category
			// with no subcategory, they repeat cate: for example, cate 1003232 with a null
			// subCategory gives item_subcategory_id "1003232".
			if (cate.categoryId != SITE_ID) {
				params.putString("item_subcategory", subCategory != null ? subCategory.cateName : cate.cateName);
				params.putString("item_subcategory_id", (subCategory != null ? subCategory.categoryId : cate.categoryId) + "");
			}

			// Video keys are added only for the VIDEO_ID folder, and in that case the subcategory
			// video keys are empty when there is no subcategory.
			if (cate.categoryId == VIDEO_ID) {
				params.putString("video_category_id", cate.categoryId + "");
				params.putString("video_subcategory_id", subCategory != null ? (subCategory.categoryId + "") : "");
				params.putString("video_subcategory", subCategory != null ? subCategory.cateName : "");
			}

			firebaseAnalytics.logEvent("view_screen", params);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Logs a navigation event for the article close button. The list name is fixed.
	 */
	public static void trackingCloseButtonGTM(Context context) {
		try {
			if (firebaseAnalytics == null) {
				firebaseAnalytics = FirebaseAnalytics.getInstance(context);
			}
			Bundle params = new Bundle();
			params.putString("item_list_id", "Article");
			params.putString("list_name", "Close button");

			firebaseAnalytics.logEvent("navigation", params);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * Logs a header navigation tap, with the tapped item passed in as type.
	 */
	public static void trackingHeaderGTM(Context context, String type) {
		try {
			if (firebaseAnalytics == null) {
				firebaseAnalytics = FirebaseAnalytics.getInstance(context);
			}
			Bundle params = new Bundle();
			params.putString("item_list_id", "Header");
			params.putString("list_name", type);

			firebaseAnalytics.logEvent("navigation", params);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * Logs a footer tab tap, with the tab passed in as type.
	 */
	public static void trackingClickTabFooterGTM(Context context, String type) {
		try {
			if (firebaseAnalytics == null) {
				firebaseAnalytics = FirebaseAnalytics.getInstance(context);
			}
			Bundle params = new Bundle();
			params.putString("item_list_id", "Footer");
			params.putString("list_name", type);

			firebaseAnalytics.logEvent("navigation", params);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * Logs select_content using the tracking categories already stored on the article. The list
	 * name and the category keys are each empty when their category is null.
	 */
	public static void trackingSelectArticleAtOtherScreenGTM(Context context, Article article) {
		try {
			if (firebaseAnalytics == null) {
				firebaseAnalytics = FirebaseAnalytics.getInstance(context);
			}
			Bundle params = new Bundle();
			params.putString("item_list_id", article.trackingCategorySelected != null ? article.trackingCategorySelected.cateName : "");
			params.putString("item_id", article.articleId + "");
			params.putString("item_name", article.title);
			params.putString("item_category", article.trackingCategory != null ? (article.trackingCategory.categoryId + "") : "");
			params.putString("item_category_name", article.trackingCategory != null ? article.trackingCategory.cateName : "");
			params.putString("content_type", getArticleType(article.articleType));
			params.putString("article_position", article.position + "");

			firebaseAnalytics.logEvent("select_content", params);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * Logs select_content for an article in the star list. When the article has no category, it
	 * falls back to the top-level category of getOriginalCate(context).
	 */
	public static void trackingSelectItemOfStarGTM(Context context, Article article, String starName) {
		try {
			if (firebaseAnalytics == null) {
				firebaseAnalytics = FirebaseAnalytics.getInstance(context);
			}
			Bundle params = new Bundle();
			params.putString("item_list_id", "Sao của bạn");
			params.putString("item_id", article.articleId + "");
			params.putString("item_name", article.title);

			int originalCate = article.originalCate;
			Category category = article.category;
			if (category == null) {
				category = Category.getCategory(context, Category.getTopLevelId(context, article.getOriginalCate(context)));
			}

			// Category keys depend on the raw originalCate field, not on the
			// getOriginalCate(context) value used above. A field value of 0 therefore omits them
			// even when a category was resolved.
			if (originalCate != 0) {
				params.putString("item_category" , category != null ? (category.categoryId + "") : "");
				params.putString("item_category_name", category != null ? category.cateName : "");
			}

			params.putString("content_type", getArticleType(article.articleType));
			params.putString("article_position", article.position + "");
			params.putString("star_name", starName);

			firebaseAnalytics.logEvent("select_content", params);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * Logs select_content for a video item, always reporting the VIDEO_ID category whatever the
	 * article's own categories are.
	 */
	public static void trackingSelectVideoItemGTM(Context context, Article article) {
		try {
			if (firebaseAnalytics == null) {
				firebaseAnalytics = FirebaseAnalytics.getInstance(context);
			}
			Bundle params = new Bundle();
			params.putString("item_list_id",article.trackingCategorySelected != null ? article.trackingCategorySelected.cateName : "");
			params.putString("item_id", article.articleId + "");
			params.putString("item_name", article.title);
			Category category = Category.getCategory(context, VIDEO_ID);

			params.putString("item_category", (category != null ? (category.categoryId + "") : ""));
			params.putString("item_category_name", category != null ? category.cateName : "");
			params.putString("content_type", getArticleType(article.articleType));
			params.putString("article_position", article.position + "");

			firebaseAnalytics.logEvent("select_content", params);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * Logs a settings-screen navigation event, with the chosen option passed in as type.
	 */
	public static void trackingSettingScreenGTM(Context context, String type) {
		try {
			if (firebaseAnalytics == null) {
				firebaseAnalytics = FirebaseAnalytics.getInstance(context);
			}
			Bundle params = new Bundle();
			params.putString("item_list_id", "Thiết lập");
			params.putString("list_name", type);

			firebaseAnalytics.logEvent("navigation", params);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * Logs select_content for a category chosen on the categories screen, with empty category keys
	 * when category is null.
	 */
	public static void trackingCategoriesScreenGTM(Context context, Category category) {
		try {
			if (firebaseAnalytics == null) {
				firebaseAnalytics = FirebaseAnalytics.getInstance(context);
			}
			Bundle params = new Bundle();
			params.putString("item_list_id", "Chuyên mục");
			params.putString("item_category", (category != null ? (category.categoryId + "") : ""));
			params.putString("item_category_name", category != null ? category.cateName : "");

			firebaseAnalytics.logEvent("select_content", params);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * Logs view_item once a video detail has loaded, with the same keys as
	 * trackingLoadVideoDetailGTM except page_type. The screen name guards against a null
	 * articleNew, but the item_id line right after it reads the article directly.
	 */
	public static void trackingLoadVideoDetailSuccessGTM(Context context, Article articleNew, Category category, Category subCategory,
												  String authorName, String authorId, String topic) {
		try {
			if (firebaseAnalytics == null) {
				firebaseAnalytics = FirebaseAnalytics.getInstance(context);
			}
			Bundle params = new Bundle();
			params.putString("screen_name", (articleNew != null ? articleNew.title : ""));
			params.putString("item_list_id", "Video");
			params.putString("item_id", articleNew.articleId + "");
			params.putString("item_name", articleNew.title);

			params.putString("item_category", (category != null ? (category.categoryId + ""): ""));
			params.putString("item_category_name", category != null ? category.cateName : "");
			params.putString("item_subcategory_id", subCategory != null ? (subCategory.categoryId + "") : "");
			params.putString("item_subcategory", subCategory != null ? subCategory.cateName : "");

			params.putString("video_category_id", category != null ? (category.categoryId + "") : "");
			params.putString("video_subcategory_id", subCategory != null ? (subCategory.categoryId + "") : "");
			params.putString("video_subcategory", subCategory != null ? subCategory.cateName : "");
			params.putString("video_duration", articleNew.video != null ? articleNew.video.duration + "" : "");
			params.putString("content_type", getArticleType(articleNew.articleType));
			params.putString("item_platform", "APP");
			params.putString("item_embed", "Video Portal");
			params.putString("article_author", authorName);
			params.putString("article_author_id", authorId);
			params.putString("article_publish_date", DATE_FORMAT.format(articleNew.publishTime * 1000L));
			params.putString("article_topics", topic);
			params.putString("article_ads", articleNew.isBlockAds() ? "0" : "1");
			params.putString("video_id", (articleNew.video != null ? (articleNew.video.videoId + "") : ""));
			params.putString("video_type", "Standalone");

			firebaseAnalytics.logEvent("view_item", params);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * Logs a share event for an article. The method key is always empty, and category keys appear
	 * only when category is non-null.
	 */
	public static void trackingShareGTM(Context context, Article article, Category category, Category subCategory) {
		try {
			if (firebaseAnalytics == null) {
				firebaseAnalytics = FirebaseAnalytics.getInstance(context);
			}
			Bundle params = new Bundle();
			params.putString("item_list_id", "Article");
			params.putString("item_id", article.articleId + "");
			params.putString("item_name", article.title);

			if (category != null) {
				params.putString("item_category", category.categoryId + "");
				params.putString("item_category_name", category.cateName);
				params.putString("item_subcategory_id", subCategory != null ? (subCategory.categoryId + "") : "");
				params.putString("item_subcategory", subCategory != null ? subCategory.cateName : "");
			}

			String authorName = "";
			String authorId = "";
			// Prefers the single full author and otherwise uses the aggregated names and ids from
			// listObject. Both values stay empty when the article has no listObject.
			if (article.listObject != null) {
				Author fAuthor = article.listObject.getFullAuthor();
				if (fAuthor != null) {
					authorName = fAuthor.authorName;
					authorId = fAuthor.authorId + "";
				} else {
					authorName = article.listObject.getAuthorsName();
					authorId = article.listObject.getAuthorsId();
				}
			}

			params.putString("content_type", getArticleType(article.articleType));
			params.putString("method", "");
			params.putString("article_author", authorName);
			params.putString("article_author_id", authorId);
			firebaseAnalytics.logEvent("share", params);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * Logs a share event for a standalone video, deriving the category pair from the article's
	 * category id list rather than taking it as arguments.
	 */
	public static void trackingShareVideoGTM(Context context, Article article, String authorName, String authorId) {
		try {
			if (firebaseAnalytics == null) {
				firebaseAnalytics = FirebaseAnalytics.getInstance(context);
			}
			Bundle params = new Bundle();
			params.putString("item_list_id", "Video");
			params.putString("item_id", article.articleId + "");
			params.putString("item_name", article.title);

			Category category = null, subCategory = null;
			// The video category is reported whenever the list exists and the lookup succeeds,
			// even if no id matches. The subcategory is the child for the first id in list order
			// that the video category is parent of.
			if (article.listCategories != null) {
				Category fCategory = Category.getCategory(context, VIDEO_ID);
				if (fCategory != null) {
					category = fCategory;
					for (int cateId : article.listCategories) {
						if (fCategory.isParentOf(cateId)) {
							subCategory = category.getChild(cateId);
							break;
						}
					}
				}
			}
			params.putString("item_category", (category != null ? (category.categoryId + "") : ""));
			params.putString("item_category_name", category != null ? category.cateName : "");
			params.putString("item_subcategory_id", subCategory != null ? subCategory.categoryId + "" : "");
			params.putString("item_subcategory", subCategory != null ? subCategory.cateName : "");

			params.putString("content_type", "Video Standalone");
			params.putString("method", "");
			params.putString("article_author", authorName);
			params.putString("article_author_id", authorId);
			firebaseAnalytics.logEvent("share", params);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * Logs the chosen article text size. The textSize value passes through unchanged.
	 */
	public static void trackingChangeTextGTM(Context context, String textSize) {
		try {
			if (firebaseAnalytics == null) {
				firebaseAnalytics = FirebaseAnalytics.getInstance(context);
			}
			Bundle params = new Bundle();
			params.putString("item_list_id", "Article");
			params.putString("text_size", textSize);

			firebaseAnalytics.logEvent("change_text_size", params);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * Logs comment_event for a comment action on an article. The category pair is re-derived from
	 * the passed category or the article's original category, using the same resolution as
	 * trackingBookmarkGTM.
	 */
	public static void trackingCommentEventGTM(Context context, Article article, String method, String commentAction, Category category) {
		try {
			if (firebaseAnalytics == null) {
				firebaseAnalytics = FirebaseAnalytics.getInstance(context);
			}

			Bundle params = new Bundle();
			params.putString("item_list_id", "Article");
			params.putString("comment_action", commentAction);
			params.putString("item_id", article.articleId + "");
			params.putString("item_name", article.title);

			Category subCategory = null;
			// The passed category's id is used unless the category is null or is SITE_ID, in which
			// case article.originalCate is used. A usable passed category also starts out as the
			// subcategory.
			int originalCate = category != null && category.categoryId != SITE_ID ? category.categoryId : article.originalCate;
			if (category == null || category.categoryId == SITE_ID) {
				category = null;
			} else {
				subCategory = category;
			}

			// For a non-top-level id, the default categories' children are scanned. The inner loop
			// does not break, so if the id occurs under several parents, the last match wins. With
			// no match, the earlier category and subcategory values stay. For example, with
			// SITE_ID passed and originalCate being child X of parent P, the result is P with
			// subcategory X.
			if (!Category.isTopLevel(context, originalCate)) {
				ArrayList<Category> categories = Category.getDefaults(context);

				for (int i = 0; i < categories.size(); i++) {
					if (categories.get(i).children == null) {
						continue;
					}

					for (int j = 0; j < categories.get(i).children.length; j++) {
						if (originalCate == categories.get(i).children[j].categoryId) {
							subCategory = categories.get(i).children[j];

							category = categories.get(i);
						}
					}
				}
			} else {
				// A top-level id resolves to a single category that is reported as both the
				// category and the subcategory.
				category = Category.getCategory(context, originalCate);
				subCategory = category;
			}

			if (category != null) {
				params.putString("item_category", category.categoryId + "");
				params.putString("item_category_name", category.cateName);
				params.putString("item_subcategory_id", subCategory != null ? (subCategory.categoryId + "") : "");
				params.putString("item_subcategory", subCategory != null ? subCategory.cateName : "");
			}

			String fAuthorName = "";
			String fAuthorId = "";
			if (article.listObject != null) {
				Author fAuthor = article.listObject.getFullAuthor();
				if (fAuthor != null) {
					fAuthorName = fAuthor.authorName;
					fAuthorId = fAuthor.authorId + "";
				} else {
					fAuthorName = article.listObject.getAuthorsName();
					fAuthorId = article.listObject.getAuthorsId();
				}
			}
			params.putString("content_type", getArticleType(article.articleType));
			params.putString("method", method);
			params.putString("article_author", fAuthorName);
			params.putString("article_author_id", fAuthorId);
			firebaseAnalytics.logEvent("comment_event", params);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * Logs a logout event with the user id and the logout method. Unlike the login tracker, it
	 * does not change the user_logged_in property.
	 */
	public static void trackingLogoutGTM(Context context, String userId, String type) {
		try {
			if (firebaseAnalytics == null) {
				firebaseAnalytics = FirebaseAnalytics.getInstance(context);
			}
			Bundle params = new Bundle();
			params.putString("method", type);
			params.putString("user_id", userId);

			firebaseAnalytics.logEvent("logout", params);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * Logs select_content for an article opened from the bookmark screen, using the article's
	 * screenName as the list id.
	 */
	public static void trackingBookmarkScreenGTM(Context context, Article article) {
		try {
			if (firebaseAnalytics == null) {
				firebaseAnalytics = FirebaseAnalytics.getInstance(context);
			}
			Bundle params = new Bundle();
			int id = article.getOriginalCate(context);
			// This overwrites article.category on the caller's object, falling back to the
			// top-level category of the same id. The change stays visible to any later code that
			// reads the article's category.
			article.category = CategoryUtils.getCategory(context, id);
			if (article.category == null) {
				article.category = CategoryUtils.getCategory(context, Category.getTopLevelId(context, id));
			}

			Category category = article.category;
			if (category == null) {
				category = null;
			}

			params.putString("item_list_id", article.screenName);
			params.putString("item_id", article.articleId + "");
			params.putString("item_name", article.title);

			params.putString("item_category", category != null ? (category.categoryId + "") : "");
			params.putString("content_type", getArticleType(article.articleType));
			params.putString("item_category_name", (category != null ? category.cateName : ""));
			params.putString("article_position", article.position + "");

			firebaseAnalytics.logEvent("select_content", params);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * Logs add_to_wishlist when an article is bookmarked, using the same category resolution and
	 * author fallback as trackingCommentEventGTM.
	 */
	public static void trackingBookmarkGTM(Context context, Article article, Category category) {
		// This method has no try/catch, so any exception from the lookups, the article fields or
		// Firebase propagates to the caller.
		if (firebaseAnalytics == null) {
			firebaseAnalytics = FirebaseAnalytics.getInstance(context);
		}
		Bundle params = new Bundle();
		params.putString("item_list_id", "Article");
		params.putString("item_id", article.articleId + "");
		params.putString("item_name", article.title);

		Category subCategory = null;
		int originalCate = category != null && category.categoryId != SITE_ID ? category.categoryId : article.originalCate;
		if (category == null || category.categoryId == SITE_ID) {
			category = null;
		} else {
			subCategory = category;
		}

		if (!Category.isTopLevel(context, originalCate)) {
			ArrayList<Category> categories = Category.getDefaults(context);

			for (int i = 0; i < categories.size(); i++) {
				if (categories.get(i).children == null) {
					continue;
				}

				for (int j = 0; j < categories.get(i).children.length; j++) {
					if (originalCate == categories.get(i).children[j].categoryId) {
						subCategory = categories.get(i).children[j];

						category = categories.get(i);
					}
				}
			}
		} else {
			category = Category.getCategory(context, originalCate);
			subCategory = category;
		}

		if (category != null) {
			params.putString("item_category", category.categoryId + "");
			params.putString("item_category_name", category.cateName);
			params.putString("item_subcategory_id", subCategory != null ? (subCategory.categoryId + "") : "");
			params.putString("item_subcategory", subCategory != null ? subCategory.cateName : "");
		}

		String authorName = "";
		String authorId = "";
		if (article.listObject != null) {
			Author fAuthor = article.listObject.getFullAuthor();
			if (fAuthor != null) {
				authorName = fAuthor.authorName;
				authorId = fAuthor.authorId + "";
			} else {
				authorName = article.listObject.getAuthorsName();
				authorId = article.listObject.getAuthorsId();
			}
		}

		params.putString("content_type", getArticleType(article.articleType));
		params.putString("article_author", authorName);
		params.putString("article_author_id", authorId);

		firebaseAnalytics.logEvent("add_to_wishlist", params);
	}
	/**
	 * Registers the default refresh header before anything else. It then applies the VM policy and
	 * runs the app initialiser and the autoplay registration in that order.
	 */
	@Override
	public void onCreate() {
		super.onCreate();

		// The creator is installed globally, so every refresh layout without its own header gets a
		// LoadingHeader whose spinner translates with the content.
		SmartRefreshLayout.setDefaultRefreshHeaderCreator(new DefaultRefreshHeaderCreator() {
			@Override
			public RefreshHeader createRefreshHeader(Context context, RefreshLayout layout) {
				return new LoadingHeader(context).setSpinnerStyle(SpinnerStyle.Translate);
			}
		});

		try {
			// An empty builder enables no VM checks, so this replaces any earlier VM policy with
			// one that detects nothing.
			StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
			StrictMode.setVmPolicy(builder.build());

			// The initialiser runs before autoplay registration, and both share one try block. If
			// init throws, register is skipped and the error is only printed.
			AppInitializer.init(this);

			AutoPlayManager.register(this);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
