// Stand-in for the toktokhit app's API server, for local runs and tests (not the real server).
// Plain JDK HttpServer + Gson. State lives in memory per instance, seeded from seed.json
// (apistandin/seed.json on the classpath); every reply is computed from that state and the request.
package apistandin;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import javax.imageio.ImageIO;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.*;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.Predicate;
import java.util.stream.Collectors;

public final class ApiServer {
    /** Page size of every paged list endpoint; pages start at 0. */
    public static final int PAGE_SIZE = 10;
    public static final String API_KEY = "YOUR_API_KEY";
    public static final String APP_KEY = "YOUR_APP_KEY";

    // ---- state (field names match seed.json) ----
    static final class UserRec {
        int id; String name, username, password, email = "", facebook = "", twitter = "", instagram = "";
        String type = "email", image = "", token, salt; boolean trusted;
    }
    static final class VideoRec {
        int id, userid, language, views, downloads, like, love, angry, haha, sad, woow;
        String title, tags = "", description = "", created;
    }
    static final class CategoryRec { int id; String title, description = ""; }
    static final class LanguageRec { int id; String language; }
    record Follow(int user, int follower) {}
    record Version(int code, String name) {}
    static final class Seed {
        List<UserRec> users; List<Follow> follows; List<VideoRec> videos;
        List<CategoryRec> categories; List<LanguageRec> languages; Version version;
    }

    private interface Handler { Object handle(List<String> params, Map<String, String> form); }
    private record Route(String method, String[] parts, Handler handler) {}

    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    private final SecureRandom random = new SecureRandom();
    private final Map<Integer, UserRec> users = new LinkedHashMap<>();
    private final Set<Follow> follows = new LinkedHashSet<>();
    private final Map<Integer, VideoRec> videos = new LinkedHashMap<>();
    private final List<CategoryRec> categories;
    private final List<LanguageRec> languages;
    private final Version version;
    private final List<Route> routes = new ArrayList<>();
    private final HttpServer http;
    private final ExecutorService pool = Executors.newFixedThreadPool(4);

    private ApiServer(int port) throws IOException {
        Seed seed;
        try (InputStream in = Objects.requireNonNull(ApiServer.class.getResourceAsStream("seed.json"), "seed.json")) {
            seed = GSON.fromJson(new InputStreamReader(in, StandardCharsets.UTF_8), Seed.class);
        }
        seed.users.forEach(u -> users.put(u.id, u));
        follows.addAll(seed.follows);
        seed.videos.forEach(v -> videos.put(v.id, v));
        categories = seed.categories;
        languages = seed.languages;
        version = seed.version;
        registerRoutes();
        http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        http.createContext("/", this::exchange);
        http.setExecutor(pool);
        http.start();
    }

    public static ApiServer start(int port) {
        try {
            return new ApiServer(port);
        } catch (IOException e) {
            throw new IllegalStateException("cannot start API stand-in on port " + port, e);
        }
    }

    public int port() { return http.getAddress().getPort(); }

    public String baseUrl() { return "http://127.0.0.1:" + port() + "/"; }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    public static void main(String[] args) {
        ApiServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println(server.baseUrl());
    }

    // ---- routes: templates omit the trailing YOUR_API_KEY/YOUR_APP_KEY; "*" is a parameter ----
    private void on(String method, String template, Handler h) { routes.add(new Route(method, template.split("/"), h)); }

    private void registerRoutes() {
        on("POST", "user/register", (p, f) -> register(f));
        on("POST", "user/edit", (p, f) -> edit(f));
        on("GET", "user/follow/*/*/*", (p, f) -> follow(num(p.get(0)), num(p.get(1)), p.get(2)));
        on("GET", "user/get/*/*", (p, f) -> getUser(num(p.get(0)), num(p.get(1))));
        on("GET", "user/followers/*", (p, f) -> userList(x -> follows.contains(new Follow(num(p.get(0)), x.id))));
        on("GET", "user/followings/*", (p, f) -> userList(x -> follows.contains(new Follow(x.id, num(p.get(0))))));
        on("GET", "video/all/*/*/*", (p, f) -> videoPage(p.get(0), p.get(1), p.get(2), v -> true));
        on("GET", "video/by/user/*/*/*/*", (p, f) -> videoPage(p.get(0), p.get(1), p.get(2), v -> v.userid == num(p.get(3))));
        on("GET", "video/by/me/*/*", (p, f) -> videoPage(p.get(0), "created", "", v -> v.userid == num(p.get(1))));
        on("GET", "video/by/query/*/*/*/*", (p, f) -> videoPage(p.get(2), p.get(0), p.get(1),
                v -> contains(v.title, p.get(3)) || contains(v.tags, p.get(3))));
        on("GET", "category/video/all", (p, f) -> categories.stream().map(c -> map("id", c.id, "title", c.title,
                "image", url("files/category/" + c.id + ".png"), "description", c.description)).toList());
        on("GET", "language/all", (p, f) -> languages.stream().map(l -> map("id", l.id, "language", l.language,
                "image", url("files/language/" + l.id + ".png"))).toList());
        on("GET", "version/check/*", (p, f) -> String.valueOf(version.code()).equals(p.get(0))
                ? reply(200, "up to date")
                : reply(202, "A new version is available", "version", version.name()));
    }

    // ---- handlers ----
    private Object register(Map<String, String> f) {
        String username = f.getOrDefault("username", "").trim(), password = f.getOrDefault("password", "");
        if (username.isEmpty()) return reply(500, "Missing username");
        UserRec u = users.values().stream().filter(x -> x.username.equalsIgnoreCase(username)).findFirst().orElse(null);
        String message = "Logged in";
        if (u == null) {
            u = new UserRec();
            u.id = users.keySet().stream().mapToInt(Integer::intValue).max().orElse(0) + 1;
            u.username = username;
            u.password = password;
            u.name = f.getOrDefault("name", "").isBlank() ? username : f.get("name");
            u.type = f.getOrDefault("type", "email");
            u.image = f.getOrDefault("image", "");
            u.token = hex(16);
            u.salt = hex(8);
            users.put(u.id, u);
            message = "Registered";
        } else if (!u.password.equals(password)) {
            return reply(500, "Wrong password");
        }
        return reply(200, message, "id", u.id, "name", u.name, "username", u.username, "type", u.type,
                "image", userImage(u), "salt", u.salt, "token", u.token);
    }

    private Object edit(Map<String, String> f) {
        UserRec u = users.get(num(f.get("user")));
        if (u == null || !u.token.equals(f.get("key"))) return reply(500, "Invalid key");
        if (f.get("name") != null && !f.get("name").isBlank()) u.name = f.get("name");
        if (f.get("email") != null) u.email = f.get("email");
        if (f.get("facebook") != null) u.facebook = f.get("facebook");
        if (f.get("twitter") != null) u.twitter = f.get("twitter");
        if (f.get("instagram") != null) u.instagram = f.get("instagram");
        return reply(200, "Profile updated", "id", u.id, "name", u.name, "email", u.email,
                "facebook", u.facebook, "twitter", u.twitter, "instagram", u.instagram);
    }

    private Object follow(int user, int follower, String key) {
        UserRec target = users.get(user), me = users.get(follower);
        if (me == null || !me.token.equals(key)) return reply(500, "Invalid key");
        if (target == null) return reply(404, "User not found");
        if (user == follower) return reply(500, "You cannot follow yourself");
        Follow link = new Follow(user, follower);
        boolean nowFollowing = follows.add(link);
        if (!nowFollowing) follows.remove(link);
        return reply(nowFollowing ? 200 : 202, nowFollowing ? "Following" : "Unfollowed",
                "followers", followerCount(user));
    }

    private Object getUser(int id, int me) {
        UserRec u = users.get(id);
        if (u == null) return reply(404, "User not found");
        return reply(200, "User found",
                "followers", followerCount(id),
                "followings", follows.stream().filter(x -> x.follower() == id).count(),
                "status", videos.values().stream().filter(v -> v.userid == id).count(),
                "email", u.email, "facebook", u.facebook, "twitter", u.twitter, "instagram", u.instagram,
                "trusted", u.trusted,
                "follow", follows.contains(new Follow(id, me)));
    }

    private Object userList(Predicate<UserRec> filter) {
        return users.values().stream().filter(filter).map(u -> map("id", u.id, "name", u.name,
                "image", userImage(u), "thum", userImage(u), "label", u.username)).toList();
    }

    private Object videoPage(String page, String order, String language, Predicate<VideoRec> filter) {
        int p = num(page);
        Set<Integer> langs = Arrays.stream(language.split(",")).map(String::trim)
                .filter(s -> !s.isEmpty() && !s.equals("0")).map(ApiServer::num).collect(Collectors.toSet());
        Comparator<VideoRec> cmp = "views".equals(order)
                ? Comparator.comparingInt((VideoRec v) -> v.views).reversed()
                : Comparator.comparing((VideoRec v) -> v.created).reversed();
        if (p < 0) return List.of();
        return videos.values().stream()
                .filter(v -> langs.isEmpty() || langs.contains(v.language)).filter(filter)
                .sorted(cmp.thenComparing(Comparator.comparingInt((VideoRec v) -> v.id).reversed()))
                .skip((long) p * PAGE_SIZE).limit(PAGE_SIZE).map(this::videoJson).toList();
    }

    private Map<String, Object> videoJson(VideoRec v) {
        UserRec owner = users.get(v.userid);
        Map<String, Object> m = map("id", v.id, "title", v.title, "description", v.description,
                "downloads", v.downloads, "type", "video", "extension", "mp4",
                "thumbnail", url("files/thumb/" + v.id + ".png"), "image", url("files/image/" + v.id + ".png"),
                "video", url("files/video/" + v.id + ".mp4"),
                "user", owner == null ? "" : owner.name, "userid", v.userid,
                "userimage", owner == null ? "" : userImage(owner), "created", v.created, "tags", v.tags,
                "comments", 0, "comment", true);
        m.putAll(map("like", v.like, "love", v.love, "angry", v.angry, "haha", v.haha, "sad", v.sad,
                "woow", v.woow, "views", v.views, "review", false));
        return m;
    }

    // ---- generated files under /files/ ----
    private void serveFile(HttpExchange ex, String rest) throws IOException {
        String[] parts = rest.split("/");
        if (parts.length == 2 && parts[1].matches("\\d+\\.(png|mp4)")) {
            String kind = parts[0];
            int id = num(parts[1].substring(0, parts[1].indexOf('.')));
            if (kind.equals("video") && parts[1].endsWith(".mp4") && videos.containsKey(id)) {
                send(ex, 200, "video/mp4", fakeMp4(id));
                return;
            }
            if (parts[1].endsWith(".png") && List.of("user", "thumb", "image", "category", "language").contains(kind)) {
                send(ex, 200, "image/png", png(kind, id));
                return;
            }
        }
        sendJson(ex, 404, reply(404, "Not found"));
    }

    private static byte[] png(String kind, int id) throws IOException {
        int rgb = (kind + "/" + id).hashCode() * 0x9E3779B1 & 0xFFFFFF;
        BufferedImage img = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < 64; y++) for (int x = 0; x < 64; x++) img.setRGB(x, y, rgb);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return out.toByteArray();
    }

    /** An ftyp box followed by an mdat box of id-seeded bytes: MP4-shaped, not playable. */
    private static byte[] fakeMp4(int id) {
        byte[] payload = new byte[4096 + 16 * id];
        new Random(id).nextBytes(payload);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.writeBytes(new byte[]{0, 0, 0, 24, 'f', 't', 'y', 'p', 'i', 's', 'o', 'm', 0, 0, 2, 0,
                'i', 's', 'o', 'm', 'm', 'p', '4', '1'});
        int size = payload.length + 8;
        out.writeBytes(new byte[]{(byte) (size >>> 24), (byte) (size >>> 16), (byte) (size >>> 8), (byte) size,
                'm', 'd', 'a', 't'});
        out.writeBytes(payload);
        return out.toByteArray();
    }

    // ---- HTTP plumbing ----
    private void exchange(HttpExchange ex) throws IOException {
        try (ex) {
            String raw = ex.getRequestURI().getRawPath();
            if (raw.startsWith("/files/")) {
                synchronized (this) { serveFile(ex, raw.substring("/files/".length())); }
                return;
            }
            List<String> segs = new ArrayList<>(Arrays.asList(raw.replaceFirst("^/", "").split("/", -1)));
            if (!segs.isEmpty() && segs.get(segs.size() - 1).isEmpty()) segs.remove(segs.size() - 1);
            segs.replaceAll(ApiServer::decodeSegment);
            int n = segs.size();
            if (n >= 2 && segs.get(n - 2).equals(API_KEY) && segs.get(n - 1).equals(APP_KEY)) {
                List<String> path = segs.subList(0, n - 2);
                for (Route r : routes) {
                    List<String> params = match(r, ex.getRequestMethod(), path);
                    if (params == null) continue;
                    Map<String, String> form = parseForm(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
                    Object body;
                    synchronized (this) { body = r.handler().handle(params, form); }
                    sendJson(ex, 200, body);
                    return;
                }
            }
            sendJson(ex, 404, reply(404, "Not found"));
        } catch (RuntimeException e) {
            sendJson(ex, 500, reply(500, "Stand-in error: " + e));
        }
    }

    private static List<String> match(Route r, String method, List<String> path) {
        if (!r.method().equalsIgnoreCase(method) || r.parts().length != path.size()) return null;
        List<String> params = new ArrayList<>();
        for (int i = 0; i < path.size(); i++) {
            if (r.parts()[i].equals("*")) params.add(path.get(i));
            else if (!r.parts()[i].equals(path.get(i))) return null;
        }
        return params;
    }

    /** Percent-decoding for a path segment: unlike form data, '+' stays a plus sign. */
    private static String decodeSegment(String s) {
        return URLDecoder.decode(s.replace("+", "%2B"), StandardCharsets.UTF_8);
    }

    private static Map<String, String> parseForm(String body) {
        Map<String, String> form = new HashMap<>();
        for (String pair : body.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq), v = eq < 0 ? "" : pair.substring(eq + 1);
            form.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
        return form;
    }

    private static void sendJson(HttpExchange ex, int status, Object body) throws IOException {
        send(ex, status, "application/json; charset=utf-8", GSON.toJson(body).getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int status, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = ex.getResponseBody()) { out.write(bytes); }
    }

    // ---- small helpers ----
    /** ApiResponse {code, message, values:[{name,value}]}; values are always a list and always strings. */
    private static Map<String, Object> reply(int code, String message, Object... nameValues) {
        List<Map<String, Object>> values = new ArrayList<>();
        for (int i = 0; i < nameValues.length; i += 2)
            values.add(map("name", nameValues[i], "value", String.valueOf(nameValues[i + 1])));
        return map("code", code, "message", message, "values", values);
    }

    private static Map<String, Object> map(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    private String url(String path) { return baseUrl() + path; }

    private String userImage(UserRec u) {
        return u.image == null || u.image.isBlank() ? url("files/user/" + u.id + ".png") : u.image;
    }

    private long followerCount(int user) { return follows.stream().filter(x -> x.user() == user).count(); }

    private static boolean contains(String hay, String needle) {
        return hay != null && hay.toLowerCase(Locale.ROOT).contains(needle.toLowerCase(Locale.ROOT));
    }

    private static int num(String s) {
        try { return Integer.parseInt(s.trim()); } catch (RuntimeException e) { return -1; }
    }

    private String hex(int bytes) {
        byte[] b = new byte[bytes];
        random.nextBytes(b);
        return HexFormat.of().formatHex(b);
    }
}
