/*
 * Shows the circle passed in the launching intent and lets the user choose a new cover image from
 * the camera or gallery, then uploads it. A tap on the photo opens an action sheet, and the choice
 * starts a camera or image picker; onActivityResult then hands the resulting file path to
 * uploadPhoto. uploadPhoto streams upload events through createCoverRequest, which issues an
 * editCircle call once the upload has completed, and the response or error ends the loading
 * indicator. The circle and the camera output uri are held in fields between these callbacks, and
 * the start button forwards the circle's id to the detail screen.
 */
package com.veltetro.lava.ui.circle;

import android.content.Intent;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.veltetro.base.util.Logger;
import com.veltetro.base.util.ToastUtils;
import com.veltetro.http.download.DownloadEvent;
import com.veltetro.http.rsp.CommonRsp;
import com.veltetro.lava.CCApplication;
import com.veltetro.lava.R;
import com.veltetro.lava.base.StatusBarUtil;
import com.veltetro.lava.base.AppUtils;
import com.veltetro.lava.base.CCActivity;
import com.veltetro.lava.base.MediaPickerHelper;
import com.veltetro.lava.base.UploadHelper;
import com.veltetro.lava.base.view.dialog.ActionSheetDialog;
import com.veltetro.lava.data.Space;
import com.veltetro.pictureservice.PictureHelper;
import com.veltetro.pictureservice.view.FCHeadImageView;
import com.veltetro.pictureservice.view.FCImageView;

import io.reactivex.Observable;
import io.reactivex.Observer;

import java.util.ArrayList;

/**
 * Shows the newly created circle and lets the user upload a cover photo for it. The photo is
 * uploaded as an image first, then attached to the circle through editCircle.
 */
public class CreateCircleSloganActivity extends CCActivity {

    /**
     * Read from the intent in showCircleInfo and stays null if the extra is absent; in that case
     * the start button does nothing and the info views keep their layout defaults.
     */
    private Space circle;
    /**
     * Created before the camera starts; for the camera request, onActivityResult reads the photo
     * location from here rather than from the result intent.
     */
    private Uri photoUri;
    private ActionSheetDialog actionSheet;

    @BindView(R.id.circle_slogan_photo)
    ImageView circleSloganPhoto;
    @BindView(R.id.circle_slogan_head)
    FCHeadImageView circleSloganHead;
    @BindView(R.id.circle_slogan_title)
    TextView circleSloganTitle;
    @BindView(R.id.circle_slogan_subtitle)
    TextView circleSloganSubtitle;
    @BindView(R.id.circle_slogan_desc)
    TextView circleSloganDesc;
    @BindView(R.id.circle_slogan_share)
    TextView circleSloganShare;
    @BindView(R.id.circle_slogan_start)
    TextView circleSloganStart;
    @BindView(R.id.circle_slogan_photo_background)
    FCImageView circleSloganBackground;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_slogan_circle);
        initViews();
        showCircleInfo();
    }

    /** The screen draws under a translucent status bar, as the circle screens do. */
    private void initViews() {
        StatusBarUtil.setTranslucentDefault(this);
    }

    private void showCircleInfo() {
        // The background is drawn before the null check, so the screen shows it even when no
        // circle was passed.
        PictureHelper.displayResource(R.drawable.slogan_background, circleSloganBackground);
        this.circle = getIntent().getParcelableExtra("com.veltetro.fun.ui.circle.CreateCircleSloganActivity_key");
        if (this.circle == null) return;

        // A scrolling movement method lets a long description scroll inside its text view.
        circleSloganDesc.setMovementMethod(ScrollingMovementMethod.getInstance());
        PictureHelper.display(circle.getCover_url(), circleSloganHead);
        circleSloganTitle.setText(circle.getName());
        circleSloganDesc.setText(circle.getDescription());
    }

    @OnClick(R.id.circle_slogan_photo)
    void showChoosePhoto() {
        actionSheet = new ActionSheetDialog(null, null,
                getString(R.string.cancel),
                new String[]{
                        getString(R.string.take_photo),
                        getString(R.string.select_from_phont)}, null,
                this, ActionSheetDialog.ActionSheetType.ActionSheet, (_null, which) -> onPhotoSourceChosen(_null, which));
        actionSheet.show();
    }

    /**
     * which is the index into the two option labels: 0 takes a photo and 1 picks from the gallery;
     * any other value does nothing.
     */
    private void onPhotoSourceChosen(Object _null, int which) {
        if (which == 0) {
            // The uri is stored before the camera starts so the result handler can find the
            // captured file.
            photoUri = MediaPickerHelper.newImageUri();
            MediaPickerHelper.startCamera(this, 3012, photoUri);
        } else if (which == 1) {
            MediaPickerHelper.pickImages(this, 3013);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            // 3012: camera capture, 3013: gallery selection
            if (requestCode == 3012) {
                if (photoUri != null) {
                    String path = AppUtils.getFilePath(this, photoUri);
                    uploadPhoto(path);
                } else {
                    ToastUtils.showText(getString(R.string.operate_failure));
                }
            } else if (requestCode == 3013) {
                // Only the first selected path is uploaded; an empty or missing list is ignored
                // without a message.
                ArrayList<String> result = data.getStringArrayListExtra("select_result");
                if (result != null && result.size() > 0) {
                    uploadPhoto(result.get(0));
                }
            }
        }
    }

    private void uploadPhoto(String path) {
        // A null or empty path shows the error toast and returns before showLoading, so no
        // hideLoading is needed on this path.
        if(TextUtils.isEmpty(path)){
            ToastUtils.showTextRes(R.string.toast_upload_photo_error);
            return;
        }
        Logger.debug("uploadUserHeadPicture:" + path);
        showLoading();
        // The subscription is registered with addDisposable, so the activity holds it. Each upload
        // event is flat-mapped through createCoverRequest, and only the editCircle response or an
        // error reaches the callbacks, both of which hide the loading indicator shown above.
        addDisposable(UploadHelper.uploadImage(path)
                .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .observeOn(Schedulers.io())
                    .flatMap(downloadEvent -> createCoverRequest(downloadEvent))
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe((CommonRsp rsp) -> {onCoverUploaded(path,rsp); }, (Throwable throwable) -> {onCoverUploadFailed(throwable); }));
    }

    private Observable<CommonRsp> createCoverRequest(DownloadEvent downloadEvent) throws Exception {
        Logger.info("devuser at sign >>> uploadUserHeadPicture()" + downloadEvent.getProgress() + ">>" + downloadEvent.getStatus());
        // status 2 with an image means the upload has completed
        if (downloadEvent.getStatus() == 2 && downloadEvent.getImage() != null) {
            // Passes the circle id and the new image id; the other arguments are fixed empty
            // strings and -1 values.
            return CCApplication.getInstance2().getLavaApi().editCircle(circle.getId(), "", -1L, downloadEvent.getImage().getId(), "", -1, -1);
        } else {
            // Progress and other events map to an Observable that never emits, so they produce no
            // response and trigger no callback.
            return new Observable<CommonRsp>() {
                @Override
                protected void subscribeActual(Observer<? super CommonRsp> observer) {
                }
            };
        }
    }

    private void onCoverUploaded(String path,CommonRsp rsp) throws Exception {
        hideLoading();
        // The local file is shown as the background right away, instead of loading the uploaded
        // copy from the server.
        PictureHelper.displayFile(path, circleSloganBackground);
        Logger.info("  devuser at sign 222>>> accept() success" + rsp.getCode());
        ToastUtils.showTextRes(R.string.toast_upload_photo_success);
    }

    private void onCoverUploadFailed(Throwable e) throws Exception {
        hideLoading();
        Logger.info("devuser at sign  accept() throwable " + e.getMessage());
        ToastUtils.showTextRes(R.string.toast_upload_photo_error);
    }

    @OnClick(R.id.circle_slogan_start)
    void startCircleDetailActivity() {
        // Without a circle there is no id to pass, so the tap is ignored.
        if (circle == null) return;
        Intent intent = new Intent(this, DetailCircleActivity.class);
        intent.putExtra("com.veltetro.fun.ui.circle.DetailCircleActivity_id_key", circle.getId());
        startActivity(intent);
        // finish removes this screen from the back stack, so going back from the detail screen
        // does not return here.
        finish();
    }

    @OnClick(R.id.circle_slogan_share)
    void shareCircleEvent() {
        ToastUtils.showText("待实现");
        finish();
    }
}
