/*
 * Edits which space roles hold one channel permission, chosen by the show type in the intent: 1
 * for sending messages, 2 for @all messages, 3 for entering the channel. onCreate binds the views,
 * sets up the list, reads the channel, copies that permission's role list and value, and then asks
 * the server for the space's roles. When that request ends, the channel's roles decide whether the
 * "all" option (layout1) or the "part" option (layout2) is selected, and the user can switch
 * between them. Done turns the current mode into two comma-joined role id strings, sends them with
 * the channel value and, on success, posts ChannelDetailSync and closes.
 */
package com.veltetro.lava.ui.im;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.veltetro.base.adapter.DividerItemDecoration2;
import com.veltetro.base.util.ToastUtils;
import com.veltetro.http.HttpObserver;
import com.veltetro.http.rsp.CommonRsp;
import com.veltetro.lava.CCApplication;
import com.veltetro.lava.R;
import com.veltetro.lava.base.CCActivity;
import com.veltetro.lava.data.Channel;
import com.veltetro.lava.data.Role;
import com.veltetro.lava.data.Space;
import com.veltetro.lava.data.event.ChannelDetailSync;
import com.veltetro.lava.data.rsp.SpaceRoleParams;
import com.veltetro.lava.ui.im.adapter.ChannelPerssionAdapter;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

/**
 * 用户在频道中消息发送权限的设置、是否有权限进入频道等 相关的权限设置
 */

public class ChannelPerssionActivity extends CCActivity {

    @BindView(R.id.common_toolbar_cancle)
    TextView commonToolbarCancle;
    @BindView(R.id.common_toolbar_title)
    TextView commonToolbarTitle;
    @BindView(R.id.common_toolbar_done)
    TextView commonToolbarDone;
    @BindView(R.id.common_toolbar)
    Toolbar commonToolbar;
    @BindView(R.id.perm_title)
    TextView permTitle;
    @BindView(R.id.layout1_head)
    ImageView layout1Head;
    @BindView(R.id.layout1_title)
    TextView layout1Title;
    @BindView(R.id.layout1)
    LinearLayout layout1;
    @BindView(R.id.layout2_head)
    ImageView layout2Head;
    @BindView(R.id.layout2_title)
    TextView layout2Title;
    @BindView(R.id.layout2_arrow)
    ImageView layout2Arrow;
    @BindView(R.id.layout2)
    RelativeLayout layout2;
    @BindView(R.id.perm_content)
    ConstraintLayout permContent;
    @BindView(R.id.perm_rcv)
    RecyclerView permRcv;
    @BindView(R.id.perm_no_other_role)
    TextView permNoOtherRole;

    /**
     * Set to true by refreshRoles when a channel role has type 3, and by either option tap;
     * savePermission reads it to choose how the id strings are built.
     */
    private boolean showAll;//是全部显示还是显示部分 (自定义)

    private Channel channel;
    private int showType;// 1：发送消息 2：全体@消息 3：进入频道

    /**
     * Roles that currently hold the chosen permission on the channel; it stays null when showType
     * matches no case.
     */
    private List<Role> channelRoles;
    /**
     * Filled from the server response, or by findAllRole from the current space's stored roles
     * when that response left it null or empty.
     */
    private List<Role> spaceRoles;
    private List<Role> filteredRoles;
    private ChannelPerssionAdapter adapter;

    /**
     * Taken unchanged from the channel for the chosen showType and passed as is to
     * operateRolePermissions.
     */
    private long channelValue;//提交权限时带上的值
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_channel_perssion);
        // Views must be bound before initRecycler touches permRcv, and the adapter must be created
        // in initRecycler before initData calls adapter.setChannel.
        ButterKnife.bind(this);
        initRecycler();
        initData();
    }

    private void initData() {
        this.channel = getIntent().getParcelableExtra("com.veltetro.lava.ui.im.ChannelPerssionActivity_data_type");
        // Without a channel in the intent, the title, roles and server request are all skipped.
        if(channel == null){
            return ;
        }
        adapter.setChannel(channel);
        showType = getIntent().getIntExtra("com.veltetro.lava.ui.im.ChannelPerssionActivity_show_type", 0);
        // Any other value, including the default 0 when the extra is missing, matches no case: the
        // title is not set, channelRoles stays null and channelValue stays 0.
        switch (showType){
            case 1: {
                commonToolbarTitle.setText(getString(R.string.send_msg_permission));
                channelRoles = channel.getChannelSendMsgRoles();
                channelValue = channel.getChannelSendMsgValue();
                break;
            }
            case 2: {
                commonToolbarTitle.setText(getString(R.string.at_all_msg_permission));
                channelRoles = channel.getChannelMsgAllRoles();
                channelValue = channel.getChannelMsgAllValue();
                break;
            }
            case 3: {
                commonToolbarTitle.setText(getString(R.string.chanle_in_permission));
                channelRoles = channel.getChannelInRoles();
                channelValue = channel.getChannelInValue();
                break;
            }
        }
        // Called after channelRoles is set, because the request's onFinish hands channelRoles to
        // the adapter.
        fetchSpaceRoles();
    }

    /**
     * Switches to "all" mode when any channel role has type 3; for example, types [1, 3] set
     * showAll and hide the list. It never sets showAll back to false, and it returns before
     * updateShowState when the list is null or empty.
     */
    public void refreshRoles() {
        adapter.setChannelRoles(channelRoles);
        if (channelRoles == null || channelRoles.isEmpty()) {
            return;
        }
        for (Role r : channelRoles) {
            if (r.getType() == 3) {
                showAll = true;
                break;
            }
        }
        updateShowState();
    }

    private void fetchSpaceRoles() {
        Space space = CCApplication.getInstance2().getCurrentSpace();
        // The request runs on the io scheduler and its results arrive on the main thread, where
        // views can be changed.
        addDisposable(CCApplication.getInstance2().getLavaApi().getSpaceRoles(space.getId())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new HttpObserver<CommonRsp<SpaceRoleParams>>() {
                    @Override
                    public void onSuccess(CommonRsp<SpaceRoleParams> resp) {
                        // After an error, or when the data or role list is empty, the adapter gets
                        // no space roles.
                        if (hasError(resp)) {
                            return;
                        }
                        if(resp.getData() !=null){
                            spaceRoles = resp.getData().getRoles();
                            if (spaceRoles != null && !spaceRoles.isEmpty()) {
                                filteredRoles = filterRoles(spaceRoles);
                                adapter.setSpaceRoles(filteredRoles);
                            }
                        }
                    }

                    // The roles refresh here rather than in onSuccess, so it does not depend on
                    // onSuccess passing its checks.
                    @Override
                    public void onFinish() {
                        super.onFinish();
                        refreshRoles();
                    }
                }));
    }

    /**
     * Keeps manager and normal roles in their original order; for example, [all, manager, normal]
     * becomes [manager, normal]. Null or empty input gives a new empty list.
     */
    public List<Role> filterRoles(List<Role> roles) {
        List<Role> result = new ArrayList<>();
        if(roles == null || roles.isEmpty()){
            return result;
        }
        for (Role role : roles) {
            if (role.isManagerRole() || role.isNormalRole()) {
                result.add(role);
            }
        }
        return result;
    }

    private void updateShowState() {
        // INVISIBLE hides the unselected option's marker but keeps its space, so the rows do not
        // shift. The arrow points down with the list gone in "all" mode and up with the list shown
        // in "part" mode.
        if (showAll) {
            layout1Head.setVisibility(View.VISIBLE);
            layout2Head.setVisibility(View.INVISIBLE);
            layout2Arrow.setImageResource(R.drawable.arrow_down_icon);
            permRcv.setVisibility(View.GONE);
        } else {
            layout2Head.setVisibility(View.VISIBLE);
            layout1Head.setVisibility(View.INVISIBLE);
            layout2Arrow.setImageResource(R.drawable.arrow_up_icon);
            permRcv.setVisibility(View.VISIBLE);
        }
    }

    private void initRecycler() {
        LinearLayoutManager llm = new LinearLayoutManager(this);
        llm.setOrientation(LinearLayoutManager.VERTICAL);
        permRcv.setLayoutManager(llm);

        permRcv.addItemDecoration(new DividerItemDecoration2(this, R.color.color_E4E4E4, 1));
        adapter = new ChannelPerssionAdapter(this);
        permRcv.setAdapter(adapter);

        commonToolbarDone.setSelected(true);
        // Checked once, against the current space's stored roles, when the screen opens.
        permNoOtherRole.setVisibility(hasNormalRole() ? View.GONE : View.VISIBLE);
    }

    @OnClick(R.id.common_toolbar_cancle)
    void outEvent() {
        finish();
    }

    @OnClick(R.id.common_toolbar_done)
    void doneEvent() {
        savePermission();
    }

    /**
     * allRole collects ids to add and partRole ids to remove. In "all" mode, the everyone role
     * goes into allRole and each normal channel role goes into partRole. In "part" mode, the
     * adapter's added and removed roles fill allRole and partRole, and the everyone role is
     * appended to partRole if the channel has it. For example, added [5, 7], removed [9] and an
     * everyone role 1 on the channel give "5,7," and "9,1".
     */
    private void savePermission() {
        StringBuilder allRole = new StringBuilder();
        StringBuilder partRole = new StringBuilder();
        Space space = CCApplication.getInstance2().getCurrentSpace();
        Role everyRole = findAllRole();
        // List.contains matches by Role's equals.
        boolean itemContainsAll= channelRoles != null && channelRoles.contains(everyRole);
        if (showAll) {
            if(everyRole != null){
                // The channel already allows everyone, so the screen closes without sending
                // anything, including the normal roles.
                if(itemContainsAll) {
                    finish();
                    return ;
                } else {
                    allRole.append(everyRole.getId());
                }
            }

            for (Role r : channelRoles != null ? channelRoles : new ArrayList<Role>()) {
                if (r.isNormalRole()) {
                    partRole.append(r.getId());
                    partRole.append(",");
                }
            }
        } else {
            List<Role> normalRoles = adapter.getAddedRoles();
            List<Role> specRoles = adapter.getRemovedRoles();
            if (normalRoles != null && !normalRoles.isEmpty()) {
                for (Role r : normalRoles) {
                    allRole.append(r.getId());
                    allRole.append(",");
                }
            }
            if (specRoles != null && !specRoles.isEmpty()) {
                for (Role r : specRoles) {
                    partRole.append(r.getId());
                    partRole.append(",");
                }
            }
            if(itemContainsAll){
                partRole.append(everyRole.getId());
            }
        }

        // Nothing to add or remove, so no request is sent.
        if (allRole.length() ==0 && partRole.length() == 0) {
            finish();
            return;
        }

        // channelValue goes back exactly as it was read from the channel. On success,
        // ChannelDetailSync carries the channel id so listeners can reload it. If hasError reports
        // an error, the screen stays open.
        addDisposable(CCApplication.getInstance2().getLavaApi()
                .operateRolePermissions(space.getId(), channel.getId(), allRole.toString(), partRole.toString(), channelValue)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new HttpObserver<CommonRsp>() {
                    @Override
                    public void onSuccess(CommonRsp resp) {
                        if(!hasError(resp)){
                            CCApplication.getEventBus().post(new ChannelDetailSync(channel.getId()));
                            ToastUtils.show(resp.getMsg());
                            finish();
                        }
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                    }
                }));
    }

    /**
     * Returns the first role whose isAllRole is true, or null if there is none. As a side effect,
     * it may replace spaceRoles with the current space's stored roles.
     */
    @Nullable
    private Role findAllRole() {
        if(spaceRoles == null || spaceRoles.isEmpty()){
            spaceRoles = CCApplication.getInstance2().getCurrentSpace().getRoles();
        }
        for (Role role : spaceRoles) {
            if (role.isAllRole()) {
                return role ;
            }
        }
        return null;
    }

    private boolean hasNormalRole() {
        Space space = CCApplication.getInstance2().getCurrentSpace();
        for (Role role : space.getRoles()) {
            if (role.isNormalRole()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Only the mode and its display change; the adapter's added and removed roles are kept.
     */
    @OnClick(R.id.layout1)
    void showAllEvent() {
        showAll = true;
        updateShowState();
    }

    @OnClick(R.id.layout2)
    void showPartEvent() {
        showAll = false;
        updateShowState();
    }
}
