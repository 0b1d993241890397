/*
 * Gson model of the home feed, which getArticles turns into one ordered display list. Plain
 * articles from the top story and the three stream arrays are interleaved with special card
 * articles built from the first top stories, the hot topic, the top stars and the quotes.
 * getArticles also fills allArticles, starIds and starNames as side results. Their getters return
 * null until it has run.
 */
package net.dratelin.core.http.resp;

import android.content.Context;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;

import net.dratelin.core.model.Article;
import net.dratelin.core.model.Quote;
import net.dratelin.core.model.Star;
import net.dratelin.core.model.Topic;
import net.dratelin.core.model.ui.CellTag;
import net.dratelin.core.util.ReadUtils;
import net.dratelin.core.util.StarUtils;

public class ResponseHome {

    public static final String CACHE_NAME = "home_api";
    @SerializedName("topic")
    public Topic topic;
    @SerializedName("hottopic")
    public TopicHolder topicHolder;
    @SerializedName("topstory")
    public Article[] topStory;
    @SerializedName("liststream_1st")
    public Article[] listStream1;
    @SerializedName("liststream_2nd")
    public Article[] listStream2;
    @SerializedName("liststream_3rd")
    public Article[] listStream3;

    @SerializedName("build_top_star")
    public Star[] stars;

    @SerializedName("build_top_quote")
    public Quote[] quotes;

    /**
     * Comma-joined ids and names of the top stars that StarUtils reports as existing, in sorted
     * star order; set only when stars is non-empty.
     */
    private String starIds;
    private String starNames;
    private ArrayList<Article> allArticles;

    public ArrayList<Article> getAllArticles() {
        return allArticles;
    }

    /**
     * Rebuilds allArticles on every call. Any exception, such as a null topStory or stream array,
     * is printed, and the list built so far is returned.
     */
    public ArrayList<Article> getArticles(Context context) {
        allArticles = new ArrayList<>();
        ArrayList<Article> articles = new ArrayList<>();
        try {
            ArrayList<Article> list = new ArrayList<>();
            ArrayList<Article> visited = new ArrayList<>();
            for (int i = 0; i < topStory.length; i++) {
                Article article = topStory[i];
                // The first six top stories go only into the header card. With eight top stories,
                // for example, indices 6 and 7 become plain topstory2 rows.
                if (i < 6) {
                    list.add(article);
                    allArticles.add(article);
                    article.boxName = "topstory1";
                } else {
                    article.cellTag = new CellTag<>(506);
                    article.boxName = "topstory2";

                    // Read articles are held back and appended after the unread ones; if index 6
                    // is read and 7 is not, the order is 7 then 6.
                    if (ReadUtils.isRead(context, article.articleId)) {
                        article.cellTag = new CellTag<>(506);
                        article.boxName = "topstory2";
                        visited.add(article);
                    } else {
                        articles.add(article);
                        allArticles.add(article);
                    }
                }
            }

            articles.addAll(visited);
            allArticles.addAll(visited);

            // Added at index 0 once the loop ends, so the header card leads the list.
            Article first = Article.newSpecialArticle(new CellTag<>(500).data(list));
            articles.add(0, first);

            Topic topic = getTopic();
            if (topic != null) {
                Article topTopic = Article.newSpecialArticle(new CellTag<>(501).data(topic));
                articles.add(topTopic);
            }

            for (Article article : listStream1) {
                article.boxName = "stream1";
                articles.add(article);
                allArticles.add(article);
            }

            // The star card sits between stream 1 and stream 2 and is added only when stars exist.
            if (stars != null && stars.length > 0) {
                Article topStar = Article.newSpecialArticle(new CellTag<>(502).data(stars));
                articles.add(topStar);

                starIds = "";
                starNames = "";

                // Each star takes the saveTime of the locally stored star with the same id, or 0
                // when none is stored.
                for (Star star : stars) {
                    Star box = StarUtils.getStar(context, star.id);
                    star.saveTime = box != null ? box.saveTime : 0;
                }

                for (Star star : stars) {
                    Star box = StarUtils.getStar(context, star.id);
                    if (box != null) {
                        star.saveTime = box.saveTime;
                    } else {
                        star.saveTime = 0;
                    }
                }

                // Sorts by saveTime descending, so 500, 0, 200 becomes 500, 200, 0. The stable
                // object sort keeps equal times, such as unsaved stars at 0, in response order.
                Arrays.sort(stars, new Comparator<Star>() {
                    @Override
                    public int compare(Star o1, Star o2) {
                        if (o1.saveTime > o2.saveTime) {
                            return -1;
                        }

                        if (o1.saveTime < o2.saveTime) {
                            return 1;
                        }
                        return 0;
                    }
                });

                // Each existing star's id is followed by a comma, and the trailing comma is cut
                // below, so "12,34," becomes "12,34".
                for (Star star : stars) {
                    if (StarUtils.isExistedStar(context, star.id)) {
                        starIds = starIds + star.id + ",";
                        starNames = starNames + star.name + ",";
                    }
                }

                if (starIds.length() > 0) {
                    starIds = starIds.substring(0, starIds.length() - 1);
                }

                if (starNames.length() > 0) {
                    starNames = starNames.substring(0, starNames.length() - 1);
                }
            }

            for (Article article : listStream2) {
                article.cellTag = new CellTag<>(506);
                article.boxName = "stream2";
                articles.add(article);
                allArticles.add(article);
            }

            if (quotes != null && quotes.length > 0) {
                Article article = Article.newSpecialArticle(new CellTag<>(505).data(quotes));
                articles.add(article);
            }

            for (Article article : listStream3) {
                article.boxName = "stream3";
                articles.add(article);
                allArticles.add(article);
            }

            // Positions are 1-based over allArticles, whose order can differ from the returned
            // list. With index 6 read and 7 unread, index 7 gets position 7 and index 6 gets
            // position 8.
            for (int i = 0; i < allArticles.size(); i++) {
                Article article = allArticles.get(i);
                article.noFolder = false;
                article.position = i + 1;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return articles;
    }

    public String getStarIds() {
        return starIds;
    }

    public String getStarNames() {
        return starNames;
    }

    /**
     * Builds the topic lazily from hottopic when no top-level topic is set and the holder has at
     * least one article, then attaches those articles. If topic_detail is missing, topic stays
     * null and the resulting exception is caught.
     */
    public Topic getTopic() {
        if (topic == null) {
            if (topicHolder != null && topicHolder.articles != null && topicHolder.articles.length > 0) {
                try {
                    topic = topicHolder.topic;
                    topic.articles = topicHolder.articles;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        return topic;
    }

    /**
     * JSON shape of hottopic, read only by getTopic.
     */
    class TopicHolder {
        @SerializedName("topic_detail")
        public Topic topic;

        @SerializedName("article")
        public Article[] articles;
    }
}
