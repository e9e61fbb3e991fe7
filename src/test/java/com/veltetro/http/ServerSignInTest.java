package com.veltetro.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;

import com.veltetro.base.AppConfig;
import com.veltetro.base.model.ClientInfo;
import com.veltetro.http.model.CommonLoginData;
import com.veltetro.http.rsp.CommonRsp;
import com.veltetro.lava.api.LavaApi;
import com.veltetro.lava.base.SecretKeys;
import com.veltetro.lava.data.Space;
import com.veltetro.lava.data.rsp.CreateSpaceParams;
import com.veltetro.stubserver.LavaServer;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.List;

/**
 * Sign-in by SMS code against the stand-in server (stubs/server), through the app's HttpClient,
 * ApiService and LavaApi.
 */
@RunWith(RobolectricTestRunner.class)
public class ServerSignInTest {

    private static Object previousClient;
    private static HttpClient client;

    /**
     * HttpClient keeps its first caller's base URL, so another test's instance is set aside. (Run
     * under Robolectric's looper, hence @Before with a guard rather than @BeforeClass.)
     */
    @Before
    public void startServer() throws Exception {
        if (client != null) {
            return;
        }
        AppConfig.init(false, true, LavaServer.start(0));
        Field field = HttpClient.class.getDeclaredField("instance");
        field.setAccessible(true);
        previousClient = field.get(null);
        field.set(null, null);
        client = HttpClient.getInstance("app-key", "", AppConfig.getBaseUrl(), null);
    }

    @AfterClass
    public static void stopServer() throws Exception {
        Field field = HttpClient.class.getDeclaredField("instance");
        field.setAccessible(true);
        field.set(null, previousClient);
        client = null;
        // The app's setting again (CCApplication sets it once per class loader): later uploads go there.
        AppConfig.init(false, SecretKeys.isTestServer(), SecretKeys.getBaseUrl());
        LavaServer.stop();
        // The uploads (UploadHelper) go to AppConfig's base URL: back to the app's own setting.
        AppConfig.init(false, SecretKeys.isTestServer(), SecretKeys.getBaseUrl());
    }

    @Test
    public void signInWithSmsCodeThenCreateAndListASpace() {
        ApiService api = client.getApiService();
        String mobile = "+8613800000001";
        assertEquals("0", api.sendCode(mobile, "login").blockingFirst().getValueByKey("status"));
        String code = LavaServer.smsCode(mobile);
        assertNotEquals(0, api.checkCode(mobile, "login", code.equals("0000") ? "1111" : "0000").blockingFirst().getCode());
        assertEquals(0, api.checkCode(mobile, "login", code).blockingFirst().getCode());

        CommonRsp<CommonLoginData> login = api.loginWithPassword(mobile, code, "secret-pw",
                ClientInfo.getClientInfo("test").toJson()).blockingFirst();
        assertEquals(0, login.getCode());
        assertNotNull(login.getData().getSession());

        // As the app does after sign-in: the secret and session sign every later request.
        client.setCredentials(login.getData().getSecret(), login.getData().getSession());
        CommonRsp<CommonLoginData> profile = api.createProfile("Ann", "0", "2", "1990-01-01").blockingFirst();
        assertEquals(0, profile.getCode());
        assertEquals("Ann", profile.getData().getUser().getNick_name());

        // A space made through LavaApi is in the signed-in user's list.
        LavaApi lava = client.createService(LavaApi.class);
        CommonRsp<CreateSpaceParams> created = lava.createSpace("Book club", 0, "Monthly reads").blockingFirst();
        assertEquals(0, created.getCode());
        List<Space> spaces = lava.listSpaces().blockingFirst().getData().getSpaces();
        assertEquals(1, spaces.size());
        assertEquals(created.getData().getSpace().getId(), spaces.get(0).getId());
        assertEquals("Book club", spaces.get(0).getName());

        // The number now has a password: a second sign-in takes it instead of a code.
        assertEquals("1", api.sendCode(mobile, "login").blockingFirst().getValueByKey("status"));
        assertNotEquals(0, api.loginWithPassword(mobile, null, "wrong", "{}").blockingFirst().getCode());
        assertEquals(login.getData().getUser().getUid(),
                api.loginWithPassword(mobile, null, "secret-pw", "{}").blockingFirst().getData().getUser().getUid());

        // Credentials the server does not know get the expired-session code.
        client.setCredentials("unknown", "unknown");
        assertEquals(10001, api.createProfile("Bob", "0", "1", "1990-01-01").blockingFirst().getCode());
    }
}
