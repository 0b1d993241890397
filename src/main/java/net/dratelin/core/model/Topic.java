/*
 * Gson-mapped topic with its articles, made Parcelable so it can pass between Android components.
 * writeToParcel and the Parcel constructor share a seven-slot string array in a fixed order. The
 * scalar fields survive that trip, but the article array and the checkArticle flag do not.
 * checkWithParent filters the parent article out of the array at most once per instance.
 */
package net.dratelin.core.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class Topic implements Parcelable {
    @SerializedName("thumbnail_url")
    public String thumbnailUrl;

    @SerializedName("title")
    public String title;

    @SerializedName("share_url")
    public String shareUrl;

    @SerializedName("app_hot")
    public String appHot;

    @SerializedName("topic_id")
    public int topicId;

    @SerializedName("index")
    public int index;

    @SerializedName("articles")
    public Article[] articles;

    @SerializedName("update_time")
    public long updateTime;


    /**
     * Set by checkWithParent so that its filtering runs only once; it is not written to the
     * parcel.
     */
    public boolean checkArticle;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Slot order must match the constructor's reads: title, thumbnail, share URL, appHot, then
        // topicId, updateTime and index as decimal strings.
        String[] data = new String[7];
        data[0] = title;
        data[1] = thumbnailUrl;
        data[2] = shareUrl;
        data[3] = appHot;
        data[4] = "" + topicId;
        data[5] = "" + updateTime;
        data[6] = "" + index;

        dest.writeStringArray(data);
    }

    public Topic(Parcel in) {
        // The array must hold exactly the seven slots written, because readStringArray fills an
        // array that already exists. The numeric slots are parsed back, so "42" in slot 4 restores
        // topicId 42.
        String[] data = new String[7];
        in.readStringArray(data);

        this.title = data[0];
        this.thumbnailUrl = data[1];
        this.shareUrl = data[2];
        this.appHot = data[3];
        this.topicId = Integer.parseInt(data[4]);
        this.updateTime = Long.parseLong(data[5]);
        this.index = Integer.parseInt(data[6]);
    }

    public Topic() {
    }

    public static final Parcelable.Creator CREATOR = new Parcelable.Creator() {
        public Topic createFromParcel(Parcel in) {
            return new Topic(in);
        }

        public Topic[] newArray(int size) {
            return new Topic[size];
        }
    };

    /**
     * Rebuilds the article array without any article whose id equals parentId; for example ids [5,
     * 9, 5] with parent 5 leave [9]. The flag is set before filtering, so later calls do nothing.
     * An exception, such as from a null array, is caught and logged.
     */
    public void checkWithParent(int parentId) {
        try {
            if (!checkArticle) {
                checkArticle = true;
                try {
                    ArrayList<Article> articlePass = new ArrayList<Article>();
                    for (Article i : articles) {
                        if (i.articleId != parentId) {
                            articlePass.add(i);
                        }
                    }
                    this.articles = new Article[articlePass.size()];
                    for (int y = 0; y < this.articles.length; y++) {
                        this.articles[y] = articlePass.get(y);
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * The key is the topic id as a decimal string, for example 42 gives "42".
     */
    public String getKey() {
        return "" + topicId;
    }
}
