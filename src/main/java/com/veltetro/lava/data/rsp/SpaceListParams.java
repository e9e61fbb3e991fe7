/*
 * Carries a list of Space objects across Android components as a Parcelable, writing and reading
 * it as a typed list through Space.CREATOR.
 */
package com.veltetro.lava.data.rsp;

import android.os.Parcel;
import android.os.Parcelable;

import com.veltetro.lava.data.Space;

import java.util.List;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class SpaceListParams implements Parcelable {
    private List<Space> spaces;

    /**
     * createTypedArrayList rebuilds each element with Space.CREATOR and must match writeTypedList
     * below; a null list written there is read back as null.
     */
    protected SpaceListParams(Parcel in) {
        spaces = in.createTypedArrayList(Space.CREATOR);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(spaces);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<SpaceListParams> CREATOR = new Creator<SpaceListParams>() {
        @Override
        public SpaceListParams createFromParcel(Parcel in) {
            return new SpaceListParams(in);
        }

        @Override
        public SpaceListParams[] newArray(int size) {
            return new SpaceListParams[size];
        }
    };
}
