// Stand-in for the app's news server: a small HTTP server on the loopback address that serves the
// app's API from the data file beside it (newsserver/data.json), doing the real work per request.
package newsserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.text.Normalizer;
import java.time.Instant;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public final class NewsServer {

    private static final int TOP_CATEGORY = 1002835;
    private static final DateTimeFormatter COMMENT_TIME = DateTimeFormatter.ofPattern("HH:mm dd/MM/yyyy").withZone(ZoneId.of("Asia/Ho_Chi_Minh"));
    private static final String[] DETAIL_ONLY = {"content", "pages", "list_reference", "list_reference_seemore",
            "topic_article", "list_object", "list_object_type", "check_object", "cell_tag", "checked"};

    private final HttpServer server;
    private final String base;
    private final JsonObject data;
    private final List<JsonObject> articles = new ArrayList<>();
    private final Map<String, JsonObject> sessions = new ConcurrentHashMap<>();
    private final Map<String, Long> online = new ConcurrentHashMap<>();
    private final Map<String, Map<String, String>> registrations = new ConcurrentHashMap<>();
    private final Map<String, Integer> hits = new ConcurrentHashMap<>();

    private NewsServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        base = "http://127.0.0.1:" + server.getAddress().getPort();
        try (InputStream in = NewsServer.class.getResourceAsStream("data.json")) {
            String text = new String(in.readAllBytes(), StandardCharsets.UTF_8).replace("{base}", base);
            data = JsonParser.parseString(text).getAsJsonObject();
        }
        for (JsonElement e : data.getAsJsonArray("articles")) {
            articles.add(e.getAsJsonObject());
        }
        articles.sort(Comparator.comparingLong((JsonObject a) -> a.get("publish_time").getAsLong())
                .thenComparingInt(a -> a.get("article_id").getAsInt()).reversed());
        server.createContext("/", this::handle);
        server.start();
    }

    /** Starts a server on a free loopback port. */
    public static NewsServer start() throws IOException {
        return new NewsServer();
    }

    public String baseUrl() {
        return base;
    }

    /** Publishes an article as the newsroom would: the lists take it in by its time from then on. */
    public synchronized void publish(JsonObject article) {
        articles.add(article);
        articles.sort(Comparator.comparingLong((JsonObject a) -> a.get("publish_time").getAsLong())
                .thenComparingInt(a -> a.get("article_id").getAsInt()).reversed());
    }

    /** How many requests reached the path. */
    public int hits(String path) {
        return hits.getOrDefault(path, 0);
    }

    /** The data the server answers from: a change to it shows in the next answers. */
    public JsonObject data() {
        return data;
    }

    /** The push registration last sent for the device, or null. */
    public Map<String, String> registration(String deviceId) {
        return registrations.get(deviceId);
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        hits.merge(path, 1, Integer::sum);
        Map<String, String> q = params(ex.getRequestURI().getRawQuery());
        String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        if (body.startsWith("{")) {
            for (Map.Entry<String, JsonElement> e : JsonParser.parseString(body).getAsJsonObject().entrySet()) {
                q.put(e.getKey(), e.getValue().isJsonNull() ? "" : e.getValue().getAsString());
            }
        } else {
            q.putAll(params(body));
        }
        Object answer;
        int status = 200;
        try {
            answer = route(path, q, ex);
        } catch (NotFound e) {
            status = 404;
            answer = envelope(1, e.getMessage(), JsonNull.INSTANCE);
        } catch (RuntimeException e) {
            status = 400;
            answer = envelope(2, String.valueOf(e.getMessage()), JsonNull.INSTANCE);
        }
        boolean html = answer instanceof String;
        byte[] bytes = answer instanceof byte[] ? (byte[]) answer : (html ? (String) answer : answer.toString()).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", answer instanceof byte[] ? (path.startsWith("/media/") ? "audio/mpeg" : "image/png") : (html ? "text/html" : "application/json") + "; charset=utf-8");
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    private Object route(String path, Map<String, String> q, HttpExchange ex) {
        switch (path) {
            case "/api/home":
                return ok(home());
            case "/api/category":
                return list(byCategory(integer(q, "category_id", TOP_CATEGORY)), q);
            case "/api/search":
                return list(search(q.getOrDefault("keyword", "")), q);
            case "/api/topic":
                return list(byTopic(integer(q, "topic_id", 0)), q);
            case "/api/article":
                return ok(detail(integer(q, "article_id", 0), integer(q, "page", 1)));
            case "/api/comment/count":
                return ok(new com.google.gson.JsonPrimitive(comments(integer(q, "article_id", 0)).size()));
            case "/api/authors":
                return slice(data.getAsJsonArray("authors"), integer(q, "offset", 0), integer(q, "limit", 20));
            case "/api/stars/groups":
                return ok(starGroups(q.getOrDefault("ids", "")));
            case "/api/star/articles":
                return list(byStars(q.getOrDefault("ids", ""), q.getOrDefault("names", "")), q);
            case "/api/stars/field":
                return ok(starsOf(s -> s.get("field_id").getAsInt() == integer(q, "field_id", -1)));
            case "/api/stars/search":
                String key = fold(q.getOrDefault("keyword", ""));
                return ok(starsOf(s -> !key.isEmpty() && fold(s.get("fullname").getAsString()).contains(key)));
            case "/api/location":
                JsonObject location = data.getAsJsonObject("location").deepCopy();
                location.addProperty("ip", ex.getRemoteAddress().getAddress().getHostAddress());
                return ok(location);
            case "/api/categories":
                return ok(data.getAsJsonArray("categories"));
            case "/api/auth/login":
                return login(q);
            case "/api/auth/logout":
                sessions.remove(q.getOrDefault("session", ""));
                return envelope(0, "Đã đăng xuất", null);
            case "/api/auth/session":
            case "/api/auth/jwt":
                return refresh(q.getOrDefault("session", ""));
            case "/api/online":
                online.put(q.getOrDefault("device_id", "") + "/" + q.getOrDefault("session", ""), System.currentTimeMillis());
                return envelope(0, "online", null);
            case "/api/push/register":
                registrations.put(q.getOrDefault("device_id", ""), q);
                JsonObject success = new JsonObject();
                success.addProperty("message", "Success");
                return success;
            case "/api/comment":
                return postComment(q);
            case "/widget/mcomment":
                return commentPage(integer(q, "objectid", 0));
            case "/api/config":
                return remoteConfig();
            case "/delivery/dfp/app-ads.json":
                return data.getAsJsonObject("ads_config");
            case "/noti/event_app/":
            case "/errorlog":
            case "/track/video":
            case "/app":
            case "/pageview/":
            case "/save/":
            case "/comment/":
            case "/fbshare/":
                return envelope(0, "", null);
            default:
                if (path.startsWith("/img/") && path.endsWith(".png")) {
                    return image(path);
                }
                if (path.startsWith("/media/")) {
                    return media(path);
                }
                throw new NotFound(path);
        }
    }

    // ---- articles

    private JsonObject home() {
        JsonObject home = new JsonObject();
        String[] parts = {"topstory", "liststream_1st", "liststream_2nd", "liststream_3rd"};
        for (int i = 0; i < parts.length; i++) {
            home.add(parts[i], summaries(articles.subList(Math.min(i * 10, articles.size()), Math.min(i * 10 + 10, articles.size()))));
        }
        JsonObject newestTopic = null;
        for (JsonObject a : articles) {
            String ids = a.get("topic_ids").getAsString();
            if (!ids.isEmpty()) {
                newestTopic = topic(Integer.parseInt(ids.split(",")[0]));
                break;
            }
        }
        if (newestTopic != null) {
            JsonObject hot = new JsonObject();
            hot.add("topic_detail", newestTopic);
            List<JsonObject> topicArticles = byTopic(newestTopic.get("topic_id").getAsInt());
            hot.add("article", summaries(topicArticles.subList(0, Math.min(5, topicArticles.size()))));
            home.add("hottopic", hot);
        }
        JsonArray stars = new JsonArray();
        for (JsonElement e : data.getAsJsonArray("stars")) {
            JsonObject star = e.getAsJsonObject().deepCopy();
            List<JsonObject> own = byStars(star.get("object_id").getAsString(), "");
            if (!own.isEmpty()) {
                star.add("list_article", summaries(own.subList(0, Math.min(3, own.size()))));
                stars.add(star);
            }
        }
        home.add("build_top_star", stars);
        JsonArray quotes = new JsonArray();
        for (JsonElement e : data.getAsJsonArray("quotes")) {
            JsonObject quote = e.getAsJsonObject().deepCopy();
            JsonArray target = new JsonArray();
            target.add(summary(article(quote.remove("article_id").getAsInt())));
            quote.add("list_article", target);
            quotes.add(quote);
        }
        home.add("build_top_quote", quotes);
        return home;
    }

    private List<JsonObject> byCategory(int categoryId) {
        if (categoryId == TOP_CATEGORY) {
            return articles;
        }
        Set<Integer> ids = new HashSet<>();
        ids.add(categoryId);
        boolean grew = true;
        while (grew) {
            grew = false;
            for (JsonElement e : data.getAsJsonArray("categories")) {
                JsonObject c = e.getAsJsonObject();
                if (ids.contains(c.get("parent_id").getAsInt()) && ids.add(c.get("category_id").getAsInt())) {
                    grew = true;
                }
            }
        }
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject a : articles) {
            boolean listed = false;
            for (JsonElement c : a.getAsJsonArray("list_category")) {
                listed |= c.getAsInt() == categoryId;
            }
            if (listed || ids.contains(a.get("original_cate").getAsInt())) {
                found.add(a);
            }
        }
        return found;
    }

    /** Every word of the keyword must appear, without regard to case or accents; title hits first. */
    private List<JsonObject> search(String keyword) {
        String[] words = fold(keyword).trim().split("\\s+");
        List<JsonObject> inTitle = new ArrayList<>();
        List<JsonObject> elsewhere = new ArrayList<>();
        if (fold(keyword).trim().isEmpty()) {
            return inTitle;
        }
        for (JsonObject a : articles) {
            String title = fold(a.get("title").getAsString());
            StringBuilder text = new StringBuilder(title).append(' ').append(fold(a.get("lead").getAsString()));
            for (JsonElement tag : a.getAsJsonArray("tag_detail")) {
                text.append(' ').append(fold(tag.getAsJsonObject().get("tag_name").getAsString()));
            }
            text.append(' ').append(fold(a.get("content").getAsString().replaceAll("<[^>]*>", " ")));
            boolean all = true;
            boolean titleAll = true;
            for (String w : words) {
                all &= text.indexOf(w) >= 0;
                titleAll &= title.contains(w);
            }
            if (titleAll) {
                inTitle.add(a);
            } else if (all) {
                elsewhere.add(a);
            }
        }
        inTitle.addAll(elsewhere);
        return inTitle;
    }

    private List<JsonObject> byTopic(int topicId) {
        topic(topicId);
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject a : articles) {
            if (("," + a.get("topic_ids").getAsString() + ",").contains("," + topicId + ",")) {
                found.add(a);
            }
        }
        return found;
    }

    private List<JsonObject> byStars(String ids, String names) {
        List<JsonObject> found = new ArrayList<>();
        if (ids.trim().isEmpty()) {
            return found;
        }
        Set<String> wanted = new HashSet<>(List.of(ids.split(",")));
        for (JsonObject a : articles) {
            String starIds = a.get("star_id").getAsString();
            boolean match = false;
            for (String id : starIds.split(",")) {
                match |= wanted.contains(id.trim());
            }
            if (starIds.isEmpty()) {
                for (String name : names.split(",")) {
                    match |= !name.trim().isEmpty() && fold(a.get("title").getAsString()).contains(fold(name.trim()));
                }
            }
            if (match) {
                found.add(a);
            }
        }
        return found;
    }

    private JsonObject detail(int articleId, int page) {
        JsonObject a = article(articleId).deepCopy();
        JsonArray pages = a.has("pages") ? a.remove("pages").getAsJsonArray() : null;
        if (pages != null) {
            if (page < 1 || page > pages.size()) {
                throw new NotFound("page " + page);
            }
            a.add("content", pages.get(page - 1));
        }
        a.addProperty("page", page);
        a.addProperty("total_comment", comments(articleId).size());
        List<JsonObject> same = new ArrayList<>();
        for (JsonObject other : byCategory(a.get("original_cate").getAsInt())) {
            if (other.get("article_id").getAsInt() != articleId && same.size() < 5) {
                same.add(other);
            }
        }
        JsonObject reference = new JsonObject();
        reference.add("article", summaries(same));
        a.add("list_reference", reference);
        String topicIds = a.get("topic_ids").getAsString();
        if (!topicIds.isEmpty()) {
            JsonObject topicArticle = new JsonObject();
            JsonArray details = new JsonArray();
            JsonObject byId = new JsonObject();
            for (String id : topicIds.split(",")) {
                details.add(topic(Integer.parseInt(id)));
                byId.add(id, summaries(byTopic(Integer.parseInt(id))));
            }
            topicArticle.add("topic_detail", details);
            topicArticle.add("article", byId);
            a.add("topic_article", topicArticle);
        }
        return a;
    }

    private JsonObject article(int articleId) {
        for (JsonObject a : articles) {
            if (a.get("article_id").getAsInt() == articleId) {
                return a;
            }
        }
        throw new NotFound("article " + articleId);
    }

    private JsonObject topic(int topicId) {
        for (JsonElement e : data.getAsJsonArray("topics")) {
            if (e.getAsJsonObject().get("topic_id").getAsInt() == topicId) {
                return e.getAsJsonObject();
            }
        }
        throw new NotFound("topic " + topicId);
    }

    private static JsonObject summary(JsonObject a) {
        JsonObject s = a.deepCopy();
        for (String key : DETAIL_ONLY) {
            s.remove(key);
        }
        return s;
    }

    private static JsonArray summaries(List<JsonObject> list) {
        JsonArray array = new JsonArray();
        for (JsonObject a : list) {
            array.add(summary(a));
        }
        return array;
    }

    private JsonObject list(List<JsonObject> found, Map<String, String> q) {
        int offset = Math.max(0, integer(q, "offset", 0));
        int limit = Math.max(0, Math.min(100, integer(q, "limit", 50)));
        JsonObject answer = ok(summaries(found.subList(Math.min(offset, found.size()), Math.min(offset + limit, found.size()))));
        answer.addProperty("total", found.size());
        return answer;
    }

    private JsonObject slice(JsonArray all, int offset, int limit) {
        JsonArray part = new JsonArray();
        for (int i = Math.max(0, offset); i < all.size() && part.size() < limit; i++) {
            part.add(all.get(i));
        }
        return ok(part);
    }

    // ---- stars

    private JsonArray starsOf(java.util.function.Predicate<JsonObject> test) {
        JsonArray found = new JsonArray();
        for (JsonElement e : data.getAsJsonArray("stars")) {
            if (test.test(e.getAsJsonObject())) {
                found.add(e);
            }
        }
        return found;
    }

    private JsonObject starGroups(String savedIds) {
        Set<String> saved = new HashSet<>(List.of(savedIds.split(",")));
        List<JsonObject> candidates = new ArrayList<>();
        for (JsonElement e : starsOf(s -> !saved.contains(s.get("object_id").getAsString()))) {
            candidates.add(e.getAsJsonObject());
        }
        candidates.sort(Comparator.comparingInt((JsonObject s) -> byStars(s.get("object_id").getAsString(), "").size()).reversed());
        JsonArray recommend = new JsonArray();
        for (JsonObject s : candidates.subList(0, Math.min(6, candidates.size()))) {
            recommend.add(s);
        }
        JsonArray groups = new JsonArray();
        for (JsonElement e : data.getAsJsonArray("star_fields")) {
            int field = e.getAsJsonObject().get("field_id").getAsInt();
            JsonObject group = new JsonObject();
            group.add("title", e.getAsJsonObject().get("title"));
            group.add("list_star", starsOf(s -> s.get("field_id").getAsInt() == field));
            groups.add(group);
        }
        JsonObject answer = new JsonObject();
        answer.add("recommend", recommend);
        answer.add("group_star", groups);
        return answer;
    }

    // ---- accounts

    private JsonObject login(Map<String, String> q) {
        for (JsonElement e : data.getAsJsonArray("users")) {
            JsonObject user = e.getAsJsonObject();
            boolean match = matches(user, "facebook_token", q.get("facebookToken"))
                    || matches(user, "google_token", q.get("googleToken"))
                    || (matches(user, "username", q.get("username")) && matches(user, "password", q.get("password")));
            if (match) {
                String session = UUID.randomUUID().toString();
                JsonObject profile = user.getAsJsonObject("profile").deepCopy();
                profile.addProperty("user_session", session);
                profile.addProperty("token", UUID.randomUUID().toString());
                sessions.put(session, profile);
                return withJwt(profile);
            }
        }
        return envelope(1, "Sai thông tin đăng nhập", null);
    }

    private static boolean matches(JsonObject user, String key, String value) {
        return value != null && !value.isEmpty() && user.has(key) && value.equals(user.get(key).getAsString());
    }

    private JsonObject refresh(String session) {
        JsonObject profile = sessions.get(session);
        if (profile == null) {
            return envelope(401, "Phiên hết hạn", null);
        }
        return withJwt(profile);
    }

    private static JsonObject withJwt(JsonObject profile) {
        profile.addProperty("jwt_token", UUID.randomUUID().toString());
        profile.addProperty("jwt_refresh_token", UUID.randomUUID().toString());
        JsonObject holder = envelope(0, "", null);
        holder.add("profile", profile.deepCopy());
        return holder;
    }

    // ---- comments

    private List<JsonObject> comments(int articleId) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement e : data.getAsJsonArray("comments")) {
            if (e.getAsJsonObject().get("article_id").getAsInt() == articleId) {
                found.add(e.getAsJsonObject());
            }
        }
        return found;
    }

    private synchronized JsonObject postComment(Map<String, String> q) {
        JsonObject user = sessions.get(q.getOrDefault("session", ""));
        String content = q.getOrDefault("content", "").trim();
        if (user == null || content.isEmpty()) {
            return envelope(1, user == null ? "Bạn cần đăng nhập" : "Nội dung trống", null);
        }
        JsonObject comment = new JsonObject();
        comment.addProperty("comment_id", data.getAsJsonArray("comments").size() + 1);
        comment.addProperty("article_id", article(integer(q, "article_id", 0)).get("article_id").getAsInt());
        comment.addProperty("parent_id", integer(q, "parent_id", 0));
        comment.addProperty("reply_to", integer(q, "reply_to", 0));
        comment.addProperty("userid", Integer.parseInt(user.get("user_id").getAsString()));
        comment.addProperty("full_name", user.get("user_fullname").getAsString());
        comment.addProperty("content", content);
        comment.addProperty("creation_time", System.currentTimeMillis() / 1000);
        data.getAsJsonArray("comments").add(comment);
        return envelope(0, "Gửi bình luận thành công", null);
    }

    private String commentPage(int articleId) {
        StringBuilder html = new StringBuilder("<html><body>");
        List<JsonObject> list = comments(articleId);
        if (list.isEmpty()) {
            html.append("<p>nocomment</p>");
        }
        for (JsonObject c : list) {
            if (c.get("parent_id").getAsInt() == 0) {
                appendComment(html, list, c);
            }
        }
        return html.append("</body></html>").toString();
    }

    /**
     * The comment and, below it, the replies that answer it (reply_to, else the thread's
     * parent_id), each with its own. A reply link names the thread as parentid: a top-level
     * comment's is its own id.
     */
    private void appendComment(StringBuilder html, List<JsonObject> list, JsonObject c) {
        int id = c.get("comment_id").getAsInt();
        int parent = c.get("parent_id").getAsInt();
        html.append("<div class=\"comment\"><b>").append(escape(c.get("full_name").getAsString())).append("</b> ")
                .append(escape(c.get("content").getAsString()))
                .append(" <a href=\"").append(base).append("/mcommentdetail?parentid=").append(parent == 0 ? id : parent)
                .append("&commentid=").append(id)
                .append("&author_name=").append(component(c.get("full_name").getAsString()))
                .append("&content=").append(component(c.get("content").getAsString()))
                .append("&time=").append(component(COMMENT_TIME.format(Instant.ofEpochSecond(c.get("creation_time").getAsLong()))))
                .append("\">Trả lời</a></div>");
        for (JsonObject r : list) {
            int answers = r.has("reply_to") && r.get("reply_to").getAsInt() > 0 ? r.get("reply_to").getAsInt() : r.get("parent_id").getAsInt();
            if (answers == id) {
                appendComment(html, list, r);
            }
        }
    }

    /** Percent-encoded as a URI component (a space is %20). */
    private static String component(String text) {
        return URLEncoder.encode(text, StandardCharsets.UTF_8).replace("+", "%20");
    }

    private static String escape(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    // ---- config

    /** The remote config: each key with its value as the text the app parses. */
    private JsonObject remoteConfig() {
        JsonObject values = new JsonObject();
        for (Map.Entry<String, JsonElement> e : data.getAsJsonObject("config").entrySet()) {
            values.addProperty(e.getKey(), e.getValue().isJsonPrimitive() ? e.getValue().getAsString() : e.getValue().toString());
        }
        return values;
    }

    // ---- media

    /**
     * The sound of a video of the data, any of its qualities: silent MPEG-2.5 layer III frames
     * (8 kbit/s, 8 kHz mono, 72 bytes for 72 ms each) as long as the video's duration.
     */
    private synchronized byte[] media(String path) {
        String url = base + path;
        for (JsonObject a : articles) {
            List<JsonElement> videos = new ArrayList<>();
            if (a.has("list_video") && a.get("list_video").isJsonArray()) {
                a.getAsJsonArray("list_video").forEach(videos::add);
            }
            if (a.has("video_auto_play") && a.get("video_auto_play").isJsonObject()) {
                videos.add(a.get("video_auto_play"));
            }
            for (JsonElement e : videos) {
                JsonObject v = e.getAsJsonObject();
                boolean held = url.equals(v.has("url") ? v.get("url").getAsString() : null);
                if (v.has("size_format") && v.get("size_format").isJsonObject()) {
                    for (Map.Entry<String, JsonElement> q : v.getAsJsonObject("size_format").entrySet()) {
                        held |= url.equals(q.getValue().getAsString());
                    }
                }
                if (held) {
                    byte[] sound = new byte[v.get("duration").getAsInt() * 1000 / 72 * 72];
                    for (int i = 0; i < sound.length; i += 72) {
                        sound[i] = (byte) 0xFF;
                        sound[i + 1] = (byte) 0xE3;
                        sound[i + 2] = 0x18;
                        sound[i + 3] = (byte) 0xC0;
                    }
                    return sound;
                }
            }
        }
        throw new NotFound(path);
    }

    // ---- images

    /** A 4:3 picture whose colour follows the file name, so each image of the data differs. */
    private static byte[] image(String path) {
        java.awt.image.BufferedImage picture = new java.awt.image.BufferedImage(320, 240, java.awt.image.BufferedImage.TYPE_INT_RGB);
        java.awt.Graphics2D g = picture.createGraphics();
        g.setColor(new java.awt.Color(path.hashCode() & 0xFFFFFF));
        g.fillRect(0, 0, 320, 240);
        g.dispose();
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        try {
            javax.imageio.ImageIO.write(picture, "png", out);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return out.toByteArray();
    }

    // ---- helpers

    private static JsonObject ok(JsonElement payload) {
        return envelope(0, "", payload);
    }

    private static JsonObject envelope(int error, String message, JsonElement payload) {
        JsonObject answer = new JsonObject();
        answer.addProperty("error", error);
        answer.addProperty("message", message);
        if (payload != null) {
            answer.add("data", payload);
        }
        return answer;
    }

    private static int integer(Map<String, String> q, String key, int fallback) {
        String value = q.get(key);
        return value == null || value.isEmpty() ? fallback : Integer.parseInt(value.trim());
    }

    private static Map<String, String> params(String raw) {
        Map<String, String> map = new LinkedHashMap<>();
        if (raw == null || raw.isEmpty()) {
            return map;
        }
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
            map.put(key, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
        return map;
    }

    /** Lower case without accents; đ becomes d. */
    static String fold(String text) {
        String plain = Normalizer.normalize(text, Normalizer.Form.NFD).replaceAll("\\p{M}+", "");
        return plain.replace('đ', 'd').replace('Đ', 'D').toLowerCase(Locale.ROOT);
    }

    private static final class NotFound extends RuntimeException {
        NotFound(String what) {
            super("Không tìm thấy " + what);
        }
    }
}
