/*
 * Drives WXEntryActivity with hand-built Weixin SDK responses and checks where each one ends up.
 * Sign-in responses are written to the app-wide AuthResultStore and read back with readResult.
 * Share responses go to the WxShareDispatcher listener registered for their transaction id. Each
 * test creates one activity and feeds it several responses in a row, reading the outcome after
 * each.
 */
package com.veltetro.lava.wxapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.veltetro.platform.model.WxShareResult;
import com.veltetro.platform.model.auth.AuthResult;
import com.veltetro.platform.model.auth.AuthResultStore;
import com.veltetro.platform.share.WxShareDispatcher;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class WXEntryActivityTest {

    /**
     * Builds a sign-in response in which errStr is set only for failing codes and the state is
     * fixed, so the test can check that the state is carried through unchanged.
     */
    private static SendAuth.Resp authResp(int errCode, String code) {
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.errCode = errCode;
        resp.errStr = errCode == BaseResp.ErrCode.ERR_OK ? null : "failed";
        resp.code = code;
        resp.state = "login-state";
        return resp;
    }

    /** A Weixin sign-in answer is stored for the sign-in screens on the app's scale, and the screen closes. */
    @Test
    public void signInAnswerStoredOnAppScale() {
        WXEntryActivity activity = Robolectric.buildActivity(WXEntryActivity.class).create().get();
        AuthResultStore store = AuthResultStore.getInstance(RuntimeEnvironment.getApplication());

        // A success maps to result code 0 and keeps both the code and the state.
        activity.onResp(authResp(BaseResp.ErrCode.ERR_OK, "wx-code"));
        AuthResult ok = store.readResult();
        assertEquals(0, ok.getResultCode());
        assertEquals("wx-code", ok.getAuthCode());
        assertEquals("login-state", ok.getState());
        assertTrue(activity.isFinishing());

        // Each pair is an SDK error code and the result code the store should then hold: cancel
        // gives 1, denied gives 2 and a send failure gives 3.
        int[][] cases = {{BaseResp.ErrCode.ERR_USER_CANCEL, 1}, {BaseResp.ErrCode.ERR_AUTH_DENIED, 2},
                {BaseResp.ErrCode.ERR_SENT_FAILED, 3}};
        // The same activity takes every case even though it began finishing after the first
        // answer. The store is read right after each response, so each read sees that case's
        // result.
        for (int[] c : cases) {
            activity.onResp(authResp(c[0], "not-kept"));
            AuthResult failed = store.readResult();
            // For example, ERR_AUTH_DENIED must read back as 2.
            assertEquals(c[1], failed.getResultCode());
            // the code of a failed sign-in is not handed on
            assertNull(failed.getAuthCode());
        }
    }

    /** A share answer reaches the listener of its transaction; a share has no "denied": it counts as a failure. */
    @Test
    public void shareAnswerDispatchedToItsTransaction() {
        WXEntryActivity activity = Robolectric.buildActivity(WXEntryActivity.class).create().get();
        List<WxShareResult> got = new ArrayList<>();
        WxShareDispatcher dispatcher = WxShareDispatcher.getInstance(RuntimeEnvironment.getApplication());
        // One listener serves both transactions, and results arrive in the order the responses
        // were given, so the list index shows which result is which.
        WxShareDispatcher.Listener listener = got::add;
        dispatcher.register("share-1", listener);
        dispatcher.register("share-2", listener);

        SendMessageToWX.Resp cancelled = new SendMessageToWX.Resp();
        cancelled.errCode = BaseResp.ErrCode.ERR_USER_CANCEL;
        cancelled.transaction = "share-1";
        activity.onResp(cancelled);
        SendMessageToWX.Resp denied = new SendMessageToWX.Resp();
        denied.errCode = BaseResp.ErrCode.ERR_AUTH_DENIED;
        denied.transaction = "share-2";
        activity.onResp(denied);
        // Runs the main looper's pending tasks, so that queued listener calls are made before the
        // checks.
        ShadowLooper.idleMainLooper();

        assertEquals(2, got.size());
        assertEquals("share-1", got.get(0).getTransaction());
        // A cancelled share maps to 1, the same as a cancelled sign-in.
        assertEquals(1, got.get(0).getResultCode());
        assertEquals("share-2", got.get(1).getTransaction());
        // ERR_AUTH_DENIED on a share gives 2, which for shares is the failure code rather than a
        // separate "denied".
        assertEquals(2, got.get(1).getResultCode());
    }
}
