/*
 * Has a second user create a space and a role, has the app's signed-in user join that space, then
 * has the second user give the app's user that role; the test passes once the app's event bus
 * delivers a RoleSync. Both users share one LavaApi, so the test switches the credentials it gives
 * HttpClient.getInstance: the other user's secret and session around their calls, and the app's
 * values from PrefsHelper around the app's own. Heard turns the bus events into flags, and
 * AppDriver.waitFor polls those flags.
 */
package com.veltetro.lava.socket;

import static org.junit.Assert.assertTrue;

import com.veltetro.http.HttpClient;
import com.veltetro.http.model.CommonLoginData;
import com.veltetro.lava.CCApplication;
import com.veltetro.lava.api.LavaApi;
import com.veltetro.lava.base.PrefsHelper;
import com.veltetro.lava.data.User;
import com.veltetro.lava.data.event.RoleSync;
import com.veltetro.lava.data.rsp.CreateSpaceParams;
import com.veltetro.lava.socket.model.SocketAuthSucess;
import com.veltetro.lava.start.AppDriver;
import com.veltetro.stubserver.LavaServer;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A role Ann gives Bob in her space reaches Bob's app over the socket as a role change (RoleSync). */
@RunWith(RobolectricTestRunner.class)
public class RoleChangeTest {

    /**
     * Before each test the rule clears ImMessageThread's channel snaps and starts the server;
     * after it, the rule disconnects the app's socket and stops the server.
     */
    @Rule
    public final TestRule server = AppDriver.server();

    /** What the app's event bus carries. */
    public static class Heard {
        /**
         * The flags are volatile because the subscribers write them and the waitFor lambdas read
         * them.
         */
        volatile boolean authed;
        volatile boolean roleSync;

        /**
         * MAIN delivery runs on the main looper, and waitFor idles that looper each round, so the
         * flag can change while the test waits.
         */
        @Subscribe(threadMode = ThreadMode.MAIN)
        public void onAuth(SocketAuthSucess auth) {
            authed = true;
        }

        @Subscribe(threadMode = ThreadMode.MAIN)
        public void onRoles(RoleSync sync) {
            roleSync = true;
        }
    }

    /**
     * The test registers this instance in start and unregisters it in stop, so no other test's
     * events reach it.
     */
    private final Heard heard = new Heard();

    @Before
    public void start() throws Exception {
        CCApplication.getEventBus().register(heard);
    }

    @After
    public void stop() throws Exception {
        CCApplication.getEventBus().unregister(heard);
    }

    @Test
    public void aRoleGivenToBobReachesHisApp() throws Exception {
        CCApplication app = CCApplication.getInstance2();
        LavaApi api = app.getLavaApi();
        // Ann acts on her own session beside the app, which is Bob's.
        String mobile = "+8613900002010";
        app.getHttpApi().sendCode(mobile, "login").blockingFirst();
        // Ann's login data is only kept here and never stored, so AppDriver.signIn on the next
        // line leaves the app signed in as Bob.
        CommonLoginData ann = app.getHttpApi().loginWithPassword(mobile, LavaServer.smsCode(mobile), "pw", "{}").blockingFirst().getData();
        User bob = AppDriver.signIn("+8613900002011");
        HttpClient.getInstance(ann.getSecret(), ann.getSession(), null, null);
        CreateSpaceParams made = api.createSpace("Roles", 0, "").blockingFirst().getData();
        long spaceId = made.getSpace().getId();
        api.createRole(spaceId, "Editors", "").blockingFirst();
        // The new role's id is found by name; if no role is named Editors, get() throws and the
        // test fails.
        long editors = api.getSpaceRoles(spaceId).blockingFirst().getData().getRoles().stream()
                .filter(r -> "Editors".equals(r.getName())).findFirst().get().getId();
        // Back on Bob's stored credentials, so joinSpace adds Bob and not the owner.
        HttpClient.getInstance(PrefsHelper.getSecretKey(), PrefsHelper.getSession(), null, null);
        api.joinSpace(made.getInvite().getCode()).blockingFirst();
        app.fetchSpaces();
        // The test also waits for socket authentication, so the role change below is made only
        // after the app has signed in on the socket.
        assertTrue(AppDriver.waitFor(() -> app.getCurrentSpaceId() == spaceId && heard.authed, 10000));

        HttpClient.getInstance(ann.getSecret(), ann.getSession(), null, null);
        try {
            api.modifyMemberRoles(spaceId, bob.getUid(), String.valueOf(editors), "").blockingFirst();
        } finally {
            // The finally block restores Bob's credentials even if the call fails, so the teardown
            // and later tests do not run under Ann's session.
            HttpClient.getInstance(PrefsHelper.getSecretKey(), PrefsHelper.getSession(), null, null);
        }
        assertTrue(AppDriver.waitFor(() -> heard.roleSync, 10000));
    }
}
