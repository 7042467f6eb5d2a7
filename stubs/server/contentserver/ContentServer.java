// Replacement of the app's content server (stubs/server): HTTP endpoints, users, tokens, favourites.
package contentserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import static contentserver.ContentData.obj;

/**
 * Stand-in for the app's content server: the POST endpoints of HttpRetrofit under /app/v3/, answering
 * BaseResponse {code, message, data} computed from data/content.json and the request, and the media
 * files of data/media under /media/. Tokens and favourites live in memory.
 */
public final class ContentServer {
    /** ResponseCodeEnum codes. */
    static final int SUCCESS = 200, NEED_LOGIN = 401, FAIL = 500;
    /** PromotionTypeEnum types. */
    static final int MOVIE = 1, VIDEO = 2, NOVEL = 3, ALBUM = 4, AUDIO = 5;
    private static final String API = "/app/v3/";

    private final HttpServer http;
    private final ExecutorService executor;
    private final File dataDir;
    private final ContentData content;
    private final Map<String, String> tokens = new HashMap<>();
    /** username|type -> remarks of the user's favourites of that type */
    private final Map<String, Set<String>> favs = new HashMap<>();
    private final List<JSONObject> notifications = new ArrayList<>();
    private volatile int latestVersion;
    private volatile boolean mostSafeMode;
    private volatile long mediaDelay;

    private ContentServer(int port) throws IOException {
        dataDir = new File(System.getProperty("contentserver.data", "stubs/server/data"));
        JSONObject data = JSON.parseObject(new String(Files.readAllBytes(new File(dataDir, "content.json").toPath()), StandardCharsets.UTF_8));
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        content = new ContentData(data, "http://127.0.0.1:" + getPort());
        latestVersion = Integer.getInteger("contentserver.latestVersion", data.getIntValue("latestVersion"));
        mostSafeMode = data.getBooleanValue("mostSafeMode");
        for (JSONObject n : data.getJSONArray("notifications").toJavaList(JSONObject.class)) {
            addNotification(n.getIntValue("type"), n.getString("url"), n.getString("title"), n.getString("text"));
        }
        executor = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "content-server");
            t.setDaemon(true);
            return t;
        });
        http.setExecutor(executor);
        http.createContext(API, this::handleApi);
        http.createContext("/media/", this::handleMedia);
    }

    /** Starts a server on 127.0.0.1 (port 0: a free one). */
    public static ContentServer start(int port) throws IOException {
        ContentServer server = new ContentServer(port);
        server.http.start();
        return server;
    }

    public int getPort() {
        return http.getAddress().getPort();
    }

    /** The app's Retrofit base url (system property api.baseUrl). */
    public String getBaseUrl() {
        return "http://127.0.0.1:" + getPort() + API;
    }

    public void stop() {
        http.stop(0);
        executor.shutdownNow();
    }

    /** versionInfo.latestVersion of app/config; above the app's version code 23 it offers the upgrade. */
    public void setLatestVersion(int latestVersion) {
        this.latestVersion = latestVersion;
    }

    public void setMostSafeMode(boolean mostSafeMode) {
        this.mostSafeMode = mostSafeMode;
    }

    /** Holds each media answer this long before it is sent, as a slow network does (0: not at all). */
    public void setMediaDelay(long millis) {
        this.mediaDelay = millis;
    }

    /** Adds a notification newer than every earlier one; app/heartbeat hands out the newest. */
    public synchronized void addNotification(int type, String url, String title, String text) {
        long time = System.currentTimeMillis();
        if (!notifications.isEmpty()) {
            time = Math.max(time, notifications.get(notifications.size() - 1).getLongValue("timestamp") + 1);
        }
        notifications.add(obj("timestamp", time, "type", type, "url", url, "ticker", title,
                "contentInfo", "", "contentTitle", title, "contentText", text));
    }

    public static void main(String[] args) throws IOException {
        ContentServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println(server.getBaseUrl());
    }

    private void handleApi(HttpExchange exchange) throws IOException {
        String timestamp = exchange.getRequestHeaders().getFirst("timestamp");
        if (!signed(timestamp, exchange.getRequestHeaders().getFirst("token"))) {
            send(exchange, 403, "application/json;charset=utf-8", json(FAIL, "签名错误", null));
            return;
        }
        JSONObject request = JSON.parseObject(new String(read(exchange.getRequestBody()), StandardCharsets.UTF_8));
        if (request == null) {
            request = new JSONObject();
        }
        Object p = request.get("params");
        JSONObject params = p instanceof JSONObject ? (JSONObject) p : new JSONObject();
        JSONObject userInfo = request.getJSONObject("userInfo");
        String token = userInfo == null ? null : userInfo.getString("token");
        byte[] answer;
        synchronized (this) {
            try {
                answer = answer(exchange.getRequestURI().getPath().substring(API.length()), params, token, tokens.get(token));
            } catch (RuntimeException e) {
                answer = json(FAIL, "参数错误: " + e, null);
            }
        }
        if (answer == null) {
            send(exchange, 404, "application/json;charset=utf-8", json(FAIL, "接口不存在", null));
        } else {
            send(exchange, 200, "application/json;charset=utf-8", answer);
        }
    }

    private byte[] answer(String path, JSONObject params, String token, String user) {
        switch (path) {
            case "app/uuid":
                return ok(obj("uuid", UUID.randomUUID().toString()));
            case "app/config":
                return ok(config());
            case "app/heartbeat":
                return ok(obj("timestamp", System.currentTimeMillis(), "mostSafeMode", mostSafeMode,
                        "notificationItem", notifications.isEmpty() ? null : notifications.get(notifications.size() - 1)));
            case "user/login":
                return login(params.getString("username"), params.getString("password"));
            case "user/home":
                return ok(user == null ? new JSONObject() : obj("userInfo", obj("username", user, "token", token)));
            case "user/fav":
                return userFav(user, params.getIntValue("type"), params.getInteger("page"));
            case "movie/tags":
                return ok(obj("data", tags(params.getString("channel"))));
            case "movie/list":
                return ok(page(marked(movies(params.getString("channel"), params.getString("keywords")), MOVIE, user), params.getInteger("page")));
            case "movie/info":
                return movieInfo(params.getString("channel"), params.getString("remark"));
            case "album/list":
                return ok(page(marked(content.list("albums", params.getString("category")), ALBUM, user), params.getInteger("page")));
            case "album/info":
                return albumInfo(params.getString("id"), user);
            case "novel/list":
                return ok(page(marked(keywords(content.list("novels", params.getString("category")), params.getString("keywords")), NOVEL, user), params.getInteger("page")));
            case "novel/info":
                return novelInfo(params.getString("id"), user);
            case "audio/list":
                return ok(page(marked(keywords(content.list("audios", params.getString("category")), params.getString("keywords")), AUDIO, user), params.getInteger("page")));
            case "audio/chapters":
                return content.find("audios", "albumId", params.getString("albumId")) == null ? json(FAIL, "专辑不存在", null)
                        : ok(page(content.chapters("audios", params.getIntValue("albumId")), params.getInteger("page")));
            case "radio/list":
                return ok(page(content.list("radios", ""), params.getInteger("page")));
            case "radio/chapters":
                return content.find("radios", "id", params.getString("id")) == null ? json(FAIL, "电台不存在", null)
                        : ok(page(content.chapters("radios", params.getIntValue("id")), params.getInteger("page")));
            case "video/list":
                return ok(videos(content.list("videos", params.getString("category")), params.getString("position"), null, user));
            case "video/promotion":
                return ok(videos(content.list("videos", ""), params.getString("position"), params.getString("category"), user));
            case "promotion/checkFav":
            case "promotion/updateFav":
            case "promotion/download":
                return promotion(path, user, params.getIntValue("type"), params.getString("remark"), params.getBoolean("isFav"));
            default:
                return null;
        }
    }

    private JSONObject config() {
        JSONObject config = new JSONObject(true);
        JSONArray tabs = new JSONArray();
        for (Object o : content.data.getJSONArray("tabs")) {
            tabs.add(obj("title", ((JSONArray) o).getString(0), "type", ((JSONArray) o).getString(1)));
        }
        config.put("bottomTabbarItems", tabs);
        JSONArray channels = new JSONArray();
        for (JSONObject c : content.channels()) {
            channels.add(obj("channel", c.getString("channel"), "remark", c.getString("channel"), "title", c.getString("title"), "template", c.getString("template")));
        }
        config.put("movieChannelItems", channels);
        config.put("albumCategoryItems", content.categories("albums"));
        config.put("novelCategoryItems", content.categories("novels"));
        config.put("audioCategoryItems", content.categories("audios"));
        config.put("videoCategoryItems", content.categories("videos"));
        JSONArray promotions = new JSONArray();
        for (Object o : content.data.getJSONArray("userPromotions")) {
            promotions.add(obj("type", ((JSONArray) o).getInteger(0), "title", ((JSONArray) o).getString(1)));
        }
        config.put("userPromotionItems", promotions);
        JSONObject version = content.data.getJSONObject("version");
        config.put("versionInfo", obj("title", version.getString("title"),
                "message", version.getString("message").replace("{n}", String.valueOf(latestVersion)),
                "latestVersion", (float) latestVersion, "upgradeLink", content.host + version.getString("upgradeLink"),
                "isForce", version.getBooleanValue("isForce")));
        return config;
    }

    private byte[] login(String username, String password) {
        for (JSONObject u : content.data.getJSONArray("users").toJavaList(JSONObject.class)) {
            if (u.getString("username").equals(username) && u.getString("password").equals(password)) {
                String token = UUID.randomUUID().toString().replace("-", "");
                tokens.put(token, username);
                return ok(obj("token", token, "username", username));
            }
        }
        return json(FAIL, "用户名或密码错误", null);
    }

    private byte[] userFav(String user, int type, Integer page) {
        if (user == null) {
            return json(NEED_LOGIN, "请先登录", null);
        }
        if (type < 1 || type >= ContentData.KINDS.length) {
            return json(FAIL, "未知的收藏类型", null);
        }
        List<JSONObject> items = new ArrayList<>();
        for (String remark : favs(user, type)) {
            ContentData.Entry e = content.find(ContentData.KINDS[type], ContentData.KEYS[type], remark);
            if (e != null) {
                items.add(e.item);
            }
        }
        JSONObject answer = page(marked(items, type, user), page);
        answer.put(ContentData.KINDS[type], answer.remove("items"));
        return ok(answer);
    }

    private JSONArray tags(String channel) {
        JSONArray tags = new JSONArray();
        for (JSONObject c : content.channels()) {
            if (c.getString("channel").equals(channel)) {
                for (Object o : c.getJSONArray("tags")) {
                    tags.add(obj("channel", channel, "remark", ((JSONArray) o).getString(0), "title", ((JSONArray) o).getString(1)));
                }
            }
        }
        return tags;
    }

    /** Movies of a channel, of one tag (MovieListRequest.keywords) when given. */
    private List<JSONObject> movies(String channel, String tag) {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject movie : content.list("movies", "")) {
            if (movie.getString("channel").equals(channel)
                    && (tag == null || tag.isEmpty() || movie.getString("remark").startsWith(channel + "-" + tag + "-"))) {
                out.add(movie);
            }
        }
        return out;
    }

    private byte[] movieInfo(String channel, String remark) {
        ContentData.Entry movie = content.find("movies", "remark", remark);
        if (movie == null || !movie.item.getString("channel").equals(channel)) {
            return json(FAIL, "影片不存在", null);
        }
        return ok(obj("remark", remark, "channel", channel, "title", movie.item.getString("title"),
                "cover", movie.item.getString("cover"), "mediaSource", content.mediaSource(movie)));
    }

    private byte[] albumInfo(String id, String user) {
        ContentData.Entry album = content.find("albums", "id", id);
        if (album == null) {
            return json(FAIL, "图集不存在", null);
        }
        List<JSONObject> images = content.images(album.item.getIntValue("id"));
        return ok(obj("album", marked(Collections.singletonList(album.item), ALBUM, user).get(0), "images", images));
    }

    private byte[] novelInfo(String id, String user) {
        ContentData.Entry novel = content.find("novels", "id", id);
        if (novel == null) {
            return json(FAIL, "小说不存在", null);
        }
        JSONObject info = marked(Collections.singletonList(novel.item), NOVEL, user).get(0);
        info.put("content", content.content(novel.item));
        return ok(obj("info", info));
    }

    /**
     * A page of videos by position: the items after the given position, or (empty position) from
     * the video whose id is startId, or from the first one when startId is null.
     */
    private JSONObject videos(List<JSONObject> all, String position, String startId, String user) {
        int start = all.size();
        for (int i = 0; i < all.size(); i++) {
            JSONObject v = all.get(i);
            boolean first = position == null || position.isEmpty()
                    ? startId == null || v.getString("id").equals(startId)
                    : v.getLongValue("position") > Long.parseLong(position);
            if (first) {
                start = i;
                break;
            }
        }
        int size = content.pageSize;
        int rest = all.size() - start;
        int totalPage = (all.size() + size - 1) / size;
        JSONObject answer = obj("page", totalPage - (Math.max(rest - size, 0) + size - 1) / size, "pageSize", size,
                "totalPage", totalPage, "amount", all.size());
        answer.put("items", marked(all.subList(start, start + Math.min(size, rest)), VIDEO, user));
        return answer;
    }

    private byte[] promotion(String path, String user, int type, String remark, Boolean isFav) {
        if (user == null) {
            // a visitor's fav check has a plain answer: not a favourite
            return "promotion/checkFav".equals(path) ? ok(obj("remark", remark, "isFav", false)) : json(NEED_LOGIN, "请先登录", null);
        }
        if (type == ALBUM && "promotion/download".equals(path)) {
            // album downloads name an image: id = albumId * 100 + index
            int imageId = Integer.parseInt(remark);
            boolean found = content.find("albums", "id", String.valueOf(imageId / 100)) != null
                    && content.images(imageId / 100).size() > imageId % 100;
            return found ? ok(obj("result", true)) : json(FAIL, "图片不存在", null);
        }
        if (type < 1 || type >= ContentData.KINDS.length || content.find(ContentData.KINDS[type], ContentData.KEYS[type], remark) == null) {
            return json(FAIL, "内容不存在", null);
        }
        Set<String> set = favs(user, type);
        switch (path) {
            case "promotion/checkFav":
                return ok(obj("remark", remark, "isFav", set.contains(remark)));
            case "promotion/updateFav":
                if (Boolean.TRUE.equals(isFav)) {
                    set.add(remark);
                } else {
                    set.remove(remark);
                }
                return ok(obj("remark", remark, "type", type, "isFav", set.contains(remark)));
            default:
                return ok(obj("result", true));
        }
    }

    private Set<String> favs(String user, int type) {
        return favs.computeIfAbsent(user + "|" + type, k -> new LinkedHashSet<>());
    }

    /** Copies of the items with isFav for this user and likes (a base by id plus every user's favourites). */
    private List<JSONObject> marked(List<JSONObject> items, int type, String user) {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject item : items) {
            JSONObject copy = item.clone();
            String remark = item.getString(ContentData.KEYS[type]);
            int likes = item.getIntValue("id") * 37 % 500;
            for (Map.Entry<String, Set<String>> e : favs.entrySet()) {
                if (e.getKey().endsWith("|" + type) && e.getValue().contains(remark)) {
                    likes++;
                }
            }
            copy.put("likes", String.valueOf(likes));
            copy.put("isFav", user != null && favs(user, type).contains(remark));
            out.add(copy);
        }
        return out;
    }

    private static List<JSONObject> keywords(List<JSONObject> items, String keywords) {
        if (keywords == null || keywords.isEmpty()) {
            return items;
        }
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject item : items) {
            if (item.getString("title").contains(keywords)) {
                out.add(item);
            }
        }
        return out;
    }

    /** BaseListResponse fields for a page (from 1) of the list. */
    private JSONObject page(List<JSONObject> all, Integer page) {
        int p = page == null || page < 1 ? 1 : page;
        int size = content.pageSize;
        int from = Math.min((p - 1) * size, all.size());
        return obj("page", p, "pageSize", size, "totalPage", (all.size() + size - 1) / size, "amount", all.size(),
                "items", new ArrayList<>(all.subList(from, Math.min(from + size, all.size()))));
    }

    private static byte[] ok(Object data) {
        return json(SUCCESS, "success", data);
    }

    private static byte[] json(int code, String message, Object data) {
        return JSON.toJSONString(obj("code", code, "message", message, "data", data)).getBytes(StandardCharsets.UTF_8);
    }

    private static boolean signed(String timestamp, String token) {
        try {
            long time = Long.parseLong(timestamp);
            byte[] digest = MessageDigest.getInstance("MD5").digest(String.valueOf(time + time + 10086).getBytes(StandardCharsets.UTF_8));
            return String.format("%032x", new BigInteger(1, digest)).equals(token);
        } catch (Exception e) {
            return false;
        }
    }

    private void handleMedia(HttpExchange exchange) throws IOException {
        String name = exchange.getRequestURI().getPath().substring("/media/".length());
        File file = new File(dataDir, "media/" + name);
        if (name.contains("..") || !file.isFile()) {
            send(exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
            return;
        }
        String type = name.endsWith(".png") ? "image/png" : name.endsWith(".jpg") ? "image/jpeg"
                : name.endsWith(".wav") ? "audio/wav" : name.endsWith(".mp3") ? "audio/mpeg"
                : name.endsWith(".mp4") ? "video/mp4" : name.endsWith(".m3u8") ? "application/vnd.apple.mpegurl"
                : "application/octet-stream";
        byte[] body = Files.readAllBytes(file.toPath());
        try {
            Thread.sleep(mediaDelay);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        exchange.getResponseHeaders().set("Accept-Ranges", "bytes");
        String range = exchange.getRequestHeaders().getFirst("Range");
        if (range == null || !range.startsWith("bytes=")) {
            send(exchange, 200, type, body);
            return;
        }
        // one range, "bytes=first-" or "bytes=first-last", answered as a file server does
        String[] bounds = range.substring("bytes=".length()).split("-", -1);
        int first = Integer.parseInt(bounds[0].trim());
        int last = bounds[1].trim().isEmpty() ? body.length - 1 : Math.min(Integer.parseInt(bounds[1].trim()), body.length - 1);
        exchange.getResponseHeaders().set("Content-Range", "bytes " + first + "-" + last + "/" + body.length);
        send(exchange, 206, type, Arrays.copyOfRange(body, first, last + 1));
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        boolean head = "HEAD".equals(exchange.getRequestMethod());
        if (head) {
            // HEAD tells the length that GET would send
            exchange.getResponseHeaders().set("Content-Length", String.valueOf(body.length));
        }
        exchange.sendResponseHeaders(status, head ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            if (!head) {
                out.write(body);
            }
        }
    }

    private static byte[] read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }
}
