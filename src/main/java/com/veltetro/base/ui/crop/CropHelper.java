package com.veltetro.base.ui.crop;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;

/**
 * Asks the system image cropper to crop source into destination and reports back through
 * onActivityResult with REQUEST_CROP. Built as CropHelper.of(source, destination), optionally
 * asSquare(), then start. getOutput reads the destination back from the result.
 */
public class CropHelper {

    public static final int REQUEST_CROP = 6709;
    static final String ACTION_CROP = "com.android.camera.action.CROP";

    private final Uri source;
    private final Uri destination;
    private int aspectX;
    private int aspectY;

    private CropHelper(Uri source, Uri destination) {
        this.source = source;
        this.destination = destination;
    }

    public static CropHelper of(Uri source, Uri destination) {
        return new CropHelper(source, destination);
    }

    public static CropHelper create(Uri source, Uri destination) {
        return of(source, destination);
    }

    /** Free aspect ratio. */
    public CropHelper withDefaults() {
        aspectX = 0;
        aspectY = 0;
        return this;
    }

    public CropHelper asSquare() {
        aspectX = 1;
        aspectY = 1;
        return this;
    }

    public CropHelper build() {
        return this;
    }

    public Intent getIntent() {
        Intent intent = new Intent(ACTION_CROP);
        intent.setDataAndType(source, "image/*");
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        intent.putExtra("crop", "true");
        if (aspectX > 0 && aspectY > 0) {
            intent.putExtra("aspectX", aspectX);
            intent.putExtra("aspectY", aspectY);
        }
        intent.putExtra("scale", true);
        intent.putExtra("return-data", false);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, destination);
        return intent;
    }

    public void start(Activity activity) {
        activity.startActivityForResult(getIntent(), REQUEST_CROP);
    }

    /** The result goes to fragment.onActivityResult. */
    public void start(Context context, Fragment fragment) {
        fragment.startActivityForResult(getIntent(), REQUEST_CROP);
    }

    /** The cropped image: the output the cropper names in its result, else its result data. */
    public static Uri getOutput(Intent result) {
        if (result == null) return null;
        Uri output = result.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        return output != null ? output : result.getData();
    }

    public static Uri getOutputUri(Intent result) {
        return getOutput(result);
    }

    public static Uri getResultUri(Intent result) {
        return getOutput(result);
    }

    public static Uri getCropResult(Intent result) {
        return getOutput(result);
    }
}
