/*
 * Main circle screen with two lists. A three- or two-column grid shows the circles the user
 * follows, and a paged, non-scrolling list shows recommended circles inside a custom scroll view.
 * reload() resets paging to page 1 and requests both lists. Pull-to-refresh and the EventBus
 * events trigger the same requests, and the recommend adapter calls back for further pages. Each
 * request is subscribed on the IO scheduler and observed on the main thread, with its disposable
 * handed to BaseFragment. The shared field page tracks the next recommend page; -1 stops further
 * requests until reload() sets it back to 1.
 */
package com.veltetro.lava.ui.circle.fragment;

import android.content.Intent;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.veltetro.base.util.Logger;
import com.veltetro.http.HttpObserver;
import com.veltetro.http.rsp.CommonRsp;
import com.veltetro.lava.CCApplication;
import com.veltetro.lava.MainActivity;
import com.veltetro.lava.R;
import com.veltetro.lava.base.BaseFragment;
import com.veltetro.lava.base.LocalDataStore;
import com.veltetro.lava.base.StatusBarUtil;
import com.veltetro.lava.data.Space;
import com.veltetro.lava.data.event.ClassifyCircleSyncDone;
import com.veltetro.lava.data.event.RefreshCircleEvent;
import com.veltetro.lava.data.rsp.RspRecordsParams;
import com.veltetro.lava.ui.circle.CreateCircleActivity;
import com.veltetro.lava.ui.circle.DetailCircleActivity;
import com.veltetro.lava.ui.circle.adapter.CircleClassifyAdapter;
import com.veltetro.lava.ui.circle.adapter.CircleRecommendAdapter;
import com.veltetro.lava.ui.circle.widget.CustomScrollView;
import com.veltetro.lava.ui.circle.widget.view.SpaceItemDecoration;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CircleMainFragment extends BaseFragment {

    @BindView(R.id.circle_search_layout)
    LinearLayout circleSearchEdittext;
    @BindView(R.id.circle_recommend_reclyclerview)
    RecyclerView mClassifyReclyclerview;
    @BindView(R.id.circle_title_lay)
    View circleTitleLay;
    @BindView(R.id.circle_create_image)
    ImageView circleCreateImage;
    @BindView(R.id.circle_title)
    TextView circleTitle;
    @BindView(R.id.circle_recommend_list)
    RecyclerView mCircleRecommendList;
    @BindView(R.id.circle_main_refreshLayout)
    SmartRefreshLayout circleMainRefreshLayout;
    @BindView(R.id.circle_main_scrollview)
    CustomScrollView circleMainScrollview;
    @BindView(R.id.circle_recommend_like_title)
    TextView circleRecommendLikeTitle;
    @BindView(R.id.common_toolbar_title)
    TextView commonToolbarTitle;
    @BindView(R.id.common_toolbar_create)
    ImageView commonToolbarCreate;
    @BindView(R.id.circle_main_toolbar)
    Toolbar circleMainToolbar;

    private CircleClassifyAdapter classifyAdapter;
    private GridLayoutManager classifyLayoutManager;
    private CircleRecommendAdapter recommendAdapter;
    private LinearLayoutManager recommendLayoutManager;
    private List<Space> recommendSpaces;
    private LocalDataStore contextHelper;
    private SpaceItemDecoration spacingDecoration;
    /**
     * Next recommend page to request, starting at 1. It is incremented after each response that
     * reports more data and set to -1 after the last page.
     */
    private int page;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        contextHelper = LocalDataStore.getInstance(getContext());
        Logger.log("jdoe at sign >>> CircleMainFragment onCreate()");

    }

    @Override
    protected int getLayoutId() {
        return R.layout.circle_main_fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Logger.log("jdoe at sign >>> CircleMainFragment onCreateView()");
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    /**
     * Lists and listeners are set up before reloadContent() so the first responses find their
     * adapters and layout managers in place.
     */
    @Override
    protected void initView() {
        setupViews();
        reloadContent();

        StatusBarUtil.applyStatusBarPadding(getActivity(), circleTitleLay);
    }

    private void reloadContent() {
        reload();

    }

    @Override
    public void onResume() {
        super.onResume();
    }

    private void setupViews() {
        setupClassifyList();
        setupRecommendList();
        circleMainRefreshLayout.setOnRefreshListener((com.scwang.smartrefresh.layout.listener.OnRefreshListener) refreshLayout -> onRefresh(refreshLayout));
        // Load-more on the refresh layout is off because further pages are requested through the
        // recommend adapter's callback.
        circleMainRefreshLayout.setEnableLoadMore(false);
        circleMainScrollview.setOnScrollListener((scrollX, scrollY, oldScrollX, oldScrollY) -> onScrollChanged(scrollX, scrollY, oldScrollX, oldScrollY));
    }

    private void onRefresh(RefreshLayout refreshLayout) {
        reload();
    }

    /**
     * Shows the toolbar when scrolling down by more than 20px and hides it when scrolling up into
     * the top 25px. For example, 10 to 40 shows it, 30 to 20 hides it, and 100 to 80 leaves it
     * unchanged.
     */
    private void onScrollChanged(int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
        if (oldScrollY < scrollY && Math.abs(oldScrollY - scrollY) > 20) {
            circleMainToolbar.setVisibility(View.VISIBLE);
        } else if (oldScrollY > scrollY && scrollY <= 25) {
            circleMainToolbar.setVisibility(View.GONE);
        }
    }

    /**
     * Page is reset before the recommend request, so a finished (-1) sequence restarts from the
     * first page.
     */
    public void reload() {
        page = 1;
        loadRecommendPage();
        loadClassifies();
    }

    public void autoRefresh() {
        // The refresh layout field is null when the views are not bound, so calls made then are
        // ignored.
        if (circleMainRefreshLayout != null) {
            circleMainRefreshLayout.autoRefresh();
        }
    }

    private void setupRecommendList() {
        // The adapter gets the scroll view and a load-more callback; each callback requests the
        // current value of page, which does nothing once it is -1.
        recommendAdapter = new CircleRecommendAdapter(getContext(), circleMainScrollview, () -> loadMoreRecommend());
        recommendLayoutManager = new LinearLayoutManager(getContext()) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        mCircleRecommendList.setLayoutManager(recommendLayoutManager);
        mCircleRecommendList.setHasFixedSize(true);
        mCircleRecommendList.setAdapter(recommendAdapter);
        recommendAdapter.setItemClickListener((position, item) -> onRecommendItemClick(position, item));
    }

    private void loadMoreRecommend() {
        loadRecommendPage();
    }

    /**
     * Only Space items open the detail screen, passing the space id as an intent extra under a
     * fixed key.
     */
    private void onRecommendItemClick(int position, Object item) {
        if (item instanceof Space) {
            Space space = (Space) item;
            Intent call = new Intent(getContext(), DetailCircleActivity.class);
            call.putExtra("com.veltetro.fun.ui.circle.DetailCircleActivity_id_key", space.getId());
            getActivity().startActivity(call);
        }
    }

    private void setupClassifyList() {
        // The grid starts at three columns with scrolling off; loadClassifies() may reduce it to
        // two once the data arrives.
        classifyLayoutManager = new GridLayoutManager(getActivity(), 3) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        mClassifyReclyclerview.setLayoutManager(classifyLayoutManager);

        // Gap of 5dp between grid cells, given the same column count as the grid.
        spacingDecoration = new SpaceItemDecoration(dpToPx(5.0F), 3);
        mClassifyReclyclerview.addItemDecoration(spacingDecoration);

        classifyAdapter = new CircleClassifyAdapter(getActivity());
        mClassifyReclyclerview.setAdapter(classifyAdapter);
        classifyAdapter.setItemClickListener((position, item) -> onClassifyItemClick(position, item));
    }

    private void onClassifyItemClick(int position, Object item) {
        // Null items are ignored; non-Space items fall through with no action.
        if (item == null) {
            return;
        }
        if (item instanceof Space) {
            Space space = (Space) item;
            Intent call = new Intent(getContext(), DetailCircleActivity.class);
            call.putExtra("com.veltetro.fun.ui.circle.DetailCircleActivity_id_key", space.getId());
            getActivity().startActivity(call);
        }
    }

    /**
     * Requests page 1 with a size of 10000, so all followed circles come in one response, and
     * shows the loading indicator until the request ends.
     */
    private void loadClassifies() {
        showLoading();
        addDisposable(CCApplication.getInstance2().getLavaApi().listMyFollowedCircles(1, 10000)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new HttpObserver<CommonRsp<RspRecordsParams<Space>>>() {
                    @Override
                    public void onSuccess(CommonRsp<RspRecordsParams<Space>> rsp) {
                        // An error response skips updating the grid, leaving the previous items
                        // shown.
                        if (hasError(rsp)) {
                            return;
                        }
                        List<Space> records = rsp.getData().records;

                        if (records != null) {
                            // fewer than three circles are shown in two columns
                            classifyLayoutManager.setSpanCount(records.size() < 3 ? 2 : 3);
                            mClassifyReclyclerview.setLayoutManager(classifyLayoutManager);
                            // Kept equal to the grid's span count so the spacing is computed for
                            // the same number of columns.
                            spacingDecoration.setSpanCount(records.size() >= 3 ? 3 : 2);
                        }
                        classifyAdapter.setSpaces(records);
                    }

                    @Override
                    public void onEnd() {
                        super.onEnd();

                        // Hidden from onEnd rather than onSuccess, so it does not depend on the
                        // success path running to completion.
                        hideLoading();
                    }
                }));
    }

    @OnClick({R.id.circle_create_image})
    void createCircle() {
        Intent intent = new Intent(getContext(), CreateCircleActivity.class);
        startActivity(intent);
    }

    /**
     * Requests the current page with 500 items per page. When page is -1 it returns at once, so
     * neither the spinner nor the adapter is touched.
     */
    protected void loadRecommendPage() {
        // page is -1 once the server reports no more results
        if (page == -1) return;

        addDisposable(CCApplication.getInstance2().getLavaApi().listCircles(page, 500)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new HttpObserver<CommonRsp<RspRecordsParams<Space>>>() {
                    @Override
                    public void onSuccess(CommonRsp<RspRecordsParams<Space>> rsp) {
                        if (hasError(rsp)) {
                            return;
                        }
                        // Holds only the records of the latest response, not the accumulated list.
                        recommendSpaces = rsp.getData().records;

                        // The "recommend" heading is hidden whenever the latest page is null or
                        // empty.
                        if (recommendSpaces == null || recommendSpaces.isEmpty()) {
                            circleRecommendLikeTitle.setVisibility(View.GONE);
                        } else {
                            circleRecommendLikeTitle.setVisibility(View.VISIBLE);
                        }

                        // The flag is true only for the response handled while page is still 1,
                        // that is, the first page after reload().
                        recommendAdapter.updateSpaces(recommendSpaces, page <= 1);
                        // For example, page 1 with has_more true becomes 2, and any page with
                        // has_more false becomes -1, which blocks later calls until reload().
                        if (rsp.getData().has_more) {
                            page++;
                        } else {
                            page = -1;
                        }

                    }

                    @Override
                    public void onEnd() {
                        super.onEnd();

                        // Ends the pull-to-refresh spinner, tells the adapter its load is over and
                        // returns the scroll view to the top after every request.
                        circleMainRefreshLayout.finishRefresh();

                        recommendAdapter.onLoadFinished();
                        circleMainScrollview.scrollTo(0, 0);

                    }
                }));
    }

    /**
     * Delivered on the main thread; a finished sync reloads both lists from page 1.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ClassifyCircleSyncDone chatBoxSyncDone) {
        Logger.log("jdoe at sign >>> onEventMainThread()  chatBoxSyncDone");
        reload();
    }

    /**
     * Reloads only the followed-circles grid; recommend paging is left as it is.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(RefreshCircleEvent refreshCircleEvent) {
        loadClassifies();
    }

    @OnClick(R.id.circle_search_layout)
    public void onSearchBrnClicked() {
        Logger.logWithTag("msmith", "SearchFragment");
        // Search opens only when the host activity is MainActivity; otherwise the tap does
        // nothing.
        if (getActivity() instanceof MainActivity) {
            ((MainActivity) getActivity()).showSearch();
        }
    }
}
