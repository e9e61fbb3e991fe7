/*
 * Collects a head image, a name and a confirmation toggle for a new global, then passes the
 * uploaded image id and the name on to GlobalCreateActivity2. Tapping the head checks storage
 * permission and opens a camera or gallery chooser. The chosen image is cropped, and the crop
 * result is uploaded. The returned HttpImage is kept in uploadedImage. validateInput combines the
 * image, the name length and the toggle to decide whether save is highlighted and whether
 * createEvent may go on. cameraUri survives activity recreation through the saved state, and a
 * SpaceCreateDoneSync event closes the screen.
 */
package com.veltetro.lava.ui.global;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.OnTextChanged;

import com.veltetro.base.ui.crop.CropHelper;
import com.veltetro.base.util.Logger;
import com.veltetro.base.util.PermissionUtils;
import com.veltetro.base.util.ToastUtils;
import com.veltetro.http.download.DownloadEvent;
import com.veltetro.http.download.DownloadObserver;
import com.veltetro.http.model.HttpImage;
import com.veltetro.lava.R;
import com.veltetro.lava.base.CCActivity;
import com.veltetro.lava.base.MediaPickerHelper;
import com.veltetro.lava.base.UploadHelper;
import com.veltetro.lava.base.view.MaxLengthAlertEditText;
import com.veltetro.lava.base.view.dialog.ActionSheetDialog;
import com.veltetro.lava.data.event.SpaceCreateDoneSync;
import com.veltetro.pictureservice.PictureHelper;
import com.veltetro.pictureservice.view.FCHeadImageView;

import java.io.File;
import java.util.ArrayList;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import io.reactivex.android.schedulers.AndroidSchedulers;
public class GlobalCreateActivity extends CCActivity {

  /**
   * The camera uri is restored before the layout is set. A recreation while the camera app is open
   * then still has the file that the 3012 result must crop.
   */
  @Override
  protected void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    if (savedInstanceState != null) {
      cameraUri = savedInstanceState.getParcelable("camera_uri");
    }
    setContentView(R.layout.activity_create_global);
    initViews();
  }

  @Override
  protected void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);
    outState.putParcelable("camera_uri", cameraUri);
  }

  /**
   * The notice toggle starts selected, so a fresh screen needs only an uploaded image and a valid
   * name before save turns on.
   */
  private void initViews() {
    createGlobalNoticeImg.setSelected(true);
    PictureHelper.displayResource(R.drawable.create_global_head_background, createGlobalHead);
    ToastUtils.showKeyboard(this, createGlobalEdittext);
  }

  /**
   * Runs after each text change, so the save highlight follows the name as it is typed.
   */
  @OnTextChanged(value = R.id.create_global_edittext,
      callback = OnTextChanged.Callback.AFTER_TEXT_CHANGED
  )
  void nameEditEvent() {
    validateInput();
  }

  @OnClick(R.id.create_global_notice_img)
  public void setNoticeFlag() {
    createGlobalNoticeImg.setSelected(!createGlobalNoticeImg.isSelected());
    validateInput();
  }

  @OnClick(R.id.common_toolbar_cancle)
  void outEvent() {
    finish();
  }

  /**
   * A true result from validateInput means uploadedImage is non-null, so getId is reached only
   * after a successful upload. The name is sent untrimmed, so "  ab  " passes validation (trimmed
   * length 2) and goes out with its spaces.
   */
  @OnClick(R.id.common_toolbar_save)
  void createEvent() {
    if (validateInput()) {
      Intent intent = new Intent(this, GlobalCreateActivity2.class);
      intent.putExtra("com.veltetro.lava.ui.global.GlobalCreateInvitedActivity_id_data_key",
          uploadedImage.getId());
      intent.putExtra("com.veltetro.lava.ui.global.GlobalCreateInvitedActivity_name_data_key",
          createGlobalEdittext.getText().toString());
      startActivity(intent);
    }
  }

  @OnClick(R.id.create_global_notice_layout)
  void noticeLayoutEvent() {
    createGlobalNoticeImg.setSelected(!createGlobalNoticeImg.isSelected());
  }

  /**
   * Storage permission gates the chooser. Request code 1 lets onRequestPermissionsResult reopen
   * the chooser once access is granted.
   */
  @OnClick(R.id.create_global_head)
  void showHeadEvent() {
    ToastUtils.hideKeyboard(this, createGlobalEdittext);
    if (PermissionUtils.hasStoragePermission(this)) {
      showHeadChoices();
    } else {
      PermissionUtils.requestStoragePermission(this, 1);
    }
  }

  private void showHeadChoices() {
    actionSheet =
        new ActionSheetDialog(null, null, getString(R.string.cancel),
            new String[]{getString(R.string.take_photo), getString(R.string.select_from_phont)},
            null, this, ActionSheetDialog.ActionSheetType.ActionSheet, (source, which) ->
            onHeadSourceChosen(source, which));
    actionSheet.show();
  }

  // which: 0 = take a photo, 1 = pick from the gallery
  private void onHeadSourceChosen(Object source, int which) {
    if (which == 0) {
      if (!PermissionUtils.checkCameraPermission(this)) {
        PermissionUtils.requestCameraPermission(this, 2);
        return;
      }
      cameraUri = MediaPickerHelper.newImageUri();
      MediaPickerHelper.startCamera(this, 3012, cameraUri);
    } else if (which == 1) {
      MediaPickerHelper.pickImagesWithGif(this, 3013, false);
    }
  }

  /**
   * Code 1 with storage granted reopens the chooser, and code 2 with camera granted starts the
   * camera. A denial matches neither branch and is silently ignored.
   */
  @Override
  public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
      @NonNull int[] grantResults) {
    super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    if (requestCode == 1 &&
        PermissionUtils.hasStoragePermission(this)) {
      showHeadChoices();
    } else if (requestCode == 2 &&
        PermissionUtils.checkCameraPermission(this)) {
      cameraUri = MediaPickerHelper.newImageUri();
      MediaPickerHelper.startCamera(this, 3012, cameraUri);
    }
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // Cancelled or failed results are dropped, so backing out of the camera, gallery or crop
    // leaves the current state unchanged.
    if (resultCode == RESULT_OK) {
      if (requestCode == 3012) {
        // cameraUri is null after a failed upload.
        if (cameraUri == null) {
          ToastUtils.show(getString(R.string.operate_failure));
          return;
        }
        // Both capture paths crop into the same cache file "cropped", so each new crop overwrites
        // the previous one.
        Uri outputUri = Uri.fromFile(new File(getCacheDir(), "cropped"));
        CropHelper.of(cameraUri, outputUri).withDefaults().start(this);
      } else if (requestCode == 3013) {
        if (data != null) {
          ArrayList<String> imagePaths = data.getStringArrayListExtra("select_result");
          Uri outputUri = Uri.fromFile(new File(getCacheDir(), "cropped"));
          // Only the first selected path is cropped.
          CropHelper.of(Uri.fromFile(new File(imagePaths.get(0))),
              outputUri).withDefaults().start(this);
        }
      } else if (requestCode == 6709) {
        if (data != null) {
          // The result for 6709 is read as crop output by uploadHeadPicture.
          uploadHeadPicture(data);
        }
      }
    }
  }

  /**
   * Set only by a successful upload. validateInput treats null as "no image yet".
   */
  public HttpImage uploadedImage;
  private Uri cameraUri;

  /**
   * Uploads the cropped file from CropHelper's output path. The subscription is handed to
   * addDisposable, and callbacks are delivered on the main thread so they can touch views.
   */
  private void uploadHeadPicture(Intent data) {
    String path = CropHelper.getOutput(data).getPath();
    Logger.log("uploadUserHeadPicture:" + path);
    addDisposable(UploadHelper.uploadImage(path)
        .observeOn(AndroidSchedulers.mainThread())
        .subscribeWith(new DownloadObserver() {

          @Override
          protected void onStart() {
            super.onStart();
            // The loading indicator shows here and is hidden in onFinish.
            GlobalCreateActivity.this.showLoading();
          }

          @Override
          public void showToast(String msg) {
            Toast.makeText(GlobalCreateActivity.this,
                getResources().getString(R.string.upload_image_fail), Toast.LENGTH_LONG).show();
            cameraUri = null;
          }

          @Override
          public void onDownloaded(DownloadEvent event) {
            uploadedImage = event.getData();
            if (uploadedImage != null) {
              // Shown as a 120dp by 120dp thumbnail, then revalidated so save can light up without
              // any further edit.
              PictureHelper.displayThumbnail(uploadedImage.getUrl(), createGlobalHead,
                  GlobalCreateActivity.this.dpToPx(120f), GlobalCreateActivity.this.dpToPx(120f));
              validateInput();
            }
          }

          @Override
          public void onProgress(DownloadEvent event) {
            super.onProgress(event);
            Logger.logWithTag("CreateProfileActivity", "onProgress:" + event.getProgress());
          }

          @Override
          public void onFinish() {
            super.onFinish();
            GlobalCreateActivity.this.hideLoading();
          }

        }));
  }

  /**
   * Returns true only with an uploaded image, a trimmed name of 2 to 16 characters and the toggle
   * selected, and it mirrors the result in the save button's selected state. For example, "a" (1
   * character) and a 17-character name both fail, while "ab" passes.
   */
  private boolean validateInput() {
    if (uploadedImage == null) {
      commonToolbarSave.setSelected(false);
      return false;
    } else {
      String name = createGlobalEdittext.getText().toString().trim();
      if (name.length() > 16 || name.length() < 2) {
        commonToolbarSave.setSelected(false);
        return false;
      }
    }
    if (!createGlobalNoticeImg.isSelected()) {
      commonToolbarSave.setSelected(false);
      return false;
    }
    commonToolbarSave.setSelected(true);
    return true;
  }

  private ActionSheetDialog actionSheet;

  @BindView(R.id.common_toolbar)
  Toolbar commonToolbar;
  @BindView(R.id.common_toolbar_cancle)
  TextView commonToolbarCancle;
  @BindView(R.id.common_toolbar_save)
  TextView commonToolbarSave;
  @BindView(R.id.create_global_head)
  FCHeadImageView createGlobalHead;
  @BindView(R.id.create_global_head_desc)
  TextView createGlobalHeadDesc;
  @BindView(R.id.common_toolbar_title)
  TextView commonToolbarTitle;
  @BindView(R.id.create_global_edittext)
  MaxLengthAlertEditText createGlobalEdittext;
  @BindView(R.id.create_global_notice)
  TextView createGlobalNotice;
  @BindView(R.id.create_global_notice_layout)
  LinearLayout createGlobalNoticeLayout;
  @BindView(R.id.create_global_notice_img)
  ImageView createGlobalNoticeImg;

  /**
   * Any SpaceCreateDoneSync event, handled on the main thread, closes this screen, so it does not
   * stay behind once creation has finished later in the flow.
   */
  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onEventMainThread(SpaceCreateDoneSync sync) {
    finish();
  }

}
