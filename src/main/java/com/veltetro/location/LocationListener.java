package com.veltetro.location;

import android.os.Bundle;

/**
 * Told by LocationManager about fixes and providers. onLocationStopped means no fix will come
 * (no permission, no provider); listening has ended then.
 */
public interface LocationListener {

    void onLocationChanged(CommonLocation location);

    void onProviderEnabled(String provider);

    void onProviderDisabled(String provider);

    void onStatusChanged(String provider, int status, Bundle extras);

    void onLocationStopped(String failureReason);
}
