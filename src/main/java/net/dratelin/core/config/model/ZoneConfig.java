/*
 * Parses two JSON maps, list and detail, each from zone id to an array of banner ids, and returns
 * the array for a zone id on request. Zone ids are looked up as decimal strings, so zone 5 reads
 * key "5".
 */
package net.dratelin.core.config.model;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class ZoneConfig {
	private HashMap<String, int[]> listAds = new HashMap<>();
	private HashMap<String, int[]> detailAds = new HashMap<>();

	public ZoneConfig(String jsonString) {
		try {
			// Both objects are fetched before either loop, so a missing list or detail leaves both
			// maps empty; a failure while reading detail keeps list complete.
			JSONObject json = new JSONObject(jsonString);

			JSONObject jsonList = json.getJSONObject("list");
			JSONObject jsonDetail = json.getJSONObject("detail");

			// load List
			JSONArray listCates = jsonList.names();
			for (int i = 0; i < listCates.length(); i++) {
				String key = listCates.getString(i);
				JSONArray jsonBanners = jsonList.getJSONArray(key);

				int[] banners = new int[jsonBanners.length()];
				for (int j = 0; j < jsonBanners.length(); j++) {
					banners[j] = jsonBanners.getInt(j);
				}

				listAds.put(key, banners);
			}

			// load detail
			JSONArray detailCates = jsonDetail.names();
			for (int i = 0; i < detailCates.length(); i++) {
				String key = detailCates.getString(i);
				JSONArray jsonBanners = jsonDetail.getJSONArray(key);

				int[] banners = new int[jsonBanners.length()];
				for (int j = 0; j < jsonBanners.length(); j++) {
					banners[j] = jsonBanners.getInt(j);
				}

				detailAds.put(key, banners);
			}


		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Returns null for a zone absent from the map.
	 */
	public int[] getListBannerIds(int zone_id) {
		if (listAds != null && listAds.containsKey("" + zone_id)) {
			return listAds.get("" + zone_id);
		}
		return null;
	}

	/**
	 * Returns null for a zone absent from the map.
	 */
	public int[] getDetailBannerIds(int zone_id) {
		if (detailAds != null && detailAds.containsKey("" + zone_id)) {
			return detailAds.get("" + zone_id);
		}
		return null;
	}
}
