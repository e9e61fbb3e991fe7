/*
 * Shows the signed-in user's avatar at full width and lets the user replace it from the camera or
 * gallery, or save it to the device. The menu button first checks storage permission; an action
 * sheet then starts the camera, the image picker or the save. Camera and gallery results are
 * cropped by CropHelper into a cache file, and the crop result is uploaded with UploadHelper. The
 * returned image id is sent in updateUserInfo, and a successful reply refreshes the login state.
 * Request codes link each step to onActivityResult and onRequestPermissionsResult, and cropUri
 * survives recreation through the saved instance state.
 */
package com.veltetro.lava.ui.profile;

import android.content.Intent;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.veltetro.base.ui.crop.CropHelper;
import com.veltetro.base.util.Logger;
import com.veltetro.base.util.MediaSaver;
import com.veltetro.base.util.PermissionUtils;
import com.veltetro.base.util.ToastUtils;
import com.veltetro.http.HttpObserver;
import com.veltetro.http.download.DownloadEvent;
import com.veltetro.http.download.DownloadObserver;
import com.veltetro.http.model.HttpImage;
import com.veltetro.http.rsp.CommonRsp;
import com.veltetro.lava.CCApplication;
import com.veltetro.lava.R;
import com.veltetro.lava.base.CCActivity;
import com.veltetro.lava.base.MediaPickerHelper;
import com.veltetro.lava.base.UploadHelper;
import com.veltetro.lava.base.view.dialog.ActionSheetDialog;
import com.veltetro.lava.data.event.UserInfoChangeEvent;
import com.veltetro.pictureservice.PictureHelper;
import com.veltetro.pictureservice.processor.ImageProcessor;
import com.veltetro.pictureservice.view.FCImageView;

import java.io.File;
import java.util.ArrayList;

import me.nereo.multi_image_selector.util.ScreenUtils;

import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.Subscribe;

public class UserHeadPreviewActivity extends CCActivity {
    private ActionSheetDialog actionSheet;
    /**
     * Where the camera writes its photo; it feeds the crop step for request code 3012.
     */
    private Uri cropUri;
    private HttpImage uploadedImage;
    @BindView(R.id.create_circle_toolbar)
    Toolbar createCircleToolbar;

    @BindView(R.id.head_preview_img)
    FCImageView headPreviewImg;
    @BindView(R.id.menu_more)
    ImageView menuMore;
    @BindView(R.id.top_lay)
    View topLay;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Restoring cropUri keeps the camera result usable if the activity was recreated while the
        // camera app was in front.
        if (savedInstanceState != null) {
            cropUri = savedInstanceState.getParcelable("crop_uri");
        }
        // The translucent status flag lets the layout extend under the status bar.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        setContentView(R.layout.ac_head_preview);

        // The height passed is ScreenUtils.getScreenHeight() less twice dpToPx(146). At 3 px per dp
        // that is 876 px less.
        PictureHelper.displayThumbnail(CCApplication.getInstance().getCurrentUser().getAvatar_url(), headPreviewImg, ScreenUtils.getScreenWidth(), ScreenUtils.getScreenHeight() - dpToPx(146.0F) * 2);
        createCircleToolbar.setNavigationOnClickListener(this::onBackClick);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable("crop_uri", cropUri);
    }

    private void onBackClick(View v) {
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        refreshOnResume();
    }


    // permission request codes: 1 = storage, 2 = camera
    @OnClick(R.id.menu_more)
    public void onViewClicked() {
        // With storage permission the menu opens at once; otherwise it opens from
        // onRequestPermissionsResult when code 1 returns with the permission granted.
        if (PermissionUtils.hasStoragePermission(UserHeadPreviewActivity.this)) showAvatarMenu();
        else PermissionUtils.requestStoragePermission(UserHeadPreviewActivity.this, 1);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The permission is queried again rather than read from grantResults. Code 2 resumes the
        // camera choice from the menu: a fresh image uri is created and the camera is started with
        // request code 3012.
        if (requestCode == 1 && PermissionUtils.hasStoragePermission(this)) showAvatarMenu();
        else if (requestCode == 2 && PermissionUtils.checkCameraPermission(this)) {
            cropUri = MediaPickerHelper.newImageUri();
            MediaPickerHelper.startCamera(this, 3012, cropUri);
        }
    }

    void showAvatarMenu() {
        // Item positions follow the string array: 0 takes a photo, 1 picks from the gallery with
        // request code 3013, and 2 saves the current avatar. Without camera permission, choice 0
        // asks for it with code 2 instead.
        actionSheet = new ActionSheetDialog(null, null, getString(R.string.cancel), new String[]{getString(R.string.take_photo), getString(R.string.select_from_phont), getString(R.string.save_img)}, null, UserHeadPreviewActivity.this, ActionSheetDialog.ActionSheetType.ActionSheet, (o, position) -> {
            if (position == 0) {
                if (PermissionUtils.checkCameraPermission(UserHeadPreviewActivity.this)) {
                    cropUri = MediaPickerHelper.newImageUri();
                    MediaPickerHelper.startCamera(UserHeadPreviewActivity.this, 3012, cropUri);
                } else PermissionUtils.requestCameraPermission(UserHeadPreviewActivity.this, 2);
            } else if (position == 1) MediaPickerHelper.pickImagesWithGif(this, 3013, false);
            else if (position == 2) saveAvatar();
        });
        actionSheet.show();
    }

    private void saveAvatar() {
        // The avatar is loaded again at the same size as in onCreate, this time with an
        // ImageProcessor that receives the decoded bitmap.
        PictureHelper.displayThumbnailWithCallbacks(CCApplication.getInstance().getCurrentUser().getAvatar_url(), headPreviewImg, ScreenUtils.getScreenWidth(), ScreenUtils.getScreenHeight() - dpToPx(146.0F) * 2, null, new ImageProcessor() {
            @Override
            public void process(final ProcessResult processResult) {
                if (null != processResult && processResult != null) {
                    Bitmap bitmap = processResult.getBitmap();
                    // A decoded bitmap is written through MediaSaver under the name head; a
                    // missing result or bitmap shows the download failure toast.
                    if (bitmap != null) {
                        MediaSaver.saveBitmap(UserHeadPreviewActivity.this, bitmap, "head");
                    } else {
                        ToastUtils.showMessageWithDuration(getString(R.string.head_download_failed), Toast.LENGTH_LONG);
                    }
                } else {
                    ToastUtils.showMessageWithDuration(getString(R.string.head_download_failed), Toast.LENGTH_LONG);
                }
            }
        });
    }

    // request codes: 3012 = camera, 3013 = gallery, 6709 = crop
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A crop result with data starts the upload. Its code 6709 matches neither branch below,
        // so nothing else happens for it.
        if (requestCode == 6709 && resultCode == RESULT_OK && data != null) {
            uploadCroppedHead(data);
        }
        if (resultCode == RESULT_OK) {
            if (requestCode == 3012) {
                // cropUri is null after a failed upload cleared it.
                if (cropUri == null) {
                    ToastUtils.showMessage(getString(R.string.operate_failure));
                    return;
                }
                // The camera and gallery paths crop into the same cache file named cropped, so
                // each crop replaces the last one.
                Uri destination = Uri.fromFile(new File(getCacheDir(), "cropped"));
                CropHelper.create(cropUri, destination).withDefaults().start(UserHeadPreviewActivity.this);
            } else if (requestCode == 3013) {
                if (data != null) {
                    // The picker returns its choices as a string list under select_result, and
                    // only the first path is cropped.
                    ArrayList<String> path = data.getStringArrayListExtra("select_result");
                    Uri destination = Uri.fromFile(new File(getCacheDir(), "cropped"));
                    CropHelper.create(Uri.fromFile(new File(path.get(0))), destination).withDefaults().start(UserHeadPreviewActivity.this);

                }
            }
        }
    }

    private void uploadCroppedHead(Intent data) {
        // The cropped file's path comes from the crop result; the loading indicator stays up until
        // onFinish.
        String cropped = CropHelper.getResultUri(data).getPath();
        Logger.log("uploadUserHeadPicture:" + cropped);
        showLoading();
        addDisposable(UploadHelper.uploadImage(cropped)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DownloadObserver() {
                    @Override
                    public void onDownloaded(DownloadEvent event) {
                        uploadedImage = event.getImage();
                        // A null image from the upload counts as a failure and goes through
                        // showToast.
                        if (uploadedImage == null) {
                            showToast(getResources().getString(R.string.upload_image_fail));
                        } else {
                            try {
                                // The avatar is changed through updateUserInfo, with the uploaded
                                // image id sent as a string and the current birthday passed along.
                                // When the reply passes handleFailure, refreshLoginState is
                                // called.
                                addDisposable(CCApplication.getInstance().getHttpApi().updateUserInfo("", uploadedImage.getId() + "", 0, CCApplication.getInstance().getCurrentUser().getBirthday(), 0, "")
                                        .observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io()).subscribeWith(new HttpObserver<CommonRsp>() {
                                            @Override
                                            public void onSuccess(CommonRsp commonRsp) {
                                                if (!handleFailure(commonRsp)) CCApplication.getInstance().refreshLoginState();
                                            }
                                        }));
                            } catch (Exception e) {
                                // Exceptions thrown while building or subscribing to the request
                                // are logged and reported with the upload failure toast.
                                Logger.logError("CreateProfileActivity", "onCompleted", e);
                                Toast.makeText(UserHeadPreviewActivity.this, getResources().getString(R.string.upload_image_fail), Toast.LENGTH_LONG).show();
                            }
                        }
                    }

                    @Override
                    public void onProgress(DownloadEvent event) {
                        super.onProgress(event);
                        Logger.logWithTag("CreateProfileActivity", "onProgress:" + event.getProgress());
                    }

                    @Override
                    public void showToast(String text) {
                        // This always shows the fixed upload failure text, whatever text is
                        // passed. Clearing cropUri makes a later camera result stop with the
                        // operate failure message.
                        Toast.makeText(UserHeadPreviewActivity.this, getResources().getString(R.string.upload_image_fail), Toast.LENGTH_LONG).show();
                        cropUri = null;
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        // hideLoading pairs with the showLoading call made before the upload
                        // starts.
                        hideLoading();
                    }
                }));
    }

    /**
     * EventBus delivers this on the main thread, so the image view can be updated directly; each
     * UserInfoChangeEvent redraws the current user's avatar.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(UserInfoChangeEvent event) {
        // Redraws with the full ScreenUtils.getScreenHeight() height, unlike onCreate and saveAvatar,
        // which subtract twice dpToPx(146).
        PictureHelper.displayThumbnail(CCApplication.getInstance().getCurrentUser().getAvatar_url(), headPreviewImg, ScreenUtils.getScreenWidth(), ScreenUtils.getScreenHeight());
    }

}
