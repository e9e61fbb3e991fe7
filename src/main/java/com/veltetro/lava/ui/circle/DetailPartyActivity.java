/*
 * Shows the settings screen for one chat box, which it loads from the local database by the id in
 * the launching intent. It lays the screen out either as a one-to-one chat, with the other user's
 * profile row, or as a group, with cover, name, intro and member avatars. The pin and
 * do-not-disturb switches send socket requests and keep their own visual state. Owner-only actions
 * are gated by isOwner. A cover change runs action sheet, camera or picker, square crop, upload,
 * then setChatboxCover. Leave, disband, clear and report actions go through request helpers or the
 * database manager, and a PartyUpdateEvent refreshes the visible name, intro and members.
 */
package com.veltetro.lava.ui.circle;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.veltetro.base.ui.crop.CropHelper;
import com.veltetro.base.ui.view.IosSwitchView;
import com.veltetro.base.util.Logger;
import com.veltetro.base.util.PermissionUtils;
import com.veltetro.base.util.ToastUtils;
import com.veltetro.http.download.DownloadEvent;
import com.veltetro.http.download.DownloadObserver;
import com.veltetro.http.model.HttpImage;
import com.veltetro.lava.CCApplication;
import com.veltetro.lava.R;
import com.veltetro.lava.ActivityNavigator;
import com.veltetro.lava.base.CCActivity;
import com.veltetro.lava.base.MediaPickerHelper;
import com.veltetro.lava.base.UploadHelper;
import com.veltetro.lava.base.cache.FunDatabaseManager;
import com.veltetro.lava.base.dlg.InputDialog;
import com.veltetro.lava.base.view.dialog.ActionSheetDialog;
import com.veltetro.lava.data.ChatBox;
import com.veltetro.lava.data.User;
import com.veltetro.lava.data.event.PartyExitEvent;
import com.veltetro.lava.data.event.PartyUpdateEvent;
import com.veltetro.lava.socket.ImRequests;
import com.veltetro.lava.socket.PartyRequests;
import com.veltetro.lava.socket.model.SnapSyncDone;
import com.veltetro.lava.socket.rsp.SocketCommonObserver;
import com.veltetro.lava.socket.rsp.SocketRsp;
import com.veltetro.lava.ui.circle.widget.view.PileLayout;
import com.veltetro.pictureservice.PictureHelper;
import com.veltetro.pictureservice.view.FCHeadImageView;
import com.veltetro.proto.im.AuvChatbox;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class DetailPartyActivity extends CCActivity{

    @BindView(R.id.common_toolbar)
    Toolbar commonToolbar;
    @BindView(R.id.common_toolbar_left)
    ImageView commonToolbarLeft;
    @BindView(R.id.common_toolbar_title)
    TextView commonToolbarTitle;
    @BindView(R.id.common_toolbar_div_line)
    View commonToolbarDivLine;
    @BindView(R.id.detail_party_head_title)
    TextView detailPartyHeadTitle;
    @BindView(R.id.detail_party_head_image)
    FCHeadImageView detailPartyHeadImage;
    @BindView(R.id.detail_party_head_arrow)
    ImageView detailPartyHeadArrow;
    @BindView(R.id.detail_party_headlayout)
    RelativeLayout detailPartyHeadlayout;
    @BindView(R.id.detail_party_headlayout_divline)
    View detailPartyHeadlayoutDivline;
    @BindView(R.id.detail_party_name_title)
    TextView detailPartyNameTitle;
    @BindView(R.id.detail_party_name_text)
    TextView detailPartyNameText;
    @BindView(R.id.detail_party_name_arrow)
    ImageView detailPartyNameArrow;
    @BindView(R.id.detail_party_namelayout)
    RelativeLayout detailPartyNamelayout;
    @BindView(R.id.detail_party_namelayout_divline)
    View detailPartyNamelayoutDivline;
    @BindView(R.id.detail_party_user_head_title)
    TextView detailPartyUserHeadTitle;
    @BindView(R.id.detail_party_user_head_image)
    FCHeadImageView detailPartyUserHeadImage;
    @BindView(R.id.detail_party_user_head_arrow)
    ImageView detailPartyUserHeadArrow;
    @BindView(R.id.detail_party_user_head_desc)
    TextView detailPartyUserHeadDesc;
    @BindView(R.id.detail_party_userlayout)
    RelativeLayout detailPartyUserlayout;
    @BindView(R.id.detail_party_intro_title)
    TextView detailPartyIntroTitle;
    @BindView(R.id.detail_party_intro_arrow)
    ImageView detailPartyIntroArrow;
    @BindView(R.id.detail_party_intro_desc)
    TextView detailPartyIntroDesc;
    @BindView(R.id.detail_party_introlayout)
    LinearLayout detailPartyIntrolayout;

    @BindView(R.id.detail_party_members_title)
    TextView detailPartyMembersTitle;
    @BindView(R.id.detail_party_members_arrow)
    ImageView detailPartyMembersArrow;
    @BindView(R.id.detail_party_members_count)
    TextView detailPartyMembersCount;
    @BindView(R.id.detail_party_members_pilelayout)
    PileLayout detailPartyMembersPileLayout;
    @BindView(R.id.detail_party_memberslayout)
    RelativeLayout detailPartyMemberslayout;
    @BindView(R.id.detail_party_memberslayout_divline)
    View detailPartyMemberslayoutDivline;
    @BindView(R.id.detail_party_toplayout_div_line)
    View detailPartyToplayoutDivLine;
    @BindView(R.id.detail_party_toplayout_switch)
    IosSwitchView detailPartyToplayoutSwitch;
    @BindView(R.id.detail_party_toplayout)
    RelativeLayout detailPartyToplayout;
    @BindView(R.id.detail_party_disturbinglayout_div_line)
    View detailPartyDisturbinglayoutDivLine;
    @BindView(R.id.detail_party_disturbinglayout_switch)
    IosSwitchView detailPartyDisturbinglayoutSwitch;
    @BindView(R.id.detail_party_disturbinglayout)
    RelativeLayout detailPartyDisturbinglayout;
    @BindView(R.id.detail_party_clearrecodelayout_arrow)
    ImageView detailPartyClearrecodelayoutArrow;
    @BindView(R.id.detail_party_clearrecodelayout)
    RelativeLayout detailPartyClearrecodelayout;
    @BindView(R.id.detail_party_warninglayout_title)
    TextView detailPartyWarninglayoutTitle;
    @BindView(R.id.detail_party_warninglayout_arrow)
    ImageView detailPartyWarninglayoutArrow;
    @BindView(R.id.detail_party_warninglayout_out_text)
    TextView detailPartyWarninglayoutOutText;
    @BindView(R.id.detail_party_warninglayout)
    RelativeLayout detailPartyWarninglayout;
    @BindView(R.id.detail_party_delete)
    TextView detailPartyDelete;

    /**
     * Assigned in initViews before its first call to showMembers, which inflates each member
     * avatar through it.
     */
    private LayoutInflater inflater;

    /**
     * Box id read from the intent in loadChatBox, defaulting to 0 when the extra is absent; it is
     * the DAO key, the target of snap clearing and the id sent with the new cover.
     */
    private long partyId;
    /**
     * Loaded once at creation and read by most handlers; PartyUpdateEvent changes only the views,
     * not this object.
     */
    private ChatBox chatBox;

    /**
     * Created on the first "other" report and reused for later ones.
     */
    InputDialog reportDialog;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // The order matters: views must be bound before initViews touches them, and loadChatBox
        // must run first because initViews reads chatBox straight away.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detail_party);
        ButterKnife.bind(this);
        loadChatBox();
        initViews();
    }

    private void loadChatBox(){
        // The same key is used when launching MembersCircleActivity in startMembersActivity, so
        // both screens read the id from one extra.
        partyId = getIntent().getLongExtra("com.veltetro.fun.ui.circle.fragment.CirclePartyContentFragment_id_key",0L);

        // Reads the box synchronously from the local DAO session by primary key; no network
        // request is made here.
        chatBox = FunDatabaseManager.getInstance().getSession().getChatBoxDao().load(partyId);
    }

    /**
     * Builds the screen from the loaded box: it picks the single or group layout, fills in the
     * header data, sets the initial switch states with their listeners, and then applies the
     * owner-dependent visibility.
     */
    private void initViews(){
        inflater = LayoutInflater.from(this);
        commonToolbar.setBackgroundColor(getResources().getColor(R.color.white));
        commonToolbarLeft.setImageResource(R.drawable.ic_page_back);

        // One-to-one chats hide the group rows and their dividers and show only the user row;
        // groups do the reverse.
        if(chatBox.isSingle()){
            commonToolbarTitle.setText(R.string.detail_chat);
            detailPartyHeadlayout.setVisibility(View.GONE);
            detailPartyNamelayout.setVisibility(View.GONE);
            detailPartyIntrolayout.setVisibility(View.GONE);
            detailPartyMemberslayout.setVisibility(View.GONE);
            detailPartyUserlayout.setVisibility(View.VISIBLE);

            detailPartyNamelayoutDivline.setVisibility(View.GONE);
            detailPartyHeadlayoutDivline.setVisibility(View.GONE);
            detailPartyMemberslayoutDivline.setVisibility(View.GONE);

            // The current uid is passed so the user returned is chosen relative to the signed-in
            // account; if it is null the row keeps its layout defaults.
            User user = chatBox.getSingleUser(CCApplication.getInstance().getUid());
            if(user!=null) {
                PictureHelper.display(user.getAvatar_url(), detailPartyUserHeadImage);
                detailPartyUserHeadTitle.setText(user.getNick_name());
                detailPartyUserHeadDesc.setText(user.getSignature());
            }

        }else{
            detailPartyUserlayout.setVisibility(View.GONE);
            commonToolbarTitle.setText(R.string.detail_party);

            PictureHelper.display(chatBox.getCover_url(),detailPartyHeadImage);
            detailPartyNameText.setText(chatBox.getName());
            detailPartyIntroDesc.setText(chatBox.getDescription());

            // Members are drawn only for a non-empty list; otherwise the pile layout keeps the
            // visibility set in XML.
            if(chatBox!=null && !chatBox.getUsers().isEmpty()) {
                showMembers(chatBox.getUsers());
            }
        }

        // A weight above zero is read as pinned, so for example a weight of 3 opens the switch and
        // a weight of 0 closes it.
        detailPartyToplayoutSwitch.setOpened(chatBox.getWeight()>0?true:false);
        // Each callback sends a request only when the switch is not already in the target state,
        // then forces that state. For example, tapping a closed switch gives isOpened false, so
        // starChatbox(id, 1) is sent and the switch is set open. The switch is not reverted if the
        // request later fails.
        detailPartyToplayoutSwitch.setOnStateChangedListener(new IosSwitchView.OnStateChangedListener() {
            @Override
            public void toggleToOn(IosSwitchView switchView) {
                if(!detailPartyToplayoutSwitch.isOpened()){
                    setPinned(chatBox.getId(),true);
                }
                detailPartyToplayoutSwitch.setOpened(true);
            }

            @Override
            public void toggleToOff(IosSwitchView switchView) {
                if(detailPartyToplayoutSwitch.isOpened()){
                    setPinned(chatBox.getId(),false);
                }
                detailPartyToplayoutSwitch.setOpened(false);
            }
        });

        // The stored muted flag is the initial state; the listener below uses the same
        // guard-then-force pattern as the pin switch.
        detailPartyDisturbinglayoutSwitch.setOpened(chatBox.getMuted());
        detailPartyDisturbinglayoutSwitch.setOnStateChangedListener(new IosSwitchView.OnStateChangedListener() {
            @Override
            public void toggleToOn(IosSwitchView switchView) {
                if(!detailPartyDisturbinglayoutSwitch.isOpened()){
                    setDoNotDisturb(chatBox.getId(),true);
                }
                detailPartyDisturbinglayoutSwitch.setOpened(true);
            }

            @Override
            public void toggleToOff(IosSwitchView switchView) {
                if(detailPartyDisturbinglayoutSwitch.isOpened()){
                    setDoNotDisturb(chatBox.getId(),false);
                }
                detailPartyDisturbinglayoutSwitch.setOpened(false);
            }
        });

        //更改权限
        setArrowsVisible(isOwner(chatBox));
    }

    /**
     * Returns false for a null box or a box with no owner user; otherwise it is true only when the
     * owner's uid matches the uid held by CCApplication.
     */
    private boolean isOwner(ChatBox box){
        if(box == null){
            return false;
        }

        return (box.getChatBoxOwnUser() != null && box.getChatBoxOwnUser().getUid() == CCApplication.getInstance().getUid());
    }

    /**
     * Besides the edit arrows, this decides the delete and warning rows. In a single chat, delete
     * is hidden, the warning row is shown and its out-text is hidden. For a group owner, the
     * arrows and out-text are shown while delete, the warning arrow and the warning title are
     * hidden. For a group non-owner, it is the opposite.
     */
    private void setArrowsVisible(boolean visible) {
        int mode = visible ? View.VISIBLE : View.GONE;
        detailPartyHeadArrow.setVisibility(mode);
        detailPartyNameArrow.setVisibility(mode);
        detailPartyIntroArrow.setVisibility(mode);
        detailPartyWarninglayoutOutText.setVisibility(mode);

        // This branch runs after the shared block above, so it overrides the out-text visibility
        // set there for single chats.
        if(chatBox.isSingle()){
            detailPartyDelete.setVisibility(View.GONE);
            detailPartyWarninglayout.setVisibility(View.VISIBLE);
            detailPartyWarninglayoutOutText.setVisibility(View.GONE);
        }else {
            if (visible) {
                detailPartyDelete.setVisibility(View.GONE);
                detailPartyWarninglayoutArrow.setVisibility(View.GONE);
                detailPartyWarninglayoutTitle.setVisibility(View.GONE);

            } else {
                detailPartyDelete.setVisibility(View.VISIBLE);
                detailPartyWarninglayoutArrow.setVisibility(View.VISIBLE);
                detailPartyWarninglayoutTitle.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Sends the mute flag as 1 or 0. A response with code 0 is only logged, and onEnd dismisses
     * any loading indicator whatever the outcome.
     */
    private void setDoNotDisturb(long chatBoxId,boolean isDisturb) {

        addDisposable(ImRequests.muteChatbox(chatBoxId, isDisturb?1:0)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new SocketCommonObserver<SocketRsp>() {
                    @Override
                    public void onSuccess(SocketRsp socketRsp) {
                        // A common-response code of 0 is the success test used by every socket
                        // observer in this activity.
                        if(socketRsp!=null && socketRsp.getCommonRsp().getCode()==0){
                            Logger.info("jdoe at sign >>> onSuccess() 设置免打扰成功");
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
     * Same flow as setDoNotDisturb, but it sends the pinned flag through starChatbox.
     */
    private void setPinned(long chatBoxId,boolean isPinned) {
        addDisposable(ImRequests.starChatbox(chatBoxId, isPinned?1:0)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new SocketCommonObserver<SocketRsp>() {
                    @Override
                    public void onSuccess(SocketRsp socketRsp) {
                        if(socketRsp!=null && socketRsp.getCommonRsp().getCode()==0){
                            Logger.info("jdoe at sign >>> onSuccess() 置顶成功");
                        }

                    }
                    @Override
                    public void onEnd() {
                        super.onEnd();
                        dismissLoading();
                    }
                }));
    }

    @BindView(R.id.detail_party_head_mainlayout)
    RelativeLayout detailPartyHeadMainlayout;

    /**
     * Rebuilds the avatar pile from scratch each time. The count text uses the full list size,
     * while at most the first six users get an avatar.
     */
    private void showMembers(List<User> users) {

        // Clearing first keeps repeated calls, such as from PartyUpdateEvent, from stacking
        // duplicate avatars.
        detailPartyMembersPileLayout.removeAllViews();
        detailPartyMembersPileLayout.setVisibility(View.VISIBLE);
        detailPartyMembersCount.setText(getString(R.string.person_count,users.size()));
        if(users!=null && !users.isEmpty()){
            // Caps the loop at six; with 10 users the count text shows 10 but six avatars are
            // drawn, and with 4 users all four are drawn.
            int count = users.size() > 6 ? 6 : users.size();
            for (int i = 0; i < count; i++) {
                User user = users.get(i);
                FCHeadImageView item =
                        (FCHeadImageView) inflater.inflate(R.layout.list_item_pilelayout, detailPartyMembersPileLayout, false);
                PictureHelper.display(user.getAvatar_url(), item);
                detailPartyMembersPileLayout.addView(item);
            }
        }else{
            detailPartyMembersPileLayout.setVisibility(View.GONE);
        }
    }

    @OnClick({R.id.common_toolbar_left})
    protected void outEvent(){
        // The toolbar back arrow simply closes this screen.
        finish();
    }

    @OnClick({R.id.detail_party_userlayout})
    protected void startUserProfile(){
        // The user row is only shown for single chats, and this guard keeps a group box from
        // opening a profile.
        if(!chatBox.isSingle()){
            return;
        }

        User user = chatBox.getSingleUser(CCApplication.getInstance().getUid());
        if(user!=null){
            ActivityNavigator.openUserProfile(this,user.getUid());
        }

    }

    /**
     * Set just before the camera is launched so onActivityResult can find the captured file; it is
     * cleared when an upload fails.
     */
    private Uri photoUri;

    @OnClick({R.id.detail_party_headlayout})
    void showChoosePhoto() {
        // Only the owner may change the cover; the header row ignores taps from anyone else.
        if (!isOwner(chatBox)) {
            return;
        }

        // Without storage permission it only requests it, with request code 1, and shows no sheet
        // on that tap.
        if (PermissionUtils.hasStoragePermission(this)) {
            actionSheet = new ActionSheetDialog(null,
                    null, getString(R.string.cancel),
                    new String[]{getString(R.string.take_photo), getString(R.string.select_from_phont)}, null,
                    this, ActionSheetDialog.ActionSheetType.ActionSheet, this::onPhotoSourceChosen);
            actionSheet.show();
        } else {
            PermissionUtils.requestStoragePermission(this, 1);
        }
    }

    /**
     * Holds the most recently shown photo-source sheet.
     */
    private ActionSheetDialog actionSheet;

    /**
     * The index follows the sheet's item order: 0 is take photo and 1 is select from gallery. The
     * camera path also needs camera permission, and it creates and stores a new image URI before
     * launching.
     */
    private void onPhotoSourceChosen(Object sender, int which) {
        if (which == 0) {
            if (PermissionUtils.checkCameraPermission(this)) {
                this.photoUri = MediaPickerHelper.newImageUri();
                MediaPickerHelper.startCamera(this, 3012, photoUri);
            } else {
                PermissionUtils.requestCameraPermission(this, 2);
            }
        } else if (which == 1) {
            MediaPickerHelper.pickImages(this, 3013);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any cancelled or failed result is ignored before the request code is checked.
        if (resultCode != RESULT_OK) {
            return;
        }
        // 3012 is the camera code passed to startCamera, 3013 the gallery code passed to
        // pickImages, and 6709 the code this method treats as the crop result.
        if (requestCode == 3012) {
            if (this.photoUri == null) {
                ToastUtils.show(getString(R.string.operate_failure));
                return;
            }
            // Both the camera and the gallery branch crop into the same fixed cache file, so each
            // crop overwrites the previous one.
            Uri out = Uri.fromFile(new File(getCacheDir(), "cropped"));
            CropHelper.of(this.photoUri, out).asSquare().start(this);

        } else if (requestCode == 3013) {
            if (data == null) {
                return;
            }
            // The picker returns paths under "select_result", and only the first path is cropped.
            ArrayList<String> list = data.getStringArrayListExtra("select_result");
            Uri out = Uri.fromFile(new File(getCacheDir(), "cropped"));
            CropHelper.of(Uri.fromFile(new File(list.get(0))), out).asSquare().start(this);

        } else if (requestCode == 6709) {
            if (data == null) {
                return;
            }
            handleCropResult(data);
        }
    }

    /**
     * Uploads the cropped file by its local path and hands the resulting HttpImage to
     * updatePartyAvatar. Upload errors reach showToast, which shows a generic failure message and
     * drops photoUri.
     */
    private void handleCropResult(Intent data) {
        Uri resultUri = CropHelper.getOutput(data);
        String uploadPath = resultUri.getPath();

        Logger.debug("uploadUserHeadPicture:" + uploadPath);


        addDisposable(UploadHelper.uploadImage(uploadPath)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DownloadObserver() {

                    @Override
                    public void onDownloaded(DownloadEvent event) {
                        HttpImage response = event.getResult();
                        // A null result skips the cover request, so the header keeps its old
                        // image.
                        if (response != null) {
                            updatePartyAvatar(response);
                        }
                    }

                    @Override
                    public void onProgress(DownloadEvent event) {
                        super.onProgress(event);
                        // Logs progress only; no progress is shown on screen.
                        Logger.debug("CreateProfileActivity", "onProgress:" + event.getProgress());
                    }

                    @Override
                    public void showToast(String msg) {
                        Toast.makeText(DetailPartyActivity.this,
                                getResources().getString(R.string.upload_image_fail), Toast.LENGTH_LONG).show();
                        photoUri = null;
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        dismissLoading();
                    }
                })
        );
    }

    private void updatePartyAvatar(HttpImage image){
        // Sends the uploaded image's server id as the cover of partyId. The header image is
        // refreshed from the image URL only after a code-0 response, and the chatBox object itself
        // is not updated.
        addDisposable(ImRequests.setChatboxCover(partyId,image.getId())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new SocketCommonObserver<SocketRsp>() {
                    @Override
                    public void onSuccess(SocketRsp socketRsp) {
                        if(socketRsp!=null && socketRsp.getCommonRsp().getCode()==0){
                            PictureHelper.display(image.getUrl(),detailPartyHeadImage);
                            ToastUtils.show("更改头像成功");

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
     * Opens the member list for this box, passing its id under the shared key together with mode
     * value 2.
     */
    @OnClick({R.id.detail_party_memberslayout})
    public void startMembersActivity(){
        Intent intent = new Intent(this,MembersCircleActivity.class);
        intent.putExtra("com.veltetro.fun.ui.circle.fragment.CirclePartyContentFragment_id_key",chatBox.getId());
        intent.putExtra("com.veltetro.fun.ui.circle.MembersCircleActivity_mode_key",2);

        startActivity(intent);
    }

    @OnClick({R.id.detail_party_delete})
    public void deletePartyActivity(){
        leaveOrDisband();
    }

    @OnClick({R.id.detail_party_clearrecodelayout})
    public void clearRecodersPartyActivity(){
        ArrayList<Long> list = new ArrayList<>();
        list.add(partyId);
        FunDatabaseManager.getInstance().deleteSnapsByChatBoxIds(list);
        ToastUtils.show("清除成功");
        CCApplication.getEventBus().post(new SnapSyncDone());

    }

    @OnClick({R.id.detail_party_warninglayout})
    public void dissolvedPartyActivity(){



        // Only the owner of a box whose type is not 0 disbands from here. Everyone else, including
        // any box of type 0, gets the report sheet instead.
        if(isOwner(chatBox) && chatBox.getType()!=0){
            leaveOrDisband();
        }else {
            showReportSheet();
        }

    }

    @OnClick({R.id.detail_party_introlayout})
    public void startEditIntroActivity(){
        if(!isOwner(chatBox)){
            return;
        }
        Intent intent = new Intent(this,EditCircleInfoActivity.class);
        intent.putExtra("com.veltetro.fun.ui.circle.EditCircleInfoActivity_title_key",getString(R.string.party_intro_title));
        intent.putExtra("com.veltetro.fun.ui.circle.EditCircleInfoActivity_style_key",101);
        intent.putExtra("com.veltetro.fun.ui.circle.EditCircleInfoActivity_mode_key",2);
        intent.putExtra("com.veltetro.fun.ui.circle.EditCircleInfoActivity_data_key",chatBox);
        startActivity(intent);
    }

    @OnClick({R.id.detail_party_namelayout})
    public void startEditNameActivity(){
        if(!isOwner(chatBox)){
            return;
        }
        Intent intent = new Intent(this,EditCircleInfoActivity.class);
        intent.putExtra("com.veltetro.fun.ui.circle.EditCircleInfoActivity_title_key",getString(R.string.party_name_title));
        intent.putExtra("com.veltetro.fun.ui.circle.EditCircleInfoActivity_style_key",100);
        intent.putExtra("com.veltetro.fun.ui.circle.EditCircleInfoActivity_mode_key",2);
        intent.putExtra("com.veltetro.fun.ui.circle.EditCircleInfoActivity_data_key",chatBox);
        startActivity(intent);
    }


    /**
     * Applies only the fields the event actually carries. An event with just a name leaves the
     * intro and the member pile as they are, and an empty user list does not clear the pile.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(PartyUpdateEvent partyUpdateEvent) {

        Logger.info("jdoe at sign >>> onEventMainThread()  partyUpdateEvent");
        if(!TextUtils.isEmpty(partyUpdateEvent.getName())){
            detailPartyNameText.setText(partyUpdateEvent.getName());
        }

        if(!TextUtils.isEmpty(partyUpdateEvent.getDesc())){
            detailPartyIntroDesc.setText(partyUpdateEvent.getDesc());
        }

        if(partyUpdateEvent.getUsers()!=null && !partyUpdateEvent.getUsers().isEmpty()){
            showMembers(partyUpdateEvent.getUsers());
        }

    }

    /**
     * The request is chosen at call time: the owner dissolves the party and anyone else exits the
     * chat box. On success it posts PartyExitEvent and finishes the activity without checking the
     * response code.
     */
    private void leaveOrDisband() {
        if (chatBox == null) {
            return;
        }

        addDisposable((isOwner(chatBox)? PartyRequests.dissolveParty(chatBox.getId()): ImRequests.exitChatbox(chatBox.getId()))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
            .subscribeWith(new SocketCommonObserver<SocketRsp>() {

                @Override
                public void onSuccess(SocketRsp socketRsp) {
                    PartyExitEvent event = new PartyExitEvent();
                    CCApplication.getEventBus().post(event);
                    finish();
                }

                @Override
                protected void onStart() {
                    super.onStart();
                }

                @Override
                public void onEnd() {
                    super.onEnd();
                    dismissLoading();
                }

                @Override
                public void onFailure(String errorMsg) {
                    super.onFailure(errorMsg);
                }

            })
        );

    }

    //举报
    private void showReportSheet(){

        // Five report reasons are listed, and their array order is the index that
        // onReportTypeChosen receives.
        new ActionSheetDialog(null,
                null, getString(R.string.cancel),
                new String[]{ getString(R.string.report_saorao),
                        getString(R.string.report_cheat),
                        getString(R.string.report_sex),
                        getString(R.string.report_iligal),
                        getString(R.string.report_other)},
                null,
                this, ActionSheetDialog.ActionSheetType.ActionSheet, this::onReportTypeChosen).show();
    }

    /**
     * An index of -1 returns without action, indexes 0 to 3 submit at once with an empty reason,
     * and index 4 opens the reason dialog.
     */
    private void onReportTypeChosen(Object sender, int type) {
        if (type == -1) {
            return;
        } else if (type < 4) {
            submitReport(chatBox.getId(), type, "");
        } else if (type == 4) { //其它类型
            showReportDialog(chatBox.getId());
        }
    }

    private void submitReport(long targetId, int type, String reason) {

        // Maps the sheet index to the protobuf report type; 0 to 4 match the five sheet entries in
        // order.
        AuvChatbox.ReportChatboxReq.Type rType = null;

        switch (type){

            case 0: rType = AuvChatbox.ReportChatboxReq.Type.AD; break;
            case 1: rType = AuvChatbox.ReportChatboxReq.Type.CHEAT; break;
            case 2: rType = AuvChatbox.ReportChatboxReq.Type.PORN; break;
            case 3: rType = AuvChatbox.ReportChatboxReq.Type.ILLEGAL; break;
            case 4: rType = AuvChatbox.ReportChatboxReq.Type.OTHER; break;
            default: break;
        }

        addDisposable(PartyRequests.reportChatbox(targetId,rType,reason)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeWith(new SocketCommonObserver<SocketRsp>() {

                @Override
                public void onSuccess(SocketRsp socketRsp) {

                    // Unlike the other socket calls, this one shows a toast for both success and
                    // failure responses.
                    if(socketRsp!=null && socketRsp.getCommonRsp().getCode() == 0){
                        ToastUtils.show("举报成功");
                    }else{
                        ToastUtils.show("操作失败");
                    }
                }

                @Override
                protected void onStart() {
                    super.onStart();
                }

                @Override
                public void onEnd() {
                    super.onEnd();
                    dismissLoading();
                }

                @Override
                public void onFailure(String errorMsg) {
                    super.onFailure(errorMsg);

                }

            })
        );

    }

    /**
     * The dialog and its submit listener are built only once, so the listener keeps the chatBoxId
     * from the first call; later calls just show it again.
     */
    private void showReportDialog(long chatBoxId) {
        if (reportDialog == null) {
            reportDialog = new InputDialog(this);
            reportDialog.setTitleText(getString(R.string.report_reason));
            reportDialog.setInputVisible(true);
            reportDialog.setOkButton(getString(R.string.submit), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String reason = reportDialog.getInputText();
                    // Empty input leaves the dialog open and sends nothing, so a report of type 4
                    // always carries some text.
                    if (TextUtils.isEmpty(reason)) {
                        return;
                    }
                    reportDialog.dismiss();
                    submitReport(chatBoxId, 4, reason);
                }
            });

        }

        reportDialog.show();
    }

}
