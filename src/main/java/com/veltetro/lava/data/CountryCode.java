/*
 * Holds one country's dialing entry: a code, a local name, an English name and a calling number.
 * It can be passed through a Parcel and sorted by English name. writeToParcel and the Parcel
 * constructor must keep the same field order (three strings, then one int) for a round trip to
 * work. getRegion formats the number through a string resource for display.
 */
package com.veltetro.lava.data;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import com.veltetro.lava.R;

public class CountryCode implements Parcelable, Comparable<CountryCode>{
    private String code;
    private String name;
    private String name_eng;
    private int number;

    public CountryCode() {

    }

    public CountryCode(String code, String name, String name_eng, int number) {
        this.code = code;
        this.name = name;
        this.name_eng = name_eng;
        this.number = number;
    }

    @Override
    public int compareTo(CountryCode another) {
        char[] c1 = getEnglishName().toCharArray();
        char[] c2 = another.getEnglishName().toCharArray();
        // Only the shorter length is compared. A name that is a prefix of another sorts
        // before it, e.g. "Niger" before "Nigeria".
        int len = c1.length < c2.length ? c1.length : c2.length;
        for (int i=0; i<len; i++) {
            if (c1[i] != c2[i]) {
                // Compares raw char values, so case matters: "Zambia" sorts before "albania"
                // because 'Z' (90) is below 'a' (97).
                return c1[i] - c2[i];
            }
        }
        return c1.length - c2.length;
    }

    public char getEnglishFirst() {
        // Needs a non-empty English name; charAt(0) throws on an empty string.
        return name_eng.charAt(0);
    }

    public String getCode() {
        return code;
    }

    public String getName() {
        return name;
    }

    public String getEnglishName() {
        return name_eng;
    }

    public int getNumber() {
        return number;
    }

    public String getRegion(Context context) {
        // The number is passed as a format argument to the format_country_code resource, so the
        // resource decides how the prefix looks.
        return context.getString(R.string.format_country_code, getNumber());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order here (code, name, name_eng, number) must match the reads in the Parcel
        // constructor.
        dest.writeString(code);
        dest.writeString(name);
        dest.writeString(name_eng);
        dest.writeInt(number);
    }

    public void setNumber(int number) {
        this.number = number;
    }

    public void setName(String name) {
        this.name = name;
    }

    protected CountryCode(Parcel in) {
        code = in.readString();
        name = in.readString();
        name_eng = in.readString();
        number = in.readInt();
    }

    public static final Parcelable.Creator<CountryCode> CREATOR = new Parcelable.Creator<CountryCode>() {
        @Override
        public CountryCode createFromParcel(Parcel in) {
            return new CountryCode(in);
        }

        @Override
        public CountryCode[] newArray(int size) {
            return new CountryCode[size];
        }
    };
}
