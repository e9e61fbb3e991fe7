// Stand-in for com.microquation.linkedme.android.indexing.LMUniversalObject: the title and metadata of the
// content a deep link points at.
package com.microquation.linkedme.android.indexing;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.HashMap;

public class LMUniversalObject implements Parcelable {
    private String title;
    private final HashMap<String, String> metadata = new HashMap<>();

    public LMUniversalObject() {
    }

    private LMUniversalObject(Parcel in) {
        title = in.readString();
        int n = in.readInt();
        for (int i = 0; i < n; i++) {
            metadata.put(in.readString(), in.readString());
        }
    }

    public String getTitle() {
        return title;
    }

    public HashMap<String, String> getMetadata() {
        return metadata;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(title);
        dest.writeInt(metadata.size());
        for (java.util.Map.Entry<String, String> e : metadata.entrySet()) {
            dest.writeString(e.getKey());
            dest.writeString(e.getValue());
        }
    }

    public static final Creator<LMUniversalObject> CREATOR = new Creator<LMUniversalObject>() {
        @Override
        public LMUniversalObject createFromParcel(Parcel in) {
            return new LMUniversalObject(in);
        }

        @Override
        public LMUniversalObject[] newArray(int size) {
            return new LMUniversalObject[size];
        }
    };
}
