package com.veltetro.lava.data;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A place near the user that a feed can be tagged with. pid is the id the server knows the place
 * by; it is sent when a feed is published.
 */
public class Poi implements Parcelable {
    private String pid;
    private String name;
    private String address;

    /**
     * Reads pid, name and address, the order writeToParcel uses.
     */
    protected Poi(Parcel in) {
        pid = in.readString();
        name = in.readString();
        address = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(pid);
        dest.writeString(name);
        dest.writeString(address);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<Poi> CREATOR = new Creator<Poi>() {
        @Override
        public Poi createFromParcel(Parcel in) {
            return new Poi(in);
        }

        @Override
        public Poi[] newArray(int size) {
            return new Poi[size];
        }
    };

    public String getPid() {
        return pid;
    }

    public String getName() {
        return name;
    }

    public String getAddress() {
        return address;
    }
}
