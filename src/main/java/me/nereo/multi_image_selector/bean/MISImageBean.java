/*
 * Holds one image's file details plus its check, selection and note state, and carries it between
 * components as a Parcelable. The Parcel constructor reads the fields in exactly the order
 * writeToParcel writes them. Equality and hash both go through ToastUtils.normalize of path, so
 * beans are compared by path alone, whatever their other fields hold.
 */
package me.nereo.multi_image_selector.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.veltetro.base.util.ToastUtils;

public class MISImageBean implements Parcelable {
    public String parentName;
    public long size;
    public String displayName;
    public String path;
    public boolean isChecked;
    public boolean isSelected = false;
    /**
     * Starts empty rather than null. The value is written to and read from the Parcel like the
     * other fields.
     */
    public String note = "";

    public long dateAdded;

    @Override
    public String toString() {
        // Omits isSelected, note and dateAdded.
        return "ImageBean [parentName=" + parentName + ", size=" + size
                + ", displayName=" + displayName + ", path=" + path
                + ", isChecked=" + isChecked+ "]";
    }

    public MISImageBean() {
    }

    /**
     * The read order must mirror writeToParcel field for field. If a field is added in one place
     * only, every later field is read from the wrong bytes.
     */
    protected MISImageBean(Parcel in) {
        parentName = in.readString();
        size = in.readLong();
        displayName = in.readString();
        path = in.readString();
        // Each boolean travels as one byte, 1 for true and 0 for false. Any non-zero byte reads
        // back as true.
        isChecked = in.readByte() != 0;
        isSelected = in.readByte() != 0;
        note = in.readString();
        dateAdded = in.readLong();
    }

    //将各字段依次写入Parcel容器中
    @Override
    public void writeToParcel(Parcel parcel, int i) {

        parcel.writeString(parentName);
        parcel.writeLong(size);
        parcel.writeString(displayName);
        parcel.writeString(path);

        parcel.writeByte((byte) (isChecked ? 1 : 0));
        parcel.writeByte((byte) (isSelected ? 1 : 0));

        parcel.writeString(note);

        parcel.writeLong(dateAdded);

    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public int hashCode() {
        // Uses the same normalized path as equals, so equal beans give equal hashes.
        return ToastUtils.normalize(path).hashCode();
    }

    @Override
    public boolean equals(Object obj) {
        if(obj == null){
            return false;
        }


        // The instanceof test rejects other types before the cast in the final comparison.
        if(!(obj instanceof MISImageBean)){
            return false;
        }

        if(obj == this){
            return true;
        }

        return ToastUtils.normalize(path).equals(ToastUtils.normalize(((MISImageBean)obj).path));

    }

    /**
     * Parcelable requires this static CREATOR field. It builds beans through the protected Parcel
     * constructor.
     */
    public static final Creator<MISImageBean> CREATOR = new Creator<MISImageBean>() {
        @Override
        public MISImageBean createFromParcel(Parcel parcel) {
            return createBean(parcel);
        }

        public MISImageBean createBean(Parcel p){
            return new MISImageBean(p);
        }

        public MISImageBean[] createArray(int i){
            return new MISImageBean[i];
        }

        @Override
        public MISImageBean[] newArray(int i) {
            return createArray(i);
        }

    };

}
