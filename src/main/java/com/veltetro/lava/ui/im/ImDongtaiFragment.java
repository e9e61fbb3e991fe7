package com.veltetro.lava.ui.im;

import android.content.Intent;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.veltetro.http.HttpObserver;
import com.veltetro.http.rsp.BaseResponse;
import com.veltetro.http.rsp.CommonRsp;
import com.veltetro.lava.CCApplication;
import com.veltetro.lava.R;
import com.veltetro.lava.base.AppUtils;
import com.veltetro.lava.base.BaseFragment;
import com.veltetro.lava.base.FeedPermissionManager;
import com.veltetro.lava.base.PrefsHelper;
import com.veltetro.lava.base.scrollable.ScrollableHelper;
import com.veltetro.lava.data.UserActivity;
import com.veltetro.lava.data.rsp.RspUserActivitiesParams;
import com.veltetro.lava.socket.model.ActivityNotifyEvent;
import com.veltetro.lava.ui.feed.AdminMessageActivity;
import com.veltetro.lava.ui.im.adapter.UserActivityAdapter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ImDongtaiFragment extends BaseFragment implements ScrollableHelper.Scrollable {

    @BindView(R.id.list)
    RecyclerView list;
    @BindView(R.id.smartRefreshLayout)
    SmartRefreshLayout smartRefreshLayout;
    @BindView(R.id.admin_message_box)
    ImageView adminMessageBox;
    @BindView(R.id.admin_view_arrow)
    ImageView adminViewArrow;
    @BindView(R.id.admin_lay)
    ConstraintLayout adminLay;

    @BindView(R.id.empty_container)
    FrameLayout emptyContainer;
    @BindView(R.id.fragment_container)
    FrameLayout fragmentContainer;
    @BindView(R.id.admin_message_unread_count)
    TextView adminMessageUnreadCount;

    private long newestActivityId = 0;
    private long oldestActivityId = 0;
    private final int pageSize = 20;

    UserActivityAdapter activityAdapter;

    private int category = 0;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_dongtai_list;
    }

    @Override
    protected void initView() {
        if (getArguments() != null) {
            category = getArguments().getInt("cate", 0);
        }
        initRecyclerView();
        loadActivities(0, 0);
    }

    public static ImDongtaiFragment newInstance(int category) {
        ImDongtaiFragment fragment = new ImDongtaiFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("cate", category);
        fragment.setArguments(bundle);
        return fragment;
    }

    private void markActivitiesRead() {
        PrefsHelper.setChannelActivityNotify(CCApplication.getInstance2().getCurrentSpaceId(), CCApplication.getInstance2().getFeedChannelId(), null);
        CCApplication.getEventBus().post(new ActivityNotifyEvent(true));
        fetchUnreadCount();
    }

    private void fetchUnreadCount() {
        addDisposable(CCApplication.getInstance2().getLavaApi().markActivitiesRead(CCApplication.getInstance2().getCurrentSpaceId(), category)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new HttpObserver<CommonRsp>() {
                    @Override
                    public void onSuccess(CommonRsp rsp) {

                    }

                    @Override
                    public void onError(String errMsg) {

                    }
                }));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onResume() {
        super.onResume();
        updateAdminLayVisibility();
    }

    private void initRecyclerView() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        list.setLayoutManager(layoutManager);
        activityAdapter = new UserActivityAdapter(getActivity());
        list.setAdapter(activityAdapter);

        smartRefreshLayout.setOnRefreshListener((OnRefreshListener) refreshLayout -> onRefresh(refreshLayout));
        smartRefreshLayout.setOnLoadMoreListener((com.scwang.smartrefresh.layout.listener.OnLoadMoreListener) refreshLayout -> onLoadMore(refreshLayout));
    }

    private void onRefresh(RefreshLayout refreshLayout) {
        loadActivities(0, 0);
    }

    private void onLoadMore(RefreshLayout refreshLayout) {
        loadActivities(oldestActivityId, 0);
    }

    private void loadActivities(long before, long after) {
        showLoading();
        addDisposable(CCApplication.getInstance2().getLavaApi().listActivities(CCApplication.getInstance2().getCurrentSpaceId(), category, after, before, pageSize)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new HttpObserver<CommonRsp<RspUserActivitiesParams>>() {

                    @Override
                    public void onSuccess(CommonRsp<RspUserActivitiesParams> commonRsp) {
                        if (!checkResponse((BaseResponse) commonRsp)) {
                            List<UserActivity> activities = commonRsp.getData().activities;
                            adminMessageUnreadCount.setText(commonRsp.getData().manager_unread == 0 ? "" : String.valueOf(commonRsp.getData().manager_unread));
                            if (before == 0 && after == 0) {
                                activityAdapter.setActivities(activities);
                                if (AppUtils.isNotEmpty(activities)) {
                                    list.smoothScrollToPosition(0);
                                    newestActivityId = activities.get(0).getId();
                                    oldestActivityId = activities.get(activities.size() - 1).getId();
                                    markActivitiesRead();
                                }
                            } else if (after > 0) {
                                activityAdapter.prependActivities(activities);
                                if (AppUtils.isNotEmpty(activities)) {
                                    newestActivityId = activities.get(0).getId();
                                }
                            } else if (before > 0) {
                                activityAdapter.appendActivities(activities);
                                if (AppUtils.isNotEmpty(activities)) {
                                    oldestActivityId = activities.get(activities.size() - 1).getId();
                                }
                            }
                        }
                    }

                    @Override
                    public void onError(String errMsg) {
                        super.onError(errMsg);
                    }

                    @Override
                    public void onEnd() {
                        super.onEnd();
                        hideLoading();
                        if (before == 0 && after == 0) {
                            smartRefreshLayout.finishRefresh();
                        }
                        if (before > 0) {
                            smartRefreshLayout.finishLoadMore();
                        }
                        if (activityAdapter.isEmpty()) {
                            showEmptyViewWithNetworkCheck((ViewGroup) findView(R.id.fragment_container), R.drawable.ic_empty_no_message, getString(R.string.activity_empty_tips) ,"", null, true);
                        } else {
                            hideEmptyView();
                        }

                    }
                }));
    }

    @Override
    public View getScrollableView() {
        return list;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ActivityNotifyEvent notifyEvent) {
        if (!notifyEvent.tabSelected) {
            loadActivities(0, 0);
        }
    }

    public void autoRefreshIfAdded() {
        if (isAdded()) {
            smartRefreshLayout.autoRefresh();
        }
    }

    void updateAdminLayVisibility() {
        if (category == 0) {
            if (FeedPermissionManager.canViewFeed(CCApplication.getInstance2().getCurrentSpaceId())) {
                adminLay.setVisibility(View.VISIBLE);
            } else {
                adminLay.setVisibility(View.GONE);
            }
        } else {
            adminLay.setVisibility(View.GONE);
        }
    }

    @OnClick(R.id.admin_lay)
    void openAdminMessagePage() {
        Intent intent = new Intent(getActivity(), AdminMessageActivity.class);
        startActivityForResult(intent, 0x01);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 0x01) {
            loadActivities(0, 0);
        }
    }
}
