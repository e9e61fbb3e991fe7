/*
 * Holds a single Channel and moves it between Android components as a Parcelable: the constructor
 * reads the one field, writeToParcel writes it, and CREATOR joins the two.
 */
package com.veltetro.lava.data.rsp;

import android.os.Parcel;
import android.os.Parcelable;

import com.veltetro.lava.data.Channel;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class ChannelParams implements Parcelable{
    private Channel channel;

    /**
     * Uses Channel's class loader so the nested Parcelable can be rebuilt; this read must mirror
     * the single write below.
     */
    protected ChannelParams(Parcel in) {
        channel = in.readParcelable(Channel.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(channel, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<ChannelParams> CREATOR = new Creator<ChannelParams>() {
        @Override
        public ChannelParams createFromParcel(Parcel in) {
            return new ChannelParams(in);
        }

        @Override
        public ChannelParams[] newArray(int size) {
            return new ChannelParams[size];
        }
    };
}
