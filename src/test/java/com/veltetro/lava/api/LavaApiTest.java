/*
 * Checks that a LavaApi call made through HttpClient posts its arguments as a JSON body with a
 * signature field, and that the reply is parsed into a typed page of users. Each test starts its
 * own MockWebServer on loopback and clears HttpClient's static instance by reflection, so the next
 * getInstance builds a client aimed at that server. tearDown puts the saved instance back, so
 * later tests get the client they had before.
 */
package com.veltetro.lava.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.veltetro.http.HttpClient;
import com.veltetro.http.rsp.CommonRsp;
import com.veltetro.lava.data.User;
import com.veltetro.lava.data.rsp.RspRecordsParams;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.net.InetAddress;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/** A LavaApi call through HttpClient to a server on 127.0.0.1, and the CommonRsp it parses. */
@RunWith(RobolectricTestRunner.class)
public class LavaApiTest {

    /**
     * JUnit makes a new test object for each test method, so each test gets a fresh server with an
     * empty response queue.
     */
    private final MockWebServer server = new MockWebServer();
    private Field instanceField;
    private Object previousClient;

    /**
     * HttpClient keeps the base URL of the first client it makes, so this test takes a client of
     * its own and puts the earlier one back afterwards.
     */
    @Before
    public void setUp() throws Exception {
        // Port 0 lets the system pick a free port, and server.url("/") later reports the port that
        // was picked.
        server.start(InetAddress.getByName("127.0.0.1"), 0);
        instanceField = HttpClient.class.getDeclaredField("instance");
        instanceField.setAccessible(true);
        // The previous client is read before the field is cleared, because clearing it first would
        // lose it; it may be null if no client had been made yet.
        previousClient = instanceField.get(null);
        instanceField.set(null, null);
    }

    @After
    public void tearDown() throws Exception {
        // Restoring the field undoes the client built against this test's server, whose port is
        // gone once shutdown runs on the next line.
        instanceField.set(null, previousClient);
        server.shutdown();
    }

    @Test
    public void listFollowersPostsItsFieldsAndParsesThePage() throws Exception {
        // The reply is queued before the call because MockWebServer answers requests in the order
        // their responses were enqueued.
        server.enqueue(new MockResponse().setHeader("Content-Type", "application/json").setBody(
                "{\"code\":0,\"msg\":\"\",\"data\":{\"records\":[{\"uid\":9,\"nick_name\":\"Bo\"},"
                        + "{\"uid\":12,\"nick_name\":\"Cy\"}],\"has_more\":true,\"page\":2,\"total\":31}}"));
        LavaApi api = HttpClient.getInstance("key-1", "secret-1", server.url("/").toString(), null)
                .createService(LavaApi.class);

        // blockingFirst holds the test thread until the response is parsed or the call fails.
        CommonRsp<RspRecordsParams<User>> rsp = api.listFollowers(5L, 2, 30).blockingFirst();

        // takeRequest waits up to 10 seconds for the request that the call above sent.
        RecordedRequest request = server.takeRequest(10, TimeUnit.SECONDS);
        assertEquals("POST /user_info/followers HTTP/1.1", request.getRequestLine());
        // Gson reads untyped JSON numbers as Double, so the string comparisons below also prove
        // the fields were sent as JSON strings: "5", not 5.0.
        Map<String, Object> sent = new Gson().fromJson(request.getBody().readUtf8(),
                new TypeToken<Map<String, Object>>() {}.getType());
        assertEquals("5", sent.get("uid"));
        assertEquals("2", sent.get("page"));
        assertEquals("30", sent.get("page_size"));
        // Only the presence of sig is checked, because its value comes from the key, the secret
        // and the signing code.
        assertTrue(sent.containsKey("sig"));

        assertEquals(0, rsp.getCode());
        RspRecordsParams<User> page = rsp.getData();
        // The queued body holds two records (uid 9 "Bo" and uid 12 "Cy"), has_more true, page 2
        // and total 31, and the assertions check each value.
        assertEquals(2, page.records.size());
        assertEquals(9L, page.records.get(0).getUid());
        assertEquals("Cy", page.records.get(1).getNick_name());
        assertTrue(page.has_more);
        assertEquals(2, page.page);
        assertEquals(31, page.getTotal());
    }
}
