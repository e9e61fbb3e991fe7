/*
 * Carries a Space together with an Invite as a Parcelable, with both fields written and read back
 * in a fixed order through CREATOR.
 */
package com.veltetro.lava.data.rsp;

import android.os.Parcel;
import android.os.Parcelable;

import com.veltetro.lava.data.Invite;
import com.veltetro.lava.data.Space;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class CreateSpaceParams implements Parcelable {
    private Space space;
    private Invite invite;

    /**
     * Reads space and then invite, the same order that writeToParcel uses; swapping the order on
     * either side would give each field the other's data.
     */
    protected CreateSpaceParams(Parcel in) {
        space = in.readParcelable(Space.class.getClassLoader());
        invite = in.readParcelable(Invite.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(space, flags);
        dest.writeParcelable(invite, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<CreateSpaceParams> CREATOR = new Creator<CreateSpaceParams>() {
        @Override
        public CreateSpaceParams createFromParcel(Parcel in) {
            return new CreateSpaceParams(in);
        }

        @Override
        public CreateSpaceParams[] newArray(int size) {
            return new CreateSpaceParams[size];
        }
    };
}
