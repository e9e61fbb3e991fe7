/*
 * Runs the party screen of one circle: a horizontal strip of online members with a count, a pager
 * of party lists, and a create-party button. Intent extras supply the first member list, the count
 * and the Space. Pull-to-refresh reloads the members from the API and posts PartyInfoEvent. Every
 * action checks space.isJoined(): members open a profile, a room or the create screen, and others
 * get a popup that calls joinCircle, swaps in the returned Space and broadcasts
 * RefreshCircleEvent. The popupView field holds the popup currently shown, and any touch on the
 * activity dismisses it.
 */
package com.veltetro.lava.ui.circle;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.veltetro.base.ui.view.PopupView;
import com.veltetro.base.util.Logger;
import com.veltetro.http.HttpObserver;
import com.veltetro.http.rsp.BaseResponse;
import com.veltetro.http.rsp.CommonRsp;
import com.veltetro.lava.CCApplication;
import com.veltetro.lava.R;
import com.veltetro.lava.base.CCActivity;
import com.veltetro.lava.base.FunViewPager;
import com.veltetro.lava.ActivityNavigator;
import com.veltetro.lava.base.StatusBarUtil;
import com.veltetro.lava.data.ChatBox;
import com.veltetro.lava.data.Space;
import com.veltetro.lava.data.User;
import com.veltetro.lava.data.event.ClassifyCircleSyncDone;
import com.veltetro.lava.data.event.OverdueSession;
import com.veltetro.lava.data.event.PartyInfoEvent;
import com.veltetro.lava.data.event.RefreshCircleEvent;
import com.veltetro.lava.data.rsp.CircleJoinParams;
import com.veltetro.lava.data.rsp.RspRecordsParams;
import com.veltetro.lava.ui.circle.adapter.UserListAdapter2;
import com.veltetro.lava.ui.circle.widget.pager.CirclePagerAdapter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.List;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import net.lucode.hackware.magicindicator.MagicIndicator;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PartyCircleActivity extends CCActivity {

    @BindView(R.id.common_toolbar)
    Toolbar partyCircleToolbar;
    @BindView(R.id.party_online_img)
    ImageView partyOnlineImg;
    @BindView(R.id.party_online_count)
    TextView partyOnlineCount;
    @BindView(R.id.party_online_all)
    TextView partyOnlineAll;
    @BindView(R.id.party_online_recyclerview)
    RecyclerView partyOnlineRecyclerview;
    @BindView(R.id.party_circle_headlayout)
    RelativeLayout partyCircleHeadlayout;
    @BindView(R.id.party_circle_headlayout_div_layout)
    View partyCircleHeadlayoutDivLayout;
    @BindView(R.id.party_indicator)
    MagicIndicator partyIndicator;
    @BindView(R.id.party_viewpager)
    FunViewPager partyViewpager;

    @BindView(R.id.common_toolbar_left)
    ImageView commonToolbarLeft;
    @BindView(R.id.common_toolbar_title)
    TextView commonToolbarTitle;
    @BindView(R.id.common_toolbar_div_line)
    View commonToolbarDivLine;

    @BindView(R.id.party_circle_create_btn)
    FloatingActionButton partyCircleCreateBtn;

    @BindView(R.id.party_online_refreshLayout)
    SmartRefreshLayout partyOnlineRefreshLayout;
    /**
     * Created in initViews; refreshOnlineUsers calls setUsers on it, so it must exist before the
     * first refresh.
     */
    private UserListAdapter2 onlineAdapter;

    /**
     * Read from the intent, then replaced by the Space returned from a successful join; isJoined
     * and getId are read from it without a null check.
     */
    private Space space;
    /**
     * The popup currently shown, or null after a touch dismisses it; the show methods replace it.
     */
    private PopupView popupView;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_party_circle);
        // Must run before initViews, because setupViewPager reads space and refreshOnlineUsers
        // reads onlineUsers and onlineCount.
        readArguments();
        initViews();
    }

    private void readArguments() {
        // Null when the extra is absent, in which case refreshOnlineUsers leaves the adapter
        // empty; a missing count defaults to 0.
        onlineUsers = getIntent().getParcelableArrayListExtra("com.veltetro.fun.ui.circle.PartyCircleActivity_datas_key");
        onlineCount = getIntent().getIntExtra("com.veltetro.fun.ui.circle.PartyCircleActivity_count_key", 0);
        space = getIntent().getParcelableExtra("com.veltetro.fun.ui.circle.fragment.CirclePartyContentFragment_data_key");
    }

    private void setupViewPager() {
        CirclePagerAdapter adapter = new CirclePagerAdapter(getSupportFragmentManager(), 1, 2);
        // The pager adapter gets the current space before it is attached to the pager.
        adapter.setSpace(space);
        partyViewpager.setAdapter(adapter);
    }


    private void initViews() {

        setupViewPager();

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        // Horizontal, so the online members lay out as a single scrolling row.
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        partyOnlineRecyclerview.setLayoutManager(linearLayoutManager);

        onlineAdapter = new UserListAdapter2(this);
        // The position is ignored; only the item is passed on, and onUserItemClick casts it to
        // User.
        onlineAdapter.setItemClickListener((postion, user) -> onUserItemClick(postion, user));
        partyOnlineRecyclerview.setAdapter(onlineAdapter);

        // Fills the strip from the intent data at once, before any network request.
        refreshOnlineUsers();

        // Pull-down only reloads the members; load-more is switched off on the next line.
        partyOnlineRefreshLayout.setOnRefreshListener((OnRefreshListener) refreshLayout -> onRefresh(refreshLayout));

        partyOnlineRefreshLayout.setEnableLoadMore(false);
    }

    private void onUserItemClick(int postion, Object user) {
        onUserClick((User) user);
    }

    /**
     * The refreshLayout argument is unused; the spinner stops in loadOnlineUsers' onFinish.
     * PartyInfoEvent lets other subscribers reload their party data as well.
     */
    private void onRefresh(RefreshLayout refreshLayout) {
        loadOnlineUsers();
        CCApplication.getEventBus().post(new PartyInfoEvent());
    }

    private void refreshOnlineUsers() {

        if (onlineUsers != null) {

            // With 5 or more online, the "all" link is shown and one extra User(1, "") is added to
            // the end of the list, which mutates the list it was given. Example: count 12 with 4
            // records gives 5 items; count 3 gives only the records, with the link hidden.
            if (onlineCount < 5) {
                partyOnlineAll.setVisibility(View.GONE);
            } else {
                partyOnlineAll.setVisibility(View.VISIBLE);
                User footUser = new User(1, "");
                onlineUsers.add(footUser);
            }
            onlineAdapter.setUsers(onlineUsers);
        }

        // The count text is set even when the list is null, using whatever onlineCount holds (0 by
        // default).
        partyOnlineCount.setText(getString(R.string.online_party_user, onlineCount));
    }

    private void onUserClick(User user) {
        // Header type 0 means a real member. Any other type, such as the added end item, opens the
        // full member list.
        if (user.getHeader_type() == 0) {
            if (space.isJoined()) {
                ActivityNavigator.openUserProfile(this, user.getUid());
            } else {
                onJoinRequired();
            }
        } else {
            startPartyAllActivity();
        }
    }

    private void onJoinRequired() {

    }

    private List<User> onlineUsers;
    private int onlineCount;

    private void loadOnlineUsers() {
        // The request runs on the io scheduler and its callbacks run on the main thread, so they
        // can update views; the subscription is passed to addDisposable.
        addDisposable(CCApplication.getInstance2().getLavaApi().listOnlineCircleMembers(space.getId(), 1, 4)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new HttpObserver<CommonRsp<RspRecordsParams<User>>>() {
                    @Override
                    protected void onStart() {
                        super.onStart();
                    }

                    @Override
                    public void onSuccess(CommonRsp<RspRecordsParams<User>> rsp) {
                        // An error response returns early and leaves the current list and count as
                        // they were.
                        if (hasError(rsp)) return;
                        RspRecordsParams<User> data = rsp.getData();
                        // The fetched records replace the list, and refreshOnlineUsers adds the
                        // end item again when the total is 5 or more.
                        onlineUsers = data.records;
                        onlineCount = data.getTotal();
                        refreshOnlineUsers();
                    }

                    @Override
                    public void onFailure(String e) {
                        super.onFailure(e);
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        // Stops the pull-to-refresh spinner started by the user's drag.
                        partyOnlineRefreshLayout.finishRefresh();
                    }
                }));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Any touch that reaches the activity closes an open popup and clears the reference.
        if (popupView != null && popupView.isShowing()) {
            popupView.dismiss();
            popupView = null;
        }
        return super.onTouchEvent(event);
    }

    @OnClick(R.id.common_toolbar_left)
    protected void outEvent() {
        finish();
    }

    @OnClick(R.id.party_circle_create_btn)
    protected void createPartyActivity() {
        // Only a member goes to CreatePartyActivity, which receives the space id; others see the
        // join prompt instead.
        if (space.isJoined()) {
            Intent intent = new Intent(this, CreatePartyActivity.class);
            intent.putExtra("com.veltetro.fun.ui.circle.fragment.CirclePartyContentFragment_id_key", space.getId());
            ActivityNavigator.launchIntentSafely(this, intent);
        } else {
            showCreateJoinPopup();
        }
    }

    @OnClick({R.id.party_online_all})
    protected void startPartyAllActivity() {
        Intent intent = new Intent(this, MembersCircleActivity.class);
        // The members screen receives the whole Space plus mode 1.
        intent.putExtra("com.veltetro.fun.ui.circle.EditCircleInfoActivity_data_key", space);
        intent.putExtra("com.veltetro.fun.ui.circle.MembersCircleActivity_mode_key", 1);
        startActivity(intent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        CCApplication.getEventBus().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    @Override
    public void onEventMainThread(OverdueSession event) {
        Logger.debug("OverdueSession");
        finish();
    }

    /** A member opens the party's room; anyone else is offered to join the circle first. */
    public void openParty(long chatboxId) {
        if (space.isJoined()) {
            ActivityNavigator.openImRoom(this, chatboxId);
        } else {
            // A ChatBox holding only the id carries the room through the join popup to openImRoom
            // after the join.
            ChatBox chatBox = new ChatBox();
            chatBox.setId(chatboxId);
            showJoinCirclePopup(chatBox);
        }
    }

    public void showJoinCirclePopup(ChatBox chatBox) {
        View content = LayoutInflater.from(this).inflate(R.layout.notify_join_circle, null);
        // setClipToOutline exists only from API 21, hence the version check.
        if (Build.VERSION.SDK_INT >= 21) {
            content.setClipToOutline(true);
        }
        // Dismisses any popup still showing before popupView is overwritten.
        if (popupView != null && popupView.isShowing()) {
            dismissPopup(popupView);
        }
        // The popup's vertical offset is the status bar height.
        popupView = showPopup(content, StatusBarUtil.getStatusBarHeight((Context) this), 0, false, -1);

        TextView msgView = content.findViewById(R.id.notify_msg);
        msgView.setText(R.string.party_add_circle);
        View addBt = content.findViewById(R.id.notify_add);
        addBt.setOnClickListener(v -> {
            onJoinCircleClicked(chatBox, v);
        });
    }

    private void onJoinCircleClicked(ChatBox chatBox, View v) {
        // Closes the prompt first, then starts the join request.
        dismissPopup(popupView);
        joinCircleAndOpenChat(chatBox);
    }

    private void showCreateJoinPopup() {
        View content = LayoutInflater.from(this).inflate(R.layout.notify_join_circle, null);
        if (Build.VERSION.SDK_INT >= 21) {
            content.setClipToOutline(true);
        }
        if (popupView != null && popupView.isShowing()) {
            dismissPopup(popupView);
        }
        popupView = showPopup(content, StatusBarUtil.getStatusBarHeight((Context) this), 0, false, -1);

        TextView msgView = content.findViewById(R.id.notify_msg);
        msgView.setText(R.string.create_party_add_circle);
        View addBt = content.findViewById(R.id.notify_add);
        addBt.setOnClickListener(v -> {
            onCreateJoinClicked(v);
        });
    }

    private void onCreateJoinClicked(View v) {
        dismissPopup(popupView);
        refreshCircleSpace();
    }

    /**
     * Shows a loading indicator, which dismissLoading clears in onFinish. On success it swaps in
     * the returned Space, broadcasts it and opens the room.
     */
    public void joinCircleAndOpenChat(ChatBox chatBox) {
        showLoading();
        addDisposable(CCApplication.getInstance2().getLavaApi().joinCircle(space.getId(), "")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new HttpObserver<CommonRsp<CircleJoinParams>>() {

                    @Override
                    public void onSuccess(CommonRsp<CircleJoinParams> rsp) {
                        if (hasError(rsp)) return;
                        CircleJoinParams data = rsp.getData();
                        // Later isJoined checks on this screen read the Space returned by the
                        // join.
                        space = data.getSpace();
                        CCApplication.getEventBus().post(new RefreshCircleEvent(space));
                        ActivityNavigator.openImRoom(PartyCircleActivity.this, chatBox.getId());
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        Logger.error("jdoe at sign >>> onError()" + e.getMessage());
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        dismissLoading();
                        // ClassifyCircleSyncDone is posted from onFinish, together with dismissing
                        // the loading indicator.
                        CCApplication.getEventBus().post(new ClassifyCircleSyncDone());
                    }
                }));
    }

    /**
     * Sends the same joinCircle request as joinCircleAndOpenChat and updates and broadcasts space,
     * but opens nothing afterwards.
     */
    public void refreshCircleSpace() {
        showLoading();
        addDisposable(CCApplication.getInstance2().getLavaApi().joinCircle(space.getId(), "")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new HttpObserver<CommonRsp<CircleJoinParams>>() {

                    @Override
                    public void onSuccess(CommonRsp<CircleJoinParams> rsp) {
                        if (hasError(rsp)) return;
                        CircleJoinParams data = rsp.getData();
                        space = data.getSpace();
                        CCApplication.getEventBus().post(new RefreshCircleEvent(space));
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        Logger.error("jdoe at sign >>> onError()" + e.getMessage());
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        dismissLoading();
                        CCApplication.getEventBus().post(new ClassifyCircleSyncDone());
                    }
                }));
    }
}
