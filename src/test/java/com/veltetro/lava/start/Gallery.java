/*
 * A ContentProvider registered under MediaStore.AUTHORITY that answers every query with one row
 * per file that fill made. fill writes count 40×30 PNGs into the app's files dir under DCIM,
 * records their paths in the static PHOTOS list, and then registers the provider. query reads only
 * that list, so fill must run before the code under test queries the media store. Inserts, deletes
 * and updates change nothing.
 */
package com.veltetro.lava.start;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.provider.MediaStore;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/** The device's media store for the tests: a few PNG photos, newest first, as the pickers query it. */
public class Gallery extends ContentProvider {
    /**
     * The list is static so the static fill and the provider instance Robolectric creates share
     * it. Each fill clears it first, though files on disk are only overwritten by name.
     */
    static final List<String> PHOTOS = new ArrayList<>();

    /** Makes count photos of solid colours in DCIM and serves them; their paths, newest first. */
    public static List<String> fill(int count) throws IOException {
        PHOTOS.clear();
        File dir = new File(RuntimeEnvironment.getApplication().getFilesDir(), "DCIM");
        dir.mkdirs();
        for (int i = 0; i < count; i++) {
            File file = new File(dir, "photo" + i + ".png");
            Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
            // The red channel is 40·i mod 256: photo0 gets 0, photo6 gets 240, and photo7 wraps to
            // 24. Green and blue stay fixed.
            bitmap.eraseColor(Color.rgb(40 * i % 256, 90, 200));
            try (FileOutputStream out = new FileOutputStream(file)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            PHOTOS.add(file.getAbsolutePath());
        }
        // Registration comes after the files are written, so the first query already sees them
        // all.
        Robolectric.setupContentProvider(Gallery.class, MediaStore.AUTHORITY);
        return PHOTOS;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
        // The columns come from the caller's projection, but each row always has five values in a
        // fixed order. MatrixCursor.addRow throws if the projection does not list exactly five
        // columns.
        MatrixCursor cursor = new MatrixCursor(projection);
        for (int i = 0; i < PHOTOS.size(); i++) {
            File file = new File(PHOTOS.get(i));
            // The third value falls as the index rises: photo0 gets 1000 and photo1 gets 999.
            // Selection, args and order are ignored.
            cursor.addRow(new Object[]{file.getPath(), file.getName(), 1000 - i, MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE, file.length()});
        }
        return cursor;
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public String getType(Uri uri) {
        return "image/png";
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // Writes are not kept: insert returns null, while delete and update report 0 rows.
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] args) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] args) {
        return 0;
    }
}
