package com.veltetro.location;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.location.Location;
import android.os.Bundle;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LocationManagerTest {

    private final List<String> events = new ArrayList<>();

    private final LocationListener recorder = new LocationListener() {
        @Override
        public void onLocationChanged(CommonLocation location) {
            events.add("fix " + location.getLatitude() + "," + location.getLongitude());
        }

        @Override
        public void onProviderEnabled(String provider) {
        }

        @Override
        public void onProviderDisabled(String provider) {
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
        }

        @Override
        public void onLocationStopped(String failureReason) {
            events.add("stopped " + failureReason);
        }
    };

    @Test
    public void withoutPermissionListeningStopsAfterStartReturns() {
        LocationManager manager = new LocationManager(RuntimeEnvironment.getApplication());
        manager.startListening(recorder);
        // CCApplication marks itself listening after startListening returns; the stop must come later.
        assertEquals(0, events.size());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("[stopped permission denied]", events.toString());
    }

    @Test
    public void lastKnownFixComesFirstAndStopEndsUpdates() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        android.location.LocationManager system = (android.location.LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(system).setProviderEnabled(android.location.LocationManager.GPS_PROVIDER, true);
        Location known = new Location(android.location.LocationManager.GPS_PROVIDER);
        known.setLatitude(31.5);
        known.setLongitude(121.25);
        known.setTime(System.currentTimeMillis());
        shadowOf(system).setLastKnownLocation(android.location.LocationManager.GPS_PROVIDER, known);

        LocationManager manager = new LocationManager(app);
        manager.startListening(recorder);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("[fix 31.5,121.25]", events.toString());

        manager.stopListening();
        Location later = new Location(android.location.LocationManager.GPS_PROVIDER);
        later.setLatitude(1);
        later.setLongitude(2);
        shadowOf(system).simulateLocation(later);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, events.size());
    }
}
