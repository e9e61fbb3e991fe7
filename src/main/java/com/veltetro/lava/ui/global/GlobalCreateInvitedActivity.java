/*
 * Shows the invitation screen for a space: a CreateSpaceParams parcelable from the launching
 * intent supplies the invite code, spelled one character per box in two box groups, plus the space
 * cover, name, expiry date and a QR bitmap of the share URL. onCreate binds the views before
 * loadParams and initInviteViews run, so the fields they write to are already set. The
 * createParams and invite fields are filled once at start and read later by the click handlers
 * that copy, share, open the member invite screen or enter the space. A looping background video
 * is paused in onPause, restarted in onResume and stopped on leaving.
 */
package com.veltetro.lava.ui.global;

import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.VideoView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.veltetro.base.util.ToastUtils;
import com.veltetro.lava.CCApplication;
import com.veltetro.lava.R;
import com.veltetro.lava.base.AppUtils;
import com.veltetro.lava.base.CCActivity;
import com.veltetro.lava.base.dialog.SharePanel;
import com.veltetro.lava.data.Invite;
import com.veltetro.lava.data.Space;
import com.veltetro.lava.data.rsp.CreateSpaceParams;
import com.veltetro.lava.ui.global.roleicon.QrCodeEncoder;
import com.veltetro.pictureservice.PictureHelper;
import com.veltetro.pictureservice.view.FCHeadImageView;
import com.veltetro.platform.model.ThirdShareInfo;

public class GlobalCreateInvitedActivity extends CCActivity {

    @BindView(R.id.common_toolbar_cancle)
    ImageView commonToolbarCancle;
    @BindView(R.id.common_toolbar_title)
    TextView commonToolbarTitle;
    @BindView(R.id.common_toolbar_save)
    TextView commonToolbarSave;
    @BindView(R.id.common_toolbar)
    Toolbar commonToolbar;
    @BindView(R.id.bg_loading_video)
    VideoView bgLoadingVideo;
    @BindView(R.id.create_global_title)
    TextView createGlobalTitle;
    @BindView(R.id.create_global_into)
    TextView createGlobalInto;
    @BindView(R.id.global_create_bottom_title)
    TextView globalCreateBottomTitle;
    @BindView(R.id.global_create_bottom_date)
    TextView globalCreateBottomDate;
    @BindView(R.id.global_create_bottom_div_layout)
    LinearLayout globalCreateBottomDivLayout;
    @BindView(R.id.invited_code_group)
    LinearLayout invitedCodeGroup;
    @BindView(R.id.create_global_copy)
    TextView createGlobalCopy;
    @BindView(R.id.global_create_bottom_layout)
    ConstraintLayout globalCreateBottomLayout;
    @BindView(R.id.create_global_share)
    TextView createGlobalShare;
    @BindView(R.id.share_head_image)
    ImageView shareHeadImage;
    @BindView(R.id.global_invited_head)
    FCHeadImageView globalInvitedHead;
    @BindView(R.id.global_invited_name)
    TextView globalInvitedName;
    @BindView(R.id.global_invited_date)
    TextView globalInvitedDate;
    @BindView(R.id.invited_code1)
    TextView invitedCode1;
    @BindView(R.id.invited_code2)
    TextView invitedCode2;
    @BindView(R.id.invited_code3)
    TextView invitedCode3;
    @BindView(R.id.invited_code4)
    TextView invitedCode4;
    @BindView(R.id.invited_code5)
    TextView invitedCode5;
    @BindView(R.id.invited_code6)
    TextView invitedCode6;
    @BindView(R.id.invited_code_group2)
    LinearLayout invitedCodeGroup2;
    @BindView(R.id.global_invited_main_layout)
    ConstraintLayout globalInvitedMainLayout;
    @BindView(R.id.share_bottom_head)
    FCHeadImageView shareBottomHead;
    @BindView(R.id.share_bottom_desc)
    TextView shareBottomDesc;
    @BindView(R.id.share_bottom_div_line)
    View shareBottomDivLine;
    @BindView(R.id.qcore_view)
    ImageView qcoreView;
    @BindView(R.id.qcore_layout)
    LinearLayout qcoreLayout;
    @BindView(R.id.share_function_layout)
    ConstraintLayout shareFunctionLayout;
    @BindView(R.id.global_invite_root)
    ConstraintLayout globalInviteRoot;
    @BindView(R.id.main_root)
    ConstraintLayout mainRoot;

    /**
     * Set once in loadParams and read afterwards by initInviteViews, fillSpaceInfo and each click
     * handler.
     */
    private CreateSpaceParams createParams;
    /**
     * The invite taken from createParams; fillSpaceInfo checks it for null before writing any
     * invite text.
     */
    private Invite invite;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_global_create_invited);
        ButterKnife.bind(this);

        // Order matters: initInviteViews reads createParams, which loadParams sets from the
        // intent.
        loadParams();
        initInviteViews();
    }

    private void loadParams() {
        // The extra key is the full class name plus a suffix, so a caller must put the parcelable
        // under exactly this string.
        createParams = getIntent().getParcelableExtra("com.veltetro.lava.ui.global.GlobalCreateInvitedActivity_data_key");
        if(createParams == null){
            return;
        }
    }

    private void initInviteViews(){
        // A null invite returns before any invite text, the background video and the QR code are
        // set, leaving the layout's default content.
        invite = createParams.getInvite();
        if(invite == null){
            return;
        }

        // Only the second element of the array from formatDateParts is shown, placed into the
        // invited_expire_time format string; fillSpaceInfo repeats this for the card's date label.
        globalCreateBottomDate.setText(getString(R.string.invited_expire_time,
                ToastUtils.formatDateParts(invite.getExpire_time())[1]));

        // the background video depends on whether the space id is odd or even
        if(createParams.getSpace().getId() % 2 != 0){
            // For example, id 7 gives 7 % 2 = 1 and plays star1, id 8 plays star2; a negative odd
            // id such as -3 gives -1, which is still non-zero and picks star1.
            playBackgroundVideo(R.raw.login_loading_bg_width_star1);
        }else {
            playBackgroundVideo(R.raw.login_loading_bg_width_star2);
        }


        // A null or empty code skips the first box group but still reaches fillSpaceInfo at the
        // end.
        if (!TextUtils.isEmpty(invite.getCode())) {
            int childCount  = invitedCodeGroup.getChildCount();
            // If the code length differs from the number of boxes, the boxes stay empty but
            // fillSpaceInfo still runs. For example, six boxes
            // need a six-character code.
            if(invite.getCode().length() != childCount){
                fillSpaceInfo();
                return;
            }
            // Character i goes into child i, so the boxes' order in the layout is the code's
            // reading order; a child that is not a TextView keeps its index and its character is
            // not shown.
            for (int i = 0; i < childCount; i++) {
                View view = invitedCodeGroup.getChildAt(i);
                if (view instanceof TextView) {
                    ((TextView) view).setText("" + invite.getCode().charAt(i));
                }
            }
        }

        fillSpaceInfo();
    }

    /**
     * Fills the card below the code boxes: cover image, name, expiry, share description with the
     * join rank, the current user's avatar, the second code box group and the QR code.
     */
    private void fillSpaceInfo(){
        if(invite == null){
            return;
        }

            Space space = createParams.getSpace();
            PictureHelper.display(space.getCover_url(), globalInvitedHead);
            globalInvitedName.setText(space.getName());
            globalInvitedDate.setText(getString(R.string.invited_expire_time,
                    ToastUtils.formatDateParts(invite.getExpire_time())[1]));

            // The join rank is the argument of the global_invited_share_desc format string.
            shareBottomDesc.setText(getString(R.string.global_invited_share_desc,invite.getJoin_rank()));
            // The avatar comes from the application's current user rather than from the invite or
            // the space.
            PictureHelper.display(CCApplication.getInstance2().getCurrentUser().getAvatar_url(), shareBottomHead);



            // Same length rule for the second group. A mismatch only leaves these boxes empty; the
            // QR code is still drawn.
            if (!TextUtils.isEmpty(invite.getCode()) && invite.getCode().length() == invitedCodeGroup2.getChildCount()) {
                int childCount  = invitedCodeGroup2.getChildCount();
                for (int i = 0; i < childCount ; i++) {
                    View view = invitedCodeGroup2.getChildAt(i);
                    if(view instanceof TextView) {
                        ((TextView)view).setText(""+invite.getCode().charAt(i));
                    }
                }
            }


            // The share URL is drawn as a square QR bitmap 46 dp on each side, converted to pixels
            // with dpToPx.
            Bitmap bitmap  = QrCodeEncoder.createQrBitmap(invite.getShareSpaceUrl(), dpToPx(46f), dpToPx(46f));
            qcoreView.setImageBitmap(bitmap);
    }


    /**
     * Closes the screen without changing the application's current space, unlike goGlobalEvent.
     */
    @OnClick(R.id.common_toolbar_cancle)
    void outEvent(){
        finish();
    }

    @OnClick(R.id.create_global_copy)
    void copyEvent(){
        // The same text built from createParams goes to the clipboard and then to the share panel.
        String text = AppUtils.buildInviteText(createParams);
        AppUtils.copyToClipboard(this, text);
        afterCopy(text);
    }

    /**
     * Copying always leads into sharing: the share panel opens with the text that was just copied.
     */
    void afterCopy(String text){
        initShareHelper();
        shareInvite(text);
    }

    @OnClick(R.id.create_global_into)
    void goGlobalEvent(){
        // Stopping is wrapped so that a playback failure cannot keep the space switch and finish
        // below from running.
        try {
            if (bgLoadingVideo != null) {
                bgLoadingVideo.stopPlayback();
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }

        // Makes this space the application's current space before closing; no other handler here
        // changes it.
        CCApplication.getInstance2().setCurrentSpace(createParams.getSpace());
        finish();
    }

    void playBackgroundVideo(int resid) {
        // Builds an android.resource URI from the package name and the raw resource id, so the
        // video is read from the app's own resources.
        bgLoadingVideo.setVideoPath("android.resource://" + getPackageName() + "/" + resid);
        // Looping is set in the prepared callback because the MediaPlayer is handed out only once
        // the video is prepared.
        bgLoadingVideo.setOnPreparedListener((mediaPlayer) -> loopPlayer (mediaPlayer));
        bgLoadingVideo.start();
    }

    private static void loopPlayer(MediaPlayer mediaPlayer) {
        mediaPlayer.setLooping(true);
    }

    @Override
    protected void onPause() {
        super.onPause();
        try {
            // Pausing here and starting again in onResume keeps the video from playing while the
            // screen is hidden.
            bgLoadingVideo.pause();
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        refreshOnResume();
        try {
            bgLoadingVideo.start();
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        // stopPlayback may already have run in goGlobalEvent; the null check and catch cover this
        // second call.
        super.onDestroy();
        try {
            if (bgLoadingVideo != null) {
                bgLoadingVideo.stopPlayback();
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    private void shareInvite(final String text) {
        final ThirdShareInfo info = new ThirdShareInfo();
        // One info object with share type 3 and the copied text serves every panel choice; only
        // the platform differs per choice.
        info.setShareType(3);
        info.setContent(text);
        SharePanel panel = new SharePanel(this);
        // which is the index of the chosen panel entry; 0, 1 and 4 store it as the platform and
        // share through shareThirdInfo.
        panel.setShareListener((sharePanel, which) -> {
            switch (which) {
                case 0:
                    info.setPlatform(which);
                    shareThirdInfo(info);
                    break;
                case 1:
                    info.setPlatform(which);
                    shareThirdInfo(info);
                    break;
                // Index 2 bypasses shareThirdInfo and starts an explicit SEND intent with plain
                // text to a fixed package and activity; info gets the platform but is not used.
                case 2:
                    // QQ is shared to directly with a text intent
                    info.setPlatform(which);
                    Intent intent = new Intent();
                    intent.setAction("android.intent.action.SEND");
                    intent.putExtra(Intent.EXTRA_TEXT, text);
                    intent.setType("text/plain");
                    intent.setPackage("com.tencent.mobileqq");
                    intent.setClassName("com.tencent.mobileqq", "com.tencent.mobileqq.activity.JumpActivity");
                    // If that package or activity is absent, startActivity throws
                    // ActivityNotFoundException, caught here and reported with a toast instead of
                    // crashing.
                    try {
                        startActivity(intent);
                    } catch (Exception e) {
                        e.printStackTrace();
                        ToastUtils.showToast("未安装QQ，或QQ版本过低！");
                    }
                    break;
                case 4:
                    info.setPlatform(which);
                    shareThirdInfo(info);
                    break;
                // Index 3 and any other value land here and share without setting a platform on
                // info.
                default:
                    shareThirdInfo(info);
                    break;
            }
        });
        panel.show();
    }

    @OnClick(R.id.create_global_share)
    void shareEvent(){
        Intent intent = new Intent(this, GlobalInviteMemberActivity.class);
        // Only the space id is passed on, not the invite or the rest of createParams.
        intent.putExtra("com.veltetro.lava.ui.global.GlobalCreateInvitedActivity_id_data_key", createParams.getSpace().getId());
        startActivity(intent);
        // Slides the new screen in from the bottom; 0 gives no exit animation for this screen,
        // which is not finished and stays underneath.
        overridePendingTransition(R.anim.slide_in_bottom, 0);
    }
}
