// Stand-in for the recipe API and the YouTube endpoints (search, videos, suggestions, streams), serving made-up data.
package standin;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.imageio.ImageIO;

public final class StandInServer {

    public static final String API_KEY = "local-recipes-key";
    public static final String YOUTUBE_KEY = "local-youtube-key";
    /** The stand-in serves at most this many search results a page, so paging shows with few videos. */
    static final int YT_PAGE_CAP = 10;
    static final int RECIPE_PAGE = 10;

    private static final Gson GSON = new GsonBuilder().serializeNulls().create();

    private final HttpServer server;
    private final ExecutorService pool;
    private final String base;
    private final RecipeData data = new RecipeData();
    private final VideoData videos = new VideoData();
    /** The correct-translation rows posted so far, in order. */
    public final List<JsonObject> translations = Collections.synchronizedList(new ArrayList<>());

    private StandInServer(int port) throws IOException {
        // Unlike the real services, which are reached over HTTPS, this serves plain HTTP and
        // listens only on 127.0.0.1.
        server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        pool = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "standin-http");
            t.setDaemon(true);
            return t;
        });
        server.setExecutor(pool);
        server.createContext("/", this::handle);
        base = "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public static StandInServer start(int port) {
        try {
            StandInServer s = new StandInServer(port);
            s.server.start();
            return s;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public void stop() {
        server.stop(0);
        pool.shutdownNow();
    }

    /** http://127.0.0.1:PORT, the base of every path served. */
    public String base_url() {
        return base;
    }

    public static void main(String[] args) {
        StandInServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8089);
        System.out.println("Stand-in server on " + s.base);
    }

    private static final class Status extends RuntimeException {
        private static final long serialVersionUID = 1L;
        final int code;

        Status(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            Map<String, List<String>> q = query(ex.getRequestURI().getRawQuery());
            boolean post = "POST".equals(ex.getRequestMethod()), de = "de".equals(first(q, "language"));
            JsonElement out;
            if (path.startsWith("/photos/") && path.endsWith(".png")) {
                photo(ex, path.substring(8, path.length() - 4));
                return;
            } else if (path.equals("/complete/search")) {
                out = suggestions(first(q, "q"));
            } else if (path.startsWith("/youtube/")) {
                if (!YOUTUBE_KEY.equals(first(q, "key"))) throw new Status(403, "invalid key");
                if (path.equals("/youtube/v3/search")) out = yt_search(q);
                else if (path.equals("/youtube/v3/videos")) out = yt_videos(q);
                else if (path.equals("/youtube/streams")) out = streams(first(q, "v"));
                else throw new Status(404, "not found");
            } else if (path.equals("/translations")) {
                if (!post) throw new Status(405, "POST only");
                out = translation(ex);
            } else {
                if (!API_KEY.equals(ex.getRequestHeaders().getFirst("apikey"))) throw new Status(401, "invalid apikey");
                if (post) throw new Status(405, "GET only");
                if (path.equals("/recipes/new")) out = newest(q, de);
                else if (path.equals("/recipes/search")) out = search(q, de);
                else if (path.equals("/diets")) out = changed(q, RecipeData.DIETS.length, true, de);
                else if (path.equals("/ingredients")) out = changed(q, RecipeData.INGREDIENTS.length, false, de);
                else throw new Status(404, "not found");
            }
            reply(ex, 200, out);
        } catch (Status s) {
            // The error body has the outer shape of a YouTube API error,
            // {"error":{"code","message"}}, but lacks the "errors" list and "status" field that
            // YouTube adds.
            reply(ex, s.code, obj("error", obj("code", s.code, "message", s.getMessage())));
        } catch (RuntimeException e) {
            e.printStackTrace();
            reply(ex, 500, new JsonObject());
        } finally {
            ex.close();
        }
    }

    // ---- recipe API ----

    private JsonObject page(List<RecipeData.Recipe> list, boolean de, int next, int total) {
        JsonArray results = new JsonArray();
        for (RecipeData.Recipe r : list) {
            JsonArray one = new JsonArray();
            one.add(data.recipe_json(r, de, base, videos));
            results.add(one);
        }
        return obj("metadata", obj("next_starting_from", next, "number_of_elements", total), "results", results);
    }

    private JsonObject newest(Map<String, List<String>> q, boolean de) {
        int total = data.recipes.size();
        int from = Math.min(Math.max(0, number(first(q, "starting_from"), 0)), total);
        int to = Math.min(from + RECIPE_PAGE, total);
        return page(data.recipes.subList(from, to), de, to, total);
    }

    private JsonObject search(Map<String, List<String>> q, boolean de) {
        String text = first(q, "q");
        List<String> kcal = all(q, "calories"), time = all(q, "time"), diets = all(q, "diet"),
                has = all(q, "has_ingredients"), not = all(q, "not_ingredients");
        List<RecipeData.Recipe> found = new ArrayList<>();
        for (RecipeData.Recipe r : data.recipes) {
            if (text != null && !matches(text, r.title) && !matches(text, r.title_de)) continue;
            if (!in_ranges(kcal, r.kcal) || !in_ranges(time, r.minutes)) continue;
            boolean ok = true;
            for (String d : diets) ok &= has_diet(r, d);
            for (String i : has) ok &= RecipeData.has(r, number(i, -1));
            for (String i : not) ok &= !RecipeData.has(r, number(i, -1));
            if (ok) found.add(r);
        }
        return page(found, de, found.size(), found.size());
    }

    /** A diet value is the diet's id or its name (the find form sends MDieta.diet, the name). */
    private static boolean has_diet(RecipeData.Recipe r, String value) {
        for (int d : r.diets) {
            String[] names = RecipeData.DIETS[d - 1];
            if (value.equals(String.valueOf(d)) || value.equalsIgnoreCase(names[0]) || value.equalsIgnoreCase(names[1]))
                return true;
        }
        return false;
    }

    /** Values like "250-500" (from inclusive, to exclusive) or "750plus"; a value matches if any range holds it. */
    private static boolean in_ranges(List<String> ranges, int value) {
        if (ranges.isEmpty()) return true;
        for (String range : ranges) {
            String[] ends = range.split("-");
            try {
                if (range.endsWith("plus")) {
                    if (value >= Integer.parseInt(range.substring(0, range.length() - 4))) return true;
                } else if (ends.length == 2) {
                    if (value >= Integer.parseInt(ends[0]) && value < Integer.parseInt(ends[1])) return true;
                } else {
                    throw new Status(400, "bad range " + range);
                }
            } catch (NumberFormatException e) {
                throw new Status(400, "bad range " + range);
            }
        }
        return false;
    }

    /** Rows changed after last_update (all rows without it), and the newest stamp as the new last_update. */
    private static JsonObject changed(Map<String, List<String>> q, int count, boolean diets, boolean de) {
        String since = first(q, "last_update"), lang = de ? "de" : first(q, "language");
        String newest = since == null ? "" : since;
        JsonArray rows = new JsonArray();
        for (int id = 1; id <= count; id++) {
            String stamp = RecipeData.stamp(diets, id);
            if (stamp.compareTo(newest) > 0) newest = stamp;
            if (since != null && since.length() > 0 && stamp.compareTo(since) <= 0) continue;
            String[] names = diets ? RecipeData.DIETS[id - 1] : RecipeData.INGREDIENTS[id - 1];
            rows.add(diets ? obj("diet_id", "" + id, "diet", names[0], "translation", de ? names[1] : null, "lang", lang,
                    "title", names[de ? 1 : 0])
                    : obj("ingredient_id", "" + id, "title", names[0], "translation", de ? names[1] : null, "lang", lang,
                    "deleted", "0"));
        }
        return obj("last_update", newest, "results", rows);
    }

    /**
     * Web.post_request_with_params sends a form field "postValues" holding JSON (and no apikey
     * header). The body is decoded as any form is: '+' is a space and '%' starts an escape.
     */
    private JsonObject translation(HttpExchange ex) throws IOException {
        String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        String json = null;
        JsonElement e;
        try {
            for (String pair : body.split("&"))
                if (pair.startsWith("postValues=")) json = URLDecoder.decode(pair.substring(11), StandardCharsets.UTF_8);
            e = json == null ? null : JsonParser.parseString(json);
        } catch (RuntimeException bad) {
            e = null;
        }
        if (e == null || !e.isJsonObject()) throw new Status(400, "postValues must hold a JSON object");
        translations.add(e.getAsJsonObject());
        return obj("status", "ok");
    }

    private static void photo(HttpExchange ex, String id) throws IOException {
        BufferedImage img = new BufferedImage(96, 64, BufferedImage.TYPE_INT_RGB);
        // Every photo id, known or not, gets a plain 96x64 PNG in one colour whose hue comes from
        // the id's hash code, never a real photo or a 404.
        int rgb = Color.HSBtoRGB((id.hashCode() & 0xffff) / 65536f, 0.5f, 0.85f);
        for (int y = 0; y < img.getHeight(); y++)
            for (int x = 0; x < img.getWidth(); x++) img.setRGB(x, y, rgb);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        send(ex, 200, "image/png", out.toByteArray());
    }

    // ---- YouTube ----

    private JsonArray suggestions(String text) {
        JsonArray titles = new JsonArray();
        for (VideoData.Video v : videos.videos)
            if (text != null && titles.size() < 10 && matches(text, v.title)) titles.add(v.title.toLowerCase());
        JsonArray a = new JsonArray();
        a.add(text == null ? "" : text);
        a.add(titles);
        return a;
    }

    private JsonObject yt_search(Map<String, List<String>> q) {
        String channel = first(q, "channelId"), text = first(q, "q"), order = first(q, "order"),
                token = first(q, "pageToken");
        List<VideoData.Video> found = new ArrayList<>();
        for (VideoData.Video v : videos.videos) {
            if (channel != null && !channel.equals(VideoData.CHANNEL_IDS[v.channel])) continue;
            if (text != null && !matches(text, v.title)) continue;
            found.add(v);
        }
        // Only "date" changes the order here; YouTube's other orders, such as rating or title, all
        // fall back to sorting by view count.
        if ("date".equals(order)) found.sort(Comparator.comparing((VideoData.Video v) -> v.published).reversed());
        else found.sort(Comparator.comparingInt((VideoData.Video v) -> v.views).reversed()); // relevance, viewCount
        int from = 0;
        if (token != null && token.length() > 0) {
            // Page tokens are "p" plus the start index, where YouTube's are opaque strings, so a
            // token taken from YouTube is answered with 400 here.
            from = token.startsWith("p") ? number(token.substring(1), -1) : -1;
            if (from < 0 || from > found.size()) throw new Status(400, "invalid pageToken");
        }
        // A negative maxResults counts as 0, so the page is empty.
        int max = Math.min(Math.max(0, number(first(q, "maxResults"), 5)), YT_PAGE_CAP);
        int to = Math.min(from + max, found.size());
        JsonArray items = new JsonArray();
        // Search items hold only id.videoId, without the kind, etag or snippet that YouTube search
        // results carry; the part parameter is ignored on search.
        for (VideoData.Video v : found.subList(from, to)) items.add(obj("id", obj("videoId", v.id)));
        JsonObject o = obj("items", items);
        if (to < found.size()) o.addProperty("nextPageToken", "p" + to);
        return o;
    }

    private JsonObject yt_videos(Map<String, List<String>> q) {
        String part = first(q, "part"), ids = first(q, "id");
        if (part == null) throw new Status(400, "part is required");
        JsonArray items = new JsonArray();
        for (String id : ids == null ? new String[0] : ids.split(",")) {
            VideoData.Video v = videos.find(id.trim());
            if (v == null) continue;
            JsonObject item = obj("id", v.id);
            if (part.contains("snippet"))
                item.add("snippet", obj("publishedAt", v.published, "channelId", VideoData.CHANNEL_IDS[v.channel],
                        "title", v.title, "channelTitle", VideoData.CHANNEL_TITLES[v.channel],
                        "thumbnails", obj("medium", obj("url", base + "/photos/" + v.id + ".png"))));
            if (part.contains("contentDetails"))
                item.add("contentDetails", obj("duration", VideoData.duration(v.seconds), "definition", v.hd ? "hd" : "sd"));
            if (part.contains("statistics"))
                item.add("statistics", obj("viewCount", "" + v.views, "likeCount", "" + v.views / 40));
            items.add(item);
        }
        return obj("items", items);
    }

    /** The playable streams of a video: hd (itag 22) where the video has it, and always sd (itag 18). */
    private JsonObject streams(String id) {
        VideoData.Video v = id == null ? null : videos.find(id);
        if (v == null) throw new Status(404, "unknown video");
        JsonArray list = new JsonArray();
        for (String[] s : v.hd ? new String[][]{{"22", "hd"}, {"18", "sd"}} : new String[][]{{"18", "sd"}})
            list.add(obj("itag", s[0], "definition", s[1], "url", base + "/media/" + v.id + "-" + s[0] + ".mp4"));
        return obj("streams", list);
    }

    // ---- helpers ----

    /** A JSON object from name, value pairs (values: JsonElement, Number, String or null). */
    static JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) {
            Object v = kv[i + 1];
            o.add((String) kv[i], v instanceof JsonElement ? (JsonElement) v : v == null ? JsonNull.INSTANCE
                    : v instanceof Number ? new JsonPrimitive((Number) v) : new JsonPrimitive(v.toString()));
        }
        return o;
    }

    /** Every word of the text occurs in the title, ignoring case. */
    static boolean matches(String text, String title) {
        String t = title.toLowerCase();
        for (String w : text.toLowerCase().trim().split("\\s+")) if (!t.contains(w)) return false;
        return true;
    }

    /** Decoded query or form fields; "name[]" is kept as "name". */
    static Map<String, List<String>> query(String raw) {
        Map<String, List<String>> m = new LinkedHashMap<>();
        if (raw == null) return m;
        for (String pair : raw.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String k = decode(eq < 0 ? pair : pair.substring(0, eq)), v = eq < 0 ? "" : decode(pair.substring(eq + 1));
            if (k.endsWith("[]")) k = k.substring(0, k.length() - 2);
            m.computeIfAbsent(k, x -> new ArrayList<>()).add(v);
        }
        return m;
    }

    /** Percent-decoding; a stray '%' and '+' stay as they are (the app's OkHttp calls send a space as %20). */
    private static String decode(String s) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] b = s.getBytes(StandardCharsets.UTF_8);
        for (int i = 0; i < b.length; i++) {
            int hi = i + 2 < b.length ? Character.digit(b[i + 1], 16) : -1, lo = hi < 0 ? -1 : Character.digit(b[i + 2], 16);
            if (b[i] == '%' && lo >= 0) {
                out.write(hi * 16 + lo);
                i += 2;
            } else out.write(b[i]);
        }
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }

    private static List<String> all(Map<String, List<String>> q, String name) {
        List<String> v = q.get(name);
        return v == null ? Collections.emptyList() : v;
    }

    private static String first(Map<String, List<String>> q, String name) {
        List<String> v = q.get(name);
        return v == null || v.isEmpty() ? null : v.get(0);
    }

    private static int number(String s, int fallback) {
        try {
            return s == null ? fallback : Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    private static void reply(HttpExchange ex, int code, JsonElement body) throws IOException {
        send(ex, code, "application/json; charset=utf-8", GSON.toJson(body).getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length);
        ex.getResponseBody().write(body);
    }
}
