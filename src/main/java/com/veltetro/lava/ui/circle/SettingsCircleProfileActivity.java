/*
 * Shows a circle's settings screen: the creator's avatar, name and signature, the description,
 * member and post counts, a grid of members, the user's member-card nickname and two notification
 * switches. setupViews reads the Space passed in the launching intent, wires the switches, toolbar
 * and grid, then calls bindCircleInfo, which fills the views and requests the first page of
 * members. A RefreshCircleEvent delivered on the main thread replaces the held Space and binds
 * again. Switch changes, quitting and reporting are RxJava requests run on the io scheduler and
 * observed on the main thread, each passed to addDisposable. Successful setting changes and quits
 * post RefreshCircleEvent carrying the same Space object.
 */
package com.veltetro.lava.ui.circle;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.veltetro.base.ui.view.IosSwitchView;
import com.veltetro.base.util.DensityUtils;
import com.veltetro.base.util.Logger;
import com.veltetro.base.util.ToastUtils;
import com.veltetro.http.HttpObserver;
import com.veltetro.http.download.DownloadEvent;
import com.veltetro.http.download.DownloadObserver;
import com.veltetro.http.rsp.CommonRsp;
import com.veltetro.lava.CCApplication;
import com.veltetro.lava.R;
import com.veltetro.lava.ActivityNavigator;
import com.veltetro.lava.base.AppUtils;
import com.veltetro.lava.base.CCActivity;
import com.veltetro.lava.base.dialog.SharePanel2;
import com.veltetro.lava.base.dlg.InputDialog;
import com.veltetro.lava.base.view.dialog.ActionSheetDialog;
import com.veltetro.lava.data.Space;
import com.veltetro.lava.data.User;
import com.veltetro.lava.data.UserSetting;
import com.veltetro.lava.data.event.ClassifyCircleSyncDone;
import com.veltetro.lava.data.event.RefreshCircleEvent;
import com.veltetro.lava.data.rsp.RspRecordsParams;
import com.veltetro.lava.ui.circle.adapter.CircleMembersAdapter;
import com.veltetro.lava.ui.circle.widget.view.ExpandTextView;
import com.veltetro.lava.ui.circle.widget.view.GridSpaceItemDecoration;
import com.veltetro.pictureservice.PictureHelper;
import com.veltetro.pictureservice.view.FCHeadImageView;
import com.veltetro.platform.model.ThirdShareInfo;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SettingsCircleProfileActivity extends CCActivity {

    @BindView(R.id.settings_circle_toolbar)            Toolbar             settingsCircleToolbar;
    @BindView(R.id.settings_circle_main_layout)        ConstraintLayout    mainLayout;
    @BindView(R.id.settings_circle_main_div_desclayout) View               maindivdesclayout;
    @BindView(R.id.settings_circle_div_layout)         View                divlayout;
    @BindView(R.id.settings_circle_div_desclayout)     View                divdesclayout;
    @BindView(R.id.settings_circle_article)            TextView            settingsCircleArticle;
    @BindView(R.id.settings_circle_person)             TextView            settingsCirclePerson;
    @BindView(R.id.settings_circle_headlayout)         LinearLayout        headlayout;
    @BindView(R.id.settings_circle_desclayout)         LinearLayout        desclayout;
    @BindView(R.id.settings_circle_desc_title)         TextView            desctitle;
    @BindView(R.id.settings_circle_desc_textview)      ExpandTextView      desctextview;
    @BindView(R.id.settings_circle_head)               FCHeadImageView     mHead;
    @BindView(R.id.settings_circle_desc)               TextView            settings_circle_desc;
    @BindView(R.id.settings_circle_head_arrow)         ImageView           headimageview;
    @BindView(R.id.settings_circle_qrcode_img)         ImageView           qrcodeImageview;
    @BindView(R.id.settings_circle_qrcode_arrow)       ImageView           qrcodeArrow;
    @BindView(R.id.settings_circle_name)               TextView            mName;
    @BindView(R.id.settings_circle_card_arrow)         ImageView           cardArrow;
    @BindView(R.id.settings_circle_card_layout)        RelativeLayout      cardlayout;
    @BindView(R.id.settings_circle_card_name)          TextView            cardName;
    @BindView(R.id.settings_circle_members_arrow)      ImageView           membersarrow;
    @BindView(R.id.settings_circle_members_count)      TextView            membersCountTextView;
    @BindView(R.id.settings_circle_members_head)       RelativeLayout      memberslayout;
    @BindView(R.id.settings_circle_members_recyclerview) RecyclerView      mRecyclerView;
    @BindView(R.id.settings_circle_setting_arrow)      ImageView           settingsarrow;
    @BindView(R.id.settings_circle_high_setting_layout)        RelativeLayout      highsettingslayout;
    @BindView(R.id.settings_circle_high_setting_text)  TextView            highsettingstext;
    @BindView(R.id.settings_circle_person_count)       TextView            persionCountTextView;
    @BindView(R.id.settings_circle_article_count)      TextView            articleCountTextView;
    @BindView(R.id.settings_circle_delete)             RelativeLayout      delete;
    @BindView(R.id.settings_circle_members_div_line)   View                membersdivline;
    @BindView(R.id.settings_circle_switch_layout)      ConstraintLayout    switchlayout;
    @BindView(R.id.settings_circle_article_notice_layout)    RelativeLayout  articlenoticelayout;
    @BindView(R.id.settings_circle_article_notice_switch)    IosSwitchView   articlenoticeswitch;
    @BindView(R.id.settings_circle_online_notice_layout)    RelativeLayout  onlinenoticelayout;
    @BindView(R.id.settings_circle_online_notice_switch)    IosSwitchView   onlinenoticeswitch;
    @BindView(R.id.settings_circle_switch_div_line)    View                switchdivline;

    /**
     * The circle on screen, or null when the intent has no extra, in which case setupViews returns
     * before any listener or adapter is set. It is replaced by the event handler and changed in
     * place after quitting and after setting updates.
     */
    private Space circle;
    /**
     * Built on the first "other" report and reused afterwards, so its OK listener keeps the space
     * id captured when it was first built.
     */
    InputDialog reportDialog;
    /**
     * Fed by loadMembers; its item count also locates the share cell in onMemberItemClick.
     */
    private CircleMembersAdapter membersAdapter;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_settings_circle);
        // Must follow setContentView so the @BindView fields resolve against the inflated layout
        // before setupViews uses them.
        ButterKnife.bind(this);

        setupViews();
    }

    private void setupViews (){
        // Every later method reads this field, so a missing extra leaves the screen unbound.
        circle = getIntent().getParcelableExtra("com.veltetro.fun.ui.circle.DetailCircleActivity_data_key");
        if (circle == null) {
            return;
        }

        // Each callback sends a request only when the switch's stored state differs from the
        // target, and passes the other switch's current state unchanged so the server gets both
        // flags. For example, turning article notices on while online display is off sends
        // feedNotify true and showOnline false.
        articlenoticeswitch.setOnStateChangedListener(new IosSwitchView.OnStateChangedListener() {
            @Override
            public void toggleToOn(IosSwitchView view) {
                if (!articlenoticeswitch.isOpened()){
                    updateNotifySettings(circle.getId(), true, onlinenoticeswitch.isOpened());
                }
                // Set only after the check, because the check depends on isOpened still reporting
                // the previous state.
                articlenoticeswitch.setOpened(true);
            }

            @Override
            public void toggleToOff(IosSwitchView view) {
                if (articlenoticeswitch.isOpened()) {
                    updateNotifySettings(circle.getId(), false, onlinenoticeswitch.isOpened());
                }
                articlenoticeswitch.setOpened(false);
            }
        });

        // Same pattern as the article switch, with the flags swapped: this switch supplies
        // showOnline and the article switch supplies feedNotify.
        onlinenoticeswitch.setOnStateChangedListener(new IosSwitchView.OnStateChangedListener() {
            @Override
            public void toggleToOn(IosSwitchView view) {
                if (!onlinenoticeswitch.isOpened()){
                    updateNotifySettings(circle.getId(), articlenoticeswitch.isOpened(), true);
                }
                onlinenoticeswitch.setOpened(true);
            }

            @Override
            public void toggleToOff(IosSwitchView view) {
                if (onlinenoticeswitch.isOpened()) {
                    updateNotifySettings(circle.getId(), articlenoticeswitch.isOpened(), false);
                }
                onlinenoticeswitch.setOpened(false);
            }
        });

        settingsCircleToolbar.setNavigationOnClickListener(v -> onNavigationClick(v));

        // members grid does not scroll on its own
        GridLayoutManager layoutManager = new GridLayoutManager(this, 5) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        mRecyclerView.setLayoutManager(layoutManager);
        // 10dp is converted to pixels for the screen density and passed as the decoration's last
        // spacing value.
        mRecyclerView.addItemDecoration(new GridSpaceItemDecoration(0, 0, 0, DensityUtils.dp2px(this, 10.0F)));

        membersAdapter = new CircleMembersAdapter(this);
        // The adapter reports the clicked position and item, and onMemberItemClick decides between
        // profile and share.
        membersAdapter.setOnItemClickListener((pos, item) -> onMemberItemClick(pos, item));

        mRecyclerView.setAdapter(membersAdapter);
        bindCircleInfo();
    }

    private void onNavigationClick(View v){
        finish();
    }

    /**
     * A User item opens that user's profile by uid and returns. Any other item acts only at the
     * last adapter position. Because the User branch comes first, a User in the last cell opens a
     * profile instead of sharing.
     */
    private void onMemberItemClick(int pos, Object item) {
        if (item instanceof User){
            User objuser = (User) item;
            if (objuser == null){
                return;
            }

            ActivityNavigator.openUserProfile(this, objuser.getUid());
            return;
        }

        // the last grid item is the share entry
        if (pos == membersAdapter.getItemCount() - 1) {
            loadCoverAndShare();
        }
    }

    /**
     * The share panel needs a local cover file, so the cover is fetched first when it is not
     * already cached.
     */
    private void loadCoverAndShare(){
        initShareHelper();

        if (circle == null) {
            return;
        }

        String imgUrl = circle.getCover_url();
        // The file name is the cover URL's hashCode inside the cache directory, so opening the
        // share again for the same URL reuses the file. For example, a URL hashing to 1234 maps to
        // cacheDir/1234.
        final String path = getCacheDir().getPath() + File.separator + imgUrl.hashCode();
        if (new File(path).exists()) {
            shareCircle(path);
        } else {
            // Downloads the cover into that path and, because the result is observed on the main
            // thread, opens the share panel from onDownloaded once the file is written. Progress
            // and toast callbacks only defer to the base observer.
            CCApplication.getInstance2().getApiClient()
                    .download(imgUrl, new File(path))
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new DownloadObserver() {
                        @Override
                        public void onDownloaded(DownloadEvent e) {
                            shareCircle(path);
                        }

                        @Override
                        public void onProgress(DownloadEvent e) {
                            super.onProgress(e);
                        }

                        @Override
                        public void showToast(String text) {
                            super.showToast(text);
                        }
                    });
        }
    }

    /**
     * Runs from setupViews and again on every RefreshCircleEvent, so each call re-requests page 1
     * of members and rewrites the views below from the current Space.
     */
    private void bindCircleInfo(){
        if (circle == null){
            return;
        }
        loadMembers(circle.getId(), 1);

        if (circle.getCreator() != null){
            // The avatar is loaded only for a non-empty URL; otherwise mHead keeps what it already
            // shows.
            if (!TextUtils.isEmpty((circle.getCreator().getAvatar_url())))
                PictureHelper.display(circle.getCreator().getAvatar_url(), mHead);
            mName.setText(circle.getCreator().getNick_name());
            settings_circle_desc.setText(circle.getCreator().getSignature());
        }
        desctextview.setText(circle.getDescription());

        // The creator's header, its arrow and its divider are shown only to the circle's creator.
        headimageview.setVisibility(circle.isCreator() ? View.VISIBLE : View.GONE);
        headlayout.setVisibility( circle.isCreator() ? View.VISIBLE : View.GONE);
        divlayout.setVisibility(circle.isCreator() ? View.VISIBLE : View.GONE); //creator div line

        delete.setVisibility(circle.isCreator() ? View.INVISIBLE : View.VISIBLE);

        // The same row serves as advanced settings for the creator and as the report entry for
        // others, matching the branch in startHightSettingActivity.
        highsettingstext.setText(circle.isCreator() ? R.string.high_settting : R.string.circle_report);

        delete.setVisibility(!circle.isCreator() ? View.VISIBLE : View.INVISIBLE);

        // Counts are written only when non-empty, so a refresh with blank counts keeps the earlier
        // text. The member count fills both the header and the members row.
        if (!TextUtils.isEmpty(circle.getDisplayMemberCount())){
            persionCountTextView.setText(circle.getDisplayMemberCount());
            membersCountTextView.setText(circle.getDisplayMemberCount());
        }
        if (!TextUtils.isEmpty(circle.getDisplayPosterCount())){
            articleCountTextView.setText(circle.getDisplayPosterCount());
        }

        // The card name comes from the per-circle setting and falls back to the current user's
        // nickname when the setting or its nickname is empty.
        UserSetting setting = circle.getUser_setting();
        if (setting != null){
            if (!TextUtils.isEmpty(setting.getNick_name())){
                cardName.setText(setting.getNick_name());
            }else {
                cardName.setText(CCApplication.getInstance2().getCurrentUser().getNick_name());
            }

            // A switch opens only for the string "1"; any other value leaves it closed.
            articlenoticeswitch.setOpened(setting.getFeed_notify().equals("1"));
            onlinenoticeswitch.setOpened(setting.getShow_online().equals("1"));
        }else {
            cardName.setText(CCApplication.getInstance2().getCurrentUser().getNick_name());
        }
    }

    /**
     * Booleans become 1 or 0, and the API takes showOnline before feedNotify, the reverse of this
     * method's parameter order. A loading indicator is shown on start and dismissed on end.
     */
    private void updateNotifySettings(long circleId, boolean feedNotify, boolean showOnline) {
        addDisposable(CCApplication.getInstance2().getLavaApi().updateCircleUserSetting("", circleId, showOnline ? 1:0, feedNotify ? 1:0)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new HttpObserver<CommonRsp>() {

                    @Override
                    protected void onStart() {
                        super.onStart();
                        showLoading();
                    }

                    @Override
                    public void onSuccess(CommonRsp commonRsp) {
                        if (isFailed(commonRsp)) {
                            return;
                        }

                        // On success the cached UserSetting is rewritten with "1" or "0" strings
                        // so the next bindCircleInfo shows the new switch states.
                        if (circle != null){
                            UserSetting userSetting = circle.getUser_setting();
                            if (userSetting != null) {
                                userSetting.setShow_online(showOnline ? "1" : "0");
                                addDisposable(CCApplication.getInstance2().getLavaApi().updateCircleUserSetting("", circleId, showOnline ? 1:0, feedNotify ? 1:0)
                                        .subscribeOn(Schedulers.io())
                                        .observeOn(AndroidSchedulers.mainThread())
                                        .subscribeWith(new HttpObserver<CommonRsp>() {

                                            @Override
                                            protected void onStart() {
                                                super.onStart();
                                                showLoading();

                                            }

                                            @Override
                                            public void onSuccess(CommonRsp commonRsp) {
                                                if (isFailed(commonRsp)) {
                                                    return;
                                                }

                                                if (circle != null){
                                                    UserSetting setting = circle.getUser_setting();
                                                    if (setting != null) {
                                                        setting.setShow_online(showOnline ? "1" : "0");
                                                        setting.setFeed_notify(feedNotify ? "1" : "0");
                                                        circle.setUser_setting(setting);
                                                    }
                                                }
                                                CCApplication.getEventBus().post(new RefreshCircleEvent(circle));
                                            }

                                            @Override
                                            public void onEnd() {
                                                super.onEnd();
                                                dismissLoading();
                                            }
                                        }));
                                userSetting.setFeed_notify(feedNotify ? "1" : "0");
                                circle.setUser_setting(userSetting);
                            }
                        }

                        // Posted even when the circle or its setting is null; a null space in the
                        // event keeps the current circle in onEventMainThread.
                        CCApplication.getEventBus().post(new RefreshCircleEvent(circle));

                    }

                    @Override
                    public void onEnd() {
                        super.onEnd();
                        dismissLoading();
                    }
                }));
    }

    /**
     * Requests nine members of the given page. A failed response, null data or null records leaves
     * the grid as it was; otherwise the adapter's items are replaced by the returned list.
     */
    private void loadMembers(long id, int page) {
        addDisposable(CCApplication.getInstance2().getLavaApi().listCircleMembers(id, page, 9)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new HttpObserver<CommonRsp<RspRecordsParams<User>>>() {
                    @Override
                    protected void onStart() {
                        super.onStart();
                        showLoading();
                    }

                    @Override
                    public void onSuccess(CommonRsp<RspRecordsParams<User>> rsp) {
                        if (isFailed(rsp)) {
                            return;
                        }
                        RspRecordsParams<User> users = rsp.getData();
                        if (users != null) {
                            List<User> userlist = users.records;
                            if (userlist != null) {
                                membersAdapter.setItems(userlist);
                            }
                        }
                    }

                    @Override
                    public void onEnd() {
                        super.onEnd();
                        dismissLoading();
                    }
                }));
    }


    /**
     * Creators get the advanced settings screen with the circle attached; everyone else gets the
     * report sheet.
     */
    @OnClick(R.id.settings_circle_high_setting_layout)
    protected void startHightSettingActivity(){
        if (circle.isCreator()) {
            Intent intent = new Intent(this, CircleHighSettingActivity.class);
            intent.putExtra("com.veltetro.fun.ui.circle.CircleHighSettingActivity_data_key", circle);
            startActivity(intent);
        } else {
            showReportSheet();
        }
    }

    /**
     * The delete row, visible only to non-creators, quits the circle directly.
     */
    @OnClick(R.id.settings_circle_delete)
    protected void deleteSettingActivity(){
        quitCircle();
    }

    @OnClick(R.id.settings_circle_head)
    protected void clickCreatorHead(){
        // Opens the profile by the circle's creator id rather than by the creator object's uid.
        ActivityNavigator.openUserProfile(this, circle.getCreator_id());
    }

    /**
     * On success the circle is marked not joined, the change is broadcast, the screen closes and a
     * success toast appears. On error the exception message is logged and shown as a toast.
     */
    private void quitCircle() {
        addDisposable(CCApplication.getInstance2().getLavaApi().quitSpace(circle.getId())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new HttpObserver<CommonRsp>() {

                    @Override
                    public void onSuccess(CommonRsp commonRsp) {
                        if (isFailed(commonRsp)) {
                            return;
                        }
                        circle.setJoined(false);
                        CCApplication.getEventBus().post(new RefreshCircleEvent(circle));

                        finish();
                        ToastUtils.show(R.string.toast_quit_circle_success);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        String msg = e.getMessage();
                        Logger.e("jdoe at sign >>> onError()" + msg);
                        ToastUtils.showText(msg);
                    }

                    // Runs after success or error alike, so ClassifyCircleSyncDone is posted
                    // whether or not the quit worked.
                    @Override
                    public void onEnd() {
                        super.onEnd();
                        dismissLoading();

                        CCApplication.getEventBus().post(new ClassifyCircleSyncDone());

                    }
                }));
    }

    @OnClick(R.id.settings_circle_card_layout)
    protected void startEditNameActivity(){
        // Opens the member-card editor with a localized title, style value 100 and the circle.
        Intent intent = new Intent(this, EditCircleInfoActivity.class);
        intent.putExtra("com.veltetro.fun.ui.circle.EditCircleInfoActivity_title_key", getResources().getString(R.string.circle_member_card_desc));
        intent.putExtra("com.veltetro.fun.ui.circle.EditCircleInfoActivity_style_key", 100);
        intent.putExtra("com.veltetro.fun.ui.circle.EditCircleInfoActivity_data_key", circle);
        startActivity(intent);
    }

    @OnClick(R.id.settings_circle_members_head)
    protected void startMembersActivity(){
        // The circle goes under the same extra key that EditCircleInfoActivity uses.
        Intent intent = new Intent(this, MembersCircleActivity.class);
        intent.putExtra("com.veltetro.fun.ui.circle.EditCircleInfoActivity_data_key", circle);
        startActivity(intent);
    }

    /**
     * Also receives the events this activity posts itself. A non-null space replaces the held
     * circle, and the views are bound again in either case, which reloads the first page of
     * members.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(RefreshCircleEvent event) {
        final Space space = event.getSpace();
        if (space != null){
            circle = space;
        }
        bindCircleInfo();
    }

    private void showReportSheet() {
        // The five reasons are listed in order, and the chosen position goes to
        // onReportOptionSelected.
        new ActionSheetDialog(null, null, getString(R.string.cancel),
                new String[]{
                        getString(R.string.report_saorao),
                        getString(R.string.report_cheat),
                        getString(R.string.report_sex),
                        getString(R.string.report_iligal),
                        getString(R.string.report_other)
                }, null, this, ActionSheetDialog.ActionSheetType.ActionSheet,
                (obj, pos) -> onReportOptionSelected(obj, pos)
        ).show();
    }

    /**
     * A position of -1 does nothing. Positions 0 to 3 report at once with an empty reason, so the
     * second reason sends badge 1. Position 4, the last reason, opens a text dialog instead.
     */
    private void onReportOptionSelected(Object obj, int which) {
        if (which == -1) {
            return;
        }
        if (which < 4) {
            reportCircle(circle.getId(), which, "");
        } else if (which == 4) {
            // "other" asks for a free-text reason
            showReportDialog(circle.getId());
        }
    }

    /**
     * The dialog's title, input field and OK button are set only when it is first built; later
     * calls just show it again.
     */
    private void showReportDialog(long spaceId) {
        if (reportDialog == null) {
            reportDialog = new InputDialog(this);
            reportDialog.setTitleText(getString(R.string.report_reason));
            reportDialog.setInputVisible(true);
            reportDialog.setOkButton(getString(R.string.submit), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String reason = reportDialog.getInputText();
                    // An empty reason leaves the dialog open and sends nothing.
                    if (TextUtils.isEmpty(reason)) {
                        return;
                    }
                    reportDialog.dismiss();
                    // Badge 4 matches the sheet position of the reason that opened this dialog.
                    reportCircle(spaceId, 4, reason);
                }
            });
        }
        reportDialog.show();
    }

    private void reportCircle(long spaceId, int badge, String reason) {
        // Sends the current space id, the reported space id, the badge passed through
        // AppUtils.nextBadgeCount and the reason. No loading indicator is shown, and on success
        // the response's message is displayed.
        addDisposable(CCApplication.getInstance2().getHttpApi().reportSpace(CCApplication.getInstance2().getCurrentSpaceId(), spaceId, AppUtils.nextBadgeCount(badge), reason)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new HttpObserver<CommonRsp>() {
                    @Override
                    public void onSuccess(CommonRsp commonRsp) {
                        if (isFailed(commonRsp)) {
                            return;
                        }
                        showMessage(commonRsp);
                    }
                }));
    }

    private void shareCircle(String path) {
        // The share info is built from the circle, with the cached or downloaded cover file as its
        // image and no bitmap.
        ThirdShareInfo info = AppUtils.buildSpaceShareInfo(circle);
        info.setImagePath(path);
        info.setBitmap((Bitmap) null);
        SharePanel2 panel = new SharePanel2(SettingsCircleProfileActivity.this);
        // hideShareItem is called on the panel before it is shown.
        panel.hideShareItem();
        panel.setShareListener((ignored, item) -> onShareItemSelected(info, ignored, item));
        panel.show2();
    }

    /**
     * Items 0 to 4 set the platform number equal to the item. Item 15 copies the circle URL to the
     * clipboard. Every item, including unknown ones, still ends in share(info); for item 15 that
     * means sharing with whatever platform the info already held.
     */
    private void onShareItemSelected(ThirdShareInfo info, SharePanel2 panel, int item) {
        switch (item) {
            case 0:
                info.setPlatform(0);
                break;
            case 1:
                info.setPlatform(1);
                break;
            case 2:
                info.setPlatform(2);
                break;
            case 3:
                info.setPlatform(3);
                break;
            case 4:
                info.setPlatform(4);
                break;
            case 15:
                AppUtils.copyToClipboard(this, info.getUrl());
                break;
            default:
                break;
        }
        share(info);
    }

}
