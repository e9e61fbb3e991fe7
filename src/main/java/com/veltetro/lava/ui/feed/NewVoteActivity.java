/*
 * Runs a form for creating a vote: a title, a list of options, an optional image, single or
 * multiple choice, an optional deadline and an anonymous switch. Choices made in dialogs and
 * switches go straight into the shared `vote` object, while the title and the filled options are
 * copied in only on submit. The right button is enabled only while the title is non-empty and the
 * options adapter reports its required options. It is rechecked after debounced title edits and
 * after any option edit. On submit, the vote goes back to the calling screen as JSON when the
 * activity was started for a result; otherwise it is published as type 5 for the given subject.
 * For the image, the storage permission check comes first, then a camera-or-gallery sheet, then
 * the chosen image is uploaded and its URL and id are stored on the vote.
 */
package com.veltetro.lava.ui.feed;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.veltetro.base.BaseApplication;
import com.veltetro.base.ui.crop.CropHelper;
import com.veltetro.base.ui.view.IosSwitchView;
import com.veltetro.base.util.DensityUtils;
import com.veltetro.base.util.GsonUtils;
import com.veltetro.base.util.Logger;
import com.veltetro.base.util.PermissionUtils;
import com.veltetro.base.util.ToastUtils;
import com.veltetro.http.download.DownloadEvent;
import com.veltetro.http.download.DownloadObserver;
import com.veltetro.http.model.HttpImage;
import com.veltetro.lava.CCApplication;
import com.veltetro.lava.R;
import com.veltetro.lava.base.AppUtils;
import com.veltetro.lava.base.CCActivity;
import com.veltetro.lava.base.MediaPickerHelper;
import com.veltetro.lava.base.UploadHelper;
import com.veltetro.lava.base.dlg.InputDialog;
import com.veltetro.lava.base.view.SettingItemView;
import com.veltetro.lava.base.view.dialog.ActionSheetDialog;
import com.veltetro.lava.data.VoteLocal;
import com.veltetro.lava.ui.feed.adapter.NewVoteOptionsAdapter;
import com.veltetro.lava.ui.feed.publish.FeedPaperPublisher;
import com.veltetro.pickertime.view.TimePickerDialog;
import com.veltetro.pictureservice.PictureHelper;
import com.veltetro.pictureservice.view.FCImageView;
import com.jakewharton.rxbinding2.widget.TextViewTextChangeEvent;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

public class NewVoteActivity extends CCActivity {

  /**
   * Formats months and days without leading zeros and uses a 12-hour clock with an AM/PM marker,
   * all in the default locale. It is used for both restored and newly picked deadlines.
   */
  private static final SimpleDateFormat DATE_FORMAT =
      new SimpleDateFormat("yyyy-M-d a h:mm", Locale.getDefault());

  @BindView(R.id.toolbar) Toolbar toolbar;
  @BindView(R.id.toolbar_div_line) View toolbarDivLine;
  @BindView(R.id.title_edit) EditText titleEdit;

  @BindView(R.id.select_vote_img) FCImageView selectVoteImg;

  @BindView(R.id.text_pic) TextView textPic;

  @BindView(R.id.text_pic_desc) TextView textPicDesc;

  @BindView(R.id.vote_option_list) RecyclerView voteOptionList;
  @BindView(R.id.vote_type) SettingItemView voteType;
  @BindView(R.id.dead_line) SettingItemView deadLine;
  @BindView(R.id.niming_vote) SettingItemView nimingVote;
  @BindView(R.id.scroll_view) NestedScrollView scrollView;
  @BindView(R.id.right_btn) TextView rightBtn;
  @BindView(R.id.time_picker_container) FrameLayout timePickerLay;
  /**
   * Created lazily the first time the deadline panel opens, and shown only at that moment.
   */
  TimePickerDialog timePicker;

  private NewVoteOptionsAdapter optionsAdapter;
  /**
   * Starts as an empty vote; onCreate replaces it with the parsed "vote" extra when one is
   * present.
   */
  private VoteLocal vote = new VoteLocal();
  private InputDialog giveUpDialog;

  /**
   * Read from the "subject_id" extra, with 0 when the extra is absent. It is passed to the
   * publisher only on the publish path.
   */
  private long subjectId = 0;

  /**
   * Set just before the camera starts and read again in onActivityResult for request 3012. A
   * failed upload clears it.
   */
  private Uri cameraImageUri;
  private ActionSheetDialog imageSourceSheet;
  private FeedPaperPublisher submitter;

  @Override
  protected void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.ac_new_vote);

    toolbar.setNavigationOnClickListener(this::onNavigationClicked);
    subjectId = getIntent().getLongExtra("subject_id", 0L);

    // Must run before the vote is restored, because initViews creates optionsAdapter and the
    // restore block calls setOptions on it.
    initViews();
    // Reopened from the new-post screen's attached vote: the form shows that vote again.
    String voteJson = getIntent().getStringExtra("vote");
    if (!TextUtils.isEmpty(voteJson)) {
      vote = GsonUtils.fromJson(voteJson, VoteLocal.class);
      titleEdit.setText(vote.getContent());
      optionsAdapter.setOptions(vote.getOptions());
      // allow_multi of 1 picks the multiple-choice label; any other value shows single choice.
      voteType.setValue(getString(vote.getAllow_multi() == 1 ? R.string.multi_choice : R.string.single_choice));
      // An expire_time of 0 means no deadline, so the "not set" label from initViews stays.
      if (vote.getExpire_time() > 0) {
        deadLine.setValue(DATE_FORMAT.format(vote.getExpire_time()));
      }
      nimingVote.setChecked(vote.getAllow_anonymous() == 1);
    }
    // Built once with the current space id and reused on every submit; onRightBtnClick resets it
    // before each use.
    submitter = new FeedPaperPublisher(CCApplication.instance().getCurrentSpaceId());

  }

  private void onNavigationClicked(View view) {
    onBackPressed();
  }

  private void initViews() {
    // Runs before optionsAdapter exists. It works only because the title is empty at this point,
    // so the && in isInputValid stops before touching the adapter.
    updateRightBtnState();
    // With the 200 ms debounce, a burst of keystrokes triggers a single recheck once typing
    // pauses. observeOn moves that recheck to the main thread, because debounce emits on RxJava's
    // computation scheduler. An error ends the stream silently, after which title edits no longer
    // update the button.
    addDisposable(
        com.jakewharton.rxbinding2.widget.RxTextView.textChangeEvents(titleEdit)
            .debounce(200L, TimeUnit.MILLISECONDS)
            .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
            .subscribeWith(new io.reactivex.observers.DisposableObserver() {
              @Override
              public void onNext(Object event) {
                onTextChanged((TextViewTextChangeEvent) event);
              }

              public void onTextChanged(TextViewTextChangeEvent event) {
                updateRightBtnState();
              }

              @Override
              public void onComplete() {}

              @Override
              public void onError(Throwable throwable) {}
            }));

    PictureHelper.displayResource(R.drawable.ic_grid_add, selectVoteImg);
    optionsAdapter = new NewVoteOptionsAdapter(this);
    voteOptionList.setLayoutManager(new LinearLayoutManager(this));
    voteOptionList.setAdapter(optionsAdapter);
    optionsAdapter.setOptions(null);
    optionsAdapter.setOnItemClickListener(this::onOptionsChanged);

    // The label starts as single choice, matching what onVoteTypeSelected position 0 would set.
    voteType.setTitle(getString(R.string.vote_type)).setValue(getString(R.string.single_choice));

    deadLine.setTitle(getString(R.string.dead_line)).setValue(getString(R.string.not_setting));

    // The listener flips the switch itself and mirrors its state into allow_anonymous as 1 (on) or
    // 0 (off).
    nimingVote.setTitle(getString(R.string.niming_vote)).setOnSwitchListener(new IosSwitchView.OnStateChangedListener() {
      @Override
      public void onToggleOn(IosSwitchView view) {
        view.setOpened(true);
        vote.setAllow_anonymous(1);
      }

      @Override
      public void onToggleOff(IosSwitchView view) {
        view.setOpened(false);
        vote.setAllow_anonymous(0);
      }
    });
  }

  /**
   * Position and text are ignored; any change to an option only rechecks whether the form can be
   * submitted.
   */
  private void onOptionsChanged(int position, String text) {
    updateRightBtnState();
  }

  private void updateRightBtnState() {
    rightBtn.setEnabled(isInputValid());
  }

  @OnClick(R.id.right_btn)
  void onRightBtnClick() {
    if (isInputValid()) {

      // The deadline is checked at submit time, not when it is picked. For example, a deadline
      // picked for 10:00 and submitted at 10:01 shows the error, and the form stays open.
      if (vote.getExpire_time() > 0 && vote.getExpire_time() <= System.currentTimeMillis()) {
        showNotifyItem(R.drawable.ic_operation_failed,getString(R.string.vote_expire_time_error));
        return;
      }

      vote.setContent(titleEdit.getText().toString());
      vote.setOptions(optionsAdapter.getFilledOptions());
      // Opened from the new-post screen (for a result): the vote goes back to it as JSON under "vote".
      if (getCallingActivity() != null) {
        setResult(RESULT_OK, new Intent().putExtra("vote", GsonUtils.toJson2(vote)));
        finish();
        return;
      }
      // reset clears what an earlier attempt set on the reused publisher. If publish returns
      // false, the activity stays open so the user can retry.
      submitter.reset()
          .setType(5)
          .setSubjectId(subjectId)
          .setVote(vote);

      if (submitter.publish()) {
        finish();
      }
    }
  }

  @Override
  public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
      @NonNull int[] grantResults) {
    super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    // Code 1 comes from the image button's storage request and opens the gallery picker directly,
    // without the source sheet. Code 2 comes from the camera choice. If the permission was denied,
    // nothing happens.
    if (requestCode == 1 && PermissionUtils.hasStoragePermission(this)) {
      MediaPickerHelper.pickImages(this, 3013);
    } else if (requestCode == 2 && PermissionUtils.checkCameraPermission(this)) {
      cameraImageUri = MediaPickerHelper.newImageUri();
      MediaPickerHelper.startCamera(this, 3012, cameraImageUri);
    }
  }

  /** Back from the picker or the camera: the keyboard that reopens over the form is put away. */
  private void restoreAfterResult() {
    ToastUtils.hideKeyboard(this, titleEdit);
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // Runs for every result, including a cancelled one, before resultCode is checked.
    restoreAfterResult();
    if (resultCode == RESULT_OK) {
      if (requestCode == 3012) {
        if (cameraImageUri == null) {
          ToastUtils.showTextToast(getString(R.string.operate_failure));
          return;
        }
        String path = AppUtils.getFilePath(this, cameraImageUri);
        uploadImage(path);
      } else if (requestCode == 3013) {
        if (data != null) {
          ArrayList<String> images =
              data.getStringArrayListExtra("select_result");
          // Only the first selected image is uploaded; any others are ignored.
          String image = images.get(0);
          uploadImage(image);
        }
      } else if (requestCode == 6709) {
        if (data != null) {
          Uri uri = CropHelper.getOutputUri(data);
          String path = uri.getPath();
        }
      }
    }
  }

  /**
   * Shows a loading indicator for the whole upload; onFinish dismisses it. On success, the vote's
   * image URL and id are set and a 60 dp square thumbnail replaces the add icon in the image
   * button. A null image goes through the showToast override below.
   */
  private void uploadImage(String image) {
    showLoading();
    addDisposable(UploadHelper.uploadImage(image)
        .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
        .subscribeWith(new DownloadObserver() {
          @Override
          public void onDownloaded(DownloadEvent event) {

            HttpImage img = event.getImage();
            if (img == null) {
              showToast(getResources().getString(R.string.upload_image_fail));
            } else {
              try {
                vote.setVoteImg(img.getUrl());
                vote.setImg_id(img.getId());
                Logger.debug("dev", "imgid="+img.getId());
                PictureHelper.displayThumbnail(img.getUrl(), selectVoteImg,
                    DensityUtils.dpToPx(BaseApplication.getApp(), 60.0F),
                    DensityUtils.dpToPx(BaseApplication.getApp(), 60.0F));
              } catch (Exception e) {
                Logger.error("CreateProfileActivity", "onCompleted", e);
                ToastUtils.showToast(R.string.upload_image_fail);
              }
            }
          }

          @Override
          public void onProgress(DownloadEvent event) {
            super.onProgress(event);
            Logger.debug("CreateProfileActivity", "onProgress:" + event.getProgress());
          }

          // The message is ignored: the generic upload failure text is always shown, and the
          // camera URI is cleared.
          @Override
          public void showToast(String msg) {
            ToastUtils.showToast(R.string.upload_image_fail);
            cameraImageUri = null;
          }

          @Override
          public void onFinish() {
            super.onFinish();
            dismissLoading();
          }
        }));
  }

  /**
   * Also bound to the cancel button. Only the title decides whether the discard dialog appears, so
   * options, an image or a deadline alone do not trigger it.
   */
  @Override
  @OnClick(R.id.cancle)
  public void onBackPressed() {
    if (!TextUtils.isEmpty(titleEdit.getText())) {
      showGiveUpDialog();
    } else {
      super.onBackPressed();
    }
  }

  /**
   * The dialog is built once and then reused; its text and OK action are set again on every call.
   */
  private void showGiveUpDialog() {
    if (giveUpDialog == null) {
      giveUpDialog = new InputDialog(this);
    }

    giveUpDialog.setDesc(getString(R.string.giveup_this_edit));
    giveUpDialog.setOkButton(getString(R.string.confim_quit), this::onGiveUpConfirmed);
    giveUpDialog.show();
  }

  private void onGiveUpConfirmed(View view) {
    finish();
  }

  void showImageSourceSheet() {
    imageSourceSheet =
        new ActionSheetDialog(null, null, getString(R.string.cancel), new String[] {
            getString(R.string.take_photo), getString(R.string.select_from_phont)}, null, this,
            ActionSheetDialog.ActionSheetType.ActionSheet, this::onImageSourceSelected);
    imageSourceSheet.show();
  }

  /**
   * Position 0 means camera, which first requests permission with code 2 if it is missing.
   * Position 1 opens the gallery picker, and any other position does nothing.
   */
  private void onImageSourceSelected(Object view, int position) {
    if (position == 0) {
      if (PermissionUtils.checkCameraPermission(this)) {
        cameraImageUri = MediaPickerHelper.newImageUri();
        MediaPickerHelper.startCamera(this, 3012,
            cameraImageUri);
      } else {
        PermissionUtils.requestCameraPermission(this, 2);
      }
    } else if (position == 1) {
      MediaPickerHelper.pickImages(this, 3013);
    }
  }

  /**
   * Without storage permission, the request (code 1) continues in onRequestPermissionsResult,
   * which opens the gallery directly instead of this sheet.
   */
  @OnClick(R.id.select_vote_img)
  public void onSelectVoteImgClicked() {
    ToastUtils.hideKeyboard(this, titleEdit);
    if (PermissionUtils.hasStoragePermission(this)) {
      showImageSourceSheet();
    } else {
      PermissionUtils.requestStoragePermission(this, 1);
    }
  }

  @OnClick(R.id.vote_type)
  public void onVoteTypeClicked() {
    ToastUtils.hideKeyboard(this, titleEdit);
    new ActionSheetDialog(null, null, getString(R.string.cancel), new String[] {
        getString(R.string.single_choice), getString(R.string.muti_choice)}, null, this,
        ActionSheetDialog.ActionSheetType.ActionSheet, this::onVoteTypeSelected).show();
  }

  /**
   * Single choice sets required_option to 1 and multiple choice sets it to 0, together with
   * allow_multi.
   */
  private void onVoteTypeSelected(Object view, int position) {
    if (position == 0) {
      voteType.setValue(getString(R.string.single_choice));
      vote.setAllow_multi(0);
      vote.setRequired_option(1);
    } else if (position == 1) {
      voteType.setValue(getString(R.string.multi_choice));
      vote.setAllow_multi(1);
      vote.setRequired_option(0);
    }
  }

  /**
   * Tapping toggles the picker panel: if the panel is open, it closes and the label goes back to
   * the b2 colour. If it is closed and no deadline is set, the panel opens; if a deadline is set,
   * a delete-or-modify sheet appears instead.
   */
  @OnClick(R.id.dead_line)
  public void onDeadLineClicked() {
    ToastUtils.hideKeyboard(this, titleEdit);
    if (timePickerLay.getVisibility() == View.VISIBLE) {
      timePickerLay.setVisibility(View.GONE);
      deadLine.setValueColor(R.color.b2);
    } else {
      if (vote.getExpire_time() == 0) {
        timePickerLay.setVisibility(View.VISIBLE);
        deadLine.setValueColor(R.color.app_primary_color);
        // Only the first opening builds and shows the picker, starting at the current time. Later
        // openings just make its container visible again.
        if (timePicker == null) {
          timePicker = new TimePickerDialog(this, TimePickerDialog.PickerType.MONTH_DAY_HOUR_MIN,
              5, false, timePickerLay, this::onDeadLineDateSelected);

          Calendar start = Calendar.getInstance();
          start.setTimeInMillis(System.currentTimeMillis());
          timePicker.setStartDate(start);
          timePicker.setCyclic(false);
          timePicker.setAutoConfirm(true);
          timePicker.setCancelable(false);
          timePicker.show();
        }

        // Posted so the scroll runs after the newly visible container has been laid out; otherwise
        // the scroll would stop short of the panel.
        timePickerLay.post(this::scrollToBottom);
      } else {
        new ActionSheetDialog(null, null, getString(R.string.cancel), new String[] {
            getString(R.string.delete), getString(R.string.modify)}, null, this,
            ActionSheetDialog.ActionSheetType.ActionSheet, this::onDeadLineOptionSelected)
            .show();
      }
    }
  }

  private void onDeadLineDateSelected(Date date) {
    setDeadLine(date);
  }

  private void scrollToBottom() {
    scrollView.fullScroll(View.FOCUS_DOWN);
  }

  /**
   * Position 0 deletes the deadline by setting expire_time back to 0, which isInputValid ignores
   * and the submit check skips. Position 1 reopens the picker panel, keeping its last state.
   */
  private void onDeadLineOptionSelected(Object view, int position) {
    if (position == 0) {
      vote.setExpire_time(0);
      deadLine.setValue(getString(R.string.not_setting));
    } else if (position == 1) {
      timePickerLay.setVisibility(View.VISIBLE);
      deadLine.setValueColor(R.color.app_primary_color);
      timePickerLay.post(this::scrollToBottomDelayed);
    }
  }

  private void scrollToBottomDelayed() {
    scrollView.fullScroll(View.FOCUS_DOWN);
  }

  /**
   * Starts from the current time and overwrites only the month, day, hour and minute. The year,
   * seconds and milliseconds keep their current values, so a month earlier than the current one
   * yields a past time, which the submit check rejects.
   */
  private void setDeadLine(Date date) {
    Calendar c = Calendar.getInstance();
    c.set(Calendar.MONTH, date.getMonth());
    c.set(Calendar.DATE, date.getDate());
    c.set(Calendar.HOUR_OF_DAY, date.getHours());
    c.set(Calendar.MINUTE, date.getMinutes());

    String dateStr = DATE_FORMAT.format(c.getTimeInMillis());
    deadLine.setValue(dateStr);
    vote.setExpire_time(c.getTimeInMillis());
  }

  /**
   * True when the title is non-empty and the adapter reports that its required options are filled;
   * the image, deadline and vote type are not considered.
   */
  private boolean isInputValid() {
    return !TextUtils.isEmpty(titleEdit.getText()) && optionsAdapter.hasRequiredOptions();
  }
}
