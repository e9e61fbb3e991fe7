/*
 * Pages are fetched with a counter: page 1 replaces the adapter's list, later pages are appended,
 * and an empty page sets the counter to -1, which blocks further loads until a refresh resets it.
 * The right toolbar text switches edit mode on and off. It is shown only while
 * FeedPermissionManager allows managing the space, and that is checked on each resume and again
 * once a circle's detail arrives. Dragging swaps rows in the adapter's own list and sets
 * orderChanged. Done sends the adapter's order with modifySubjectPositions; Cancel reloads from
 * page 1 so the server's order returns. updateToolbar makes the toolbar, refresh gesture and row
 * tools follow editMode.
 */
package com.veltetro.lava.ui.circle;

import android.content.Intent;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.veltetro.base.util.ToastUtils;
import com.veltetro.http.HttpObserver;
import com.veltetro.http.rsp.BaseResponse;
import com.veltetro.http.rsp.CommonRsp;
import com.veltetro.lava.CCApplication;
import com.veltetro.lava.R;
import com.veltetro.lava.base.CCActivity;
import com.veltetro.lava.base.FeedPermissionManager;
import com.veltetro.lava.base.AppUtils;
import com.veltetro.lava.data.Space;
import com.veltetro.lava.data.Subject;
import com.veltetro.lava.data.rsp.CircleJoinParams;
import com.veltetro.lava.data.rsp.RspRecordsParams;
import com.veltetro.lava.ui.circle.adapter.SubjectAdapter;
import com.veltetro.lava.ui.feed.SubjectDetailActivity;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;
import com.yanzhenjie.recyclerview.swipe.touch.OnItemMoveListener;
import com.yanzhenjie.recyclerview.swipe.touch.OnItemStateChangedListener;

import java.util.Collections;
import java.util.List;

/**
 * Lists the subjects of a feed channel page by page: that of the circle DetailCircleActivity hands
 * in, else the current one. In edit mode the rows can be dragged into a new order, which is sent to
 * the server when Done is pressed.
 */
public class SubJectsCircleActivity extends CCActivity  {

    @BindView(R.id.subjects_circle_reclerview)
    SwipeMenuRecyclerView subjectsCircleReclerview;

    @BindView(R.id.subjects_circle_refreshlayout)
    SmartRefreshLayout subjectsCircleRefreshlayout;

    @BindView(R.id.common_toolbar)
    Toolbar commonToolbar;

    @BindView(R.id.common_toolbar_left)
    ImageView commonToolbarLeft;

    @BindView(R.id.common_toolbar_left_text)
    TextView commonToolbarLeftText;

    @BindView(R.id.common_toolbar_title)
    TextView commonToolbarTitle;

    @BindView(R.id.common_toolbar_right_text)
    TextView commonToolbarRightText;

    @BindView(R.id.common_toolbar_menu)
    ImageView commonToolbarMenu;

    @BindView(R.id.common_toolbar_div_line)
    View commonToolbarDivLine;

    /**
     * Owns the subject list that drags reorder in place and that saveSubjectOrder serializes.
     */
    private SubjectAdapter subjectAdapter;

    /**
     * The circle's id from the intent extra, where -1 means none was given; in that case initData
     * replaces it with the current space's id. It is also sent with the saved order.
     */
    private long circleId;
    /**
     * Feed channel whose subjects are listed and reordered. Every load and every save uses it.
     */
    private long channelId;
    /**
     * Set only after the space detail arrives for a handed-in circle. Until then it is null, and
     * the permission check falls back to the application's space looked up by circleId.
     */
    private Space circleSpace;
    private boolean editMode = false;

    /**
     * The next page to request, starting at 1. Each page that returns subjects adds one; -1 means
     * an empty page came back and paging has stopped.
     */
    private int page = 1;
    private int pageSize = 20;

    /**
     * Set by any swap during a drag, and cleared when Done starts a save or Cancel starts a
     * reload.
     */
    private boolean orderChanged = false;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_subjects_circle);

        // The adapter is built before initData, because initData may start a load right away.
        initRecyclerView();
        initData();

        commonToolbarLeft.setVisibility(View.VISIBLE);
        commonToolbarLeft.setImageResource(R.drawable.ic_page_back);
        commonToolbarLeft.setOnClickListener(v -> onBackClicked(v));

        commonToolbarDivLine.setVisibility(View.GONE);
        // Gives the starting non-edit look. Whether the right text shows at all is decided later,
        // in onResume.
        updateToolbar();
    }

    private void onBackClicked(View view) {
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // onResume also follows onCreate, so the first permission check for the Edit button
        // happens here.
        updateEditTool();
    }

    private void updateEditTool() {
        // Permission is rechecked on every resume. If it has been lost, edit mode is left without
        // saving the order. A circle's own screen asks the circle's detail, once it has come.
        if (FeedPermissionManager.canManageFeed(circleSpace != null ? circleSpace : CCApplication.getInstance2().getSpaceById(circleId))) {
            commonToolbarRightText.setVisibility(View.VISIBLE);
        } else {
            commonToolbarRightText.setVisibility(View.GONE);
            if (editMode) {
                editMode = false;
                updateToolbar();
            }
        }
    }

    private void initRecyclerView(){
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        subjectsCircleReclerview.setLayoutManager(layoutManager);
        subjectAdapter = new SubjectAdapter(this, subjectsCircleReclerview);
        subjectAdapter.setItemClickListener((position, object) -> onSubjectClicked(position, object));
        subjectsCircleReclerview.setAdapter(subjectAdapter);

        // Pull-to-refresh starts again from page 1, while load-more requests whatever page the
        // counter holds.
        subjectsCircleRefreshlayout.setOnRefreshListener((OnRefreshListener) refreshLayout ->  onRefresh(refreshLayout));
        subjectsCircleRefreshlayout.setEnableAutoLoadMore(true);
        subjectsCircleRefreshlayout.setOnLoadMoreListener((OnLoadMoreListener) refreshLayout -> onLoadMore(refreshLayout));
        commonToolbarTitle.setText(R.string.all_subject);

        subjectsCircleReclerview.setOnItemMoveListener(new OnItemMoveListener() {
            @Override
            public boolean onItemMove(RecyclerView.ViewHolder srcHolder, RecyclerView.ViewHolder targetHolder) {
                // A row may not be dragged over a row of another view type; returning false leaves
                // the list as it is.
                if (srcHolder.getItemViewType() != targetHolder.getItemViewType())
                    return false;
                // Adapter positions count the recycler's header rows, so they are subtracted to
                // get list indexes. For example, with one header, adapter position 3 becomes index
                // 2.
                int fromPosition = srcHolder.getAdapterPosition() - subjectsCircleReclerview.getHeaderItemCount();
                int targetPosition = targetHolder.getAdapterPosition() - subjectsCircleReclerview.getHeaderItemCount();
                // Each call swaps just the two rows given, so repeated calls during one drag move
                // the row step by step through the list.
                Collections.swap(subjectAdapter.getSubjects(), fromPosition, targetPosition);
                subjectAdapter.notifyItemMoved(fromPosition, targetPosition);
                orderChanged = true;
                return true;
            }

            @Override
            public void onItemDismiss(RecyclerView.ViewHolder srcHolder) {
            }
        });

        subjectsCircleReclerview.setOnItemStateChangedListener(new OnItemStateChangedListener() {
            @Override
            public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
                // The dragged row is shown at half opacity and restored to full once its state
                // returns to idle; a swipe changes nothing.
                if (actionState == OnItemStateChangedListener.ACTION_STATE_DRAG) {
                    viewHolder.itemView.setAlpha(0.5f);
                } else if (actionState == OnItemStateChangedListener.ACTION_STATE_SWIPE) {
                } else if (actionState == OnItemStateChangedListener.ACTION_STATE_IDLE) {
                    viewHolder.itemView.setAlpha(1f);
                }
            }
        });
    }

    private void onSubjectClicked(int position, Object object){
        Subject subject = (Subject) object;
        openSubjectDetail(subject);
    }

    private void onRefresh(RefreshLayout refreshLayout){
        // Also clears a -1 left by an earlier empty page, so loading can resume.
        page = 1;
        loadSubjects();
    }

    private void onLoadMore(RefreshLayout refreshLayout){
        // Uses the current counter; when it is -1, loadSubjects only stops the load-more
        // indicator.
        loadSubjects();
    }

    private void openSubjectDetail(Subject item) {
        Intent intent = new Intent(this, SubjectDetailActivity.class);
        // The detail screen gets the subject's own space id, which need not be circleId.
        intent.putExtra("circle_id", item.getSpace_id());
        intent.putExtra("subject_id", item.getId());
        startActivity(intent);
    }

    private void initData() {
        // A missing extra yields -1, which selects the current space and its feed channel below.
        circleId = getIntent().getLongExtra("com.veltetro.fun.ui.circle.DetailCircleActivity_id_key", -1);
        if (circleId == -1) {
            circleId = CCApplication.getInstance2().getCurrentSpaceId();
            channelId = CCApplication.getInstance2().getFeedChannelId();
            loadSubjects();
            return;
        }
        // A circle handed in by DetailCircleActivity: its subjects are those of its feed channel.
        addDisposable(CCApplication.getInstance2().getLavaApi().getSpaceDetail(circleId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new HttpObserver<CommonRsp<CircleJoinParams>>() {
                    @Override
                    public void onSuccess(CommonRsp<CircleJoinParams> rsp) {
                        // The channel is set and loading starts only when the response is
                        // error-free and carries a space; otherwise nothing is listed.
                        if (!hasError(rsp) && rsp.getData().getSpace() != null) {
                            channelId = rsp.getData().getSpace().getFeedChanelId();
                            circleSpace = rsp.getData().getSpace();
                            // Checked again now that the circle's space is known, because onResume
                            // may already have checked the application's cached space.
                            updateEditTool();
                            loadSubjects();
                        }
                    }
                }));
    }

    private void loadSubjects() {
        // An earlier empty page ended paging. The load-more indicator is stopped without sending a
        // request.
        if (page < 0) {
            subjectsCircleRefreshlayout.finishLoadMore();
            return;
        }

        // Captures the page this request asks for, since page changes on success. For example, a
        // refresh sets page to 1, so p is 1, the list is replaced and page becomes 2; the next
        // load has p equal to 2 and appends.
        int p = page;
        addDisposable(CCApplication.getInstance2().getLavaApi().listChannelSubjects(channelId, page, pageSize)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new HttpObserver<CommonRsp<RspRecordsParams<Subject>>>() {
                    @Override
                    protected void onStart() {
                        super.onStart();
                        showLoading();
                    }

                    @Override
                    public void onNext(CommonRsp<RspRecordsParams<Subject>> rsp) {
                        if (!isServerError((BaseResponse) rsp)) {
                            List<Subject> records = rsp.getData().records;
                            if (AppUtils.isNotEmpty(records)) {

                                // The title shows the server's total count, not the number of rows
                                // loaded.
                                commonToolbarTitle.setText(getString(R.string.subject_count, rsp.getData().getTotal()));

                                if (p == 1) {
                                    subjectAdapter.setSubjects(records);
                                } else {
                                    subjectAdapter.appendSubjects(records);
                                }
                                page++;
                            } else {
                                // An empty page marks the end. The adapter keeps the rows it
                                // already has.
                                page = -1;
                            }
                        } else {
                            commonToolbarTitle.setText(getString(R.string.all_subject));
                            ToastUtils.showToast(rsp.getMsg());
                        }
                    }

                    @Override
                    public void onComplete() {
                        super.onComplete();
                        hideLoading();
                        // After each completed load the empty view follows whatever the adapter
                        // holds, across all pages.
                        if (subjectAdapter.isEmpty2()) {
                            showEmptyView(R.id.empty_container, R.drawable.ic_empty_feed, getString(R.string.no_data));
                        } else {
                            hideEmptyView();
                        }

                        // p picks the indicator that started this load: a refresh for page 1, a
                        // load-more for any later page.
                        if(p == 1){
                            subjectsCircleRefreshlayout.finishRefresh();
                        }else {
                            subjectsCircleRefreshlayout.finishLoadMore();
                        }
                    }
                }));
    }

    void updateToolbar() {
        if (editMode) {
            // Pull-to-refresh is off while editing, so a reload cannot replace a dragged, unsaved
            // order.
            subjectsCircleRefreshlayout.setEnabled(false);
            commonToolbarLeftText.setVisibility(View.VISIBLE);
            commonToolbarLeft.setVisibility(View.GONE);

            commonToolbarLeftText.setText(R.string.cancel);

            commonToolbarRightText.setText(R.string.done);
            commonToolbarRightText.setBackgroundResource(R.drawable.common_btn);
            commonToolbarRightText.setTextColor(getColorCompat(R.color.common_btn_text));
            commonToolbarRightText.setPadding(dpToPx(15), dpToPx(5), dpToPx(15), dpToPx(5));

        } else {
            subjectsCircleRefreshlayout.setEnabled(true);
            commonToolbarLeftText.setVisibility(View.GONE);
            commonToolbarLeft.setVisibility(View.VISIBLE);

            commonToolbarRightText.setText(R.string.edit);
            // Resource 0 removes the button background that edit mode set.
            commonToolbarRightText.setBackgroundResource(0);
            commonToolbarRightText.setTextColor(getColorCompat(R.color.b3));
            commonToolbarRightText.setPadding(0, 0, 0, 0);
        }

        // The adapter shows or hides its per-row edit tools to match the mode.
        subjectAdapter.setToolsVisible(editMode);
    }

    @OnClick(R.id.common_toolbar_left_text)
    public void onCommonToolbarLeftTextClicked() {
        editMode = false;
        // The drags swapped the adapter's list in place, so the server's order can only come back
        // through a reload from page 1.
        if (orderChanged) {
            orderChanged = false;
            page = 1;
            loadSubjects();
        }
        updateToolbar();
    }

    @OnClick(R.id.common_toolbar_right_text)
    public void onCommonToolbarRightTextClicked() {
        // Done sends the order only if a drag changed it. In both modes the same button then flips
        // editMode, acting as Edit in one and Done in the other.
        if (editMode && orderChanged) {
            saveSubjectOrder();
            // Cleared as soon as the save starts, without waiting for its result.
            orderChanged = false;
        }
        editMode = !editMode;
        updateToolbar();
    }

    private void saveSubjectOrder(){
        // Nothing is sent when the adapter holds no rows.
        if (subjectAdapter.getItemCount() > 0){
            // The adapter serializes its rows in their current, dragged order.
            String subjectString = subjectAdapter.getSortedSubjectsJson();
            addDisposable(CCApplication.getInstance2().getLavaApi().modifySubjectPositions(circleId, channelId, subjectString)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeWith(new HttpObserver<CommonRsp>() {
                        @Override
                        protected void onStart() {
                            super.onStart();
                            showLoading();
                        }

                        @Override
                        public void onNext(CommonRsp rsp) {
                            handleResult(rsp);
                        }

                        @Override
                        public void onComplete() {
                            super.onComplete();
                            hideLoading();
                        }
                    }));
        }
    }
}
