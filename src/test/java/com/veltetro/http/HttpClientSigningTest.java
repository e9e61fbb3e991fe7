/*
 * Points HttpClient at a one-request-per-connection HTTP server on loopback and records each
 * request's line, content type and body in a queue. The tests check what the client's interceptor
 * did: a form POST leaves as JSON carrying app_key, timestamp and an HMAC-SHA256 sig over the
 * other fields, while a JSON body already holding sig, and a GET, pass unchanged. The singleton
 * HttpClient is swapped out by reflection while the class runs and put back afterward.
 */
package com.veltetro.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/** Requests through HttpClient's interceptor, as a small server on 127.0.0.1 receives them. */
@RunWith(RobolectricTestRunner.class)
public class HttpClientSigningTest {

    interface TestApi {
        @FormUrlEncoded
        @POST("form")
        Call<ResponseBody> form(@Field("name") String name, @Field("age") int age);

        @POST("json")
        Call<ResponseBody> json(@Body RequestBody body);

        @GET("items")
        Call<ResponseBody> get(@Query("q") String q);
    }

    /** What the server saw of one request. */
    static class Recorded {
        String requestLine;
        String contentType;
        String body;
    }

    private static ServerSocket server;
    /**
     * Filled by the server thread and drained by next; it is the only link between the two
     * threads.
     */
    private static final BlockingQueue<Recorded> received = new LinkedBlockingQueue<>();
    private static TestApi api;
    private static Object previousClient;

    /**
     * One server for the class: HttpClient keeps the base URL of its first caller, so the
     * application's instance is set aside while this class runs.
     */
    @Before
    public void startServer() throws Exception {
        // @Before runs before each test, but the static server makes the setup happen once per
        // class.
        if (server != null) {
            return;
        }
        server = new ServerSocket(0, 50, InetAddress.getByName("127.0.0.1"));
        Thread thread = new Thread(() -> {
            while (!server.isClosed()) {
                // One request per connection: the reply sends Connection: close and exactly the
                // two bytes of "{}", so the client neither waits for more nor reuses the socket.
                try (Socket socket = server.accept()) {
                    received.add(read(socket.getInputStream()));
                    OutputStream out = socket.getOutputStream();
                    out.write(("HTTP/1.1 200 OK\r\nContent-Type: application/json\r\nContent-Length: 2\r\n"
                            + "Connection: close\r\n\r\n{}").getBytes(StandardCharsets.UTF_8));
                    out.flush();
                } catch (IOException e) {
                    // closed at the end of the class
                }
            }
        });
        // A daemon thread blocked in accept does not keep the JVM alive.
        thread.setDaemon(true);
        thread.start();
        java.lang.reflect.Field field = HttpClient.class.getDeclaredField("instance");
        field.setAccessible(true);
        previousClient = field.get(null);
        // Clearing instance makes getInstance build a new client with this base URL;
        // previousClient holds the application's client to restore.
        field.set(null, null);
        api = HttpClient.getInstance("key-1", "secret-1", "http://127.0.0.1:" + server.getLocalPort(), null)
                .createService(TestApi.class);
    }

    @AfterClass
    public static void stopServer() throws Exception {
        // Closing the socket makes accept throw, which ends the server loop.
        server.close();
        java.lang.reflect.Field field = HttpClient.class.getDeclaredField("instance");
        field.setAccessible(true);
        field.set(null, previousClient);
    }

    private static Recorded read(InputStream in) throws IOException {
        Recorded r = new Recorded();
        r.requestLine = line(in);
        int length = 0;
        // Headers run until the blank line; 15 and 13 are the lengths of "content-length:" and
        // "content-type:". Without Content-Length the body reads as empty, as for the GET.
        for (String header = line(in); !header.isEmpty(); header = line(in)) {
            String lower = header.toLowerCase();
            if (lower.startsWith("content-length:")) {
                length = Integer.parseInt(header.substring(15).trim());
            } else if (lower.startsWith("content-type:")) {
                r.contentType = header.substring(13).trim();
            }
        }
        byte[] body = new byte[length];
        // read may return fewer bytes than asked, so it loops until length bytes are in.
        for (int n = 0; n < length; ) {
            n += in.read(body, n, length - n);
        }
        r.body = new String(body, StandardCharsets.UTF_8);
        return r;
    }

    private static String line(InputStream in) throws IOException {
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        // Reads up to \n or end of stream and drops every \r, so "GET / HTTP/1.1\r\n" yields "GET
        // / HTTP/1.1"; an empty result marks the end of the headers.
        for (int c = in.read(); c != -1 && c != '\n'; c = in.read()) {
            if (c != '\r') {
                buf.write(c);
            }
        }
        return buf.toString("UTF-8");
    }

    private static Recorded next() throws InterruptedException {
        // Waits up to 10 seconds; on timeout it returns null and the test fails at its first use
        // of the result.
        return received.poll(10, TimeUnit.SECONDS);
    }

    private static String hmac(Map<String, Object> fields, String secret) throws Exception {
        StringBuilder text = new StringBuilder();
        // The signed text is the fields sorted by key as key=value joined by &, so {b=2, a=1}
        // gives "a=1&b=2"; each MAC byte becomes two lower-case hex digits, with b & 0xff keeping
        // negative bytes from sign-extending.
        for (Map.Entry<String, Object> e : new TreeMap<>(fields).entrySet()) {
            text.append(text.length() > 0 ? "&" : "").append(e.getKey()).append('=').append(e.getValue());
        }
        Mac mac = Mac.getInstance("HmacSHA256");
        mac.init(new SecretKeySpec(secret.getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
        StringBuilder hex = new StringBuilder();
        for (byte b : mac.doFinal(text.toString().getBytes(StandardCharsets.UTF_8))) {
            hex.append(String.format("%02x", b & 0xff));
        }
        return hex.toString();
    }

    @Test
    public void formPostLeavesAsSignedJson() throws Exception {
        // A value with a space and an int check that form values arrive decoded in the JSON.
        assertTrue(api.form("J D", 3).execute().isSuccessful());
        Recorded r = next();

        assertEquals("POST /form HTTP/1.1", r.requestLine);
        assertTrue(r.contentType, r.contentType.startsWith("application/json"));
        Map<String, Object> body = new Gson().fromJson(r.body, new TypeToken<Map<String, Object>>() {}.getType());
        assertEquals("J D", body.get("name"));
        // The form field arrives as the string "3", so Gson reads it back as a String, not a
        // number.
        assertEquals("3", body.get("age"));
        assertEquals("key-1", body.get("app_key"));
        assertTrue(body.containsKey("timestamp"));
        // sig is removed before recomputing because the signature covers every other field,
        // app_key and timestamp included.
        String sig = (String) body.remove("sig");
        assertEquals(hmac(body, "secret-1"), sig);
    }

    @Test
    public void jsonWithSigAndGetLeaveUnchanged() throws Exception {
        String json = "{\"a\":1,\"sig\":\"given\"}";
        api.json(RequestBody.create(MediaType.parse("application/json"), json)).execute();
        Recorded r = next();
        assertEquals("POST /json HTTP/1.1", r.requestLine);
        // The body arrives byte for byte, the given sig untouched.
        assertEquals(json, r.body);

        api.get("x y").execute();
        r = next();
        // The space in the query is encoded as %20, and the GET carries no body.
        assertEquals("GET /items?q=x%20y HTTP/1.1", r.requestLine);
        assertEquals("", r.body);
    }
}
