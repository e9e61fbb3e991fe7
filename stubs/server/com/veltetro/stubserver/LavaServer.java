package com.veltetro.stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.net.InetAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.TimeUnit;
import java.util.logging.Level;
import java.util.logging.Logger;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okio.Buffer;

/**
 * Stands in for the Lava app's server, which cannot be had here: the HTTP API that
 * com.veltetro.lava.api.LavaApi and com.veltetro.http.ApiService call (base URL given to
 * AppConfig.init), the upload host that UploadHelper's tokens point at, and the WebSocket whose
 * address the API hands out under "socket_addresses" (AuvMessage packets, see SocketHub).
 * <p>
 * It listens on 127.0.0.1 only and keeps everything in memory. SMS codes are printed on its
 * console. Run on its own: {@code LavaServer [port]} (or -Dlava.server.port / LAVA_SERVER_PORT;
 * default 8086); tests call {@link #start(int)} and {@link #stop()}.
 */
public class LavaServer {

    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    static LavaServer running;
    /** MockWebServer's logger, held so its level stays set (loggers are weakly held). */
    private static final Logger QUIET = Logger.getLogger(MockWebServer.class.getName());

    final MockWebServer web = new MockWebServer();
    final Store store = new Store();
    final Api api;
    final SocketHub hub;

    private LavaServer() {
        api = new Api(this);
        hub = new SocketHub(this);
    }

    /** Starts the server on 127.0.0.1 (port 0 picks a free one) and returns its base URL. */
    public static synchronized String start(int port) throws IOException {
        if (running != null) {
            return running.baseUrl();
        }
        LavaServer server = new LavaServer();
        server.web.setDispatcher(server.new Router());
        server.web.start(InetAddress.getByName("127.0.0.1"), port);
        running = server;
        return server.baseUrl();
    }

    /**
     * Stops the running server and drops its state, also when stopping fails (so the next start
     * makes a new server).
     */
    public static synchronized void stop() throws IOException {
        if (running != null) {
            try {
                running.hub.closeAll();
                try {
                    running.web.shutdown();
                } catch (IOException slow) {
                    // MockWebServer waits 5 s for its threads to end; a loaded machine may need longer.
                    running.web.shutdown();
                }
            } finally {
                running = null;
            }
        }
    }

    /** The base URL of the running server, for AppConfig.init, or null when none runs. */
    public static synchronized String url() {
        return running == null ? null : running.baseUrl();
    }

    /** The SMS code last sent to the mobile number, as printed on the console; null if none. */
    public static synchronized String smsCode(String mobile) {
        return running == null ? null : running.store.smsCodes.get(mobile);
    }

    /**
     * Read once the server listens: MockWebServer's getPort waits for the lock that its shutdown
     * holds, so a request answered while the server stops would hold the stop up.
     */
    private int port;

    private int port() {
        if (port == 0) {
            port = web.getPort();
        }
        return port;
    }

    String baseUrl() {
        return "http://127.0.0.1:" + port() + "/";
    }

    String socketUrl() {
        return "ws://127.0.0.1:" + port() + "/ws";
    }

    public static void main(String[] args) throws Exception {
        String port = args.length > 0 ? args[0] : System.getProperty("lava.server.port",
                System.getenv().getOrDefault("LAVA_SERVER_PORT", "8086"));
        QUIET.setLevel(Level.WARNING);
        String url = start(Integer.parseInt(port.trim()));
        System.out.println("Lava stand-in server at " + url + " (WebSocket " + running.socketUrl() + ")");
        System.out.println("Point the app at it with AppConfig.init(..., \"" + url + "\"). Ctrl-C stops it.");
        Runtime.getRuntime().addShutdownHook(new Thread(() -> {
            try {
                stop();
            } catch (IOException ignored) {
            }
        }));
        Thread.currentThread().join();
    }

    // ---- HTTP ----

    class Router extends Dispatcher {
        @Override
        public MockResponse dispatch(RecordedRequest request) {
            // MockWebServer keeps every request for takeRequest; drop this one so a long run
            // does not fill memory.
            try {
                web.takeRequest(0, TimeUnit.MILLISECONDS);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            String path = request.getPath();
            int q = path.indexOf('?');
            String route = (q >= 0 ? path.substring(0, q) : path).replaceAll("^/+", "");
            try {
                if (route.equals("ws")) {
                    return new MockResponse().withWebSocketUpgrade(hub.newConnection());
                }
                if ("GET".equals(request.getMethod())) {
                    return serveFile(route);
                }
                if (route.equals("upload") || route.isEmpty()) {
                    // The Qiniu SDK takes an answer without a request id for one from a stranger.
                    return json(api.upload(request.getHeader("Content-Type"), request.getBody().readByteArray()))
                            .setHeader("X-Reqid", api.token());
                }
                Map<String, Object> body = readBody(request);
                return json(api.handle(route, body));
            } catch (RuntimeException | LinkageError e) {
                e.printStackTrace();
                return new MockResponse().setResponseCode(500).setBody(String.valueOf(e));
            }
        }
    }

    private MockResponse serveFile(String route) {
        Store.Media media = route.startsWith("files/") ? store.mediaByName.get(route.substring(6)) : null;
        if (media == null) {
            return new MockResponse().setResponseCode(404);
        }
        return new MockResponse().setHeader("Content-Type", media.contentType)
                .setBody(new Buffer().write(media.bytes));
    }

    private static MockResponse json(JsonElement answer) {
        return new MockResponse().setHeader("Content-Type", "application/json;charset=utf-8")
                .setBody(GSON.toJson(answer));
    }

    /**
     * The fields of a POST: the signed JSON HttpClient sends (form bodies arrive re-signed as
     * JSON); a form body that reaches the server unsigned is read as well.
     */
    private static Map<String, Object> readBody(RecordedRequest request) {
        String text = request.getBody().readString(StandardCharsets.UTF_8);
        Map<String, Object> fields = new TreeMap<>();
        if (text.trim().startsWith("{")) {
            JsonObject obj = new JsonParser().parse(text).getAsJsonObject();
            @SuppressWarnings("unchecked")
            Map<String, Object> map = GSON.fromJson(obj, Map.class);
            fields.putAll(map);
        } else if (!text.isEmpty()) {
            for (String pair : text.split("&")) {
                String[] kv = pair.split("=", 2);
                try {
                    fields.put(URLDecoder.decode(kv[0], "utf-8"), kv.length > 1 ? URLDecoder.decode(kv[1], "utf-8") : "");
                } catch (IOException e) {
                    throw new IllegalArgumentException(e);
                }
            }
        }
        return fields;
    }
}
