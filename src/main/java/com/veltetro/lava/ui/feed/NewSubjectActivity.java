/*
 * Builds the screen where a user writes a new subject: a title, a description, an optional banner
 * image and an optional bonus with an amount, rank limit and deadline. Text watchers and the bonus
 * switch keep the submit button enabled only while the form is complete. Submitting a plain
 * subject publishes it at once. With the bonus switch on, the amount and deadline are checked
 * first, then a charge dialog offers payment from the account balance or by WeChat Pay. A WeChat
 * payment records its order id, waits for an order-success event, asks the server for the order
 * result and publishes only when that result is 1.
 */
package com.veltetro.lava.ui.feed;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.veltetro.base.adapter.BaseViewHolder;
import com.veltetro.base.ui.crop.CropHelper;
import com.veltetro.base.ui.view.IosSwitchView;
import com.veltetro.base.util.Logger;
import com.veltetro.base.util.PermissionUtils;
import com.veltetro.base.util.ToastUtils;
import com.veltetro.http.HttpObserver;
import com.veltetro.http.download.DownloadEvent;
import com.veltetro.http.download.DownloadObserver;
import com.veltetro.http.model.HttpImage;
import com.veltetro.http.rsp.CommonRsp;
import com.veltetro.lava.CCApplication;
import com.veltetro.lava.R;
import com.veltetro.lava.base.AppUtils;
import com.veltetro.lava.base.CCActivity;
import com.veltetro.lava.base.MediaPickerHelper;
import com.veltetro.lava.base.PrefsHelper;
import com.veltetro.lava.base.SecretKeys;
import com.veltetro.lava.base.UploadHelper;
import com.veltetro.lava.base.dlg.BaseDialog;
import com.veltetro.lava.base.dlg.InputDialog;
import com.veltetro.lava.base.view.SettingItemView;
import com.veltetro.lava.base.view.dialog.ActionSheetDialog;
import com.veltetro.lava.data.Subject;
import com.veltetro.lava.data.event.OrdSuccess;
import com.veltetro.lava.ui.feed.adapter.RedEnvAmountAdapter;
import com.veltetro.lava.ui.feed.publish.FeedPaperPublisher;
import com.veltetro.pickertime.view.TimePickerDialog;
import com.veltetro.pictureservice.PictureHelper;
import com.veltetro.pictureservice.view.FCImageView;
import com.veltetro.platform.model.pay.PayInfo;
import com.veltetro.platform.model.pay.WeChatPay;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class NewSubjectActivity extends CCActivity implements WeChatPay.PayCallback {

    @BindView(R.id.cancle)
    TextView cancle;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.right_btn)
    TextView rightBtn;
    @BindView(R.id.toolbar_div_line)
    View toolbarDivLine;
    @BindView(R.id.title_edit)
    EditText titleEdit;
    @BindView(R.id.titile_zishu)
    TextView titileZishu;
    @BindView(R.id.content_edit)
    EditText contentEdit;
    @BindView(R.id.content_zishu)
    TextView contentZishu;
    @BindView(R.id.subject_img)
    FCImageView subjectImg;
    @BindView(R.id.select_subject_img)
    ImageView selectSubjectImg;
    @BindView(R.id.setting_switch)
    IosSwitchView settingSwitch;
    @BindView(R.id.hongbao_setting)
    LinearLayout hongbaoSetting;
    @BindView(R.id.hongbao_jine)
    EditText hongbaoJine;
    @BindView(R.id.hongbao_jine_list)
    RecyclerView hongbaoJineList;
    @BindView(R.id.hongbao_jine_lay)
    ConstraintLayout hongbaoJineLay;
    @BindView(R.id.dead_line)
    SettingItemView deadLine;
    @BindView(R.id.time_picker_container)
    FrameLayout timePickerLay;
    @BindView(R.id.hongbao_an)
    TextView hongbaoAn;
    @BindView(R.id.hongbao_an_list)
    RecyclerView hongbaoAnList;
    @BindView(R.id.hongbao_an_lay)
    ConstraintLayout hongbaoAnLay;
    @BindView(R.id.hongbao_titile)
    ConstraintLayout hongbaoTitile;
    @BindView(R.id.scroll_view)
    NestedScrollView scrollView;
    /**
     * Created on first use and reused, so repeated back presses show the same dialog instance.
     */
    private InputDialog giveUpDialog;
    private ActionSheetDialog imageSourceSheet;
    /**
     * Target file for the camera capture; set just before the camera starts and cleared when an
     * upload reports failure, which makes a later camera result show a failure toast.
     */
    private Uri photoUri;
    /**
     * Accumulates the form state (banner, rank limit, expire time, then name, description, bonus
     * and type at submit) and is handed whole to the publisher.
     */
    private Subject subject = new Subject();

    /**
     * Pattern gives the year, unpadded month and day, an AM/PM marker and a 12-hour hour with
     * two-digit minutes; it is used only to show the chosen deadline in the deadline row.
     */
    private static final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-M-d a h:mm", Locale
            .getDefault());

    /**
     * Both adapters share one class: this one fills the amount field on click, while the
     * rank-limit adapter runs in number mode and writes into the subject.
     */
    RedEnvAmountAdapter bonusAmountAdapter;
    RedEnvAmountAdapter rankLimitAdapter;
    TimePickerDialog timePicker;
    BaseDialog chargeDialog;

    /**
     * Available balance from the last successful balance request; stays 0 until that request
     * returns, so the balance option starts disabled.
     */
    float balance = 0;
    private WeChatPay payManager;
    /**
     * Current space id; -1 means there is none and the screen closes during onCreate.
     */
    private long userId = -1;
    /**
     * Lower bound checked on submit; test mode lowers it to 0 so the 0.1 test amount can pass.
     */
    private int minBonusAmount = 5;
    private final int maxBonusAmount = 1000;
    /**
     * Static, so the id outlives this instance; written when a WeChat order is created and read
     * when the order-success event arrives.
     */
    public static String pendingOrderId = "";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_new_subject);
        // Routes the toolbar arrow through onBackPressed so it gets the same discard-confirmation
        // check as the hardware back key.
        toolbar.setNavigationOnClickListener(this::onToolbarBackClicked);
        setupViews();

        // Views are set up before this check, so the screen is fully built even when it finishes
        // immediately for a missing space id.
        userId = CCApplication.getInstance2().getCurrentSpaceId();
        if (userId == -1) {
            finish();
            return;
        }

        // Both config lists load asynchronously; until they return the amount and rank-limit lists
        // stay empty and no rank limit can be picked, which keeps hasValidBonus false.
        loadBonusAmounts();
        loadRankLimits();
        payManager = new WeChatPay(this);
        payManager.setCallback(this);
        if(SecretKeys.isTestMode()) minBonusAmount = 0;
    }

    private void onToolbarBackClicked(View view) {
        onBackPressed();
    }

    /**
     * Wires three debounced text watchers, the bonus switch, the deadline row and the two
     * horizontal choice lists; each watcher re-evaluates the submit button.
     */
    private void setupViews() {

        updateRightButton();
        // Debounce waits until typing pauses for 200 ms, so a burst of keystrokes produces one
        // update; observeOn returns to the main thread because debounce emits on a background
        // scheduler and the views below must be touched on the UI thread.
        addDisposable(com.jakewharton.rxbinding2.widget.RxTextView.textChangeEvents(titleEdit).debounce(200, TimeUnit.MILLISECONDS)
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribeWith(new io.reactivex.observers.DisposableObserver() {
                    @Override
                    public void onNext(Object value) {
                        com.jakewharton.rxbinding2.widget.TextViewTextChangeEvent event = (com.jakewharton.rxbinding2.widget.TextViewTextChangeEvent) value;
                        updateTitleCount(event);
                    }

                    @Override
                    public void onComplete() {
                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    void updateTitleCount(com.jakewharton.rxbinding2.widget.TextViewTextChangeEvent event) {
                        updateRightButton();
                        // Shows the characters left out of 20; with 3 characters typed the counter
                        // reads 17.
                        titileZishu.setText(20 - NewSubjectActivity.this.titleEdit.getText().toString().length() + "");
                    }
                }));
        addDisposable(com.jakewharton.rxbinding2.widget.RxTextView.textChangeEvents(contentEdit).debounce(200, TimeUnit.MILLISECONDS)
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribeWith(new io.reactivex.observers.DisposableObserver() {
                    @Override
                    public void onNext(Object value) {
                        com.jakewharton.rxbinding2.widget.TextViewTextChangeEvent event = (com.jakewharton.rxbinding2.widget.TextViewTextChangeEvent) value;
                        updateContentCount(event);
                    }

                    @Override
                    public void onComplete() {
                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    void updateContentCount(com.jakewharton.rxbinding2.widget.TextViewTextChangeEvent event) {
                        updateRightButton();
                        // Same remaining-count scheme with a limit of 500; 120 characters typed
                        // shows 380.
                        contentZishu.setText(500 - NewSubjectActivity.this.contentEdit.getText().toString().length() + "");
                    }
                }));

        addDisposable(com.jakewharton.rxbinding2.widget.RxTextView.textChangeEvents(hongbaoJine).debounce(200, TimeUnit.MILLISECONDS)
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribeWith(new io.reactivex.observers.DisposableObserver() {
                    @Override
                    public void onNext(Object value) {
                        com.jakewharton.rxbinding2.widget.TextViewTextChangeEvent event = (com.jakewharton.rxbinding2.widget.TextViewTextChangeEvent) value;
                        updateBonusHint(event);
                    }

                    @Override
                    public void onComplete() {
                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    void updateBonusHint(com.jakewharton.rxbinding2.widget.TextViewTextChangeEvent event) {
                        updateRightButton();
                        // When the field has text the hint is cleared and a currency icon is drawn
                        // at its start; when empty the hint returns and the icon is removed.
                        if (!TextUtils.isEmpty(hongbaoJine.getText())) {
                            hongbaoJine.setHint("");
                            hongbaoJine.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_money_text_priamry_color, 0, 0, 0);
                        } else {
                            hongbaoJine.setHint(R.string.input_jine);
                            hongbaoJine.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                        }
                    }
                }));


        settingSwitch.setOnStateChangedListener(new IosSwitchView.OnStateChangedListener() {
            @Override
            public void onOpened(IosSwitchView view) {
                // The switch state is set explicitly in both callbacks before the bonus panel
                // visibility and submit button are updated.
                view.setOpened(true);
                hongbaoSetting.setVisibility(View.VISIBLE);
                updateRightButton();
                // Opening the bonus switch is the point where the no-delete warning appears,
                // unless the user has turned it off.
                showDeleteWarning();
            }

            @Override
            public void onClosed(IosSwitchView view) {
                view.setOpened(false);
                hongbaoSetting.setVisibility(View.GONE);
                updateRightButton();
            }
        });

        // Sizes are converted with dpToPx before being passed; the row starts with the not-set
        // text until a deadline is chosen.
        deadLine.setTitle(getString(R.string.dead_line)).setTitleColor(R.color.b1).setTitleSize(dpToPx(16))
                .setValue(getString(R.string.not_setting)).setValueColor(R.color.b7).setValueSize(dpToPx(16))
                .setArrowVisible(false).setDividerVisibility(0);

        bonusAmountAdapter = new RedEnvAmountAdapter(this);
        hongbaoJineList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        hongbaoJineList.setAdapter(bonusAmountAdapter);
        // Item click values arrive as Object and are cast to Float by the handlers, matching the
        // Float lists set in loadBonusAmounts and loadRankLimits.
        bonusAmountAdapter.setOnItemClickListener((BaseViewHolder.OnItemClickListener<Object>)this::onBonusAmountSelected);

        rankLimitAdapter = new RedEnvAmountAdapter(this);
        hongbaoAnList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        hongbaoAnList.setAdapter(rankLimitAdapter);
        rankLimitAdapter.setNumberMode(true);
        rankLimitAdapter.setOnItemClickListener((BaseViewHolder.OnItemClickListener<Object>)this::onRankLimitSelected);
    }

    private void onBonusAmountSelected(int v, Object amount) {
        Float f = (Float) amount;
        // Locale.US keeps the decimal point a dot so the later Float.parseFloat of this text
        // works; a choice of 5.0f is written as 5.0.
        hongbaoJine.setText(String.format(Locale.US, "%.1f", f));
    }

    private void onRankLimitSelected(int v, Object amount) {
        Float f = (Float) amount;
        // The rank limit is stored as a whole number by truncation, so a list value of 3.0 becomes
        // 3.
        subject.setBonus_rank_limit(f.longValue());
    }

    private void showDeleteWarning() {
        // A stored preference suppresses the dialog; the never-remind button sets it so later
        // openings return here.
        if (PrefsHelper.isSubjectCantDelWarning()) return;

        final InputDialog dialog = new InputDialog(this);
        dialog.setDesc(getString(R.string.subject_cant_dlete_warning))
                .setOkButton(getString(R.string.i_know), view -> dismissDialog(dialog, view))
                .setCancelButton(getString(R.string.never_remind_agn),
                        view -> disableWarningAndDismiss(dialog, view));
        dialog.show();
    }

    private static void dismissDialog(InputDialog dialog, View v) {
        dialog.dismiss();
    }

    private static void disableWarningAndDismiss(InputDialog dialog, View v) {
        PrefsHelper.setSubjectCantDelWarning(true);
        dialog.dismiss();
    }

    /**
     * Called from every watcher, the switch callbacks and setExpireTime so the button always
     * reflects isSubmittable.
     */
    private void updateRightButton() {
        rightBtn.setEnabled(isSubmittable());
    }

    @OnClick(R.id.right_btn)
    void onRightBtnClick() {
        // Re-checks submittability because the click handler can run without the enabled state
        // being current.
        if (isSubmittable()) {
            //检查发红包的一些特殊限制
            if(settingSwitch.isOpened()) {
                // Parsing is safe to reach only because isSubmittable required non-empty amount
                // text; a value like 3 is rejected below as under the minimum of 5.
                float jine = Float.parseFloat(hongbaoJine.getText().toString());
                if (jine < minBonusAmount) {
                    showNotifyItem(R.drawable.ic_operation_failed, getString(R.string.amount_at_least_5));
                    return;
                }
                if (jine > maxBonusAmount) {
                    showNotifyItem(R.drawable.ic_operation_failed, getString(R.string.amount_at_most_2000));
                    return;
                }
                // A deadline chosen earlier can have passed while the form was open, so it is
                // compared with the current time again here.
                if (subject.getExpire_time() <= System.currentTimeMillis()) {
                    showNotifyItem(R.drawable.ic_operation_failed, getString(R.string.hongbao_expire_time_error));
                    return;
                }
            }
            // A bonus subject must be paid for first, so it goes to the charge dialog; a plain
            // subject is published directly.
            if(settingSwitch.isOpened()) showChargeDialog();
            else submitSubject();
        }
    }


    /**
     * Reached directly for a plain subject, from the balance option, or after a confirmed WeChat
     * payment; copies the text fields into the subject before publishing.
     */
    private void submitSubject() {
        subject.setName(titleEdit.getText().toString());
        subject.setDescription(contentEdit.getText().toString());
        if(settingSwitch.isOpened()) {
            // Type 1 marks a bonus subject carrying the parsed amount; type 0 leaves no bonus set.
            subject.setBonus(Float.parseFloat(hongbaoJine.getText().toString()));
            subject.setType(1);
        }else{
            subject.setType(0);
        }
        FeedPaperPublisher publisher = new FeedPaperPublisher(CCApplication.getInstance2()
                .getCurrentSpaceId());
        // The screen closes only when publish returns true; on false the form and any open charge
        // dialog stay so the user can retry.
        if(publisher.setSubject(subject).publish()){
            if(chargeDialog != null) chargeDialog.dismiss();
            finish();
        }
    }

    void showImageSourceSheet() {
        // Option index 0 is the camera and 1 is the gallery, matching the branches in
        // onImageSourceSelected.
        imageSourceSheet = new ActionSheetDialog(null, null, getString(R.string.cancel),
                new String[]{getString(R.string.take_photo), getString(R.string.select_from_phont)}, null, this,
                ActionSheetDialog.ActionSheetType.ActionSheet, this::onImageSourceSelected);
        imageSourceSheet.show();
    }

    private void onImageSourceSelected(Object o, int i) {
        // Without camera permission it requests it with code 2, and onRequestPermissionsResult
        // starts the camera once granted.
        if (i == 0) {
            if (PermissionUtils.checkCameraPermission(this)) {
                photoUri = MediaPickerHelper.newImageUri();
                // Request code 3012 is matched in onActivityResult, which reads the image from
                // photoUri rather than from the returned intent.
                MediaPickerHelper.startCamera(this, 3012, photoUri);
            } else {
                PermissionUtils.requestCameraPermission(this, 2);
            }
        } else if (i == 1) {
            // Request code 3013 is matched in onActivityResult, which takes the first path from
            // the returned list.
            MediaPickerHelper.pickImagesWithGif(this, 3013, false);
        }
    }

    @OnClick(R.id.select_subject_img)
    public void onSelectVoteImgClicked() {
        // Hides the keyboard first so the action sheet is not covered by it.
        ToastUtils.hideKeyboard(this, titleEdit);
        if (PermissionUtils.hasStoragePermission(this)) {
            showImageSourceSheet();
        } else {
            // Code 1 is matched in onRequestPermissionsResult, which then shows the image source
            // sheet.
            PermissionUtils.requestStoragePermission(this, 1);
        }
    }


    private boolean isSubmittable() {
        // Title and content are always required; the bonus fields matter only while the switch is
        // on.
        return hasTitleAndContent() && (!settingSwitch.isOpened() || hasValidBonus());
    }

    private boolean hasTitleAndContent() {
        return !TextUtils.isEmpty(titleEdit.getText())
                && !TextUtils.isEmpty(contentEdit.getText());
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Each branch repeats the original action once the matching permission is now held; a
        // denial falls through with nothing shown.
        if (requestCode == 1 && PermissionUtils.hasStoragePermission(this)) {
            showImageSourceSheet();
            return;
        } else if (requestCode == 2 && PermissionUtils.checkCameraPermission(this)) {
            photoUri = MediaPickerHelper.newImageUri();
            MediaPickerHelper.startCamera(this, 3012, photoUri);
            return;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 3012) {
                // A null uri here means no capture target is known, so the result cannot be read.
                if (photoUri == null) {
                    ToastUtils.showText(getString(R.string.operate_failure));
                    return;
                }

                String path = AppUtils.getFilePath(this, photoUri);
                uploadBanner(path);
            } else if (requestCode == 3013 && data != null) {
                // The gallery picker returns paths under select_result and only the first is
                // uploaded as the banner.
                ArrayList<String> paths = data.getStringArrayListExtra("select_result");
                uploadBanner(paths.get(0));
            } else if (requestCode == 6709 && data != null) {
                Uri uri = CropHelper.getOutput(data);
                String path = uri.getPath();
            }
        }
    }

    /**
     * Shows a loading indicator, uploads the file and, on success, stores the returned url and id
     * in the subject and shows a thumbnail; onFinish hides the indicator.
     */
    private void uploadBanner(String path) {
        showLoading();
        addDisposable(UploadHelper.uploadImage(path).observeOn(io.reactivex.android.schedulers.AndroidSchedulers
                .mainThread()).subscribeWith(new DownloadObserver() {
            @Override
            public void onDownloaded(DownloadEvent event) {
                HttpImage updateRsp = event.getImage();
                // A missing image in the event counts as a failed upload and the subject is left
                // without a banner.
                if (updateRsp == null) {
                    showToast(getResources().getString(R.string.upload_image_fail));
                    return;
                }

                try {
                    subject.setBanner_url(updateRsp.getUrl());
                    subject.setBannerUrlId(updateRsp.getId());
                    Logger.debug("dev", "imgid=" + updateRsp.getId());
                    subjectImg.setVisibility(View.VISIBLE);
                    // The thumbnail is requested at the full screen width and 180 dp high.
                    PictureHelper.displayThumbnail(updateRsp.getUrl(), subjectImg,
                            me.nereo.multi_image_selector.util.ScreenUtils.getScreenWidth(), dpToPx(180));
                } catch (Exception e) {
                    Logger.error("CreateProfileActivity", "onCompleted", e);
                    ToastUtils.show(R.string.upload_image_fail);
                }
            }

            @Override
            public void onProgress(DownloadEvent event) {
                super.onProgress(event);
                Logger.debug("CreateProfileActivity", "onProgress:" +
                        event.getProgress());
            }

            // Ignores the incoming message, always shows the upload-failed text and clears
            // photoUri.
            @Override
            public void showToast(String msg) {
                ToastUtils.show(R.string.upload_image_fail);
                photoUri = null;
            }

            @Override
            public void onFinish() {
                super.onFinish();
                hideLoading();

            }
        }));
    }

    @Override
    @OnClick(R.id.cancle)
    public void onBackPressed() {
        // Only a non-empty title triggers the discard prompt; a form with only content text closes
        // without asking.
        if (!TextUtils.isEmpty(titleEdit.getText())) {
            showGiveUpDialog();
        } else {
            super.onBackPressed();
        }
    }

    private void showGiveUpDialog() {
        if (giveUpDialog == null) {
            giveUpDialog = new InputDialog(this);
        }

        giveUpDialog.setDesc(getString(R.string.giveup_this_edit));

        // Only the OK button is set, and it closes the screen; the dialog is shown again on each
        // back press.
        giveUpDialog.setOkButton(getString(R.string.confim_quit), this::onGiveUpConfirmed);
        giveUpDialog.show();
    }

    private void onGiveUpConfirmed(View view) {
        finish();
    }

    /**
     * Delivered on the main thread after an order reports success; skipped when the screen is
     * already closing.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(OrdSuccess o) {
        if(isFinishing()) return;
        checkPayResult();
    }

    @OnClick({R.id.cancle})
    public void onViewClicked() {
    }
    /**
     * Three cases: an open picker is hidden, an unset deadline opens the picker, and a set
     * deadline offers delete or modify.
     */
    @OnClick({R.id.dead_line})
    public void onDeadLineClicked() {
        if(timePickerLay.getVisibility() == View.VISIBLE){
            timePickerLay.setVisibility(View.GONE);
            deadLine.setValueColor(R.color.b2);
        }else if(subject.getExpire_time() == 0){
            timePickerLay.setVisibility(View.VISIBLE);
            deadLine.setValueColor(R.color.app_primary_color);
            // The picker is built only once, starting at the current time; later openings only
            // toggle its container.
            if(timePicker == null){
                timePicker = new TimePickerDialog(this, TimePickerDialog.PickerType.YEAR_MONTH_DAY_HOUR, 5, false, timePickerLay,
                        this::onDatePicked);
                Calendar calendar = Calendar.getInstance();
                calendar.setTimeInMillis(System.currentTimeMillis());
                timePicker.setTime(calendar);
                timePicker.setCyclic(false);
                timePicker.setOutsideCancelable(true);
                timePicker.setShowLabel(true);
                timePicker.show();
            }
            // Posting waits until the container has been laid out, so the full scroll reaches the
            // newly shown picker.
            timePickerLay.post(this::scrollToBottom);
        }else{
            new ActionSheetDialog(null, null, getString(R.string.cancel),
                    new String[]{getString(R.string.delete), getString(R.string.modify)}, null, this,
                    ActionSheetDialog.ActionSheetType.ActionSheet, this::onDeadLineActionSelected).show();
        }
    }

    private void onDatePicked(Date date) {
        setExpireTime(date);
    }

    private void scrollToBottom() {
        scrollView.fullScroll(View.FOCUS_DOWN);
    }

    private void onDeadLineActionSelected(Object o, int i) {
        // Index 0 deletes the deadline by resetting expire time to 0, which hasValidBonus then
        // treats as unset; index 1 reopens the picker container to change it.
        if(i == 0){
            subject.setExpire_time(0);
            deadLine.setValue(getString(R.string.not_setting));
        }else if(i == 1){
            timePickerLay.setVisibility(View.VISIBLE);
            deadLine.setValueColor(R.color.app_primary_color);
            timePickerLay.post(this::scrollToBottomOnPickerShow);
        }
    }

    private void scrollToBottomOnPickerShow() {
        scrollView.fullScroll(View.FOCUS_DOWN);
    }

    /**
     * Rounds the picked time down to the hour by zeroing the minutes, then accepts it only within
     * the allowed window; out-of-range picks move the picker to the nearest bound and store
     * nothing.
     */
    private void setExpireTime(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        calendar.set(Calendar.MINUTE, 0);
        // A time in the past snaps the picker back to now, so picking 13:45 when it is already
        // 14:10 leaves the deadline unchanged.
        if(calendar.getTimeInMillis() < System.currentTimeMillis()){
            calendar = Calendar.getInstance();
            calendar.setTimeInMillis(System.currentTimeMillis());
            timePicker.setTime(calendar);
            return;
        }
        // 2,592,000,000 ms is 30 days, so a pick more than 30 days ahead moves the picker to
        // exactly now plus 30 days.
        if(calendar.getTimeInMillis() > System.currentTimeMillis() + 2592000000L){
            calendar = Calendar.getInstance();
            calendar.setTimeInMillis(System.currentTimeMillis() + 2592000000L);
            timePicker.setTime(calendar);
            return;
        }

        String timeStr = dateFormat.format(calendar.getTimeInMillis());
        deadLine.setValue(timeStr);
        // The expire time is stored in epoch milliseconds, and the row shows it in dateFormat.
        subject.setExpire_time(calendar.getTimeInMillis());
        updateRightButton();
    }

    /**
     * Guarded by hasValidBonus so it does nothing unless amount, deadline and rank limit are all
     * set.
     */
    void showChargeDialog() {
        if (!hasValidBonus()) {
            return;
        }

        // The dialog and its listener are created once; onShow runs on every show and re-reads the
        // amount and balance.
        if (chargeDialog == null) {
            chargeDialog = new BaseDialog(this);
            chargeDialog.setContentViewWithListener(R.layout.dlg_charge_list, new BaseDialog.DialogListener() {
                TextView chargeTitle;
                TextView balanceText;
                View balanceView;

                @Override
                public void onAttach(Dialog dialog) {
                    chargeTitle = dialog.findViewById(R.id.charge_title);
                    balanceText = dialog.findViewById(R.id.balance_text);
                    balanceView = dialog.findViewById(R.id.balance);

                    dialog.findViewById(R.id.zhifubao).setOnClickListener(this::onAlipayClicked);
                    dialog.findViewById(R.id.wx).setOnClickListener(this::onWechatClicked);
                    balanceView.setOnClickListener(this::onBalanceClicked);
                    dialog.findViewById(R.id.close).setOnClickListener(view -> closeDialog(dialog, view));
                }

                private void onAlipayClicked(View view) {
                    payWithAlipay();
                }

                private void onWechatClicked(View view) {
                    payWithWechat();
                }

                private void onBalanceClicked(View view) {
                    payWithBalance();
                }

                private void closeDialog(Dialog dialog, View view) {
                    dialog.dismiss();
                }

                @Override
                public void onShow(Dialog dialog) {
                    float money = Float.parseFloat(hongbaoJine.getText().toString());
                    chargeTitle.setText(getString(R.string.charge_title, money+""));
                    balanceText.setText(getString(R.string.balance_n, balance));
                    // The balance option is enabled only when balance strictly exceeds the amount;
                    // a balance of 10 with an amount of 10 stays disabled and dimmed.
                    if (balance > money) {
                        balanceView.setEnabled(true);
                        balanceView.setAlpha(1.0f);
                    } else {
                        balanceView.setEnabled(false);
                        balanceView.setAlpha(0.5f);
                    }
                }
            });
        }

        // The balance request is started before showing, and its callback shows the dialog again
        // so onShow redraws with the fresh balance.
        loadBalance();
        chargeDialog.show();
    }

    /**
     * A bonus needs amount text, an expire time above 0 and a rank limit above 0; the defaults of
     * the subject fail the last two until the user picks them.
     */
    private boolean hasValidBonus() {
        return !TextUtils.isEmpty(hongbaoJine.getText())
                && subject.getExpire_time() > 0
                && subject.getBonus_rank_limit() > 0;
    }

    /**
     * Goes straight to publishing without a local balance check; the only local guard is the
     * disabled state of the balance option.
     */
    private void payWithBalance() {
        submitSubject();
    }

    private void payWithWechat() {
        float money = Float.parseFloat(hongbaoJine.getText().toString());
        createRechargeOrder(money);
    }

    /**
     * Asks the server for a recharge order, keeps the id of its wx_order entry in pendingOrderId
     * and hands that entry to the WeChat payment manager.
     */
    private void createRechargeOrder(float money) {
        showLoading();
        addDisposable(CCApplication.getInstance2().getHttpApi()
                .createRechargeOrder(2, 1, money).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribeWith(new HttpObserver<CommonRsp<Map<String, PayInfo>>>() {
                    @Override
                    public void onSuccess(CommonRsp<Map<String, PayInfo>> rsp) {
                        // Returns early whenever handleFailure returns true for the response.
                        if (handleFailure(rsp)) return;

                        Map<String, PayInfo> data = rsp.getData();
                        if(data != null){
                            PayInfo wx_order = data.get("wx_order");
                            if(wx_order != null){
                                // Stored before paying so checkPayResult can find the order when
                                // the success event arrives.
                                pendingOrderId = wx_order.getOrder_id();
                                payManager.pay(wx_order);
                            }else{
                                ToastUtils.show(R.string.third_pay_failed);
                            }
                        }else{
                            ToastUtils.show(R.string.third_pay_failed);
                        }
                    }

                    @Override
                    public void onEnd() {
                        super.onEnd();
                        hideLoading();
                    }
                }));
    }

    private void payWithAlipay() {
    }

    /**
     * 检查支付结果.
     */
    private void checkPayResult() {
        // With no pending order there is nothing to verify, so success events without a WeChat
        // order are ignored.
        if (TextUtils.isEmpty(pendingOrderId)) {
            return;
        }

        // An id that does not parse as a number leaves 0, and the check below stops before any
        // request.
        long orderIdL = 0;
        try {
            orderIdL = Long.valueOf(pendingOrderId);
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (orderIdL <= 0) return;
        showLoading();
        addDisposable(CCApplication.getInstance2().getHttpApi()
                .queryOrderResult(2, orderIdL).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribeWith(new HttpObserver<CommonRsp<Map<String, Integer>>>() {
                    @Override
                    public void onSuccess(CommonRsp<Map<String, Integer>> rsp) {
                        if (handleFailure(rsp)) return;

                        Map<String, Integer> data = rsp.getData();
                        if(data != null){
                            Integer result = data.get("result");
                            // Only a result of exactly 1 publishes the subject; a missing map,
                            // missing key or other value shows the payment-failed toast.
                            if(result != null && result == 1){
                                submitSubject();
                            }else{
                                ToastUtils.show(R.string.third_pay_failed);
                            }
                        }else{
                            ToastUtils.show(R.string.third_pay_failed);
                        }
                    }

                    @Override
                    public void onEnd() {
                        super.onEnd();
                        hideLoading();
                    }
                }));
    }

    private void loadBalance() {
        addDisposable(CCApplication.getInstance2().getHttpApi().getBalance().subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribeWith(new HttpObserver<CommonRsp<Map<String, Float>>>() {
                    @Override
                    public void onSuccess(CommonRsp<Map<String, Float>> rsp) {
                        // Only code 0 with a non-empty map updates the balance; any other response
                        // keeps the previous value.
                        if (rsp.getCode() == 0) {
                            Map<String, Float> data = rsp.getData();
                            if (AppUtils.isMapNotEmpty(data)) {
                                // Re-showing an already visible dialog triggers onShow again,
                                // which refreshes the balance text and the enabled state of the
                                // balance option.
                                balance = data.get("available_balance");
                                if (chargeDialog != null && chargeDialog.isShowing()) {
                                    chargeDialog.show();
                                }
                            }
                        }
                    }

                    @Override
                    public void onEnd() {
                        super.onEnd();
                    }
                }));
    }

    @OnClick({R.id.hongbao_titile})
    void showHongBaoSubjectDescDetail() {
        final BaseDialog dialog = new BaseDialog(this);
        // The description string is rendered as HTML, so markup inside the resource is shown
        // styled.
        dialog.setContentViewWithListener(R.layout.dlg_i_know, new BaseDialog.DialogListener() {
            @Override
            public void onAttach(Dialog dialog) {
                TextView title = dialog.findViewById(R.id.dlg_title);
                TextView desc = dialog.findViewById(R.id.dlg_desc);
                title.setText(R.string.detail_intro);
                desc.setText(Html.fromHtml(getString(R.string.hongbao_subjecr_desc_detail)));
                desc.setLineSpacing(dpToPx(5), 1);
                dialog.findViewById(R.id.i_know).setOnClickListener(view -> closeDialog(dialog, view));
            }

            private void closeDialog(Dialog dialog, View view) {
                dialog.dismiss();
            }

            @Override
            public void onShow(Dialog dialog) {

            }
        });
        dialog.show();
    }


    /**
     * Reads a comma-separated config value such as 5,10,20 into 5.0, 10.0 and 20.0 for the amount
     * list; entries that do not parse are skipped.
     */
    private void loadBonusAmounts() {
        addDisposable(CCApplication.getInstance2().getHttpApi()
                .getConfig("SUBJECT_BONUS_AMOUNT").subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribeWith(new HttpObserver<CommonRsp<Map<String, String>>>() {

                    @Override
                    public void onSuccess(CommonRsp<Map<String, String>> rsp) {
                        if (rsp.getCode() == 0) {
                            Map<String, String> data = rsp.getData();
                            if (AppUtils.isMapNotEmpty(data)) {
                                String value = data.get("value");
                                if (TextUtils.isEmpty(value)) return;

                                String[] array = value.split(",");
                                if (array == null) return;

                                List<Float> amounts = new ArrayList<>();
                                // In test mode 0.1 is placed first so a minimal payment can be
                                // tried; minBonusAmount is 0 in that mode so it passes the submit
                                // check.
                                if(SecretKeys.isTestMode()) amounts.add(0.1f);
                                for (String f : array) {
                                    try {
                                        amounts.add(Float.parseFloat(f));
                                    } catch (NumberFormatException e) {
                                        e.printStackTrace();
                                    }
                                }

                                bonusAmountAdapter.setAmounts(amounts);
                            }
                        }
                    }

                    @Override
                    public void onEnd() {
                        super.onEnd();
                    }
                }));
    }

    /**
     * Same parsing as loadBonusAmounts, with no test value added; each value is later truncated to
     * a whole rank limit when picked.
     */
    private void loadRankLimits() {
        addDisposable(CCApplication.getInstance2().getHttpApi()
                .getConfig("SUBJECT_BONUS_RANK_LIMIT").subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribeWith(new HttpObserver<CommonRsp<Map<String, String>>>() {

                    @Override
                    public void onSuccess(CommonRsp<Map<String, String>> rsp) {
                        if (rsp.getCode() == 0) {
                            Map<String, String> data = rsp.getData();
                            if (AppUtils.isMapNotEmpty(data)) {
                                String value = data.get("value");
                                if (TextUtils.isEmpty(value)) return;

                                String[] array = value.split(",");
                                if (array == null) return;

                                List<Float> amounts = new ArrayList<>();
                                for (String f : array) {
                                    try {
                                        amounts.add(Float.parseFloat(f));
                                    } catch (NumberFormatException e) {
                                        e.printStackTrace();
                                    }
                                }

                                rankLimitAdapter.setAmounts(amounts);
                            }
                        }
                    }

                    @Override
                    public void onEnd() {
                        super.onEnd();
                    }
                }));
    }
}
