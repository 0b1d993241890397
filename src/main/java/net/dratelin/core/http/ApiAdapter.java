/*
 * Each public endpoint method pairs a RequestName id with a Parser and the query or form values,
 * and hands them to request. request resolves the route with getRoute, builds a cache key for
 * cached GET routes and submits a Task. The task's onRunning takes the cached body or calls
 * execute, checks that the text is a JSON object and runs the parser, which mostly reads the
 * envelope through getData. onResponse saves a fresh body under the key and passes data and
 * message to deliver, and any failure inside onRunning becomes null data with the exception's
 * message. call and getUrl reuse the route lookup without the task, cache or parser.
 */
package net.dratelin.core.http;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.TimeUnit;

import net.dratelin.core.DrateLin;
import net.dratelin.core.R;
import net.dratelin.core.config.DynamicConfig;
import net.dratelin.core.config.model.ApiExtraConfig;
import net.dratelin.core.http.model.ApiGroup;
import net.dratelin.core.http.model.ApiHolder;
import net.dratelin.core.http.model.Catcher;
import net.dratelin.core.http.model.RequestName;
import net.dratelin.core.http.model.ResponseHolder;
import net.dratelin.core.http.resp.ResponseHome;
import net.dratelin.core.http.resp.ResponseStar;
import net.dratelin.core.model.Article;
import net.dratelin.core.model.Author;
import net.dratelin.core.model.LocationAuto;
import net.dratelin.core.model.Star;
import net.dratelin.core.model.StarGroup;
import net.dratelin.core.myvne.MyVnExpress;
import net.dratelin.core.myvne.model.LoginHolder;
import net.dratelin.core.myvne.model.User;
import net.dratelin.core.myvne.model.UserHolder;
import net.dratelin.core.task.Action;
import net.dratelin.core.task.Callback;
import net.dratelin.core.task.Task;
import net.dratelin.core.util.AppUtils;
import net.dratelin.core.util.DeviceUtils;
import net.dratelin.core.util.StarUtils;

import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Static facade over the news server. Every endpoint is a route (ApiGroup/ApiHolder, looked up by
 * RequestName id) read from the "api_groups" key of the android_data_api_extra config: the prefs
 * value saved from remote config, else the raw default. A non-empty domain_prefix_[group name]
 * of ApiExtraConfig replaces the group's base_url. Callbacks run on the main thread and get
 * (data, message), or (null, error text) on any failure.
 */
public final class ApiAdapter {

    /**
     * Name of the SharedPreferences file that getRoute reads the route JSON from.
     */
    private static final String KEY_CONFIG = "dynamic_config";
    /**
     * Key of the route JSON inside that file, and also the name of the raw resource used as
     * fallback.
     */
    private static final String CONFIG_DATA_API_EXTRA = "android_data_api_extra";
    /**
     * Cache prefix shared by most cached endpoints. The full URL follows it, so each set of query
     * values gets its own entry.
     */
    private static final String CACHE_API = "api";

    /**
     * Page size sent as the third search value.
     */
    private static final int SEARCH_LIMIT = 50;
    /**
     * Page size that getAuthors sends after the offset.
     */
    private static final int AUTHORS_LIMIT = 20;

    /**
     * Created by the first execute call with 20-second connect, read and write timeouts, then
     * reused for every later request.
     */
    private static OkHttpClient okHttpClient;

    /**
     * Responses kept for the process: raw JSON bodies in DrateLin storage, parsed again on each
     * hit so callers never share objects.
     */
    private static final Catcher CATCHER = new Catcher() {
        // Anything other than a stored ResponseHolder, including nothing at all, counts as a miss.
        @Override
        public ResponseHolder getData(String cacheName) {
            Object data = DrateLin.getStorageData(cacheName);
            return data instanceof ResponseHolder ? (ResponseHolder) data : null;
        }
    };

    private static class RouteConfig {
        /**
         * Only api_groups is read from the config JSON; Gson skips the other keys.
         */
        @SerializedName("api_groups")
        ApiGroup[] groups;
    }

    private interface Parser<T> {
        /**
         * result is the holder handed to the callback. A parser may set its message, and anything
         * it throws replaces that message.
         */
        T parse(Context context, JsonObject response, ResponseHolder result) throws Exception;
    }

    private ApiAdapter() {
    }

    public static void getHomeArticles(Context context, boolean refresh, Callback<ResponseHome> callback) {
        // Cached under ResponseHome.CACHE_NAME instead of CACHE_API; refresh skips the cache read,
        // but the new body is still stored.
        request(context, RequestName.GET_HOME_ARTICLES, ResponseHome.CACHE_NAME, refresh, null, new Parser<ResponseHome>() {
            @Override
            public ResponseHome parse(Context context, JsonObject response, ResponseHolder result) throws Exception {
                // A missing data field makes home null, which reaches the callback as null data.
                ResponseHome home = AppUtils.GSON.fromJson(getData(response, result), ResponseHome.class);
                // getArticles stops at the first null stream, so every stream is at least empty.
                if (home != null) {
                    if (home.topStory == null) home.topStory = new Article[0];
                    if (home.listStream1 == null) home.listStream1 = new Article[0];
                    if (home.listStream2 == null) home.listStream2 = new Article[0];
                    if (home.listStream3 == null) home.listStream3 = new Article[0];
                }
                return home;
            }
        }, callback);
    }

    public static void getCategoryArticles(Context context, int categoryId, int limit, int offset, boolean refresh, Callback<Article[]> callback) {
        // The offset is part of the URL and therefore of the cache key, so each page is cached
        // separately.
        request(context, RequestName.GET_CATEGORY_ARTICLES, CACHE_API, refresh, null, new Parser<Article[]>() {
            @Override
            public Article[] parse(Context context, JsonObject response, ResponseHolder result) throws Exception {
                return AppUtils.GSON.fromJson(getData(response, result), Article[].class);
            }
        }, callback, "" + categoryId, "" + limit, "" + offset);
    }

    /**
     * next is the number of results already shown. The message of a success is the total hit
     * count as text.
     */
    public static void searchArticles(Context context, String keyword, int next, Callback<Article[]> callback) {
        // Never cached: there is no cache name and forceRemote is true.
        request(context, RequestName.SEARCH_ARTICLES, null, true, null, new Parser<Article[]>() {
            @Override
            public Article[] parse(Context context, JsonObject response, ResponseHolder result) throws Exception {
                Article[] articles = AppUtils.GSON.fromJson(getData(response, result), Article[].class);
                if (articles == null) articles = new Article[0];
                JsonElement total = response.get("total");
                // total is read from the top of the envelope, not from data, and replaces the
                // message getData set; with no total and 12 results the message is "12".
                result.message = String.valueOf(total != null && !total.isJsonNull() ? total.getAsInt() : articles.length);
                return articles;
            }
        }, callback, keyword, "" + next, "" + SEARCH_LIMIT);
    }

    public static void getTopicArticles(Context context, int topicId, int limit, Callback<Article[]> callback) {
        // Not cached, so every call goes to the network.
        request(context, RequestName.GET_TOPIC_ARTICLES, null, true, null, new Parser<Article[]>() {
            @Override
            public Article[] parse(Context context, JsonObject response, ResponseHolder result) throws Exception {
                return AppUtils.GSON.fromJson(getData(response, result), Article[].class);
            }
        }, callback, "" + topicId, "" + limit);
    }

    /**
     * A null callback only fetches and caches (prefetch).
     */
    public static void getArticleDetail(Context context, int articleId, int page, boolean refresh, Callback<? super Article<Article>> callback) {
        // The page number is in the URL, so each page gets its own cache key. With a null callback
        // the body is still stored and delivery is skipped.
        request(context, RequestName.GET_ARTICLE_DETAIL, CACHE_API, refresh, null, new Parser<Article<Article>>() {
            @Override
            public Article<Article> parse(Context context, JsonObject response, ResponseHolder result) throws Exception {
                // The type token keeps list_reference.article as Article objects.
                return AppUtils.GSON.fromJson(getData(response, result), new TypeToken<Article<Article>>() {
                }.getType());
            }
        }, callback, "" + articleId, "" + page);
    }

    public static void getTotalComment(Context context, int articleId, int articleType, Callback<Integer> callback) {
        request(context, RequestName.GET_TOTAL_COMMENT, null, true, null, new Parser<Integer>() {
            @Override
            public Integer parse(Context context, JsonObject response, ResponseHolder result) throws Exception {
                JsonElement data = getData(response, result);
                // Missing or JSON-null data gives null, which request reports as "Empty response"
                // unless the server sent a message.
                return data != null && !data.isJsonNull() ? data.getAsInt() : null;
            }
        }, callback, "" + articleId, "" + articleType);
    }

    public static void getAuthors(Context context, int offset, Callback<Author[]> callback) {
        request(context, RequestName.GET_AUTHORS, null, true, null, new Parser<Author[]>() {
            @Override
            public Author[] parse(Context context, JsonObject response, ResponseHolder result) throws Exception {
                return AppUtils.GSON.fromJson(getData(response, result), Author[].class);
            }
        }, callback, "" + offset, "" + AUTHORS_LIMIT);
    }

    /**
     * Sends the saved star ids so the server can recommend others.
     */
    public static void getYourStars(Context context, boolean reload, Callback<ArrayList<StarGroup>> callback) {
        // The whole id list is one URL value, so a changed star list misses the old cache entry.
        request(context, RequestName.GET_YOUR_STARS, CACHE_API, reload, null, new Parser<ArrayList<StarGroup>>() {
            @Override
            public ArrayList<StarGroup> parse(Context context, JsonObject response, ResponseHolder result) throws Exception {
                ResponseStar star = AppUtils.GSON.fromJson(getData(response, result), ResponseStar.class);
                return star != null ? star.getGroups() : null;
            }
        }, callback, StarUtils.getIds(context));
    }

    public static void getStarArticles(Context context, String ids, String names, int limit, int offset, boolean forceRemote, Callback<ArrayList<Article>> callback) {
        request(context, RequestName.GET_STAR_ARTICLE, CACHE_API, forceRemote, null, new Parser<ArrayList<Article>>() {
            @Override
            public ArrayList<Article> parse(Context context, JsonObject response, ResponseHolder result) throws Exception {
                Article[] articles = AppUtils.GSON.fromJson(getData(response, result), Article[].class);
                return articles != null ? new ArrayList<>(Arrays.asList(articles)) : null;
            }
        }, callback, ids, names, "" + limit, "" + offset);
    }

    public static void getStarArticles(Context context, String id, int limit, int offset, boolean forceRemote, Callback<ArrayList<Article>> callback) {
        // A null names value is skipped when the URL or form is built, so the names parameter is
        // left out entirely.
        getStarArticles(context, id, null, limit, offset, forceRemote, callback);
    }

    public static void getStarsByField(Context context, int fieldId, boolean forceRemote, Callback<ArrayList<Star>> callback) {
        request(context, RequestName.GET_STARS_BY_FIELD, CACHE_API, forceRemote, null, new Parser<ArrayList<Star>>() {
            @Override
            public ArrayList<Star> parse(Context context, JsonObject response, ResponseHolder result) throws Exception {
                Star[] stars = AppUtils.GSON.fromJson(getData(response, result), Star[].class);
                return stars != null ? new ArrayList<>(Arrays.asList(stars)) : null;
            }
        }, callback, "" + fieldId);
    }

    public static void searchStars(Context context, String keyword, Callback<Star[]> callback) {
        request(context, RequestName.SEARCH_STARS, null, true, null, new Parser<Star[]>() {
            @Override
            public Star[] parse(Context context, JsonObject response, ResponseHolder result) throws Exception {
                return AppUtils.GSON.fromJson(getData(response, result), Star[].class);
            }
        }, callback, keyword);
    }

    public static void getLocationAuto(Context context, Callback<LocationAuto> callback) {
        request(context, RequestName.GET_LOCATION_AUTO, null, true, null, new Parser<LocationAuto>() {
            @Override
            public LocationAuto parse(Context context, JsonObject response, ResponseHolder result) throws Exception {
                return AppUtils.GSON.fromJson(getData(response, result), LocationAuto.class);
            }
        }, callback);
    }

    /**
     * Posts the holder as JSON. A refused login still delivers its UserHolder (error != 0).
     */
    public static void login(Context context, LoginHolder holder, Callback<UserHolder> callback) {
        // facebookToken is checked before googleToken; with neither, the plain login route is
        // used.
        int id = holder.facebookToken != null ? RequestName.LOGIN_FACEBOOK
                : holder.googleToken != null ? RequestName.LOGIN_GOOGLE : RequestName.LOGIN;
        // The holder is the request body, so execute posts it as JSON instead of a form.
        // UserParser reads the whole response without getData's error check.
        request(context, id, null, true, holder, new UserParser(false), callback);
    }

    /**
     * The session is read now, so a local logout right after this call does not affect it.
     */
    public static void logout(Context context, Callback<UserHolder> callback) {
        sessionRequest(context, RequestName.LOGOUT, new UserParser(false), callback);
    }

    public static void updateSession(Context context, Callback<UserHolder> callback) {
        sessionRequest(context, RequestName.UPDATE_SESSION, new UserParser(false), callback);
    }

    /**
     * A new jwt_token / jwt_refresh_token is also stored on the saved user.
     */
    public static void getJwtToken(Context context, Callback<UserHolder> callback) {
        // true makes UserParser copy a returned token pair onto the saved user.
        sessionRequest(context, RequestName.GET_JWT_TOKEN, new UserParser(true), callback);
    }

    /**
     * Heartbeat with the device id and, when logged in, the session. Delivers TRUE and the server
     * message.
     */
    public static void onlineStatus(Context context, Callback<Boolean> callback) {
        // When logged out, an empty session is sent; because it is not null, it still appears as a
        // parameter.
        User user = MyVnExpress.getUser(context);
        request(context, RequestName.ONLINE_STATUS, null, true, null, new Parser<Boolean>() {
            @Override
            public Boolean parse(Context context, JsonObject response, ResponseHolder result) throws Exception {
                // Called only for its error check and message; the data is ignored.
                getData(response, result);
                return Boolean.TRUE;
            }
        }, callback, DeviceUtils.getDeviceId(context), user != null ? user.session : "");
    }

    /**
     * Sends one request for the route and returns its body text, on the calling thread. Values
     * fill the route's queries, then its fields, in order. Throws when the route is missing or no
     * response body arrives.
     */
    public static String call(Context context, int requestId, String... values) throws IOException {
        // Unlike request, there is no cache, envelope check or parser, and a non-2xx status still
        // returns the text when it starts with "{".
        return execute(getRoute(context, requestId), null, values);
    }

    /**
     * URL of a GET route with its queries filled in order from values, which must already be
     * URL-encoded where needed. Null when the route is missing.
     */
    public static String getUrl(Context context, int requestId, String... values) {
        ApiHolder route = getRoute(context, requestId);
        if (route == null) return null;
        // encoded is true here, so a value "a%20b" is kept as given, where request's encoding
        // would send "a%2520b".
        HttpUrl url = buildUrl(route, values, true);
        return url != null ? url.toString() : null;
    }

    private static class UserParser implements Parser<UserHolder> {
        private final boolean saveJwt;

        UserParser(boolean saveJwt) {
            this.saveJwt = saveJwt;
        }

        @Override
        public UserHolder parse(Context context, JsonObject response, ResponseHolder result) throws Exception {
            UserHolder holder = AppUtils.GSON.fromJson(response, UserHolder.class);
            result.message = holder.message;
            // Nothing is stored when the answer carries no token, or when the user logged out
            // locally in the meantime.
            if (saveJwt && holder.isSuccessful() && holder.user != null && holder.user.jwt_token != null) {
                User user = MyVnExpress.getUser(context);
                if (user != null) {
                    user.jwt_token = holder.user.jwt_token;
                    user.jwt_refresh_token = holder.user.jwt_refresh_token;
                    MyVnExpress.updateUser(user, context);
                }
            }
            return holder;
        }
    }

    private static void sessionRequest(Context context, int id, Parser<UserHolder> parser, Callback<UserHolder> callback) {
        User user = MyVnExpress.getUser(context);
        // Without a saved user no request is sent; the callback still gets (null, "Not logged in")
        // through post.
        if (user == null) {
            ResponseHolder result = new ResponseHolder();
            result.message = "Not logged in";
            post(result, callback);
            return;
        }
        // The session is the only value sent.
        request(context, id, null, true, null, parser, callback, user.session);
    }

    /**
     * Checks the envelope {"error","message","data"}: a non-zero error throws with its message.
     */
    private static JsonElement getData(JsonObject response, ResponseHolder result) throws IOException {
        JsonElement message = response.get("message");
        // The message is kept even on success, so callbacks may receive the server's text along
        // with their data.
        result.message = message != null && !message.isJsonNull() ? message.getAsString() : null;
        JsonElement error = response.get("error");
        int code = error != null && !error.isJsonNull() ? error.getAsInt() : 0;
        if (code != 0) {
            // For example, {"error":2,"message":""} throws "Error 2", and request turns that into
            // the callback message.
            throw new IOException(result.message != null && result.message.length() > 0 ? result.message : "Error " + code);
        }
        // Null when the envelope has no data; most parsers then return null.
        return response.get("data");
    }

    /**
     * cacheName null means never cached. Otherwise, unless forceRemote, a body cached under
     * cacheName + URL answers instead of the network; every good network answer is cached.
     */
    private static <T> void request(Context context, final int id, String cacheName, boolean forceRemote,
                                    final Object body, final Parser<T> parser, final Callback<? super T> callback,
                                    final String... values) {
        // Without a context no route can be read, so the failure is posted straight away.
        if (context == null) {
            ResponseHolder result = new ResponseHolder();
            result.message = "No context";
            post(result, callback);
            return;
        }
        // The task keeps the application context, so no activity is held while the request runs.
        final Context appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        final ApiHolder route = getRoute(appContext, id);
        HttpUrl url = route != null ? buildUrl(route, values, false) : null;
        // POST and PUT routes are never cached. An example key is "api:" followed by the full URL
        // with its query.
        final String key = cacheName != null && url != null && !route.isPost() && !route.isPut() ? cacheName + ":" + url : null;
        // forceRemote only skips this read; a good answer is still saved in onResponse.
        ResponseHolder cached = key != null && !forceRemote ? CATCHER.getData(key) : null;
        // Entries hold the raw body text, so a hit is parsed again just like a network answer.
        final String cachedJson = cached != null ? (String) cached.data : null;

        Task.submit(new Action<ResponseHolder>() {
            // Carries the raw body from onRunning to onResponse. It stays null on a cache hit, so
            // a hit is not saved again.
            String json;

            @Override
            public ResponseHolder onRunning() {
                ResponseHolder result = new ResponseHolder();
                try {
                    // Thrown inside the try, so a missing route reaches the callback as its
                    // message.
                    if (route == null) throw new IOException("No route for request " + id);
                    String text = cachedJson != null ? cachedJson : execute(route, body, values);
                    JsonElement element = JsonParser.parseString(text);
                    // A top-level array or primitive is rejected before any parser sees it.
                    if (!element.isJsonObject()) throw new IOException("Bad response");
                    result.data = parser.parse(appContext, element.getAsJsonObject(), result);
                    if (cachedJson == null) json = text;
                } catch (Exception e) {
                    e.printStackTrace();
                    result.data = null;
                    result.message = e.getMessage() != null ? e.getMessage() : e.toString();
                }
                // Null data never arrives with a null or empty message, whether the parse failed
                // or the data was simply missing.
                if (result.data == null && (result.message == null || result.message.length() == 0)) {
                    result.message = "Empty response";
                }
                return result;
            }

            @Override
            public void onResponse(ResponseHolder result) {
                // Only parses that produced data are cached, so an error envelope is never saved.
                if (key != null && json != null && result != null && result.data != null) {
                    ResponseHolder entry = new ResponseHolder();
                    entry.data = json;
                    entry.message = result.message;
                    DrateLin.saveDataStorage(key, entry);
                }
                deliver(result, callback);
            }
        });
    }

    /**
     * Delivers a ready result on the main thread.
     */
    private static <T> void post(final ResponseHolder result, final Callback<? super T> callback) {
        // Early failures go through the task too, so callers get results by the same callback path
        // as network answers.
        Task.submit(new Action<ResponseHolder>() {
            @Override
            public ResponseHolder onRunning() {
                return result;
            }

            @Override
            public void onResponse(ResponseHolder data) {
                deliver(data, callback);
            }
        });
    }

    @SuppressWarnings("unchecked")
    private static <T> void deliver(ResponseHolder result, Callback<? super T> callback) {
        // A null callback means the caller only wanted the side effects, such as the cache write.
        if (callback == null) return;
        try {
            if (result == null) {
                callback.onResponse(null, "Empty response");
            } else {
                // Unchecked: data was produced by the parser that matches this callback's type, or
                // it is null.
                callback.onResponse((T) result.data, result.message);
            }
        } catch (Exception e) {
            // An exception thrown by the callback is printed and swallowed, so it never escapes
            // the task.
            e.printStackTrace();
        }
    }

    private static String execute(ApiHolder route, Object body, String[] values) throws IOException {
        if (route == null) throw new IOException("No route");
        HttpUrl url = buildUrl(route, values, false);
        if (url == null) throw new IOException("Bad url for request " + route.id);
        Request.Builder builder = new Request.Builder().url(url);
        if (route.headers != null) {
            for (String header : route.headers) {
                // Each header is "Name: value" split at the first colon, so "X-Key: a:b" gives
                // X-Key with value "a:b". Entries with nothing before the colon are skipped.
                int index = header != null ? header.indexOf(':') : -1;
                if (index > 0) builder.addHeader(header.substring(0, index).trim(), header.substring(index + 1).trim());
            }
        }
        // Other methods send no body and stay GET.
        if (route.isPost() || route.isPut()) {
            RequestBody requestBody;
            if (body != null) {
                // A body object is sent as Gson JSON with the route's type, which defaults to
                // application/json.
                String type = route.type != null ? route.type : "application/json";
                requestBody = RequestBody.create(MediaType.parse(type), AppUtils.GSON.toJson(body));
            } else {
                FormBody.Builder form = new FormBody.Builder();
                // Form fields take the values after the queries: with two queries, fields[0] gets
                // values[2]. A null or missing value leaves its field out.
                int start = route.queries != null ? route.queries.length : 0;
                if (route.fields != null) {
                    for (int i = 0; i < route.fields.length; i++) {
                        String value = values != null && start + i < values.length ? values[start + i] : null;
                        if (value != null) form.add(route.fields[i], value);
                    }
                }
                requestBody = form.build();
            }
            if (route.isPut()) builder.put(requestBody);
            else builder.post(requestBody);
        }

        if (okHttpClient == null) {
            OkHttpClient.Builder clientBuilder = new OkHttpClient.Builder();
            clientBuilder.connectTimeout(20, TimeUnit.SECONDS);
            clientBuilder.readTimeout(20, TimeUnit.SECONDS);
            clientBuilder.writeTimeout(20, TimeUnit.SECONDS);
            okHttpClient = clientBuilder.build();
        }

        // Blocking call: request runs it inside its task, while call runs it on the caller's
        // thread.
        Response response = okHttpClient.newCall(builder.build()).execute();
        try {
            ResponseBody responseBody = response.body();
            // A missing body reads as empty text.
            String text = responseBody != null ? responseBody.string() : "";
            // An error status still answers with its body when that is a JSON envelope.
            if (!response.isSuccessful() && !text.trim().startsWith("{")) {
                throw new IOException("HTTP " + response.code());
            }
            return text;
        } finally {
            // Closed in finally, so the response is released even when the status check throws.
            response.close();
        }
    }

    private static HttpUrl buildUrl(ApiHolder route, String[] values, boolean encoded) {
        String base = route.baseUrl != null ? route.baseUrl : "";
        String path = route.path != null ? route.path : "";
        if (base.endsWith("/") && path.startsWith("/")) path = path.substring(1);
        // An unparseable join, such as an empty base, gives null; execute then throws and getUrl
        // returns null.
        HttpUrl url = HttpUrl.parse(base + path);
        if (url == null) return null;
        HttpUrl.Builder builder = url.newBuilder();
        if (route.queries != null) {
            for (int i = 0; i < route.queries.length; i++) {
                // Values beyond the queries are ignored here, and execute gives them to form
                // fields. Fewer values leave the later queries out.
                String value = values != null && i < values.length ? values[i] : null;
                if (value == null) continue;
                if (encoded) builder.addEncodedQueryParameter(route.queries[i], value);
                else builder.addQueryParameter(route.queries[i], value);
            }
        }
        return builder.build();
    }

    /**
     * The route with its base address resolved: domain_prefix_[group] of ApiExtraConfig when
     * set, else the route's own base_url, else the group's.
     */
    private static ApiHolder getRoute(Context context, int id) {
        // Routes are read and parsed again on every call, so a newly saved config takes effect on
        // the next request.
        ApiGroup[] groups = null;
        try {
            SharedPreferences prefs = context.getSharedPreferences(KEY_CONFIG, Context.MODE_PRIVATE);
            groups = getGroups(prefs.getString(CONFIG_DATA_API_EXTRA, null));
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Falls back to the bundled raw config when the prefs hold nothing usable, including an
        // empty api_groups list.
        if (groups == null) groups = getGroups(AppUtils.getRawData(context, R.raw.android_data_api_extra));
        if (groups == null) return null;
        ApiExtraConfig extraConfig = DynamicConfig.getApiExtraConfig(context);
        for (ApiGroup group : groups) {
            if (group == null || group.holders == null) continue;
            for (ApiHolder holder : group.holders) {
                // The first route with this id, in group order, is used.
                if (holder == null || holder.id != id) continue;
                String prefix = getPrefix(extraConfig, group.name);
                // A prefix overrides even a route's own base_url. The holder comes from a fresh
                // parse, so the change lasts only for this call.
                if (prefix != null && prefix.length() > 0) {
                    holder.baseUrl = prefix;
                } else if (holder.baseUrl == null || holder.baseUrl.length() == 0) {
                    holder.baseUrl = group.baseUrl;
                }
                return holder;
            }
        }
        return null;
    }

    private static ApiGroup[] getGroups(String json) {
        if (json == null) return null;
        try {
            RouteConfig config = AppUtils.GSON.fromJson(json, RouteConfig.class);
            return config != null && config.groups != null && config.groups.length > 0 ? config.groups : null;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Other group names have no prefix, so the base address stays as configured.
     */
    private static String getPrefix(ApiExtraConfig config, String group) {
        if (config == null || group == null) return null;
        switch (group) {
            case "open_api":
                return config.domain_prefix_open_api;
            case "api3":
                return config.domain_prefix_api3;
            case "usi_saas":
                return config.domain_prefix_usi_saas;
            case "myvne":
                return config.domain_prefix_myvne;
            case "lc":
                return config.domain_prefix_lc;
            case "ps":
                return config.domain_prefix_ps;
            case "gw":
                return config.domain_prefix_gw;
            default:
                return null;
        }
    }
}
