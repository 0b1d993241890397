/*
 * Gson model of a topic response whose details and articles arrive as JSON objects keyed by topic
 * id. validate assembles them into Topic objects in topic_list order, and getData returns that
 * list, which stays null until validate runs.
 */
package net.dratelin.core.http.resp;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

import net.dratelin.core.model.Article;
import net.dratelin.core.model.Topic;
import net.dratelin.core.util.AppUtils;

public class ResponseTopic {

    @SerializedName("topic_list")
    public int[] topicIds;

    @SerializedName("topic_detail")
    public JsonObject topicJson;

    @SerializedName("article")
    public JsonObject articleJson;

    private ArrayList<Topic> data;

    public ArrayList<Topic> getData() {
        return data;
    }

    public void validate() {
        try {
            data = new ArrayList<>();
            if (topicIds == null) {
                return;
            }

            // Ids with no topic_detail entry are skipped, so topic_list [5, 9] with only "9"
            // detailed yields one topic. A topic with no article entry gets no articles assigned
            // here.
            for (int id : topicIds) {
                String key = id + "";
                if (topicJson != null && topicJson.has(key)) {
                    JsonObject object = topicJson.get(key).getAsJsonObject();
                    Topic topic = AppUtils.GSON.fromJson(object.toString(), Topic.class);
                    if (topic != null) {
                        if (articleJson != null && articleJson.has(key)) {
                            JsonArray jsonArray = articleJson.get(key).getAsJsonArray();
                            Article[] articles = AppUtils.GSON.fromJson(jsonArray.toString(), Article[].class);
                            topic.articles = articles;
                        }
                        data.add(topic);
                    }
                }
            }
        } catch (Exception e) {
            // A malformed entry stops the loop, and the topics added before it are kept.
            e.printStackTrace();
        }
    }
}
