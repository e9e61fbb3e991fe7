package com.veltetro.location;

/**
 * A place the device was found at: latitude and longitude in degrees and, when known, its
 * address.
 */
public class CommonLocation {
    private final double latitude;
    private final double longitude;
    private final String address;

    public CommonLocation(double latitude, double longitude, String address) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.address = address;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public String getAddress() {
        return address;
    }
}
