package com.veltetro.html.webview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class UrlParamUtilsTest {

    @Test
    public void readsQueryBeforeAndAfterFragment() {
        String url = "https://h5.test/page?s=12&c=ab%20c#/space?ch=7&t=";
        assertEquals("12", UrlParamUtils.getParam(url, "s"));
        assertEquals("ab c", UrlParamUtils.getParam(url, "c"));
        assertEquals("7", UrlParamUtils.getParam(url, "ch"));
        assertEquals("", UrlParamUtils.getParam(url, "t"));
        assertNull(UrlParamUtils.getParam(url, "f"));
        assertNull(UrlParamUtils.getParam("https://h5.test/page", "s"));
    }
}
