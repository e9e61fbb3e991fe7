package com.veltetro.platform.model;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v7.app.AppCompatActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ShareHelperTest {

    /** Without Weixin on the device the share fails (2); the result waits until the sharer is back in front. */
    @Test
    public void weixinShareThatCannotBeSentReportsFailureOnResume() {
        ActivityController<AppCompatActivity> controller = Robolectric.buildActivity(AppCompatActivity.class).setup();
        final List<WxShareResult> results = new ArrayList<>();
        ShareHelper helper = new ShareHelper(controller.get());
        helper.setShareCallback(results::add);

        ThirdShareInfo info = new ThirdShareInfo();
        info.setShareType(0);
        info.setChannel(1);
        info.setTitle("title");
        info.setShareUrl("https://share.test/f?s=1");

        controller.pause();
        helper.share(info);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, results.size());

        controller.resume();
        helper.onResume();
        assertEquals(1, results.size());
        assertEquals(2, results.get(0).getResultCode());
    }
}
