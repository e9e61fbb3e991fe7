package com.veltetro.location;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

/**
 * Listens to the device's location on Android's location service (network and GPS providers).
 * The last known fix, if any, is reported at once; later fixes as they come. Without the location
 * permission or any enabled provider the listener gets onLocationStopped (posted, after
 * startListening has returned).
 */
public class LocationManager {

    static final long MIN_TIME_MS = 5000;
    static final float MIN_DISTANCE_M = 10f;

    private final Context context;
    private final android.location.LocationManager service;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private android.location.LocationListener systemListener;

    public LocationManager(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        this.service = (android.location.LocationManager) this.context.getSystemService(Context.LOCATION_SERVICE);
    }

    public void startListening(final LocationListener listener) {
        stopListening();
        if (!hasPermission()) {
            stopped(listener, "permission denied");
            return;
        }
        List<String> providers = new ArrayList<>();
        if (service != null) {
            for (String provider : new String[]{android.location.LocationManager.NETWORK_PROVIDER,
                    android.location.LocationManager.GPS_PROVIDER}) {
                if (service.getAllProviders().contains(provider) && service.isProviderEnabled(provider)) {
                    providers.add(provider);
                }
            }
        }
        if (providers.isEmpty()) {
            stopped(listener, "no location provider");
            return;
        }
        systemListener = new android.location.LocationListener() {
            @Override
            public void onLocationChanged(Location location) {
                listener.onLocationChanged(toCommon(location));
            }

            @Override
            public void onStatusChanged(String provider, int status, Bundle extras) {
                listener.onStatusChanged(provider, status, extras);
            }

            @Override
            public void onProviderEnabled(String provider) {
                listener.onProviderEnabled(provider);
            }

            @Override
            public void onProviderDisabled(String provider) {
                listener.onProviderDisabled(provider);
            }
        };
        Location last = null;
        boolean registered = false;
        for (String provider : providers) {
            try {
                service.requestLocationUpdates(provider, MIN_TIME_MS, MIN_DISTANCE_M, systemListener, Looper.getMainLooper());
                registered = true;
                Location known = service.getLastKnownLocation(provider);
                if (known != null && (last == null || known.getTime() > last.getTime())) {
                    last = known;
                }
            } catch (SecurityException e) {
                // gps with only coarse permission; the other providers still serve
            }
        }
        if (!registered) {
            stopListening();
            stopped(listener, "permission denied");
            return;
        }
        if (last != null) {
            final Location fix = last;
            final android.location.LocationListener current = systemListener;
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (systemListener == current) {
                        current.onLocationChanged(fix);
                    }
                }
            });
        }
    }

    public void stopListening() {
        if (systemListener != null && service != null) {
            service.removeUpdates(systemListener);
        }
        systemListener = null;
    }

    private boolean hasPermission() {
        return context.checkCallingOrSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                || context.checkCallingOrSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED;
    }

    private void stopped(final LocationListener listener, final String reason) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onLocationStopped(reason);
            }
        });
    }

    static CommonLocation toCommon(Location location) {
        return new CommonLocation(location.getLatitude(), location.getLongitude(), null);
    }
}
