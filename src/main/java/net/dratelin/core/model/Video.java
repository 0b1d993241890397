/*
 * Gson-mapped video plus logic to choose what to play. getVideoSize lazily builds and caches a
 * quality list from the size map, unless an alternate url_vod is set. getAutoPlayUrl picks one
 * entry by network type, settings and device, and caches its URL and id. check404 drops the
 * current quality and moves to the next one. getSubData lazily parses the subtitle JSON and picks
 * a default track. The autoPlayUrl, qualityId, videoSize and subData fields carry state between
 * these calls, so getCurrentQuality and check404 only give useful answers after a quality has been
 * chosen.
 */
package net.dratelin.core.model;

import android.content.Context;
import android.text.Html;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import net.dratelin.core.R;
import net.dratelin.core.util.AppUtils;
import net.dratelin.core.util.DeviceUtils;
import net.dratelin.core.util.LogUtils;
import net.dratelin.core.video.VideoSettings;
import net.dratelin.core.video.sub.SubCue;
import net.dratelin.core.video.sub.SubData;

public class Video {
    @SerializedName("video_id")
    public int videoId;
    @SerializedName("thumbnail_url")
    public String thumbnailUrl;
    @SerializedName("url")
    public String url;
    /**
     * When this is non-empty, getVideoSize returns null, so getAutoPlayUrl falls back to the plain
     * url.
     */
    @SerializedName("url_vod")
    public String url2;
    @SerializedName("caption")
    public String caption;
    @SerializedName("description")
    public String description;
    @SerializedName("duration")
    public int duration;

    @SerializedName("show_ads")
    public int showAds;

    @SerializedName("show_ad")
    public int showAd;

    @SerializedName("size_format")
    public VideoSize quality;

    /**
     * The selected playback URL; it stays null until getAutoPlayUrl or setAutoPlayUrl sets it, and
     * a non-null value stops getAutoPlayUrl from choosing again.
     */
    @Expose
    public String autoPlayUrl;

    @SerializedName("play_type")
    public int playType;
    @SerializedName("other_path")
    public String otherPath;

    /**
     * R.id of the chosen quality: -1 before any choice, and 0 when the plain url is used.
     */
    @Expose
    public int qualityId = -1;

    /**
     * Index into subData of the chosen subtitle track; it stays -1 until getSubData parses at
     * least one track.
     */
    @Expose
    public int subPosition = -1;

    /**
     * Cache built by getVideoSize; check404 removes entries from this same list.
     */
    public ArrayList<Quality> videoSize;

    @SerializedName("ratio_type")
    public int ratioType;

    @SerializedName("subtitle")
    public String subRaw;

    /**
     * Parsed subtitle tracks, cached by getSubData.
     */
    private SubData[] subData;

    public long sort;

    /**
     * Minimal instance with an empty caption and url, so getTitle and the plain-url fallback in
     * getAutoPlayUrl work with non-null strings.
     */
    public static Video getDefault(int videoId) {
        Video temp = new Video();
        temp.videoId = videoId;
        temp.caption = "";
        temp.url = "";
        return temp;
    }

    /**
     * Finds the cached quality whose id equals qualityId, removes it and switches to the first
     * remaining entry. It returns true only when such a switch happens; for example [240p, 360p,
     * 480p] with 360p current becomes [240p, 480p] and 240p is chosen. It returns false when there
     * is no list, no choice yet, no match, or nothing left.
     */
    public boolean check404(Context c) {
        try {
            if (getVideoSize() == null || qualityId == -1) {
                return false;
            }
            ArrayList<Quality> temp = getVideoSize();
            LogUtils.error("VIDEO_404", "Size = " + temp.size());
            Quality old = null;
            for (Quality q : temp) {
                if (q.id == qualityId) {
                    old = q;
                    break;
                }
            }
            if (old != null) {
                LogUtils.error("VIDEO_404", "REMO = " + autoPlayUrl);
                temp.remove(old);
                if (temp.size() > 0) {
                    Quality selected = temp.get(0);
                    autoPlayUrl = selected.url;
                    qualityId = selected.id;
                    LogUtils.error("VIDEO_404", "PATH = " + autoPlayUrl);
                    return true;
                } else {
                    return false;
                }
            } else {
                return false;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return false;
    }

    /**
     * Chooses once and caches the result. On wifi with auto-play disabled in settings it takes
     * 480p or 720p. On a flagship device it keeps scanning unless nextInt(30) % 5 == 0 (6 of 30
     * draws), so 720p usually wins; other entries become the fallback. Otherwise it stops at the
     * first entry named 360p, 240p or 480p, which in the sorted list is 240p when present. If
     * nothing matches, it uses the fallback and then the plain url with qualityId 0.
     */
    public String getAutoPlayUrl(Context c) {
        if (autoPlayUrl == null) {
            try {
                ArrayList<Quality> temp = getVideoSize();
                if (temp != null && temp.size() != 0) {
                    final String wifiStr = "wifi";
                    Quality defaultQ = null;
                    for (Quality q : temp) {
                        if (AppUtils.getNetworkType(c).equals(wifiStr) && VideoSettings.isAutoPlayDisabled(c)) {
                            if (q.name.equals("480p") || q.name.equals("720p")) {
                                autoPlayUrl = q.url;
                                qualityId = q.id;
                                if (!DeviceUtils.isFlagShip() || (AppUtils.RANDOM.nextInt(30) % 5 == 0)) {
                                    break;
                                }
                            } else {
                                // lower quality kept as fallback
                                defaultQ = q;
                            }
                        } else {
                            if (q.name.equals("360p")) {
                                autoPlayUrl = q.url;
                                qualityId = q.id;
                                break;
                            } else if (q.name.equals("240p")) {
                                autoPlayUrl = q.url;
                                qualityId = q.id;
                                break;
                            } else if (q.name.equals("480p")) {
                                autoPlayUrl = q.url;
                                qualityId = q.id;
                                break;
                            }
                        }
                    }
                    if (autoPlayUrl == null && defaultQ != null) {
                        autoPlayUrl = defaultQ.url;
                        qualityId = defaultQ.id;
                    }
                    if (autoPlayUrl == null) {
                        autoPlayUrl = url;
                        qualityId = 0;
                    }
                } else {
                    autoPlayUrl = url;
                    qualityId = 0;
                }

            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        return autoPlayUrl;
    }

    /**
     * True when either of the two ad flags from the JSON equals 1.
     */
    public boolean hasAds() {
        return showAds == 1 || showAd == 1;
    }

    public int getQualityId() {
        return qualityId;
    }

    public void setQualityId(int qualityId) {
        this.qualityId = qualityId;
    }

    /**
     * Plain-text title parsed from the HTML caption.
     */
    public String getTitle() {
        return Html.fromHtml(this.caption).toString();
    }

    /**
     * Returns null when url_vod is set or when no size map exists. Otherwise it builds the list
     * once from the non-null URLs and then returns the cached list, including any removals made by
     * check404. Sorting by name is lexicographic, which matches resolution order for these labels:
     * "240p" < "360p" < "480p" < "720p".
     */
    public ArrayList<Quality> getVideoSize() {
        if (this.url2 != null && url2.trim().length() > 0) {
            return null;
        }
        if (this.videoSize == null) {
            if (quality == null)
                return null;
            videoSize = new ArrayList<>();
        } else {
            return videoSize;
        }
        if (quality.q240p != null)
            videoSize.add(new Quality("240p", quality.q240p, R.id.video_quality_240p));
        if (quality.q360p != null)
            videoSize.add(new Quality("360p", quality.q360p, R.id.video_quality_360p));
        if (quality.q480p != null)
            videoSize.add(new Quality("480p", quality.q480p, R.id.video_quality_480p));

        if (quality.q720p != null)
            videoSize.add(new Quality("720p", quality.q720p, R.id.video_quality_720p));

        Collections.sort(videoSize, new Comparator<Quality>() {
            @Override
            public int compare(Quality lhs, Quality rhs) {
                return lhs.name.compareTo(rhs.name);
            }
        });
        return videoSize;
    }

    /**
     * One selectable quality; its id is a view resource id, which qualityId stores and is matched
     * against.
     */
    public static class Quality {
        public String name;
        public String url;
        public int id;

        public Quality(String name, String url, int id) {
            this.name = name;
            this.url = url;
            this.id = id;
        }

        @Override
        public String toString() {
            return name;
        }
    }

    /**
     * Maps the JSON keys "240", "360", "480" and "720" to stream URLs; a missing key leaves its
     * field null, and getVideoSize skips that quality.
     */
    public static class VideoSize {
        @SerializedName("240")
        public String q240p;
        @SerializedName("360")
        public String q360p;
        @SerializedName("480")
        public String q480p;
        @SerializedName("720")
        public String q720p;
    }

    public void setAutoPlayUrl(String autoPlayUrl) {
        this.autoPlayUrl = autoPlayUrl;
    }

    /**
     * Searches only the cached list, so it returns null until getVideoSize has built the list, or
     * when no entry has the current qualityId.
     */
    public Quality getCurrentQuality() {
        if (this.videoSize != null) {
            for (Quality q : this.videoSize) {
                if (q.id == getQualityId()) {
                    return q;
                }
            }
        }
        return null;
    }

    /**
     * True only when ratio_type is 2.
     */
    public boolean is1x1() {
        return this.ratioType == 2;
    }

    /**
     * Parses the subtitle text once. It renames the default_* keys to their plain names (for
     * example "default_color" to "color") before Gson reads it as SubCue, and writes the renamed
     * text back into subRaw. It picks the first track whose lang, trimmed and lowercased, is "vi",
     * and otherwise index 0. A parse failure or an empty track list leaves subData null, so the
     * next call tries again.
     */
    public SubData[] getSubData() {
        if (this.subData == null) {
            if (this.subRaw != null) {
                try {
                    String replace = this.subRaw = this.subRaw.replaceAll("default_line", "line")
                            .replaceAll("default_position", "position")
                            .replaceAll("default_size", "size")
                            .replaceAll("default_align", "align")
                            .replaceAll("default_color", "color")
                            .replaceAll("default_background", "background");
                    SubCue cue = AppUtils.GSON.fromJson(replace, SubCue.class);
                    if (cue != null) {
                        if (cue.data != null && cue.data.length > 0) {
                            this.subData = cue.data;
                            if (this.subData.length > 0) {
                                this.subPosition = 0;
                                for (int i = 0; i < this.subData.length; i++) {
                                    if (this.subData[i].lang != null && this.subData[i].lang.trim().toLowerCase().equals("vi")) {
                                        this.subPosition = i;
                                        break;
                                    }
                                }

                            }
                        }
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        }
        return this.subData;
    }
}
