/*
 * Describes one media-store file and carries it as a Parcelable. It also fetches and caches a
 * video's duration text. showDuration returns the cached text if there is one. Otherwise it runs
 * queryDuration on an io thread, formats the result with formatDuration, and on the main thread
 * writes it into whichever TextView asked last, provided that view's tag still equals this path.
 * The pending and durationView fields are shared between showDuration and the observer callbacks,
 * which clear them when the query ends. Equality compares path ignoring case.
 */
package me.nereo.multi_image_selector.bean;

import android.database.Cursor;
import android.os.Parcel;
import android.os.Parcelable;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.widget.TextView;

import com.veltetro.base.BaseApplication;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

import java.util.Formatter;
import java.util.Locale;

public class Media implements Parcelable {

    public String path;
    public String name;
    public long size;
    public long dateAdded;
    //媒体文件类型
    public int mediaType;
    //属于那个媒体文件的id，若为-1没有
    public int mediaId = -1;
    public long dateModified;

    /**
     * Milliseconds as read from the store; formatDuration divides by 1000. Only the background
     * query sets it.
     */
    private int duration;
    /**
     * Once non-empty, showDuration uses this cached text and starts no further query.
     */
    private String durationText;
    /**
     * The query in flight, or null. It is cleared on completion or error and is never parceled.
     */
    private Disposable pending;
    /**
     * Replaced on each showDuration call, so the result goes to the latest requester.
     */
    private TextView durationView;
    public Media() {
    }


    /**
     * dateModified, pending and durationView are not carried. durationText is, so a parceled copy
     * made after a finished query shows its text without querying again.
     */
    protected Media(Parcel in) {
        path = in.readString();
        name = in.readString();
        dateAdded = in.readLong();
        mediaType = in.readInt();
        size = in.readLong();
        duration = in.readInt();
        durationText = in.readString();
        mediaId = in.readInt();
    }


    /**
     * mediaId keeps its default of -1 here.
     */
    public Media(String path,String name,long dateAdded,int mediaType,long size) {
        this.path = path;
        this.name = name;
        this.dateAdded = dateAdded;
        this.mediaType = mediaType;
        this.size = size;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(path);
        dest.writeString(name);
        dest.writeLong(dateAdded);
        dest.writeInt(mediaType);
        dest.writeLong(size);
        dest.writeInt(duration);
        dest.writeString(durationText);
        dest.writeInt(mediaId);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<Media> CREATOR = new Creator<Media>() {
        @Override
        public Media createFromParcel(Parcel parcel) {
            return createMedia(parcel);
        }

        public Media createMedia(Parcel p){
            return new Media(p);
        }

        public Media[] createArray(int i){
            return new Media[i];
        }

        @Override
        public Media[] newArray(int i) {
            return createArray(i);
        }

    };


    public boolean isVideo() {
        // Compares against MediaStore's video type constant.
        return this.mediaType == MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO;
    }

    public boolean isUnknown() {
        // Any negative type counts as unknown.
        return this.mediaType < 0;
    }



    @Override
    public boolean equals(Object other) {
        try {
            Media otherImage = (Media) other;
            // The paths are compared ignoring case. If the cast fails, the method falls back to
            // Object identity.
            return path.equalsIgnoreCase(otherImage.path);
        } catch (ClassCastException e) {
            e.printStackTrace();
        }
        return super.equals(other);
    }

    @Override
    public int hashCode() {
        return ImageFolder.hashIgnoringCase(path);
    }

    /**
     * Returns null when the duration text is already cached and shown. Otherwise it blanks and tags
     * the view and makes it the target of the result. It returns the running Disposable if a query
     * is still in flight, so no second query starts, or else starts a query on the io scheduler,
     * with the result delivered on the main thread.
     */
    public Disposable showDuration(final TextView view) {
        if (!TextUtils.isEmpty(durationText)) {
            view.setText(durationText);
            return null;
        }
        view.setText("");
        // The path tag lets the later result check that a recycled view still shows this item.
        view.setTag(path);
        durationView = view;
        // While a query is live, a second call only redirects the result to the new view.
        if (pending != null && !pending.isDisposed()) {
            return pending;
        }
        pending = Observable.create(new ObservableOnSubscribe<String>() {
            @Override
            public void subscribe(ObservableEmitter<String> emitter) throws Exception {
                // Runs on the io thread and writes duration from there.
                duration = queryDuration(path);
                emitter.onNext(formatDuration(duration));
                emitter.onComplete();
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableObserver<String>() {
                    @Override
                    public void onNext(String s) {
                        updateText(s);
                    }

                    public void updateText(String s) {
                        durationText = s;
                        TextView target = durationView;
                        // If the view is now tagged with another path, the update is skipped. The
                        // text is still cached for the next call.
                        if (target != null && path.equals(target.getTag())) {
                            target.setText(durationText);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Clearing pending lets a later call retry, because durationText is still
                        // empty.
                        pending = null;
                        durationView = null;
                    }
                    @Override
                    public void onComplete() {
                        pending = null;
                        durationView = null;
                    }
                });
        return pending;
    }


    public int queryDuration(String path) {
        // The path is bound to the "?" placeholder rather than joined into the selection string.
        String[] selectionArgs = new String[]{
                path
        };
        String[] mediaColumns = new String[]{MediaStore.Video.Media.DURATION};

        int videoDuration = 0;
        Cursor cursor = null;
        try {
            cursor = BaseApplication.getInstance().getContentResolver().query(
                    MediaStore.Video.Media.EXTERNAL_CONTENT_URI, mediaColumns,
                    MediaStore.Audio.Media.DATA + " = ?", selectionArgs, null);
            // A null cursor or no row leaves 0, which formatDuration shows as "00:00".
            if (cursor != null && cursor.moveToNext()) {
                videoDuration = cursor.getInt(0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                try {
                    cursor.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return videoDuration;
    }

    /**
     * Example: 3,725,000 ms gives 3725 s and "1:02:05", while 65,000 ms gives "01:05". Zero,
     * negative values and a day or more all give "00:00".
     */
    public static String formatDuration(long videoDuration) {
        long totalSeconds = videoDuration / 1000;
        int seconds = (int) (totalSeconds % 60);
        int minutes = (int) ((totalSeconds / 60) % 60);
        int hours = (int) (totalSeconds / 3600);
        StringBuilder stringBuilder = new StringBuilder();
        // Digits are formatted in the default locale.
        Formatter mFormatter = new Formatter(stringBuilder, Locale.getDefault());

        if (videoDuration > 0 && videoDuration < DateUtils.DAY_IN_MILLIS) {
            if (hours > 0) {
                return mFormatter.format("%d:%02d:%02d", hours, minutes, seconds).toString();
            } else {
                return mFormatter.format("%02d:%02d", minutes, seconds).toString();
            }
        } else {
            return "00:00";
        }
    }

    /**
     * Builds an entry with only a type, an id and a name; path, size and dates stay unset.
     */
    public static Media create(int mediaType, int mediaId, String name) {
        Media id = new Media();
        id.mediaType = mediaType;
        id.mediaId = mediaId;
        id.name = name;
        return id;
    }
}
