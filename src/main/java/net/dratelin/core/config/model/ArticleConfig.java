/*
 * Holds Gson fields for an article id and display value, and static lookups into the display map
 * from DynamicConfig, keyed by article id.
 */
package net.dratelin.core.config.model;

import android.content.Context;
import android.util.SparseArray;

import com.google.gson.annotations.SerializedName;

import net.dratelin.core.config.DynamicConfig;

public class ArticleConfig {
	@SerializedName("id")
	public int id;

	@SerializedName("display")
	public int display;

	/**
	 * Returns the entry for id, or VIEW_APP when the map is null, has no entry, or the lookup
	 * throws.
	 */
	public static DisplayConfig getType(Context context, int id) {
		try {
			SparseArray<DisplayConfig> array = DynamicConfig.getArticleConfig(context);
			if (array != null && hasConfig(context, id)) {
				return array.get(id);
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return DisplayConfig.VIEW_APP;
	}

	public static boolean hasConfig(Context context, int id) {
		try {
			SparseArray<DisplayConfig> array = DynamicConfig.getArticleConfig(context);
			return array != null && array.get(id) != null;
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return false;
	}
}
