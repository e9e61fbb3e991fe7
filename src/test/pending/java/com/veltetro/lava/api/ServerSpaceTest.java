package com.veltetro.lava.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.veltetro.base.AppConfig;
import com.veltetro.http.ApiService;
import com.veltetro.http.HttpClient;
import com.veltetro.http.model.CommonLoginData;
import com.veltetro.http.rsp.CommonRsp;
import com.veltetro.lava.data.Space;
import com.veltetro.lava.data.rsp.CreateSpaceParams;
import com.veltetro.stubserver.LavaServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.List;

/**
 * A space created through the app's LavaApi on the stand-in server is listed back. Kept under
 * src/test/pending until LavaApi and com.veltetro.lava.data compile in the default build (and
 * CreateSpaceParams / SpaceListParams have the getSpace / getSpaces their callers use).
 */
@RunWith(RobolectricTestRunner.class)
public class ServerSpaceTest {

    private Object previousClient;
    private HttpClient client;

    @Before
    public void start() throws Exception {
        AppConfig.init(false, true, LavaServer.start(0));
        Field field = HttpClient.class.getDeclaredField("instance");
        field.setAccessible(true);
        previousClient = field.get(null);
        field.set(null, null);
        client = HttpClient.getInstance("app-key", "", AppConfig.getBaseUrl(), null);
    }

    @After
    public void stop() throws Exception {
        Field field = HttpClient.class.getDeclaredField("instance");
        field.setAccessible(true);
        field.set(null, previousClient);
        LavaServer.stop();
    }

    @Test
    public void aCreatedSpaceIsListed() {
        ApiService api = client.getApiService();
        String mobile = "+8613800000041";
        api.sendCode(mobile, "login").blockingFirst();
        CommonLoginData login = api.loginWithPassword(mobile, LavaServer.smsCode(mobile), "pw", "{}").blockingFirst().getData();
        client.setCredentials(login.getSecret(), login.getSession());

        LavaApi lava = client.createService(LavaApi.class);
        CommonRsp<CreateSpaceParams> created = lava.createSpace("Book club", 0, "Monthly reads").blockingFirst();
        assertEquals(0, created.getCode());
        List<Space> spaces = lava.listSpaces().blockingFirst().getData().getSpaces();
        assertEquals(1, spaces.size());
        assertEquals(created.getData().getSpace().getId(), spaces.get(0).getId());
        assertEquals("Book club", spaces.get(0).getName());
        assertTrue(spaces.get(0).isJoined());
    }
}
