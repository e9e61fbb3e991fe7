package com.veltetro.http.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * A region in the area tree; children holds the next level, empty or null for a leaf. It goes
 * through Bundles as a Parcelable, children included.
 */
public class Area implements Parcelable {

    private int id;
    private String name;
    private ArrayList<Area> children;

    public Area() {
    }

    protected Area(Parcel in) {
        id = in.readInt();
        name = in.readString();
        children = in.createTypedArrayList(CREATOR);
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public ArrayList<Area> getChildren() {
        return children;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(name);
        dest.writeTypedList(children);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<Area> CREATOR = new Creator<Area>() {
        @Override
        public Area createFromParcel(Parcel in) {
            return new Area(in);
        }

        @Override
        public Area[] newArray(int size) {
            return new Area[size];
        }
    };
}
