/*
 * Stand-in for the Telmezo API and ads servers (not available here): a small JDK HTTP server on this
 * machine with in-memory state seeded from stand-in-data.json. It serves the calls the app makes:
 * the custom app data, OAuth tokens and accounts, the show's episodes in pages, chapters, chat
 * messages (posted ones are relayed through the Pusher stand-in), likes, plays sync, statistics,
 * ads config, ads and tracking, and the audio files themselves (WAV, PCM 16-bit).
 *
 * The app's software subscription answers inactive; only a test's own call of
 * setSubscriptionActive(true) makes it active.
 */
package com.telmezo.stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

public class ApiStandIn {
    public static final int API_PORT = 18080;
    public static final int PUSHER_PORT = 18081;

    /** One call received: method, path and its query and form parameters. */
    public static class Call {
        public final String method;
        public final String path;
        public final Map<String, String> params;

        Call(String method, String path, Map<String, String> params) {
            this.method = method;
            this.path = path;
            this.params = params;
        }

        @Override
        public String toString() {
            return method + " " + path + " " + params;
        }
    }

    private final JSONObject _seed;
    private final String _base;
    private final HttpServer _server;
    private final PusherStandIn _pusher;
    private final List<Call> _calls = new CopyOnWriteArrayList<>();

    private volatile boolean _subscriptionActive;
    private volatile boolean _adsEnabled;
    private volatile int _adSlotEpisode;
    private final Map<Integer, JSONObject> _users = new ConcurrentHashMap<>();
    private final Map<String, String> _passwords = new ConcurrentHashMap<>();
    private final Map<String, Integer> _socialAccounts = new ConcurrentHashMap<>();
    private final Map<String, Integer> _tokens = new ConcurrentHashMap<>();
    private final Set<Integer> _banned = ConcurrentHashMap.newKeySet();
    private final List<JSONObject> _episodes = new ArrayList<>();
    private final Map<Integer, List<JSONObject>> _messages = new ConcurrentHashMap<>();
    private final Map<Integer, Set<Integer>> _likes = new ConcurrentHashMap<>();
    private final Map<Integer, List<JSONObject>> _plays = new ConcurrentHashMap<>();
    private final Map<Integer, JSONObject> _ads = new ConcurrentHashMap<>();
    private final AtomicInteger _ids = new AtomicInteger(1000);

    public ApiStandIn() throws IOException {
        this(API_PORT, PUSHER_PORT);
    }

    public ApiStandIn(int port, int pusherPort) throws IOException {
        _base = "http://127.0.0.1:" + port;
        try (InputStream in = ApiStandIn.class.getResourceAsStream("stand-in-data.json")) {
            _seed = new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
            _load();
        } catch (JSONException e) {
            throw new IOException(e);
        }
        _server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        _server.createContext("/", this::_handle);
        _pusher = new PusherStandIn(pusherPort);
    }

    public void start() throws InterruptedException {
        _server.start();
        _pusher.startAndWait();
    }

    public void stop() throws InterruptedException {
        _server.stop(0);
        _pusher.stop(0);
    }

    // ------------------------------------------------------------------
    // Calls for tests
    // ------------------------------------------------------------------

    public void setSubscriptionActive(boolean active) {
        _subscriptionActive = active;
    }

    /**
     * Enables ads: the config says so, and the given episode gets an ad slot before its audio, filled
     * with the given ad (null: an empty answer).
     */
    public void setAdsEnabled(boolean enabled, int episodeId, JSONObject ad) {
        _adsEnabled = enabled;
        if (ad != null) {
            _ads.put(episodeId, ad);
        } else {
            _ads.remove(episodeId);
        }
        _adSlotEpisode = episodeId;
    }

    /** Asks the user to accept the latest terms (pending) or records that they have. */
    public void setLatestTosPending(int userId, boolean pending) throws JSONException {
        String url = _base + "/tos/latest?redirect_url=" + _base + "/tos/accepted&delete_account_url=" + _base + "/account/delete";
        _users.get(userId).put("accept_latest_tos_url", pending ? url : JSONObject.NULL);
    }

    /** Every access token given so far stops working. */
    public void revokeTokens() {
        _tokens.clear();
    }

    public void banUser(int userId) {
        _banned.add(userId);
    }

    public void addPlay(int userId, int episodeId, String createdAt) throws JSONException {
        _plays.computeIfAbsent(userId, u -> new CopyOnWriteArrayList<>())
            .add(new JSONObject().put("episode_id", episodeId).put("created_at", createdAt).put("episode", _episode(episodeId)));
    }

    /** Posts a message as the given user, as another client of the API would. */
    public JSONObject postMessageAs(int userId, int episodeId, String text) throws JSONException {
        return _postMessage(userId, episodeId, text, null);
    }

    public List<Call> calls() {
        return new ArrayList<>(_calls);
    }

    public List<Call> calls(String method, String pathPrefix) {
        List<Call> result = new ArrayList<>();
        for (Call call : _calls) {
            if (call.method.equals(method) && call.path.startsWith(pathPrefix)) {
                result.add(call);
            }
        }
        return result;
    }

    public List<JSONObject> messages(int episodeId) {
        return new ArrayList<>(_messages.getOrDefault(episodeId, List.of()));
    }

    public boolean isLiked(int userId, int episodeId) {
        return _likes.getOrDefault(userId, Set.of()).contains(episodeId);
    }

    public boolean hasSubscribers(String channel) {
        return _pusher.hasSubscribers(channel);
    }

    public String baseUrl() {
        return _base;
    }

    // ------------------------------------------------------------------
    // Seed
    // ------------------------------------------------------------------

    private void _load() throws JSONException {
        JSONObject host = _seed.getJSONObject("host");
        _addUser(host);
        JSONArray users = _seed.getJSONArray("users");
        for (int i = 0; i < users.length(); i++) {
            _addUser(users.getJSONObject(i));
        }

        JSONObject conf = _seed.getJSONObject("episodes");
        int first = conf.getInt("first_id");
        for (int i = 0; i < conf.getInt("count"); i++) {
            int id = first + i;
            boolean live = id == conf.optInt("live_id");
            _episodes.add(new JSONObject()
                .put("episode_id", id)
                .put("title", String.format(conf.getString("title"), i + 1))
                .put("type", live ? "LIVE" : "RECORDED")
                .put("is_on_air", live)
                .put("duration", conf.getInt("audio_seconds") * 1000L)
                .put("description", "About episode " + (i + 1))
                .put("published_at", _date(new Date(1765000000000L + i * 86400000L)))
                .put("show_id", _seed.getJSONObject("show").getInt("show_id"))
                .put("author_id", host.getInt("user_id"))
                .put("permalink", "episode-" + id)
                .put("site_url", _base + "/episode/" + id)
                .put("download_enabled", false)
                .put("likes_count", 0)
                .put("messages_count", 0)
                .put("visibility", "PUBLIC"));
        }

        JSONArray messages = _seed.getJSONArray("messages");
        for (JSONObject episode : _episodes) {
            for (int i = 0; i < messages.length(); i++) {
                JSONObject m = messages.getJSONObject(i);
                _storeMessage(m.getInt("author_id"), episode.getInt("episode_id"), m.getString("text"), null);
            }
        }
    }

    private void _addUser(JSONObject user) throws JSONException {
        JSONObject stored = new JSONObject(user.toString());
        stored.remove("password");
        _users.put(user.getInt("user_id"), stored);
        if (user.has("password")) {
            _passwords.put(user.getString("email"), user.getString("password"));
        }
    }

    // ------------------------------------------------------------------
    // Routing
    // ------------------------------------------------------------------

    private void _handle(HttpExchange ex) throws IOException {
        String method = ex.getRequestMethod();
        String path = ex.getRequestURI().getPath();
        Map<String, String> params = _params(ex.getRequestURI().getRawQuery());
        byte[] body = ex.getRequestBody().readAllBytes();
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
            params.putAll(_params(new String(body, StandardCharsets.UTF_8)));
        }
        _calls.add(new Call(method, path, params));

        try {
            if (path.startsWith("/audio/")) {
                _audio(ex);
                return;
            }
            if (path.startsWith("/images/")) {
                _image(ex);
                return;
            }
            Object[] answer = _route(method, path, params, _user(ex));
            _send(ex, (Integer) answer[0], answer[1].toString());
        } catch (Exception e) {
            _send(ex, 500, _error("Stand-in error: " + e));
        }
    }

    private Object[] _route(String method, String path, Map<String, String> p, Integer me) throws JSONException {
        Matcher m;
        if ((m = _match("GET", "/v2/store/applications/(\\d+)/data", method, path)) != null) {
            if (Integer.parseInt(m.group(1)) != _seed.getJSONObject("application").getInt("application_id")) {
                return _answer(404, _error("Unknown application"));
            }
            JSONObject app = new JSONObject(_seed.getJSONObject("application").toString())
                .put("subscription_active", _subscriptionActive)
                .put("cover_url", _base + "/images/cover.png");
            return _ok(new JSONObject().put("data", new JSONObject().put("application", app).put("show", _show())));
        }
        if (_match("POST", "/oauth2/token", method, path) != null) {
            return _token(p);
        }
        if (_match("GET", "/v2/me", method, path) != null) {
            return me == null ? _answer(401, _error("Unauthorized")) : _ok(new JSONObject().put("user", _users.get(me)));
        }
        if (_match("POST", "/v2/auth/sso", method, path) != null) {
            if (me == null) return _answer(401, _error("Unauthorized"));
            String token = UUID.randomUUID().toString();
            return _ok(new JSONObject().put("sso", new JSONObject().put("token", token)
                .put("login_url", _base + "/sso?token=" + token + "&redirect=" + p.getOrDefault("redirect", ""))));
        }
        if ((m = _match("PUT", "/v2/users/(\\d+)/blocks/(\\d+)", method, path)) != null) {
            if (me == null || me != Integer.parseInt(m.group(1)) || me != _seed.getJSONObject("host").getInt("user_id")) {
                return _answer(403, _error("Forbidden"));
            }
            int blocked = Integer.parseInt(m.group(2));
            _banned.add(blocked);
            for (String channel : _pusher.channels()) {
                _pusher.publish(channel, "user_blocked", _users.get(blocked).toString());
            }
            return _ok(new JSONObject());
        }
        if ((m = _match("GET", "/v2/shows/(\\d+)/episodes", method, path)) != null) {
            return _episodesPage(path, p);
        }
        if ((m = _match("GET", "/v2/episodes/(\\d+)/chapters", method, path)) != null) {
            JSONArray items = new JSONArray();
            JSONArray chapters = _seed.getJSONArray("chapters");
            for (int i = 0; i < chapters.length(); i++) {
                JSONObject c = new JSONObject(chapters.getJSONObject(i).toString());
                items.put(c.put("chapter_id", Integer.parseInt(m.group(1)) * 10 + i));
            }
            return _ok(new JSONObject().put("items", items).put("next_url", JSONObject.NULL));
        }
        if ((m = _match("GET", "/v2/episodes/(\\d+)/messages", method, path)) != null) {
            return _messagesPage(path, Integer.parseInt(m.group(1)), p);
        }
        if ((m = _match("POST", "/v2/episodes/(\\d+)/messages", method, path)) != null) {
            if (me == null) return _answer(401, _error("Unauthorized"));
            if (_banned.contains(me)) return _answer(403, _error("You have been banned"));
            return _ok(new JSONObject().put("message", _postMessage(me, Integer.parseInt(m.group(1)), p.get("text"), p.get("local_id"))));
        }
        if ((m = _match("POST", "/v2/episodes/(\\d+)/messages/(\\d+)/report-abuse", method, path)) != null) {
            return me == null ? _answer(401, _error("Unauthorized")) : _ok(new JSONObject());
        }
        if ((m = _match("DELETE", "/v2/episodes/(\\d+)/messages/(\\d+)", method, path)) != null) {
            return _deleteMessage(me, Integer.parseInt(m.group(1)), Integer.parseInt(m.group(2)));
        }
        if ((m = _match("GET", "/v2/episodes/(\\d+)", method, path)) != null) {
            JSONObject episode = _episode(Integer.parseInt(m.group(1)));
            return episode == null ? _answer(404, _error("Episode not found")) : _ok(new JSONObject().put("episode", episode));
        }
        if ((m = _match("GET", "/v2/episodes/([\\w-]+)/([\\w-]+)", method, path)) != null) {
            for (JSONObject e : _episodes) {
                if (m.group(1).equals(_seed.getJSONObject("host").getString("permalink")) && m.group(2).equals(e.getString("permalink"))) {
                    return _ok(new JSONObject().put("episode", _episode(e.getInt("episode_id"))));
                }
            }
            return _answer(404, _error("Episode not found"));
        }
        if ((m = _match("PUT|DELETE|GET", "/v2/users/(\\d+)/likes/(\\d+)", method, path)) != null) {
            int user = Integer.parseInt(m.group(1));
            if (me == null || me != user) return _answer(401, _error("Unauthorized"));
            Set<Integer> likes = _likes.computeIfAbsent(user, u -> ConcurrentHashMap.newKeySet());
            int episode = Integer.parseInt(m.group(2));
            if (method.equals("PUT")) likes.add(episode);
            if (method.equals("DELETE")) likes.remove(episode);
            return method.equals("GET") && !likes.contains(episode) ? _answer(404, _error("Not liked")) : _ok(new JSONObject());
        }
        if ((m = _match("GET", "/v2/sync/users/(\\d+)/plays", method, path)) != null) {
            int user = Integer.parseInt(m.group(1));
            if (me == null || me != user) return _answer(401, _error("Unauthorized"));
            List<JSONObject> plays = _plays.getOrDefault(user, List.of());
            return _ok(new JSONObject().put("sync", new JSONObject().put("revision", plays.size()).put("changes", new JSONArray(plays))));
        }
        if (_match("POST", "/v2/statistics/plays", method, path) != null) {
            return _ok(new JSONObject());
        }
        if (_match("GET", "/ads/v3/config", method, path) != null) {
            return _ok(new JSONObject().put("config", new JSONObject().put("enabled", _adsEnabled).put("client_european_union", false)));
        }
        if (_match("GET", "/ads/v3/ads/listen", method, path) != null) {
            JSONObject ad = _ads.get(_adSlotEpisode);
            return _ok(new JSONObject().put("ads", ad != null ? new JSONArray().put(ad) : new JSONArray()));
        }
        if (_match("GET|POST", "/ads/track/.*", method, path) != null) {
            return _ok(new JSONObject());
        }
        return _answer(404, _error("Not found: " + method + " " + path));
    }

    // ------------------------------------------------------------------
    // Accounts
    // ------------------------------------------------------------------

    private Object[] _token(Map<String, String> p) throws JSONException {
        String grant = p.getOrDefault("grant_type", "");
        boolean terms = "true".equals(p.get("terms_accepted"));
        Integer user;

        switch (grant) {
            case "password":
                String password = _passwords.get(p.getOrDefault("username", ""));
                if (password == null || !password.equals(p.get("password"))) {
                    return _answer(400, new JSONObject().put("error", "invalid_grant").put("error_description", "Wrong e-mail or password"));
                }
                user = _userByEmail(p.get("username"));
                break;
            case "urn:telmezo:oauth2:grant-type:facebook":
            case "urn:telmezo:oauth2:grant-type:twitter": {
                String network = grant.endsWith("facebook") ? "facebook" : "twitter";
                String key = network + ":" + p.get(network.equals("facebook") ? "access_token" : "token");
                user = _socialAccounts.get(key);
                if (user == null) {
                    // A new account needs the terms accepted.
                    if (!terms) {
                        return _answer(412, new JSONObject().put("error", "terms_required").put("error_description", "The terms of service must be accepted"));
                    }
                    user = _createUser(network + " user " + (_socialAccounts.size() + 1), null, null);
                    _socialAccounts.put(key, user);
                }
                break;
            }
            case "urn:telmezo:oauth2:grant-type:signup":
                if (_passwords.containsKey(p.getOrDefault("email", ""))) {
                    return _answer(400, new JSONObject().put("error", "invalid_request").put("error_description", "This e-mail is already registered"));
                }
                user = _createUser(p.get("fullname"), p.get("email"), p.get("password"));
                break;
            default:
                return _answer(400, new JSONObject().put("error", "unsupported_grant_type").put("error_description", "Unsupported grant type"));
        }

        String token = UUID.randomUUID().toString();
        _tokens.put(token, user);
        return _answer(200, new JSONObject().put("access_token", token).put("token_type", "bearer").put("expires_in", 3600)
            .put("scope", "basic telmezo").put("refresh_token", UUID.randomUUID().toString()));
    }

    private Integer _userByEmail(String email) throws JSONException {
        for (JSONObject user : _users.values()) {
            if (email.equals(user.optString("email"))) {
                return user.getInt("user_id");
            }
        }
        return null;
    }

    private int _createUser(String fullname, String email, String password) throws JSONException {
        int id = _ids.incrementAndGet();
        _users.put(id, new JSONObject().put("user_id", id).put("fullname", fullname).put("email", email == null ? JSONObject.NULL : email).put("verified", true));
        if (email != null) {
            _passwords.put(email, password);
        }
        return id;
    }

    private Integer _user(HttpExchange ex) {
        String auth = ex.getRequestHeaders().getFirst("Authorization");
        return auth != null && auth.startsWith("Bearer ") ? _tokens.get(auth.substring(7)) : null;
    }

    // ------------------------------------------------------------------
    // Episodes and messages
    // ------------------------------------------------------------------

    private JSONObject _show() throws JSONException {
        JSONObject show = new JSONObject(_seed.getJSONObject("show").toString());
        return show.put("author", _users.get(_seed.getJSONObject("host").getInt("user_id")));
    }

    private JSONObject _episode(int id) throws JSONException {
        for (JSONObject e : _episodes) {
            if (e.getInt("episode_id") == id) {
                JSONObject episode = new JSONObject(e.toString());
                JSONArray segments = new JSONArray();
                if (_adsEnabled && id == _adSlotEpisode) {
                    segments.put(new JSONObject().put("type", "audio_ad_slot").put("target", new JSONObject().put("slot", "preroll")).put("duration", 0));
                }
                segments.put(new JSONObject().put("type", "episode").put("http_url", _base + "/audio/episode-" + id + ".wav")
                    .put("duration", e.getLong("duration")));
                return episode.put("segments", segments).put("show", _show())
                    .put("messages_count", _messages.getOrDefault(id, List.of()).size());
            }
        }
        return null;
    }

    private Object[] _episodesPage(String path, Map<String, String> p) throws JSONException {
        List<JSONObject> ordered = new ArrayList<>(_episodes);
        if (!"oldest".equals(p.getOrDefault("sorting", _seed.getJSONObject("show").getString("episodes_sorting")))) {
            Collections.reverse(ordered);
        }
        boolean backward = "backward".equals(p.get("direction"));
        int limit = Integer.parseInt(p.getOrDefault("limit", "25"));
        int start = 0;
        if (p.containsKey("last_id")) {
            int last = Integer.parseInt(p.get("last_id"));
            for (int i = 0; i < ordered.size(); i++) {
                if (ordered.get(i).getInt("episode_id") == last) start = i + 1;
            }
            if (backward) {
                // Nearest first, towards the start of the list.
                List<JSONObject> before = new ArrayList<>(ordered.subList(0, Math.max(0, start - 1)));
                Collections.reverse(before);
                ordered = before;
                start = 0;
            }
        }
        JSONArray items = new JSONArray();
        int end = Math.min(ordered.size(), start + limit);
        for (int i = start; i < end; i++) {
            items.put(_episode(ordered.get(i).getInt("episode_id")));
        }
        Object next = JSONObject.NULL;
        if (end < ordered.size() && end > start) {
            Map<String, String> q = new LinkedHashMap<>(p);
            q.put("last_id", String.valueOf(ordered.get(end - 1).getInt("episode_id")));
            next = _base + path + "?" + _query(q);
        }
        return _ok(new JSONObject().put("items", items).put("next_url", next));
    }

    private Object[] _messagesPage(String path, int episodeId, Map<String, String> p) throws JSONException {
        List<JSONObject> all = new ArrayList<>(_messages.getOrDefault(episodeId, List.of()));
        Collections.reverse(all);
        int limit = Integer.parseInt(p.getOrDefault("limit", "30"));
        int start = 0;
        if (p.containsKey("last_id")) {
            for (int i = 0; i < all.size(); i++) {
                if (all.get(i).getInt("message_id") == Integer.parseInt(p.get("last_id"))) start = i + 1;
            }
        }
        int end = Math.min(all.size(), start + limit);
        JSONArray items = new JSONArray(all.subList(start, end));
        Object next = JSONObject.NULL;
        if (end < all.size()) {
            Map<String, String> q = new LinkedHashMap<>(p);
            q.put("last_id", String.valueOf(all.get(end - 1).getInt("message_id")));
            next = _base + path + "?" + _query(q);
        }
        return _ok(new JSONObject().put("items", items).put("next_url", next));
    }

    private JSONObject _storeMessage(int userId, int episodeId, String text, String localId) throws JSONException {
        JSONObject author = _users.get(userId);
        JSONObject message = new JSONObject()
            .put("message_id", _ids.incrementAndGet())
            .put("local_id", localId == null ? JSONObject.NULL : localId)
            .put("episode_id", episodeId)
            .put("text", text)
            .put("created_at", _date(new Date()))
            .put("author_id", userId)
            .put("author_fullname", author.optString("fullname"))
            .put("author_is_owner", userId == _seed.getJSONObject("host").getInt("user_id"));
        _messages.computeIfAbsent(episodeId, e -> new CopyOnWriteArrayList<>()).add(message);
        return message;
    }

    private JSONObject _postMessage(int userId, int episodeId, String text, String localId) throws JSONException {
        JSONObject message = _storeMessage(userId, episodeId, text, localId);
        _pusher.publish("episode_" + episodeId, "message_added", message.toString());
        return message;
    }

    private Object[] _deleteMessage(Integer me, int episodeId, int messageId) throws JSONException {
        for (JSONObject message : _messages.getOrDefault(episodeId, List.of())) {
            if (message.getInt("message_id") == messageId) {
                boolean host = me != null && me == _seed.getJSONObject("host").getInt("user_id");
                if (me == null || (!host && me != message.getInt("author_id"))) {
                    return _answer(403, _error("Forbidden"));
                }
                _messages.get(episodeId).remove(message);
                _pusher.publish("episode_" + episodeId, "message_deleted", message.toString());
                return _ok(new JSONObject());
            }
        }
        return _answer(404, _error("Message not found"));
    }

    // ------------------------------------------------------------------
    // Audio: a 440 Hz tone as 16-bit PCM mono WAV, with byte ranges
    // ------------------------------------------------------------------

    private void _audio(HttpExchange ex) throws IOException {
        int seconds;
        try {
            seconds = _seed.getJSONObject("episodes").getInt("audio_seconds");
        } catch (JSONException e) {
            throw new IOException(e);
        }
        byte[] wav = wav(22050, seconds);
        String range = ex.getRequestHeaders().getFirst("Range");
        int start = 0;
        if (range != null && range.startsWith("bytes=")) {
            start = Integer.parseInt(range.substring(6, range.indexOf('-')));
        }
        ex.getResponseHeaders().set("Content-Type", "audio/wav");
        ex.getResponseHeaders().set("Accept-Ranges", "bytes");
        if (start > 0) {
            ex.getResponseHeaders().set("Content-Range", "bytes " + start + "-" + (wav.length - 1) + "/" + wav.length);
            ex.sendResponseHeaders(206, wav.length - start);
        } else {
            ex.sendResponseHeaders(200, wav.length);
        }
        try (OutputStream os = ex.getResponseBody()) {
            os.write(wav, start, wav.length - start);
        } catch (IOException ignored) {
            // The player closed the connection (a seek).
        }
    }

    /** Every image is a plain 300x250 PNG in the show's colour. */
    private void _image(HttpExchange ex) throws IOException {
        BufferedImage image = new BufferedImage(300, 250, BufferedImage.TYPE_INT_RGB);
        Graphics2D graphics = image.createGraphics();
        graphics.setColor(new Color(0x6A1B9A));
        graphics.fillRect(0, 0, 300, 250);
        graphics.dispose();
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(image, "png", png);
        ex.getResponseHeaders().set("Content-Type", "image/png");
        ex.sendResponseHeaders(200, png.size());
        try (OutputStream os = ex.getResponseBody()) {
            png.writeTo(os);
        }
    }

    public static byte[] wav(int sampleRate, double seconds) {
        int n = (int) (sampleRate * seconds);
        ByteBuffer b = ByteBuffer.allocate(44 + 2 * n).order(ByteOrder.LITTLE_ENDIAN);
        b.put("RIFF".getBytes(StandardCharsets.US_ASCII)).putInt(36 + 2 * n).put("WAVE".getBytes(StandardCharsets.US_ASCII));
        b.put("fmt ".getBytes(StandardCharsets.US_ASCII)).putInt(16).putShort((short) 1).putShort((short) 1)
            .putInt(sampleRate).putInt(sampleRate * 2).putShort((short) 2).putShort((short) 16);
        b.put("data".getBytes(StandardCharsets.US_ASCII)).putInt(2 * n);
        for (int i = 0; i < n; i++) {
            b.putShort((short) (Math.sin(2 * Math.PI * 440 * i / sampleRate) * 8000));
        }
        return b.array();
    }

    // ------------------------------------------------------------------
    // Helpers
    // ------------------------------------------------------------------

    private static Matcher _match(String methods, String pattern, String method, String path) {
        if (!method.matches(methods)) return null;
        Matcher m = Pattern.compile(pattern).matcher(path);
        return m.matches() ? m : null;
    }

    private static Object[] _ok(JSONObject response) throws JSONException {
        return _answer(200, new JSONObject().put("response", response));
    }

    private static Object[] _answer(int status, Object body) {
        return new Object[] { status, body };
    }

    private static String _error(String message) {
        try {
            return new JSONObject().put("response", new JSONObject().put("error", new JSONObject().put("messages", new JSONArray().put(message)))).toString();
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void _send(HttpExchange ex, int status, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(bytes);
        }
    }

    private static Map<String, String> _params(String query) {
        Map<String, String> params = new HashMap<>();
        if (query == null || query.isEmpty()) return params;
        for (String pair : query.split("&")) {
            int eq = pair.indexOf('=');
            String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
            params.put(key, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
        return params;
    }

    private static String _query(Map<String, String> params) {
        StringBuilder q = new StringBuilder();
        for (Map.Entry<String, String> e : params.entrySet()) {
            if (q.length() > 0) q.append('&');
            q.append(java.net.URLEncoder.encode(e.getKey(), StandardCharsets.UTF_8)).append('=')
                .append(java.net.URLEncoder.encode(e.getValue(), StandardCharsets.UTF_8));
        }
        return q.toString();
    }

    private static String _date(Date date) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format.format(date);
    }

    /** Runs the stand-ins until the process is stopped. */
    public static void main(String[] args) throws Exception {
        ApiStandIn api = new ApiStandIn();
        api.start();
        System.out.println("API stand-in on " + api.baseUrl() + ", Pusher stand-in on ws://127.0.0.1:" + PUSHER_PORT);
        Thread.currentThread().join();
    }
}
