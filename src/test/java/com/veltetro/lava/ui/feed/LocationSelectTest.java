/*
 * Checks that a place picked in LocationSelectActivity is stored on the published feed. Location
 * permission and the GPS provider are set on Robolectric's shadows up front, the picker is opened
 * from NewFeedActivity's place button, and a simulated fix gives it a place to list. The picker's
 * result is handed back to the editor by hand with receiveResult, since Robolectric does not pass
 * it between the two activities here. The feed is then posted and read back from the server.
 */
package com.veltetro.lava.ui.feed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;

import com.veltetro.lava.CCApplication;
import com.veltetro.lava.R;
import com.veltetro.lava.data.Feed;
import com.veltetro.lava.start.AppDriver;
import com.veltetro.lava.start.Views;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.util.List;

/** A place near the device's fix, picked on LocationSelectActivity, is the new feed's place. */
@RunWith(RobolectricTestRunner.class)
public class LocationSelectTest {

    @Rule
    public final TestRule server = AppDriver.server();

    @Test
    public void placePickedNearTheFixIsTheFeedsPlace() throws Exception {
        CCApplication app = CCApplication.getInstance2();
        AppDriver.signIn("+8613900002104");
        AppDriver.newCurrentSpace("Place space");
        // Permission and an enabled provider are set before the picker opens, so they are in place
        // when it asks for location.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager device = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(device).setProviderEnabled(LocationManager.GPS_PROVIDER, true);

        NewFeedActivity newFeed = (NewFeedActivity) AppDriver.open(new Intent(app, NewFeedActivity.class)
                .putExtra("select_feed_type", 1)).get();
        ((EditText) newFeed.findViewById(R.id.content_edit)).setText("tea by the river");
        // The place button, shown with its label before any place is picked.
        Views.tap(newFeed.findViewById(R.id.loc_poi));
        Intent select = AppDriver.nextStarted(3000);
        assertNotNull("the place picker opens", select);
        LocationSelectActivity places = (LocationSelectActivity) AppDriver.open(select).get();
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(31.23);
        fix.setLongitude(121.47);
        fix.setTime(System.currentTimeMillis());
        // simulateLocation reaches listeners registered by then, so the fix is sent only after the
        // picker is open.
        shadowOf(device).simulateLocation(fix);

        RecyclerView list = places.findViewById(R.id.recycler_view);
        // Two rows mean the "don't show" entry first and one place made from the fix, so index 1
        // is the place.
        assertTrue("a place besides \"don't show\"", AppDriver.waitFor(() -> list.getChildCount() == 2, 5000));
        list.getChildAt(1).performClick();
        ShadowActivity shadow = shadowOf(places);
        // The picker's result code and intent are read from its shadow and delivered to the editor
        // as the answer to the select intent.
        shadowOf(newFeed).receiveResult(select, shadow.getResultCode(), shadow.getResultIntent());
        newFeed.findViewById(R.id.right_btn).performClick();

        assertTrue(AppDriver.waitFor(() -> !feeds(app).isEmpty(), 8000));
        Feed feed = feeds(app).get(0);
        assertEquals("tea by the river", feed.getText());
        // The pid and name put longitude first: a fix of latitude 31.23 and longitude 121.47 gives
        // "loc:121.47,31.23" and the name "121.47,31.23".
        assertEquals("loc:121.47,31.23", feed.getPoi().getPid());
        assertEquals("121.47,31.23", feed.getPoi().getName()); // as the picker named it
    }

    private static List<Feed> feeds(CCApplication app) {
        return app.getLavaApi().listChannelFeeds(app.getFeedChannelId(), 0, 2, 1, 20).blockingFirst().getData().records;
    }
}
