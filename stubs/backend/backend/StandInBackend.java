// Stands in for the app's backend servers (the hosts in app/network/ServerUrls.java and the request classes).
package backend;

import app.net2.SignUtils;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;
import java.util.function.Function;

/**
 * One JDK HttpServer on 127.0.0.1, port {@code http.proxyPort}. The app reaches it through the JVM proxy settings, so each
 * request line carries the full URL and is dispatched on host + path. Answers come from /seed.json plus what earlier
 * requests stored; every request is recorded with its params decoded (plain form, GET query, raw JSON, or the lv_c form
 * decrypted with the app's own SignUtils) for tests to read.
 */
public class StandInBackend {

    /** One request as it arrived. */
    public static class Received {
        public final String method;
        public final String host;
        public final String path;
        public final String body;
        public final Map<String, String> params;

        Received(String method, String host, String path, String body, Map<String, String> params) {
            this.method = method;
            this.host = host;
            this.path = path;
            this.body = body;
            this.params = params;
        }
    }

    static final String YDY = "ydytest.portal.example/", ECO = "ecotest.portal.example/", LV = "lvtest.media.example/";
    private static StandInBackend instance;

    final JsonObject data;
    private final Map<String, Function<Received, JsonElement>> endpoints = new HashMap<>();
    private final Map<String, String> nextAnswers = new LinkedHashMap<>();
    private final List<Received> received = new CopyOnWriteArrayList<>();

    public static synchronized StandInBackend start() {
        if (instance == null) {
            try {
                instance = new StandInBackend(Integer.getInteger("http.proxyPort"));
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }
        return instance;
    }

    private StandInBackend(int port) throws IOException {
        data = JsonParser.parseReader(new InputStreamReader(StandInBackend.class.getResourceAsStream("/seed.json"), StandardCharsets.UTF_8)).getAsJsonObject();
        on(YDY + "WebApi/homeText", r -> ok(data.get("homeText")));
        on(YDY + "WebApi/checkVersion", r -> ok(data.get("checkVersion")));
        on(YDY + "interface/insertUserAdvertRecord", r -> ok(new JsonObject()));
        on(ECO + "eco/user/user.redis.info.groovy", r -> ok(user("userName", r.params.get("userName"))));
        on(ECO + "eco/share/app.start.pop.groovy", this::popups);
        on(ECO + "eco/area.groovy", r -> {
            user("token", r.params.get("token")).addProperty("areaInfo", r.params.get("areaInfo"));
            return ok(new JsonObject());
        });
        on("livemptest.example/appapi/", r -> data.get("appapi"));
        // Each area of the app adds its data in /seed-<area>.json and its endpoints in <Area>Routes.
        for (String area : new String[]{"login", "home", "community", "wallet", "im", "video", "web"}) {
            JsonObject seed = JsonParser.parseReader(new InputStreamReader(StandInBackend.class.getResourceAsStream("/seed-" + area + ".json"), StandardCharsets.UTF_8)).getAsJsonObject();
            for (Map.Entry<String, JsonElement> e : seed.entrySet()) data.add(e.getKey(), e.getValue());
        }
        LoginRoutes.register(this);
        HomeRoutes.register(this);
        CommunityRoutes.register(this);
        WalletRoutes.register(this);
        ImRoutes.register(this);
        VideoRoutes.register(this);
        WebRoutes.register(this);
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        server.setExecutor(Executors.newCachedThreadPool(task -> {
            Thread thread = new Thread(task, "stand-in-backend");
            thread.setDaemon(true);
            return thread;
        }));
        server.start();
    }

    void on(String hostPath, Function<Received, JsonElement> answer) {
        endpoints.put(hostPath, answer);
    }

    /** The answer an earlier area registered for hostPath (null if none), for an area that adds to it. */
    Function<Received, JsonElement> endpoint(String hostPath) {
        return endpoints.get(hostPath);
    }

    public static JsonObject envelope(int status, JsonElement body) {
        JsonObject head = new JsonObject();
        head.addProperty("status", status);
        head.addProperty("hasMore", false);
        head.addProperty("msg", "");
        JsonObject reply = new JsonObject();
        reply.add("head", head);
        reply.add("body", body);
        return reply;
    }

    static JsonObject ok(JsonElement body) {
        return envelope(200, body);
    }

    /** The next request whose host + path ends with {@code path} gets {@code reply} as it is, instead of its answer. */
    public synchronized void answerNext(String path, String reply) {
        nextAnswers.put(path, reply);
    }

    /** All recorded requests whose host + path ends with {@code path}, oldest first. */
    public List<Received> requests(String path) {
        List<Received> list = new ArrayList<>();
        for (Received r : received) {
            if ((r.host + r.path).endsWith(path)) list.add(r);
        }
        return list;
    }

    public Received last(String path) {
        List<Received> list = requests(path);
        return list.isEmpty() ? null : list.get(list.size() - 1);
    }

    /** The seeded user whose field equals value, or an empty object. */
    JsonObject user(String field, String value) {
        for (JsonElement user : data.getAsJsonArray("users")) {
            JsonElement v = user.getAsJsonObject().get(field);
            if (v != null && v.getAsString().equals(value)) return user.getAsJsonObject();
        }
        return new JsonObject();
    }

    /** getPopList leaves out the popups already recorded by setUserPopHis. */
    private JsonElement popups(Received r) {
        JsonArray seen = data.has("popHis") ? data.getAsJsonArray("popHis") : new JsonArray();
        data.add("popHis", seen);
        JsonObject body = new JsonObject();
        body.addProperty("CODE", "200");
        body.addProperty("MSG", "");
        if ("setUserPopHis".equals(r.params.get("action"))) {
            seen.add(r.params.get("popId"));
        } else {
            JsonArray list = new JsonArray();
            for (JsonElement pop : data.getAsJsonArray("popList")) {
                if (!seen.contains(pop.getAsJsonObject().get("id"))) list.add(pop);
            }
            body.add("popList", list);
        }
        return ok(body);
    }

    private void handle(HttpExchange ex) throws IOException {
        URI uri = ex.getRequestURI();
        String host = uri.getHost() != null ? uri.getHost() : ex.getRequestHeaders().getFirst("Host").replaceFirst(":\\d+$", "");
        String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        String key = host + uri.getPath();
        byte[] reply = null;
        String type = "application/json; charset=utf-8";
        try {
            Received r = new Received(ex.getRequestMethod(), host, uri.getPath(), body, decode(uri.getRawQuery(), body));
            received.add(r);
            synchronized (this) {
                String next = nextAnswers.keySet().stream().filter(key::endsWith).findFirst().map(nextAnswers::remove).orElse(null);
                if (next != null) reply = next.getBytes(StandardCharsets.UTF_8);
                else if (endpoints.containsKey(key)) reply = endpoints.get(key).apply(r).toString().getBytes(StandardCharsets.UTF_8);
                else if (data.getAsJsonObject("files").has(key)) {
                    reply = data.getAsJsonObject("files").get(key).getAsString().getBytes(StandardCharsets.UTF_8);
                    type = "application/octet-stream";
                }
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            ex.sendResponseHeaders(500, -1);
            ex.close();
            return;
        }
        if (reply == null) {
            ex.sendResponseHeaders(404, -1);
        } else {
            ex.getResponseHeaders().set("Content-Type", type);
            ex.sendResponseHeaders(200, reply.length);
            ex.getResponseBody().write(reply);
        }
        ex.close();
    }

    /** Query and body params; a JSON body gives its members, an lv_c form its decrypted JSON members. */
    private static Map<String, String> decode(String rawQuery, String body) {
        Map<String, String> params = new LinkedHashMap<>();
        for (String text : new String[]{rawQuery, body}) {
            if (text == null || text.isEmpty()) continue;
            if (text.startsWith("{")) {
                putJson(params, text);
                continue;
            }
            for (String pair : text.split("&")) {
                int i = pair.indexOf('=');
                params.put(URLDecoder.decode(i < 0 ? pair : pair.substring(0, i), StandardCharsets.UTF_8),
                        i < 0 ? "" : URLDecoder.decode(pair.substring(i + 1), StandardCharsets.UTF_8));
            }
        }
        if (params.containsKey("lv_c")) {
            putJson(params, SignUtils.decrypt(params.remove("lv_c"), params.remove("lv_c_us"), params.remove("lv_c_random")));
        }
        return params;
    }

    private static void putJson(Map<String, String> params, String json) {
        for (Map.Entry<String, JsonElement> e : JsonParser.parseString(json).getAsJsonObject().entrySet()) {
            params.put(e.getKey(), e.getValue().isJsonPrimitive() ? e.getValue().getAsString() : e.getValue().toString());
        }
    }
}
