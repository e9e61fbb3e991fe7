/*
 * Fills AuthResult through the Weixin callback setters (errCode, type, code, state, errStr) and
 * reads it back through the sign-in getters. This shows that type comes out as the platform and
 * errCode as the result code or status. readResult hands a saved result out once, and the next
 * read gives null.
 */
package com.veltetro.platform.model.auth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AuthResultStoreTest {

    /** WXEntryActivity stores a Weixin result by errCode, type and errStr; the sign-in screens read it back. */
    @Test
    public void weixinResultSavedByCallbackNamesReadsBackOnce() {
        AuthResultStore store = AuthResultStore.getInstance(RuntimeEnvironment.getApplication());

        AuthResult ok = new AuthResult();
        ok.setErrCode(0);
        ok.setType(1);
        ok.setCode("auth-code");
        ok.setState("state");
        store.saveResult(ok);

        AuthResult read = store.readResult();
        assertEquals(1, read.getPlatform());
        assertEquals(0, read.getResultCode());
        assertEquals("auth-code", read.getAuthCode());
        assertEquals("state", read.getState());
        // The first read consumed the result, so a second read without a new save finds nothing.
        assertNull(store.readResult());

        AuthResult denied = new AuthResult();
        denied.setErrCode(2);
        denied.setType(1);
        denied.setCode("ignored");
        // The error string comes back as the message.
        denied.setErrStr("[-4][denied]");
        store.saveResult(denied);

        read = store.readResult();
        assertEquals(2, read.getStatus());
        assertEquals("[-4][denied]", read.getMessage());
        // With a non-zero errCode the saved code is not handed on, even though one was set.
        assertNull(read.getCode());
    }
}
