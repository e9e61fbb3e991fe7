/*
 * Collects a party's cover image, name and introduction, then asks the server to create a chat box
 * for it within the circle whose id came in the intent. The cover goes through a permission check,
 * a camera or gallery pick, a square crop and an upload, which fills headImage. validateForm runs
 * after each text edit, notice toggle and successful upload, and it is the only code that enables
 * the done button; createPartyEvent also checks it again before sending. On a success code the
 * screen posts a PartyInfoEvent and closes.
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
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnTextChanged;

import com.veltetro.base.ui.crop.CropHelper;
import com.veltetro.base.util.Logger;
import com.veltetro.base.util.PermissionUtils;
import com.veltetro.base.util.ToastUtils;
import com.veltetro.http.download.DownloadEvent;
import com.veltetro.http.download.DownloadObserver;
import com.veltetro.http.model.HttpImage;
import com.veltetro.lava.ActivityNavigator;
import com.veltetro.lava.CCApplication;
import com.veltetro.lava.R;
import com.veltetro.lava.base.CCActivity;
import com.veltetro.lava.base.MediaPickerHelper;
import com.veltetro.lava.base.UploadHelper;
import com.veltetro.lava.base.view.dialog.ActionSheetDialog;
import com.veltetro.lava.data.event.PartyInfoEvent;
import com.veltetro.lava.socket.ImRequests;
import com.veltetro.lava.socket.rsp.SocketCommonObserver;
import com.veltetro.lava.socket.rsp.SocketRsp;
import com.veltetro.pictureservice.PictureHelper;
import com.veltetro.pictureservice.view.FCHeadImageView;
import com.veltetro.proto.im.AuvChatbox;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class CreatePartyActivity extends CCActivity {

  @BindView(R.id.common_toolbar)
  Toolbar commonToolbar;
  @BindView(R.id.common_toolbar_div_line)
  View commonToolbarDivLine;
  @BindView(R.id.common_toolbar_left)
  ImageView commonToolbarLeft;
  @BindView(R.id.common_toolbar_title)
  TextView commonToolbarTitle;
  @BindView(R.id.create_party_head)
  FCHeadImageView createPartyHead;
  @BindView(R.id.create_party_head_desc)
  TextView createPartyHeadDesc;
  @BindView(R.id.create_party_name_editext)
  EditText createPartyNameEditext;
  @BindView(R.id.create_party_intro_editext)
  EditText createPartyIntroEditext;
  @BindView(R.id.create_party_notice_img)
  ImageView createCircleNoticeImg;
  @BindView(R.id.create_party_notice)
  TextView createCircleNotice;
  @BindView(R.id.create_party_notice_layout)
  LinearLayout createPartyNoticeLayout;
  @BindView(R.id.create_party_done)
  TextView createPartyDone;

  /**
   * Where the camera writes its capture; the crop step reads it back when the camera returns, and
   * an upload failure resets it to null.
   */
  private Uri photoUri;
  private ActionSheetDialog actionSheet;
  /**
   * Set by the upload observer and null until then; validateForm rejects the form while it is
   * null, which keeps headImage.getId() in createPartyEvent from running on null.
   */
  private HttpImage headImage;
  /**
   * Defaults to 0 when the intent has no id extra, and that value is then sent as the circle id.
   */
  private long circleId;
  /**
   * Starts unchecked, so the form cannot be valid before the first tap on the notice icon.
   */
  private boolean noticeChecked = false;

  @Override
  protected void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_party_create);
    ButterKnife.bind(this);
    loadCircleId();
    setupViews();
  }

  private void loadCircleId() {
    circleId = this.getIntent().getLongExtra("com.veltetro.fun.ui.circle.fragment.CirclePartyContentFragment_id_key",0L);
  }

  private void setupViews() {
    commonToolbarLeft.setImageResource(R.drawable.toolbar_closed_white_icon);
    commonToolbarTitle.setText(R.string.create_party);
    commonToolbarTitle.setTextColor(getResources().getColor(R.color.white));
    commonToolbarDivLine.setVisibility(View.INVISIBLE);
    PictureHelper.displayResource(R.drawable.create_party_head_default, createPartyHead);
    // The done button starts disabled; only validateForm can enable it.
    createPartyDone.setEnabled(false);
  }

  @OnTextChanged(
      callback = OnTextChanged.Callback.AFTER_TEXT_CHANGED,
      value = R.id.create_party_name_editext)
  void nameEditEvent() {
    validateForm();
  }

  @OnTextChanged(
      callback = OnTextChanged.Callback.AFTER_TEXT_CHANGED,
      value = R.id.create_party_intro_editext)
  void infoEditEvent() {
    validateForm();
  }

  @OnClick(R.id.common_toolbar_left)
  protected void outEvent() {
    finish();
  }

  @OnClick(R.id.create_party_notice_img)
  public void setNoticeFlag() {
    // The icon is chosen from the old state before it flips: false shows the selected icon and
    // becomes true, and true shows the normal icon and becomes false.
    createCircleNoticeImg.setImageResource(
        noticeChecked
            ? R.drawable.create_circle_notice_normal_icon
            : R.drawable.create_party_notice_seleted_icon);
    noticeChecked = !noticeChecked;
    validateForm();
  }

  @OnClick(R.id.create_party_notice)
  public void startNotifyH5() {
    ActivityNavigator.openH5Page(
        this,
        "https://app.example/EULA.html");
  }

  @OnClick(R.id.create_party_head)
  public void creatPartyHeadEvent() {
    // Without storage permission, the request is made with code 1, and onRequestPermissionsResult
    // opens the picker once permission is held.
    if (PermissionUtils.hasStoragePermission(this)) {
      showAvatarPicker();
    } else {
      PermissionUtils.requestStoragePermission(this, 1);
    }
  }

  @Override
  public void onRequestPermissionsResult(
      int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
    // Permission is checked again instead of reading grantResults, so a denied request does
    // nothing, and a granted camera request goes straight to the camera.
    super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    // 1: storage permission request, 2: camera permission request
    if (requestCode == 1 && PermissionUtils.hasStoragePermission(this)) {
      showAvatarPicker();
    } else if (requestCode == 2
        && PermissionUtils.checkCameraPermission(this)) {
      photoUri = MediaPickerHelper.newImageUri();
      MediaPickerHelper.startCamera(this, 3012, photoUri);
    }
  }

  private void showAvatarPicker() {
    actionSheet =
        new ActionSheetDialog(
            null,
            null,
            getString(R.string.cancel),
            new String[] {getString(R.string.take_photo), getString(R.string.select_from_phont)},
            null,
            this,
            ActionSheetDialog.ActionSheetType.ActionSheet,
            (_null, which) -> onAvatarSourceChosen(_null, which));
    actionSheet.show();
  }

  private void onAvatarSourceChosen(Object _null, int which) {
    if (which == 0) {
      // Taking a photo needs camera permission; if it is missing, it is requested with code 2, and
      // onRequestPermissionsResult then starts the camera.
      if (!PermissionUtils.checkCameraPermission(this)) {
        PermissionUtils.requestCameraPermission(this, 2);
      } else {
        photoUri = MediaPickerHelper.newImageUri();
        MediaPickerHelper.startCamera(this, 3012, photoUri);
      }
    } else if (which == 1) {
      MediaPickerHelper.pickImages(this, 3013);
    }
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    if (resultCode == RESULT_OK) {
      // 3012: camera capture, 3013: gallery selection, 6709: crop result
      if (requestCode == 3012) {
        if (photoUri != null) {
          // Both sources feed a square crop that writes to the same file in the cache directory;
          // the gallery path is first turned into a file uri.
          Uri outputUri = Uri.fromFile(new File(getCacheDir(), "cropped"));
          CropHelper.of(photoUri, outputUri).asSquare().start(this);
        } else {
          ToastUtils.showText(getString(R.string.operate_failure));
        }
      } else if (requestCode == 3013) {
        if (data != null) {
          ArrayList<String> result =
              data.getStringArrayListExtra("select_result");
          Uri outputUri = Uri.fromFile(new File(getCacheDir(), "cropped"));
          CropHelper.of(Uri.fromFile(new File(result.get(0))), outputUri).asSquare().start(this);
        }
      } else if (requestCode == 6709 && data != null) {
        uploadCroppedHead(data);
      }
    }
  }

  private void uploadCroppedHead(Intent data) {
    // The cropped file is uploaded, not the original photo.
    Uri resultUri = CropHelper.getOutput(data);
    String path = resultUri.getPath();
    Logger.debug("uploadUserHeadPicture:" + path);
    addDisposable(
        UploadHelper.uploadImage(path)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeWith(
                new DownloadObserver() {
                  // onStart shows the loading indicator and onFinish hides it, so the indicator
                  // covers the whole upload.
                  @Override
                  protected void onStart() {
                    super.onStart();
                    showLoading();
                  }

                  @Override
                  public void onDownloaded(DownloadEvent event) {
                    // headImage takes whatever the event carries; the preview and the validation
                    // run only when it is non-null.
                    headImage = event.getImage();
                    if (headImage != null) {
                      PictureHelper.display(headImage.getUrl(), createPartyHead);
                      validateForm();
                    }
                  }

                  @Override
                  public void onProgress(DownloadEvent event) {
                    super.onProgress(event);
                    Logger.debugWithTag("CreateProfileActivity","onProgress:" + event.getProgress());
                  }

                  @Override
                  public void showToast(String msg) {
                    Toast.makeText(
                            CreatePartyActivity.this,
                            getResources().getString(R.string.upload_image_fail),
                            Toast.LENGTH_LONG)
                        .show();
                    // With photoUri cleared, a later camera result without a fresh capture shows
                    // the failure toast instead of cropping the earlier file.
                    photoUri = null;
                  }

                  @Override
                  public void onFinish() {
                    super.onFinish();
                    hideLoading();
                  }
                }));
  }

  @OnClick(R.id.create_party_done)
  void createPartyEvent() {
    // Checked again here as well as through the button's enabled state, so headImage is non-null
    // and both texts are non-blank below.
    if (!validateForm()) return;
    // Name and intro are sent untrimmed; validation trims them only to test for blank input.
    String name = createPartyNameEditext.getText().toString();
    String intro = createPartyIntroEditext.getText().toString();
    // The current user's id is the only member passed.
    List<Long> members = new ArrayList<>();
    members.add(CCApplication.getInstance2().getCurrentUserId());
    addDisposable(
        ImRequests.createChatbox(
                headImage.getId(),
                null,
                members,
                AuvChatbox.CreateChatboxReq.SourceType.FROM_PARTY,
                circleId,
                true,
                name,
                intro)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeWith(
                new SocketCommonObserver<Object>() {
                  @Override
                  public void onSuccess(Object o) {
                    // The untyped result is cast to SocketRsp; a null response shows an error
                    // toast.
                    handleRsp((SocketRsp) o);
                  }

                  public void handleRsp(SocketRsp rsp) {
                    if (rsp != null) {
                      AuvChatbox.CreateChatboxRsp createChatboxRsp = rsp.getRsp(AuvChatbox.CreateChatboxRsp.class);
                      // Only code 0 counts as success: the handler shows a toast, posts a
                      // PartyInfoEvent on the app event bus and closes the screen, while any other
                      // code leaves it open.
                      if (createChatboxRsp.getCode() == 0) {
                        ToastUtils.showTextRes(R.string.toast_create_party_success);
                        CCApplication.getEventBus().post(new PartyInfoEvent()); //刷新列表
                        finish();
                      }
                    } else {
                      ToastUtils.showText("服务异常");
                    }
                  }
                }));
  }

  private boolean validateForm() { //校验信息填写是否完整
    // Each failed check disables the button and returns false, so the button's state matches the
    // latest result; for example, a name of three spaces trims to length 0 and fails.
    if (headImage == null) {
      createPartyDone.setEnabled(false);
      return false;
    }
    if (createPartyNameEditext.getText().toString().trim().length() == 0) {
      createPartyDone.setEnabled(false);
      return false;
    }
    if (createPartyIntroEditext.getText().toString().trim().length() == 0) {
      createPartyDone.setEnabled(false);
      return false;
    }
    if (!noticeChecked) {
      createPartyDone.setEnabled(false);
      return false;
    }
    createPartyDone.setEnabled(true);
    return true;
  }
}
