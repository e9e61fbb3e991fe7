/*
 * Launches the system camera or the multi-image selector screen for a result, from either an
 * activity or a support fragment, and builds output URIs for camera captures. Selector options
 * travel as intent extras. The single-pick variants pass select_count_mode 0 with no max, while
 * the multiple-pick variants pass mode 1 together with max_select_count. A caller first gets a
 * target from newImageUri, passes it to startCamera or startCameraForFragment, and then handles
 * the result under the same requestCode.
 */
package com.veltetro.lava.base;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.content.FileProvider;

import com.veltetro.base.BaseApplication;
import com.veltetro.base.util.FileUtils;

import java.io.File;
import java.util.UUID;

import me.nereo.multi_image_selector.MultiImageSelectorActivity;

public class MediaPickerHelper {

    /**
     * The camera writes its capture to imgUri rather than returning the full image in the result,
     * so the caller should keep the URI to find the photo afterwards.
     */
    public static void startCamera(Activity activity, int requestCode, Uri imgUri) {
        Intent intentTakePhoto = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intentTakePhoto.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intentTakePhoto.putExtra(MediaStore.EXTRA_OUTPUT, imgUri);
        activity.startActivityForResult(intentTakePhoto, requestCode);
    }

    /**
     * Same intent as startCamera, but the result is delivered to the fragment's onActivityResult
     * rather than the activity's.
     */
    public static void startCameraForFragment(Fragment fragment, int requestCode, Uri imgUri) {
        Intent intentTakePhoto = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intentTakePhoto.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intentTakePhoto.putExtra(MediaStore.EXTRA_OUTPUT, imgUri);
        fragment.startActivityForResult(intentTakePhoto, requestCode);
    }

    /**
     * Delegates with GIFs allowed.
     */
    public static void pickImages(Activity activity, int requestCode) {
        pickImagesWithGif(activity, requestCode, true);
    }

    public static void pickImagesWithGif(Activity activity, int requestCode, boolean allowGif) {
        Intent intent = new Intent(activity, MultiImageSelectorActivity.class);
        intent.putExtra("show_feed_tool", false);
        intent.putExtra("show_gif", allowGif);
        intent.putExtra("select_count_mode", 0);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * Builds the same intent as pickImagesWithGif, but starts it through
     * CCActivity.startActivityForResultWithListener, passing callback along with the request code.
     */
    public static void pickImagesWithCallback(CCActivity activity, int requestCode, boolean allowGif, CCActivity.ResultListener callback) {
        Intent intent = new Intent(activity, MultiImageSelectorActivity.class);
        intent.putExtra("show_feed_tool", false);
        intent.putExtra("show_gif", allowGif);
        intent.putExtra("select_count_mode", 0);
        activity.startActivityForResultWithListener(intent, requestCode, callback);
    }

    /**
     * Sets show_video but leaves show_gif unset, so whatever the selector does when that extra is
     * absent applies.
     */
    public static void pickVideo(Activity activity, int requestCode) {
        Intent intent = new Intent(activity, MultiImageSelectorActivity.class);
        intent.putExtra("show_feed_tool", false);
        intent.putExtra("select_count_mode", 0);
        intent.putExtra("show_video", true);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * Delegates with show_gif true; max is passed through unchecked as the selection limit.
     */
    public static void pickMultipleImages(Activity activity, int requestCode, int max, boolean showVideo) {
        pickMultipleImagesWithOptions(activity, requestCode, max, showVideo, true);
    }

    public static void pickMultipleImagesForFragment(Fragment fragment, int requestCode, int max, boolean showVideo) {
        pickMultipleImagesForFragmentWithOptions(fragment, requestCode, max, showVideo, true);
    }

    public static void pickMultipleImagesWithOptions(Activity activity, int requestCode, int max, boolean showVideo, boolean showGif) {
        Intent intent = new Intent(activity, MultiImageSelectorActivity.class);
        intent.putExtra("show_feed_tool", false);
        intent.putExtra("max_select_count", max);
        intent.putExtra("select_count_mode", 1);
        intent.putExtra("show_video", showVideo);
        intent.putExtra("show_gif", showGif);
        activity.startActivityForResult(intent, requestCode);
    }

    public static void pickMultipleImagesForFragmentWithOptions(Fragment fragment, int requestCode, int max, boolean showVideo, boolean showGif) {
        // The intent is built from fragment.getActivity(), so the fragment must be attached when
        // this is called.
        Intent intent = new Intent(fragment.getActivity(), MultiImageSelectorActivity.class);
        intent.putExtra("show_feed_tool", false);
        intent.putExtra("max_select_count", max);
        intent.putExtra("select_count_mode", 1);
        intent.putExtra("show_video", showVideo);
        intent.putExtra("show_gif", showGif);
        fragment.startActivityForResult(intent, requestCode);
    }

    /**
     * Sets neither show_gif nor show_video, unlike its activity counterpart pickImages, which
     * allows GIFs.
     */
    public static void pickImagesForFragment(Fragment fragment, int requestCode) {
        Intent intent = new Intent(fragment.getActivity(), MultiImageSelectorActivity.class);
        intent.putExtra("show_feed_tool", false);
        intent.putExtra("select_count_mode", 0);
        fragment.startActivityForResult(intent, requestCode);
    }

    /**
     * Each call returns a URI for a new, uniquely named .jpg path; only the URI is made, and the
     * file itself is not created here.
     */
    public static Uri newImageUri() {
        return createImageUri(".jpg");
    }

    private static Uri createImageUri(String extension) {
        // A random UUID keeps names from colliding across captures, giving a path of the form
        // <photo dir>/<uuid>.jpg.
        File output = new File(getPhotoDirectory() + "/" + UUID.randomUUID().toString() + extension);
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return FileProvider.getUriForFile(BaseApplication.getInstance().getApplicationContext(),
                BaseApplication.getInstance().getPackageName() + ".fileprovider", output);
        } else {
            return Uri.fromFile(output);
        }
    }


    /**
     * Absolute path of the directory that FileUtils.getExternalFilesDirOrDefault returns for the
     * app; createImageUri places new capture files here.
     */
    public static String getPhotoDirectory() {
        return FileUtils.getExternalFilesDirOrDefault(BaseApplication.getApp()).getAbsolutePath();
    }
}
