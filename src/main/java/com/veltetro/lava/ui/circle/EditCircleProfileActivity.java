/*
 * Lets the user view and change a circle's name, introduction and cover picture. The circle
 * arrives as a Parcelable Space in the launching Intent and is held in currentSpace, and
 * refreshView copies its non-empty fields into the views. Name and intro edits are handed to
 * EditCircleInfoActivity. The cover goes through a chain: storage permission, action sheet, camera
 * or gallery, square crop, image upload, then an editCircle request. A RefreshCircleEvent on the
 * event bus replaces currentSpace and redraws, and the activity posts one itself after a cover
 * change succeeds.
 */
package com.veltetro.lava.ui.circle;

import android.content.Intent;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.veltetro.base.ui.crop.CropHelper;
import com.veltetro.base.util.Logger;
import com.veltetro.base.util.PermissionUtils;
import com.veltetro.base.util.ToastUtils;
import com.veltetro.http.download.DownloadEvent;
import com.veltetro.http.rsp.CommonRsp;
import com.veltetro.lava.CCApplication;
import com.veltetro.lava.R;
import com.veltetro.lava.base.CCActivity;
import com.veltetro.lava.base.MediaPickerHelper;
import com.veltetro.lava.base.UploadHelper;
import com.veltetro.lava.base.view.dialog.ActionSheetDialog;
import com.veltetro.lava.data.Space;
import com.veltetro.lava.data.event.RefreshCircleEvent;
import com.veltetro.pictureservice.PictureHelper;
import com.veltetro.pictureservice.view.FCHeadImageView;

import io.reactivex.Observable;
import io.reactivex.Observer;

import java.io.File;
import java.util.ArrayList;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class EditCircleProfileActivity extends CCActivity{


    @BindView(R.id.edit_circle_toolbar)
    Toolbar editCircleToolbar;
    @BindView(R.id.edit_circle_toolbar_div_line)
    View editCircleToolbarDivLine;
    @BindView(R.id.edit_circle_head_arrow)
    ImageView editCircleHeadArrow;
    @BindView(R.id.edit_circle_head)
    FCHeadImageView editCircleHead;
    @BindView(R.id.edit_circle_head_layout)
    RelativeLayout editCircleHeadLayout;
    @BindView(R.id.edit_circle_name_arrow)
    ImageView editCircleNameArrow;
    @BindView(R.id.edit_circle_name)
    TextView editCircleName;
    @BindView(R.id.edit_circle_name_layout)
    RelativeLayout editCircleNameLayout;
    @BindView(R.id.edit_circle_intro_title)
    TextView editCircleIntroTitle;
    @BindView(R.id.edit_circle_intro_arrow)
    ImageView editCircleIntroArrow;
    @BindView(R.id.edit_circle_intro_head_layout)
    RelativeLayout editCircleIntroHeadLayout;
    @BindView(R.id.edit_circle_intro_content)
    TextView editCircleIntroContent;
    @BindView(R.id.edit_circle_intro_layout)
    LinearLayout editCircleIntroLayout;

    /**
     * File URI the camera writes into. It is set just before each camera start and read when
     * request 3012 returns; if it is null there, the flow ends with a failure toast.
     */
    private Uri photoUri;
    private ActionSheetDialog actionSheet;
    /**
     * Circle being edited. It is null when the Intent carries no Space, and then refreshView does
     * nothing. A non-null space from a RefreshCircleEvent replaces it, and the cover upload
     * changes its cover URL in place.
     */
    private Space currentSpace;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_circle);
        // Runs after setContentView so the layout exists before the toolbar listener is set and
        // the bound views are filled.
        initView();
    }

    private void onBackClicked(View view) {
        finish();
    }
    private void initView() {
        editCircleToolbar.setNavigationOnClickListener((view)-> onBackClicked(view));

        // A missing extra leaves currentSpace null, so the screen keeps whatever the layout shows
        // by default.
        currentSpace = this.getIntent().getParcelableExtra("com.veltetro.fun.ui.circle.DetailCircleActivity_data_key");

        refreshView();
    }

    private void refreshView() {
        // An empty name, description or cover URL leaves that view as it was rather than blanking
        // it, so a refresh never clears a value already shown.
        if(currentSpace == null ) return ;
        if(!TextUtils.isEmpty(currentSpace.getName())) {
            editCircleName.setText(currentSpace.getName());
        }
        if(!TextUtils.isEmpty(currentSpace.getDescription())) {
            editCircleIntroContent.setText(currentSpace.getDescription());
        }
        if(!TextUtils.isEmpty(currentSpace.getCover_url())){
            PictureHelper.display(currentSpace.getCover_url(),editCircleHead);
        }
    }

    @OnClick(R.id.edit_circle_intro_layout)
    public void startEditIntroActivity() {
        Intent intent = new Intent(EditCircleProfileActivity.this,EditCircleInfoActivity.class);
        intent.putExtra("com.veltetro.fun.ui.circle.EditCircleInfoActivity_title_key",getString(R.string.circle_intro));
        // Style 101 goes with the intro title here, and 100 goes with the name title in
        // startEditNameActivity. The editor receives the whole Space, not only the field being
        // edited.
        intent.putExtra("com.veltetro.fun.ui.circle.EditCircleInfoActivity_style_key",101);
        intent.putExtra("com.veltetro.fun.ui.circle.EditCircleInfoActivity_data_key",currentSpace);
        startActivity(intent);
    }

    @OnClick(R.id.edit_circle_name_layout)
    public void startEditNameActivity() {
        Intent intent = new Intent(EditCircleProfileActivity.this,EditCircleInfoActivity.class);
        intent.putExtra("com.veltetro.fun.ui.circle.EditCircleInfoActivity_title_key",getString(R.string.circle_name));
        intent.putExtra("com.veltetro.fun.ui.circle.EditCircleInfoActivity_style_key",100);
        intent.putExtra("com.veltetro.fun.ui.circle.EditCircleInfoActivity_data_key",currentSpace);
        startActivity(intent);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(RefreshCircleEvent event) {
        // A null space in the event keeps the current one, but the views are still redrawn from
        // it.
        Space space = event.getSpace();
        if (space != null) {
            currentSpace = space;
        }
        refreshView();
    }

    @OnClick(R.id.edit_circle_head_layout)
    void showChoosePhoto() {
        // Without storage permission the sheet is not shown. Request code 1 brings control back
        // through onRequestPermissionsResult, which calls this method again once the permission is
        // granted.
        if (PermissionUtils.hasStoragePermission(this)) {
            // The options are indexed from 0, take photo and then select from album, matching the
            // which values checked in onActionSheetSelected. The cancel button does not reach
            // either branch there.
            actionSheet = new ActionSheetDialog(null, null, getString(R.string.cancel), new String[]{getString(R.string.take_photo), getString(R.string.select_from_phont)}, null, this
                    , ActionSheetDialog.ActionSheetType.ActionSheet, (selected, which) -> {
                onActionSheetSelected(selected, which);
            });
            actionSheet.show();
        } else {
            PermissionUtils.requestStoragePermission(this, 1);
        }
    }

    private void onActionSheetSelected(Object selected, int which) {
        if (which == 0) {
            if (PermissionUtils.checkCameraPermission(this)) {//调用系统相机
                // A fresh URI is made for each shot, so the 3012 handler crops the file this
                // camera run writes.
                photoUri = MediaPickerHelper.newImageUri();

                MediaPickerHelper.startCamera(this, 3012, photoUri);

            } else {
                // Code 2 makes onRequestPermissionsResult start the camera directly once granted,
                // without showing the sheet again.
                PermissionUtils.requestCameraPermission(this, 2);
            }

        } else if (which == 1) {//从相册选取
            // Code 3013 is matched in onActivityResult, which reads the chosen paths from the
            // select_result extra.
            MediaPickerHelper.pickImages(this, 3013);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // A granted storage request (1) goes back to the sheet.
        // A granted camera request (2) goes straight to the camera.
        if (requestCode == 1 && PermissionUtils.hasStoragePermission(this)) {
            showChoosePhoto();

        } else if (requestCode == 2 && PermissionUtils.checkCameraPermission(this)) {
            photoUri = MediaPickerHelper.newImageUri();

            MediaPickerHelper.startCamera(this, 3012, photoUri);

        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results for every request code stop here, so no crop or upload
        // starts.
        if (resultCode != RESULT_OK) return;

        if (requestCode == 3012) {//拍照成功
            if (photoUri == null) {
                ToastUtils.showText(getString(R.string.operate_failure));
                return;
            }

            // Both the camera and gallery paths crop into the same fixed cache file, so each new
            // crop overwrites the previous one.
            Uri tmpUri = Uri.fromFile(new File(getCacheDir(), "cropped"));
            CropHelper.of(photoUri, tmpUri)
                    .asSquare().start(this);

        } else if (requestCode == 3013) {//相册选取
            if (data != null) {
                // Only the first selected path is cropped.
                ArrayList<String> mSelectPath = data.getStringArrayListExtra("select_result");

                Uri tmpUri = Uri.fromFile(new File(getCacheDir(), "cropped"));
                CropHelper.of(Uri.fromFile(new File(mSelectPath.get(0))), tmpUri)
                        .asSquare().start(this);

            }
        } else if (requestCode == 6709) {//裁切
            // The crop output URI is read from this Intent in handleCropResult. A null Intent
            // skips the upload.
            if (data != null){
                handleCropResult(data);
            }
        }
    }

    /**
     * Uploads the cropped file and then saves it as the circle cover. UploadHelper emits
     * DownloadEvent items, and each one goes through uploadHeadPicture on an io thread; only the
     * finished one yields an editCircle call. The reply and any error are handled on the main
     * thread. The subscription is registered through addDisposable.
     */
    private void handleCropResult(Intent result) {
        // The path is captured for onUploadSuccess, so the header shows the local cropped file
        // rather than loading the new URL.
        String path = CropHelper.getOutput(result).getPath();
        Logger.debug("uploadUserHeadPicture:" + path);
        addDisposable(UploadHelper.uploadImage(path).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).observeOn(Schedulers.io())
                .flatMap(info -> uploadHeadPicture(info))
                .observeOn(AndroidSchedulers.mainThread()).subscribe(rsp -> onUploadSuccess(path, rsp), e -> onUploadError(e)));
    }

    /**
     * Maps one upload event either to the editCircle request or to an Observable that never emits.
     * The request passes the circle id and the uploaded image id, with empty strings and -1 values
     * in the remaining arguments.
     */
    private Observable<CommonRsp> uploadHeadPicture(DownloadEvent info) throws Exception {
        Logger.info("dev at sign >>> uploadUserHeadPicture()" + info.getProgress() + ">>" + info.getState());

        // Only state 2 with a result sends editCircle. The cover URL is written into currentSpace
        // before the server replies, so a failed update still leaves the new URL in the local
        // copy.
        if (info.getState() == 2 && info.getResult() != null) {
            currentSpace.setCover_url(info.getResult().getUrl());
            return CCApplication.getInstance().getLavaApi().editCircle(currentSpace.getId(), "", info.getResult().getId(), -1L, "", -1, -1);

        } else {
            // upload not finished yet: emit nothing
            return new Observable<CommonRsp>() {
                @Override
                protected void subscribeActual(Observer<? super CommonRsp> observer) {
                }
            };
        }
    }

    /**
     * Runs on the main thread once editCircle replies. The response code is only logged here.
     * Posting RefreshCircleEvent with currentSpace, which already holds the new cover URL, lets
     * bus subscribers redraw the circle.
     */
    private void onUploadSuccess(String path, CommonRsp rsp) throws Exception {
        dismissLoading();
        PictureHelper.displayFile(path, editCircleHead);
        Logger.info("  dev at sign 222>>> accept() success" + rsp.getCode());
        ToastUtils.showTextRes(R.string.toast_upload_photo_success);

        CCApplication.getEventBus().post(new RefreshCircleEvent(currentSpace));
    }

    /**
     * Receives an error from any step of the chain, upload or editCircle. It hides the loading
     * indicator and shows a toast, and leaves the header image unchanged.
     */
    private void onUploadError(Throwable throwable) throws Exception {
        dismissLoading();
        Logger.info("dev at sign  accept() throwable " + throwable.getMessage());
        ToastUtils.showTextRes(R.string.toast_upload_photo_error);

    }
}
