/*
 * Shows one user's circles in a single list: first the circles they created, then the circles they
 * joined, each block under a header row whose text includes a count. onCreate binds the views,
 * then sets up the toolbar, the load-more handler and the adapter, and only then reads the user id
 * and list type from the intent. Only type 1001 starts loading, with two requests running side by
 * side: created circles come in one call, and joined circles come in pages. Each successful
 * response rebuilds the shared items list from both lists. Tapping a circle opens its detail
 * screen if it is joined, and otherwise asks the server to join it.
 */
package com.veltetro.lava.ui.profile;

import android.content.Intent;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.veltetro.base.util.Logger;
import com.veltetro.base.util.ToastUtils;
import com.veltetro.http.HttpObserver;
import com.veltetro.http.rsp.CommonRsp;
import com.veltetro.lava.CCApplication;
import com.veltetro.lava.R;
import com.veltetro.lava.base.AppUtils;
import com.veltetro.lava.base.CCActivity;
import com.veltetro.lava.data.CountryCode;
import com.veltetro.lava.data.Space;
import com.veltetro.lava.data.event.ClassifyCircleSyncDone;
import com.veltetro.lava.data.rsp.CircleJoinParams;
import com.veltetro.lava.data.rsp.CirclesParams;
import com.veltetro.lava.data.rsp.RspRecordsParams;
import com.veltetro.lava.ui.circle.DetailCircleActivity;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;

import java.util.ArrayList;
import java.util.List;

public class TaInfoActivity extends CCActivity {

    /**
     * Intent extra keys: the caller must put the user id as a long and the type as an int under
     * exactly these strings.
     */
    private final static String ta_info_id_key = "com.veltetro.fun.ui.profile.TaInfoActivity_id_key";
    private final static String ta_info_type_key = "com.veltetro.fun.ui.profile.TaInfoActivity_type_key";

    /**
     * The only type value that initData acts on; any other type leaves the list empty.
     */
    private final static int filter_created = 1001;

    @BindView(R.id.ta_toolbar)
    Toolbar taToolbar; //标题栏
    @BindView(R.id.ta_recycler_view)
    RecyclerView taRecyclerView;
    @BindView(R.id.ta_toolbar_title)
    TextView taToolbarTitle; //标题栏标题
    @BindView(R.id.ta_smart_refresh_layout)
    SmartRefreshLayout taSmartRefreshLayout;

    private TaInfoAdapter adapter;
    private long userId;
    private int type = 0;
    /**
     * Next page of joined circles to request, starting at 1. A value of -1 means the server
     * reported no further pages and load-more has been switched off.
     */
    private int page = 1;

    private List<Space> createdCircles;
    private List<Space> joinedCircles;
    /**
     * The joined total reported by the server, shown in the joined header in place of the number
     * loaded so far.
     */
    private int joinedTotal = 0;

    /**
     * Rows handed to the adapter: a CountryCode header followed by its circles, for the created
     * block and then the joined block.
     */
    private List<Parcelable> items;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ta_info);
        // Views must be bound before setupViews and initData touch them.
        ButterKnife.bind(this);
        setupViews();
        initData();
    }


    private void initData() {
        // Created before the id check, so the list exists even when the id extra is missing and
        // the method returns early.
        items = new ArrayList<>();
        // A missing extra yields -1, which stops loading at the check below.
        userId = getIntent().getLongExtra(ta_info_id_key,-1);
        type = getIntent().getIntExtra(ta_info_type_key,-1);
        if(userId < 0){
            return;
        }
        // The title reads "my circle" when the id is the logged-in uid, and "ta circle" for any
        // other id.
        taToolbarTitle.setText(getString(userId == CCApplication.getInstance().getUid() ? R.string.my_circle : R.string.ta_circle));
        switch (type){
            case filter_created:
                // Both lists must exist before either request returns, because each success
                // handler writes one list and reads the size of the other.
                createdCircles = new ArrayList<>();
                joinedCircles = new ArrayList<>();
                loadCreatedCircles(userId);
                // Resets paging so that the first joined request asks for page 1.
                page = 1;
                loadJoinedCircles(userId);
                break;
        }
    }

    private void loadJoinedCircles(long userId){
        // Requests up to 100 joined circles for the current page on an io thread and handles the
        // response on the main thread; the subscription is registered through addDisposable.
        addDisposable(CCApplication.getInstance().getLavaApi().listUserFollowedCircles(1,page,100,userId)
        .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
        .subscribeWith(new HttpObserver<CommonRsp<RspRecordsParams<Space>>>() {
            @Override
            protected void onStart() {
                super.onStart();
                showLoading();
            }

            @Override
            public void onSuccess(CommonRsp<RspRecordsParams<Space>> onlyResponse) {
                // An error response leaves both lists and the page counter unchanged.
                if(hasError(onlyResponse)){
                    return;
                }
                taSmartRefreshLayout.finishLoadMore();
                List<Space> spaces = onlyResponse.getData().records;
                // An empty page changes nothing: page keeps its value and load-more stays enabled.
                if(spaces == null || spaces.isEmpty()){
                    return;
                }
                // Page 1 replaces what was loaded and later pages append, so reloading page 1 does
                // not duplicate rows.
                if(page == 1){
                    joinedCircles.clear();
                    joinedCircles.addAll(spaces);
                }else {
                    joinedCircles.addAll(spaces);
                }
                // Example: after page 1 with has_more true, page becomes 2 for the next load-more.
                // With has_more false it becomes -1 and load-more is disabled.
                if(onlyResponse.getData().has_more){
                    page = page + 1;
                }else {
                    page = -1;
                    taSmartRefreshLayout.setEnableLoadMore(false);
                }
                joinedTotal = onlyResponse.getData().getTotal();
                // Header counts come from the created list size and the server total. For example,
                // 3 created and a total of 250 joined gives a joined header of 250 even though
                // only 100 are loaded.
                refreshItems(createdCircles.size(),joinedTotal);
            }

            @Override
            public void onFinish() {
                super.onFinish();
                hideLoading();
                taSmartRefreshLayout.finishLoadMore();
                // Only the joined list decides between hiding the empty view and showing it. The
                // empty message differs between one's own profile and someone else's.
                if(AppUtils.isNotEmpty(joinedCircles)){
                    hideEmptyView();
                }else {
                    showEmptyViewWithNetworkCheck((ViewGroup) findViewById(R.id.empty_container),
                            R.drawable.ic_empty_feed,
                            getString(userId == CCApplication.getInstance().getUid() ? R.string.empty_circle_mine : R.string.empty_circle_other),
                            "",
                            null,true
                    );
                }
            }
        }));
    }

    private void loadCreatedCircles(long userId){
        // Loads every created circle in a single request, with no paging.
        addDisposable(CCApplication.getInstance().getLavaApi().listCreatedCircles(userId)
        .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
        .subscribeWith(new HttpObserver<CommonRsp<CirclesParams>>() {
            @Override
            protected void onStart() {
                super.onStart();
                showLoading();
            }

            @Override
            public void onSuccess(CommonRsp<CirclesParams> onlyResponse) {
                if(hasError(onlyResponse)){
                    return;
                }
                // A null or empty result leaves createdCircles as it was, so no created block is
                // added.
                List<Space> spaces = onlyResponse.getData().getSpaces();
                if(spaces == null || spaces.isEmpty()){
                    return;
                }
                createdCircles.clear();
                createdCircles.addAll(spaces);
                // Passes the last known joined total; while it is still 0, refreshItems falls back
                // to the loaded joined size.
                refreshItems(createdCircles.size(),joinedTotal);
            }

            @Override
            public void onFinish() {
                super.onFinish();
                hideLoading();
            }
        }));
    }

    /**
     * Rebuilds items from scratch, then passes them to the adapter, which copies them. For each
     * non-empty list it adds a header row followed by its circles, created first. Example: 2
     * created and 5 loaded joined circles with joinedCount 0 gives 1+2+1+5 = 9 rows, and the
     * joined header shows 5.
     */
    private void refreshItems(int createCount,int joinedCount){
        if(items != null){
            items.clear();
        }
        // A block appears only when its list has entries; an empty list produces neither a header
        // nor any rows.
        if(createdCircles != null && !createdCircles.isEmpty()){
            CountryCode category = new CountryCode();
            category.setName(getString(R.string.create_circle_count,createCount));
            items.add(category);
            items.addAll(createdCircles);
        }
        if(joinedCircles != null && !joinedCircles.isEmpty()){
            CountryCode category = new CountryCode();
            //首次显示未刷出数据时，用数组长度
            if(joinedCount <=  0){
                joinedCount = joinedCircles.size();
            }
            category.setName(getString(R.string.joined_circle_count,joinedCount));
            items.add(category);
            items.addAll(joinedCircles);
        }
        adapter.setItems(items);
    }

    private void onBackClicked(View view) {
        finish();
    }

    private void setupViews() {
        taToolbar.setNavigationOnClickListener(this::onBackClicked);
        taSmartRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // page is -1 once the last page has arrived. In that case the spinner stops,
                // load-more is turned off and a toast says there is nothing more to load.
                if(page > -1){
                    loadJoinedCircles(userId);
                }else {
                    taSmartRefreshLayout.finishLoadMore();
                    taSmartRefreshLayout.setEnableLoadMore(false);
                    ToastUtils.show(R.string.toast_no_load_more);
                }
            }
        });
        adapter = new TaInfoAdapter(this);
        taRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        taRecyclerView.setAdapter(adapter);
        // The listener receives the adapter position and the row object.
        adapter.setItemClickListener(this::onItemClicked);
    }

    private void onItemClicked(int position, Object item) {
        // Only Space rows act on a click; header rows are ignored.
        if(item instanceof Space){
            Space space = (Space) item;
            if(space.isJoined()){
                Intent intent = new Intent(this,DetailCircleActivity.class);
                // The circle id is passed under this literal key, which the detail screen must
                // read.
                intent.putExtra("com.veltetro.fun.ui.circle.DetailCircleActivity_id_key",space.getId());
                startActivity(intent);
            }else {
                joinCircle(space.getId());
            }
        }
    }

    private void joinCircle(long id){
        // Sends the join request for the tapped circle. On success the returned circle replaces
        // the matching entry in items, and onFinish hides the loading view and posts
        // ClassifyCircleSyncDone.
        addDisposable(CCApplication.getInstance().getLavaApi().joinCircle(id,"")
        .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
        .subscribeWith(new HttpObserver<CommonRsp<CircleJoinParams>>() {
            @Override
            protected void onStart() {
                super.onStart();
                showLoading();
            }

            @Override
            public void onSuccess(CommonRsp<CircleJoinParams> onlyResponse) {
                if(hasError(onlyResponse)){
                    return;
                }
                Space space = onlyResponse.getData().getSpace();
                // indexOf uses Space's equals to find the tapped row. If nothing matches, the list
                // and the adapter are left unchanged.
                int location = items.indexOf(space);
                if(location > -1){
                    items.set(location,space);
                    adapter.setItems(items);
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                Logger.log("dev at sign >>> onError()" + e.getMessage());
            }

            @Override
            public void onFinish() {
                super.onFinish();
                hideLoading();
                // Posted to the app event bus from onFinish, after the loading view is hidden.
                CCApplication.getEventBus().post(new ClassifyCircleSyncDone());
            }
        }));
    }

}
