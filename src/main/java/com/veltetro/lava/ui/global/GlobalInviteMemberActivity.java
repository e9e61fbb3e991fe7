/*
 * Shows an invite for a space and lets the user save or share it as an image. onCreate binds the
 * views, takes the space id from the intent or else the current space, and requests an invite on
 * the io scheduler. The result arrives on the main thread, is stored in invite, and bindInvite
 * fills the space name, cover, expiry, rank text and code boxes. The toolbar save button and each
 * share item call captureShareBitmap, which switches the screen into its share-card state, draws
 * the root view into a bitmap and switches back. While invite is still null, capture returns null,
 * so save and share do nothing.
 */
package com.veltetro.lava.ui.global;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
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

import com.veltetro.base.util.MediaSaver;
import com.veltetro.base.util.ToastUtils;
import com.veltetro.http.HttpObserver;
import com.veltetro.http.rsp.CommonRsp;
import com.veltetro.lava.CCApplication;
import com.veltetro.lava.R;
import com.veltetro.lava.base.AppUtils;
import com.veltetro.lava.base.CCActivity;
import com.veltetro.lava.data.Invite;
import com.veltetro.lava.data.Space;
import com.veltetro.lava.data.rsp.CreateSpaceParams;
import com.veltetro.lava.ui.global.roleicon.QrCodeEncoder;
import com.veltetro.pictureservice.PictureHelper;
import com.veltetro.pictureservice.view.FCHeadImageView;
import com.veltetro.platform.model.ThirdShareInfo;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.File;

public class GlobalInviteMemberActivity extends CCActivity {
    @BindView(R.id.common_toolbar_cancle)
    ImageView commonToolbarCancle;
    @BindView(R.id.common_toolbar_title)
    TextView commonToolbarTitle;
    @BindView(R.id.common_toolbar_save)
    ImageView commonToolbarSave;
    @BindView(R.id.common_toolbar)
    Toolbar commonToolbar;
    @BindView(R.id.global_invited_head)
    FCHeadImageView globalInvitedHead;
    @BindView(R.id.global_invited_name)
    TextView globalInvitedName;
    @BindView(R.id.global_invited_date)
    TextView globalInvitedDate;
    /**
     * invitedCode1 to invitedCode6 are bound, but bindInvite fills the code by walking the
     * children of invitedCodeGroup rather than through these fields.
     */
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
    @BindView(R.id.global_invited_main_layout)
    ConstraintLayout globalInvitedMainLayout;
    @BindView(R.id.global_invited_share_image)
    LinearLayout globalInvitedShareImage;
    @BindView(R.id.share_wx_friend_icon)
    ImageView shareWxFriendIcon;
    @BindView(R.id.share_wx_friend_item)
    RelativeLayout shareWxFriendItem;
    @BindView(R.id.share_wx_timeline_icon)
    ImageView shareWxTimelineIcon;
    @BindView(R.id.share_wx_timeline_item)
    RelativeLayout shareWxTimelineItem;
    @BindView(R.id.share_qq_icon)
    ImageView shareQqIcon;
    @BindView(R.id.share_qq_item)
    RelativeLayout shareQqItem;
    @BindView(R.id.share_qzone_icon)
    ImageView shareQzoneIcon;
    @BindView(R.id.share_qzone_item)
    RelativeLayout shareQzoneItem;
    @BindView(R.id.share_weibo_icon)
    ImageView shareWeiboIcon;
    @BindView(R.id.share_weibo_item)
    RelativeLayout shareWeiboItem;
    @BindView(R.id.invited_code_group)
    LinearLayout invitedCodeGroup;
    @BindView(R.id.share_head_image)
    ImageView shareHeadImage;
    @BindView(R.id.share_layout)
    ConstraintLayout shareLayout;
    @BindView(R.id.share_bottom_head)
    FCHeadImageView shareBottomHead;
    @BindView(R.id.share_bottom_desc)
    TextView shareBottomDesc;
    @BindView(R.id.share_function_layout)
    ConstraintLayout shareFunctionLayout;
    @BindView(R.id.global_invite_root)
    ConstraintLayout globalInviteRoot;
    /**
     * Receives the QR bitmap each time a share card is captured.
     */
    @BindView(R.id.qcore_view)
    ImageView qcoreView;
    @BindView(R.id.qcore_layout)
    LinearLayout qcoreLayout;

    /**
     * Space the invite is requested for. A value of 0 from the intent falls back to the current
     * space.
     */
    private long spaceId;
    /**
     * Null until loadInvite succeeds. captureShareBitmap and bindInvite both check it before
     * reading it.
     */
    private Invite invite;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be inflated before ButterKnife.bind, because binding looks up these ids
        // and throws if any is missing.
        setContentView(R.layout.activity_global_invited_member);
        ButterKnife.bind(this);

        initViews();
        // Runs after the views are bound, so they exist when the invite response arrives.
        initData();
    }


    private void initData() {
        // A missing extra yields 0L, which triggers the fallback below.
        spaceId = getIntent().getLongExtra("com.veltetro.lava.ui.global.GlobalCreateInvitedActivity_id_data_key", 0L);
        if (spaceId == 0L) {
            spaceId = CCApplication.getInstance2().getCurrentSpaceId();
        }

        loadInvite();
    }

    private void initViews() {
    }

    @OnClick(R.id.common_toolbar_cancle)
    void outEvent() {
        finish();
        // Runs after finish so the closing screen slides out toward the bottom. The 0 leaves the
        // screen underneath unanimated.
        overridePendingTransition(R.anim.slide_out_bottom, 0);
    }

    @OnClick(R.id.share_wx_friend_item)
    void shareWxFriend() {
        // initShareHelper runs before every share, because shareToPlatform skips sharing without a
        // message while shareHelper is null.
        initShareHelper();
        shareToPlatform(0);
    }

    @OnClick(R.id.share_wx_timeline_item)
    void shareWxTimelineFriend() {
        initShareHelper();
        shareToPlatform(1);
    }

    @OnClick(R.id.share_qq_item)
    void shareQQFriend() {
        initShareHelper();
        shareToPlatform(2);
    }

    @OnClick(R.id.share_qzone_item)
    void shareQZFriend() {
        initShareHelper();
        shareToPlatform(3);
    }

    @OnClick(R.id.share_weibo_item)
    void shareWbFriend() {
        initShareHelper();
        shareToPlatform(4);
    }

    /**
     * Codes 0 and 1 share the captured bitmap through buildBitmapShareInfo. Codes 2, 3 and 4
     * replace that with a type-1 info that points at a JPEG saved under external storage, in a
     * folder named after the package. The file name carries the space id, for example
     * share_logo_42.jpg for space 42, so repeated shares of one space reuse the same name. Any
     * exception, such as a failed write, is printed and the share is dropped.
     */
    private void shareToPlatform(int platform) {
        try {
            Bitmap bitmap = captureShareBitmap();
            if (bitmap != null) {
                ThirdShareInfo shareInfo = AppUtils.buildBitmapShareInfo(bitmap);
                // QQ, QZone and Weibo share a saved image file instead of the bitmap
                switch (platform) {
                    case 2:
                        shareInfo = new ThirdShareInfo();
                        shareInfo.setShareType(1);
                        shareInfo.setImagePath(AppUtils.saveBitmapAsJpeg(bitmap,
                                Environment.getExternalStorageDirectory() + File.separator + getPackageName() + File.separator,
                                "share_logo_" + invite.getSpace_id() + ".jpg").getAbsolutePath());

                        break;
                    case 3:
                        shareInfo = new ThirdShareInfo();
                        shareInfo.setShareType(1);
                        shareInfo.setImagePath(AppUtils.saveBitmapAsJpeg(bitmap,
                                Environment.getExternalStorageDirectory() + File.separator + getPackageName() + File.separator,
                                "share_logo_" + invite.getSpace_id() + ".jpg").getAbsolutePath());

                        break;
                    case 4:
                        shareInfo = new ThirdShareInfo();
                        shareInfo.setShareType(1);
                        shareInfo.setImagePath(AppUtils.saveBitmapAsJpeg(bitmap,
                                Environment.getExternalStorageDirectory() + File.separator + getPackageName() + File.separator,
                                "share_logo_" + invite.getSpace_id() + ".jpg").getAbsolutePath());

                        break;
                }
                // Set after the switch so it applies to both the bitmap form and the file form.
                shareInfo.setPlatform(platform);
                if (shareHelper != null) {
                    shareHelper.shareThirdInfo(shareInfo);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns null while no invite is loaded. Otherwise it returns a bitmap of the root view drawn
     * in share-card state: header image and share text shown, toolbar and buttons hidden, share
     * background applied.
     */
    public Bitmap captureShareBitmap() {
        if (invite == null) {
            return null;
        }
        // Switch to the share card layout, render it, then restore the normal layout
        shareHeadImage.setVisibility(View.VISIBLE);
        commonToolbar.setVisibility(View.GONE);
        shareFunctionLayout.setVisibility(View.VISIBLE);
        shareLayout.setVisibility(View.GONE);
        globalInviteRoot.setBackgroundResource(R.drawable.space_share_image_bg);

        // The QR code encodes the invite's share URL as a 46dp square, converted to pixels for the
        // screen density.
        Bitmap bitmap = QrCodeEncoder.createQrBitmap(invite.getShareSpaceUrl(), dpToPx(46.0F), dpToPx(46.0F));
        qcoreView.setImageBitmap(bitmap);

        // The draw must happen between the two sets of visibility changes. The lines after it
        // restore the toolbar, the buttons and the dimmed background for normal viewing.
        Bitmap result = viewToBitmap(globalInviteRoot);
        shareHeadImage.setVisibility(View.INVISIBLE);
        commonToolbar.setVisibility(View.VISIBLE);
        shareFunctionLayout.setVisibility(View.INVISIBLE);
        shareLayout.setVisibility(View.VISIBLE);
        globalInviteRoot.setBackgroundResource(R.color.black_70p);
        return result;
    }

    public Bitmap viewToBitmap(View view) {
        // The bitmap matches the view's current pixel size, and ARGB_8888 keeps transparency. A
        // view with zero width or height makes createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        view.draw(canvas);
        return bitmap;
    }

    @OnClick(R.id.common_toolbar_save)
    void saveBitmapEvent() {
        Bitmap bitmap = captureShareBitmap();
        if (bitmap != null) {
            // Saved under the name "share" through MediaSaver. Nothing is saved while no invite is
            // loaded.
            MediaSaver.saveBitmap(this, bitmap, "share");
        }
    }

    private void loadInvite() {
        // The request runs on the io scheduler and delivers on the main thread, where the callback
        // may update views.
        addDisposable(CCApplication.getInstance2()
                .getLavaApi()
                .createSpaceInvite(spaceId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new HttpObserver<CommonRsp<CreateSpaceParams>>() {
                    @Override
                    public void onFinish() {
                        super.onFinish();
                    }

                    @Override
                    public void onSuccess(CommonRsp<CreateSpaceParams> rsp) {
                        // Responses flagged by hasError are ignored. A null data or null invite
                        // also leaves the screen unfilled.
                        if (!hasError(rsp)) {
                            CreateSpaceParams params = rsp.getData();
                            if (params != null) {
                                Invite invite = params.getInvite();
                                if (invite != null) {
                                    // Stored before bindInvite runs, because bindInvite reads this
                                    // field rather than taking a parameter.
                                    GlobalInviteMemberActivity.this.invite = invite;
                                    bindInvite();
                                }
                            }
                        }
                    }
                }));
    }

    private void bindInvite() {
        if (invite == null) return;

        // The cover and name come from the app's copy of the space this invite is for, not from
        // the loaded invite; they stay blank while the app holds no such space.
        Space space = CCApplication.getInstance2().getSpaceById(spaceId);
        if (space != null) {
            PictureHelper.display(space.getCover_url(), globalInvitedHead);
            globalInvitedName.setText(space.getName());
        }

        // Only element 1 of the split expiry string is formatted into the invited_expire_time
        // text.
        globalInvitedDate.setText(getString(R.string.invited_expire_time, ToastUtils.splitDateTime(invite.getExpire_time())[1]));
        shareBottomDesc.setText(getString(R.string.global_invited_share_desc,
                invite.getJoin_rank()));
        // The bottom avatar is the current user's, not the space's.
        PictureHelper.display(CCApplication.getInstance2().getCurrentUser().getAvatar_url(), shareBottomHead);

        if (!TextUtils.isEmpty(invite.getCode())) {
            int childCount = invitedCodeGroup.getChildCount();
            // Each character of the code goes into one child box. A code whose length differs from
            // the child count, for example 5 characters for 6 boxes, leaves every box unset.
            if (invite.getCode().length() != childCount) return;

            for (int i = 0; i < childCount; i++) {
                View children = invitedCodeGroup.getChildAt(i);
                // A child that is not a TextView keeps its content, and its character of the code
                // is not shown.
                if (children instanceof TextView) {
                    ((TextView) children).setText("" + invite.getCode().charAt(i));
                }
            }
        }
    }
}
