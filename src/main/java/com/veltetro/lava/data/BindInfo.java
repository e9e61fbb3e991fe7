/*
 * Carries three int values between Android components as a Parcelable, with plain getters and
 * setters for each.
 */
package com.veltetro.lava.data;

import android.os.Parcel;
import android.os.Parcelable;

public class BindInfo implements Parcelable {
    private int qq;
    private int wx;
    private int wb;

    /**
     * Reads qq, wx and wb in the same order writeToParcel writes them; changing the order on one
     * side without the other mixes up the values.
     */
    protected BindInfo(Parcel in) {
        qq = in.readInt();
        wx = in.readInt();
        wb = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(qq);
        dest.writeInt(wx);
        dest.writeInt(wb);
    }


    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Used by Android to rebuild instances from a Parcel; the only constructor shown takes a
     * Parcel, so instances are normally created here.
     */
    public static final Creator<BindInfo> CREATOR = new Creator<BindInfo>() {
        @Override
        public BindInfo createFromParcel(Parcel in) {
            return new BindInfo(in);
        }

        @Override
        public BindInfo[] newArray(int size) {
            return new BindInfo[size];
        }
    };

    public int getQq() {
        return qq;
    }

    public void setQq(int qq) {
        this.qq = qq;
    }

    public int getWx() {
        return wx;
    }

    public void setWx(int wx) {
        this.wx = wx;
    }

    public int getWb() {
        return wb;
    }

    public void setWb(int wb) {
        this.wb = wb;
    }
}
