/*
 * Shows and edits one chat channel's settings: its name, message-notification switch, private
 * switch, role lists, managers and deletion. parseIntentAndLoad reads the channel id and
 * loadChannel fetches the detail; each successful fetch replaces the channel field and calls
 * bindChannelInfo, which redraws every section from that object. Switch changes, renames, manager
 * removal and deletion each send one API request on the io scheduler and handle the reply on the
 * main thread. Most successful edits either reload the channel or take the returned channel as the
 * new state. Event-bus handlers reload on ChannelDetailSync for this channel and close the screen
 * when the isMember check fails.
 */
package com.veltetro.lava.ui.im;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.LayoutInflater;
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
import com.veltetro.base.util.ToastUtils;
import com.veltetro.http.HttpObserver;
import com.veltetro.http.rsp.CommonRsp;
import com.veltetro.lava.ActivityNavigator;
import com.veltetro.lava.CCApplication;
import com.veltetro.lava.R;
import com.veltetro.lava.base.BitMaskUtils;
import com.veltetro.lava.base.CCActivity;
import com.veltetro.lava.base.dlg.FunCenterDialog;
import com.veltetro.lava.base.dlg.FunEditCenterDialog;
import com.veltetro.lava.base.dlg.InputDialog;
import com.veltetro.lava.base.view.dialog.ActionSheetDialog;
import com.veltetro.lava.data.Channel;
import com.veltetro.lava.data.Role;
import com.veltetro.lava.data.SpaceMember;
import com.veltetro.lava.data.event.ChannelDeleteSync;
import com.veltetro.lava.data.event.ChannelDetailSync;
import com.veltetro.lava.data.rsp.ChannelParams;
import com.veltetro.lava.socket.SocketUtils;
import com.veltetro.lava.ui.circle.widget.view.GridSpaceItemDecoration;
import com.veltetro.lava.ui.global.ChannelMembersActivity;
import com.veltetro.lava.ui.global.adapter.ChannelManagerAdapter;
import com.veltetro.lava.ui.global.roleicon.RoleIconManager;
import com.veltetro.lava.ui.global.view.AutoNextLineLinearlayout;
import com.veltetro.pictureservice.PictureHelper;
import com.veltetro.pictureservice.view.FCHeadImageView;

import java.util.List;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ChannelSettingActivity extends CCActivity {
    @BindView(R.id.common_toolbar)
    Toolbar commonToolbar;
    @BindView(R.id.common_toolbar_cancle)
    ImageView commonToolbarCancle;
    @BindView(R.id.common_toolbar_title)
    TextView commonToolbarTitle;
    @BindView(R.id.common_toolbar_menu)
    ImageView commonToolbarMenu;
    @BindView(R.id.channel_title)
    TextView channelTitle;
    @BindView(R.id.channel_name)
    TextView channelName;
    @BindView(R.id.channel_swith)
    IosSwitchView channelSwith;
    @BindView(R.id.msg_title)
    TextView msgTitle;
    @BindView(R.id.msg_layout)
    ConstraintLayout msgLayout;
    @BindView(R.id.permission_title)
    TextView permissionTitle;
    @BindView(R.id.permission_msg_title)
    TextView permissionMsgTitle;
    @BindView(R.id.permission_msg_group)
    AutoNextLineLinearlayout permissionMsgGroup;
    @BindView(R.id.permission_msg_arrow)
    ImageView permissionMsgArrow;
    @BindView(R.id.permission_msg_layout)
    ConstraintLayout permissionMsgLayout;
    @BindView(R.id.permission_all_title)
    TextView permissionAllTitle;
    @BindView(R.id.permission_all_group)
    AutoNextLineLinearlayout permissionAllGroup;
    @BindView(R.id.permission_all_arrow)
    ImageView permissionAllArrow;
    @BindView(R.id.permission_layout)
    ConstraintLayout permissionLayout;
    @BindView(R.id.private_title)
    TextView privateTitle;
    @BindView(R.id.channel_settting_tips)
    TextView channelSetttingTips;
    @BindView(R.id.channel_manager_title)
    TextView channelManagerTitle;
    @BindView(R.id.channel_manager_tips)
    ImageView channelManagerTips;
    @BindView(R.id.channel_manager_count)
    TextView channelManagerCount;
    @BindView(R.id.channel_manager_rcv)
    RecyclerView channelManagerRcv;
    @BindView(R.id.channel_manager_layout)
    ConstraintLayout channelManagerLayout;
    @BindView(R.id.private_layout)
    ConstraintLayout privateLayout;
    @BindView(R.id.channel_visible_title)
    TextView channelVisibleTitle;
    @BindView(R.id.channel_visible_arrow)
    ImageView channelVisibleArrow;
    @BindView(R.id.channel_visible_layout)
    ConstraintLayout channelVisibleLayout;
    @BindView(R.id.quit_channel)
    TextView quitChannel;
    @BindView(R.id.channel_in_group)
    AutoNextLineLinearlayout channelInGroup;
    @BindView(R.id.channel_private_swith)
    IosSwitchView channelPrivateSwith;
    @BindView(R.id.private_setlayout)
    RelativeLayout privateSetlayout;
    @BindView(R.id.private_name)
    TextView privateName;
    @BindView(R.id.name_layout)
    ConstraintLayout nameLayout;
    @BindView(R.id.name_arrow)
    ImageView nameArrow;
    private ActionSheetDialog actionSheet;
    /**
     * Read from the intent extra; it stays 0 when the extra is missing, and then no request is
     * made.
     */
    private long channelId;
    /**
     * Null until the first successful detail load; every bind and permission check reads from it,
     * and each successful edit reply replaces it.
     */
    private Channel channel;
    private ChannelManagerAdapter managerAdapter;
    /**
     * Created on first use and reused, so its OK listener is attached only once.
     */
    private FunEditCenterDialog editNameDialog;
    private FunCenterDialog deleteConfirmDialog;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_channel_setting);
        ButterKnife.bind(this);
        setupListeners();
        parseIntentAndLoad();

    }

    private void setupListeners(){
        // Five manager cells per row; vertical scrolling is turned off, so the grid does not
        // scroll within itself.
        GridLayoutManager manager = new GridLayoutManager(this, 5) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };

        channelManagerRcv.setLayoutManager(manager);
        channelManagerRcv.addItemDecoration(new GridSpaceItemDecoration(0, 0, 0, DensityUtils.dp2px(this, 10.0F)));
        managerAdapter = new ChannelManagerAdapter(this);
        managerAdapter.setItemClickListener((position, item) -> ChannelSettingActivity.this.onMemberClicked(position, item));
        channelManagerRcv.setAdapter(managerAdapter);

        // Turning notifications off needs confirmation, while turning them back on does not. Both
        // paths send updateNotifyDisable, and the server reply finally sets the switch.
        channelSwith.setOnStateChangedListener(new IosSwitchView.OnStateChangedListener() {
            @Override
            public void onOpened(IosSwitchView view) {
                // The switch has already flipped to open when this runs, so the dialog's buttons
                // decide whether it stays open.
                InputDialog dialog = new InputDialog(ChannelSettingActivity.this);
                dialog.setDesc(getString(R.string.party_message_disturbing_confirm))
                        .setOkButton(getString(R.string.ok), v->confirmSwitchOn(view, dialog, v))
                        .setCancelButton(getString(R.string.cancel), v->cancelSwitchOn(view, dialog, v));
                dialog.setOnDismissListener(d->restoreSwitch(view, d));
                dialog.show();
            }

            private void confirmSwitchOn(IosSwitchView view, InputDialog dialog, View v){
                view.setOpened(true);
                // Sends 1 only after the user confirms; the switch is then reset from the returned
                // notify_disable value.
                ChannelSettingActivity.this.updateNotifyDisable(1);
                dialog.dismiss();
            }

            private void cancelSwitchOn(IosSwitchView view, InputDialog dialog, View v) {
                // Cancelling puts the switch back to closed and sends no request.
                view.setOpened(false);
                dialog.dismiss();
            }

            private void restoreSwitch(IosSwitchView view, DialogInterface d) {
                view.setOpened(view.isOpened());
            }

            @Override
            public void onClosed(IosSwitchView view) {
                // Sends 0 with no confirmation dialog.
                view.setOpened(false);
                ChannelSettingActivity.this.updateNotifyDisable(0);
            }
        });

        // The private switch has no confirmation; an empty name tells updateChannel to leave the
        // name alone, and 1 or 0 is the new private value.
        channelPrivateSwith.setOnStateChangedListener(new IosSwitchView.OnStateChangedListener() {
            @Override
            public void onOpened(IosSwitchView view) {
                view.setOpened(true);
                ChannelSettingActivity.this.updateChannel("", 1);
            }

            @Override
            public void onClosed(IosSwitchView view) {
                view.setOpened(false);
                ChannelSettingActivity.this.updateChannel("", 0);
            }
        });
    }

    /**
     * Items that are not SpaceMember are ignored. An item of type 2 opens the full channel member
     * list instead of acting on a single person.
     */
    private void onMemberClicked(int position, Object obj){
        if(obj instanceof SpaceMember){
            SpaceMember member = (SpaceMember) obj;
            if(member.getType() == 2){
                Intent intent = new Intent(this, ChannelMembersActivity.class);
                intent.putExtra("com.veltetro.lava.ui.global.ChannelMembersActivity_data_key", channel);
                this.startActivity(intent);
                return;
            }

            // A user who passes isAdmin gets a sheet to view the profile or remove the manager
            // role; anyone else goes straight to the profile.
            if(isAdmin()){
                showMemberActions(member);
            }else{
                openUserProfile(member);
            }
        }
    }

    private void showMemberActions(SpaceMember member){
        actionSheet = new ActionSheetDialog(null, null, getString(R.string.cancel), new String[]{getString(R.string.view_user_info), getString(R.string.cancle_manager)}, null,this, ActionSheetDialog.ActionSheetType.ActionSheet, (obj, index)->onMemberActionSelected(member, obj, index));
        actionSheet.show();
    }

    /**
     * The index follows the order of the item array built in showMemberActions: 0 views the
     * profile, 1 removes the manager role.
     */
    private void onMemberActionSelected(SpaceMember member, Object obj, int index){
        if(index == 0){
            openUserProfile(member);
        }else if(index == 1){
            cancelManager(member);
        }
    }

    private void cancelManager(SpaceMember member){
        requestRemoveManager(member.getUid() + "");
    }

    /**
     * Removes the given uid from the channel's manager role in the current space. On success the
     * channel is reloaded so the manager grid redraws. The server message is shown whether or not
     * the reply has an error.
     */
    private void requestRemoveManager(String uids){
        addDisposable(CCApplication.getInstance2().getLavaApi()
                .removeRoleMembers(CCApplication.getInstance2().getCurrentSpaceId(), channel.getManager_role_id(), uids)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new HttpObserver<CommonRsp>() {
                    @Override
                    public void onSuccess(CommonRsp commonRsp) {
                        if(!hasError(commonRsp)){
                            loadChannel();
                        }
                        ToastUtils.show(commonRsp.getMsg());
                    }

                    @Override
                    public void onEnd() {
                        super.onEnd();
                    }
                }));
    }

    private void openUserProfile(SpaceMember member){
        ActivityNavigator.openUserProfile(this, member.getUid());
    }

    private void parseIntentAndLoad(){
        Intent intent = this.getIntent();
        channelId = intent.getLongExtra("com.veltetro.lava.ui.im.ChannelSettingActivity_id_key", 0L);
        // With no id, nothing is loaded and the views keep their layout defaults.
        if(channelId == 0){
            return;
        }

        loadChannel();
    }

    /**
     * Fetches the full channel detail. A reply with an error or with no channel leaves the current
     * state and views unchanged.
     */
    private void loadChannel(){
        addDisposable(CCApplication.getInstance2().getLavaApi()
                .getChannelDetail(channelId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new HttpObserver<CommonRsp<ChannelParams>>() {
                    @Override
                    public void onSuccess(CommonRsp<ChannelParams> commonRsp) {
                        if(!hasError(commonRsp)){
                            Channel updated = commonRsp.getData().getChannel();
                            if(updated != null){
                                channel = updated;
                                bindChannelInfo();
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
     * Redraws every section from the current channel, so it can be called again after each reload.
     */
    private void bindChannelInfo(){
        channelName.setText(channel.getName());
        channelSwith.setOpened(channel.getNotify_disable() == 1);
        channelPrivateSwith.setOpened(channel.getIs_private() == 1);

        // The delete menu appears only when the channel reports isCanDelete.
        if(!channel.isCanDelete()){
            commonToolbarMenu.setVisibility(View.GONE);
        }else {
            commonToolbarMenu.setVisibility(View.VISIBLE);
        }

        // The arrow hints that the name can be edited; showEditName checks isAdmin again before
        // opening the editor.
        nameArrow.setVisibility(isAdmin()?View.VISIBLE:View.GONE);

        updateLayoutByType();

        bindManagers();
    }

    /**
     * Only type 1 channels show the message, permission and private sections and fill their role
     * lists; any other type hides all of them and skips the role binding.
     */
    private void updateLayoutByType(){
        int type = channel.getType();

        if(type == 1){
            msgLayout.setVisibility(View.VISIBLE);
            // A public channel gets this layout hidden here, and bindPrivateSettings hides it
            // again.
            channelVisibleLayout.setVisibility(channel.getIs_private() == 1?View.VISIBLE:View.GONE);
            privateLayout.setVisibility(View.VISIBLE);
            privateSetlayout.setVisibility(View.VISIBLE);
            permissionLayout.setVisibility(View.VISIBLE);
            privateTitle.setVisibility(View.VISIBLE);
            channelSetttingTips.setVisibility(View.VISIBLE);
            permissionMsgLayout.setVisibility(View.VISIBLE);
            permissionTitle.setVisibility(View.VISIBLE);

            bindPrivateSettings();

            bindPermissionMsgRoles();

            bindPermissionAllRoles();
        }else {
            msgLayout.setVisibility(View.GONE);
            channelVisibleLayout.setVisibility(View.GONE);
            privateLayout.setVisibility(View.GONE);
            privateSetlayout.setVisibility(View.GONE);
            permissionLayout.setVisibility(View.GONE);
            privateTitle.setVisibility(View.GONE);
            channelSetttingTips.setVisibility(View.GONE);
            permissionMsgLayout.setVisibility(View.GONE);
            permissionTitle.setVisibility(View.GONE);
        }
    }


    private void bindPermissionAllRoles(){
        bindRoleList(permissionAllGroup, channel.getChannelMsgAllRoles());

    }

    private void bindPermissionMsgRoles(){
        bindRoleList(permissionMsgGroup, channel.getChannelSendMsgRoles());
    }


    /**
     * For a public channel, the switch shows only for isAdmin, and other users see the public
     * label instead. For a private channel, isAdmin gets the switch and the private label; a user
     * passing only isMember gets the tips text and no switch. A user passing neither check keeps
     * the previous views.
     */
    private void bindPrivateSettings(){
        if(channel.getIs_private()==0){
            channelVisibleLayout.setVisibility(View.GONE);
            if(isAdmin()){
                channelPrivateSwith.setVisibility(View.VISIBLE);
            }else {
                channelPrivateSwith.setVisibility(View.GONE);
                privateName.setText(R.string.settings_public_channel);
            }
        } else {
            if(isAdmin()) {
                channelPrivateSwith.setVisibility(View.VISIBLE);
                privateName.setText(R.string.settings_private_channel);
            } else if(isMember()) {
                privateName.setText(R.string.private_channel_tips);
                channelPrivateSwith.setVisibility(View.GONE);
            }

            // Only private channels fill the list of roles allowed into the channel.
            List<Role> roles = channel.getChannelInRoles();
            bindRoleList(channelInGroup, roles);
        }

    }


    /**
     * The count is always shown out of 5; for example, three managers give "3/5" and a null list
     * gives "0/5". The section stays visible even when empty if the user passes isAdmin.
     */
    private void bindManagers(){
        List<SpaceMember> members = channel.getManagers();
        channelManagerCount.setText((members == null?0:members.size()) + "/5");

        if((members != null && !members.isEmpty()) || isAdmin()){
            channelManagerLayout.setVisibility(View.VISIBLE);
            managerAdapter.setMembers(members);
        }else {
            channelManagerLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Clears the container before adding rows, so calling it again does not duplicate entries; a
     * null or empty list leaves it empty.
     */
    private void bindRoleList(LinearLayout layout, List<Role> roles){
        if(layout == null){
            return;
        }

        LayoutInflater inflater = LayoutInflater.from(this);
        layout.removeAllViews();

        if(roles == null || roles.isEmpty()){
            return;
        }

        for (int i = 0; i < roles.size(); i++) {
            View view = inflater.inflate(R.layout.list_item_permission_role, layout, false);
            FCHeadImageView icon = (FCHeadImageView) view.findViewById(R.id.icon);
            Role r = roles.get(i);
            PictureHelper.display(RoleIconManager.getInstance(this).getBigIconPath(r.getEmoji()), icon);

            TextView nameView = (TextView) view.findViewById(R.id.name);
            StringBuilder builder = new StringBuilder();
            // Every name except the last gets a trailing comma. For roles A, B, C the rows read
            // "A,", "B,", "C".
            if(i != roles.size() - 1 && !r.isAllRole()){
                builder.append(r.getName()).append(",");
            }else {
                builder.append(r.getName());
            }
            nameView.setText(builder.toString());

            // A role covering everyone replaces all other entries
            if(r.isAllRole()){
                layout.removeAllViews();
                layout.addView(view);
                break;
            }
            layout.addView(view);
        }

    }

    @OnClick(R.id.common_toolbar_cancle)
    void outEvnet(){
        finish();
    }

    @OnClick(R.id.common_toolbar_menu)
    void deleteChannelEvnet(){
        showDeleteActionSheet();
    }

    /**
     * The sheet has a single item, so index 0 is the only choice that leads to deletion.
     */
    private void showDeleteActionSheet(){
        new ActionSheetDialog(null, null, getString(R.string.cancel), new String[]{getString(R.string.remove_this_channel)}, null,this, ActionSheetDialog.ActionSheetType.ActionSheet, (obj, index)->onDeleteActionSelected(obj, index)).show();
    }

    private void onDeleteActionSelected(Object obj, int index){
        if(index == 0){
            showDeleteConfirmDialog();
        }
    }

    /**
     * The dialog is reused, but its listener and texts are set again on every show.
     */
    private void showDeleteConfirmDialog(){
        if(deleteConfirmDialog == null){
            deleteConfirmDialog = new FunCenterDialog(this);
        }
        deleteConfirmDialog.setOkClickListener(v->onDeleteConfirmed(v));
        deleteConfirmDialog.setTitleText(R.string.delete_channel_confrim);
        deleteConfirmDialog.setOkTextColor(R.color.color_1A1A1A);
        deleteConfirmDialog.setDescVisibility(View.GONE);
        deleteConfirmDialog.show();

    }

    private void onDeleteConfirmed(View v){
        deleteChannel();
    }

    /**
     * Deletes the channel using the id of the current space object. On success the app rejoins
     * through joinCircle and posts ChannelDeleteSync before this screen closes. The server message
     * is shown in both outcomes.
     */
    private void deleteChannel(){
        addDisposable(CCApplication.getInstance2().getLavaApi()
                .deleteChannel(CCApplication.getInstance2().getCurrentSpace().getId(), channelId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new HttpObserver<CommonRsp>() {
                    @Override
                    public void onSuccess(CommonRsp commonRsp) {
                        if(!hasError(commonRsp)){
                            CCApplication.getInstance2().joinCircle();
                            CCApplication.getEventBus().post(new ChannelDeleteSync());
                            ChannelSettingActivity.this.finish();
                        }
                        ToastUtils.show(commonRsp.getMsg());
                    }

                    @Override
                    public void onEnd() {
                        super.onEnd();
                    }
                }));
    }

    /**
     * Reads the permission value the application holds for this channel and tests it with
     * hasFlag20000; it needs a loaded channel.
     */
    public boolean isAdmin(){
        long permission = CCApplication.getInstance2().getPermission(channel.getId());

        return BitMaskUtils.hasFlag20000(permission);
    }

    /**
     * Same source as isAdmin, tested with hasFlag80000 instead.
     */
    public boolean isMember(){
        long permission = CCApplication.getInstance2().getPermission(channel.getId());

        return BitMaskUtils.hasFlag80000(permission);
    }

    @OnClick(R.id.name_layout)
    void showEditName(){
        // Users who fail isAdmin cannot open the editor even though the row is clickable.
        if(!isAdmin()){
            return;
        }

        if(editNameDialog == null){
            editNameDialog = new FunEditCenterDialog(this);
            editNameDialog.setTitle(getString(R.string.edit_name));
            editNameDialog.setOkClickListener(v->onEditNameConfirmed(v));
        }
        // The field is refilled with the current name each time, so an earlier unsaved edit is
        // discarded.
        editNameDialog.setInput(channel.getName());
        editNameDialog.show();
    }

    private void onEditNameConfirmed(View v){
        // Names must be 2 to 16 characters inclusive. For example, "a" and a 17-character name are
        // rejected with a toast and the dialog stays open.
        String name = editNameDialog.getInputText();
        if(TextUtils.isEmpty(name)){
            ToastUtils.showRes(R.string.toast_name_not_empty);
            return;
        }

        if(name.length() < 2 || name.length() > 16){
            ToastUtils.showRes(R.string.toast_name_limit_empty);
            return;
        }

        // If the dialog has already closed, no request is sent.
        if(!editNameDialog.isShowing()){
            return;
        }

        updateChannel(editNameDialog.getInputText(), -1);
    }


    /**
     * An empty name means the name is left unchanged, and -1 means privacy is left unchanged.
     * Renames pass (name, -1) and the private switch passes ("", 0 or 1).
     */
    private void updateChannel(String name, int isPrivate){
        addDisposable(CCApplication.getInstance2().getLavaApi()
                .editChannel(CCApplication.getInstance2().getCurrentSpaceId(), channelId, name, isPrivate)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new HttpObserver<CommonRsp<ChannelParams>>() {
                    @Override
                    public void onSuccess(CommonRsp<ChannelParams> commonRsp) {
                        if(!hasError(commonRsp)){
                            Channel updated = commonRsp.getData().getChannel();
                            if(updated != null){
                                channel = updated;
                                // Only the parts that were edited are refreshed here. A privacy
                                // change also triggers a full reload, because it changes which
                                // sections and role lists are shown.
                                if(!TextUtils.isEmpty(name)){
                                    channelName.setText(channel.getName());
                                }
                                if(isPrivate > -1){
                                    channelPrivateSwith.setOpened(channel.getIs_private() == 1);
                                    loadChannel();
                                }

                                CCApplication.getInstance2().joinCircle();
                                // Any subscriber, including onEventMainThread below when this
                                // activity is registered, receives the new id and name; here it
                                // leads to one more loadChannel for the same channel.
                                CCApplication.getEventBus().post(new ChannelDetailSync(channel.getId(), channel.getName()));
                            }
                        }
                    }

                    @Override
                    public void onEnd() {
                        super.onEnd();
                        if(editNameDialog != null && editNameDialog.isShowing()){
                            editNameDialog.dismiss();
                        }
                    }
                }));
    }

    /**
     * Receives 1 to silence notifications or 0 to allow them. The switch is reset from the
     * returned channel rather than from the value sent.
     */
    private void updateNotifyDisable(int disable){
        addDisposable(CCApplication.getInstance2().getLavaApi()
                .setChannelNotifyDisabled(channelId, disable)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new HttpObserver<CommonRsp<ChannelParams>>() {
                    @Override
                    public void onSuccess(CommonRsp<ChannelParams> commonRsp) {
                        if(!hasError(commonRsp)){
                            Channel updated = commonRsp.getData().getChannel();
                            if(updated != null){
                                channel = updated;
                                channelSwith.setOpened(channel.getNotify_disable() == 1);

                            }

                            CCApplication.getInstance2().joinCircle();
                        }
                    }

                    @Override
                    public void onEnd() {
                        super.onEnd();
                    }
                }));
    }

    /**
     * The three permission rows open the same screen with show type 1, 2 or 3 and pass the whole
     * current channel object.
     */
    @OnClick(R.id.permission_msg_layout)
    void permissionMsgEvnet(){
        Intent intent = new Intent(this, ChannelPerssionActivity.class);
        intent.putExtra("com.veltetro.lava.ui.im.ChannelPerssionActivity_show_type", 1);
        intent.putExtra("com.veltetro.lava.ui.im.ChannelPerssionActivity_data_type", channel);
        this.startActivity(intent);
    }

    @OnClick(R.id.permission_all_layout)
    void permissionAtAllEvnet(){
        Intent intent = new Intent(this, ChannelPerssionActivity.class);
        intent.putExtra("com.veltetro.lava.ui.im.ChannelPerssionActivity_show_type", 2);
        intent.putExtra("com.veltetro.lava.ui.im.ChannelPerssionActivity_data_type", channel);
        this.startActivity(intent);
    }

    @OnClick(R.id.in_permission_layout)
    void permissionInEvnet(){
        Intent intent = new Intent(this, ChannelPerssionActivity.class);
        intent.putExtra("com.veltetro.lava.ui.im.ChannelPerssionActivity_show_type", 3);
        intent.putExtra("com.veltetro.lava.ui.im.ChannelPerssionActivity_data_type", channel);
        this.startActivity(intent);
    }

    /**
     * Reloads only when a channel is loaded and the event carries the same id, so syncs for other
     * channels are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ChannelDetailSync sync) {
        if(channel != null && sync.getChannelId() == channel.getId()){
            loadChannel();
        }
    }

    /**
     * Any event of this type closes the screen once a channel is loaded and isMember is false for
     * the permission now held.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(SocketUtils sync) {
        if(channel != null && !isMember()){
            finish();
        }
    }

    @Override
    protected void onDestroy(){
        super.onDestroy();
        if(editNameDialog != null) {
            editNameDialog.cancel();
            editNameDialog = null;
        }

        if(deleteConfirmDialog != null){
            deleteConfirmDialog.cancel();
            deleteConfirmDialog = null;
        }
    }
}
