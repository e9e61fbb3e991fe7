/*
 * Lists the users the current user has blocked and pages through them on pull-up. Users can be
 * unblocked one at a time from a swipe menu, or several at once in manage mode. Paging state lives
 * in page: loadPage reads it, and the success handler advances it or sets it to -1. Ten copies of
 * the current user fill the list until the first page answers. A single unblock removes the row in
 * place, while a batch unblock reloads from page 1 and leaves manage mode. Each request ends by
 * choosing between the empty view and the list.
 */
package com.veltetro.lava.ui.setting;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.veltetro.base.adapter.DividerItemDecoration2;
import com.veltetro.http.HttpObserver;
import com.veltetro.http.rsp.BaseResponse;
import com.veltetro.http.rsp.CommonRsp;
import com.veltetro.lava.CCApplication;
import com.veltetro.lava.R;
import com.veltetro.lava.base.CCActivity;
import com.veltetro.lava.data.User;
import com.veltetro.lava.data.rsp.RspRecordsParams;
import com.veltetro.lava.socket.rsp.SocketCommonObserver;
import com.veltetro.lava.socket.rsp.SocketRsp;
import com.veltetro.lava.ui.setting.adapter.BlockedUserAdapter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.yanzhenjie.recyclerview.swipe.SwipeMenu;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuBridge;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuCreator;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuItem;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuItemClickListener;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;

import java.util.ArrayList;
import java.util.List;

public class BlcokingListActivity extends CCActivity {

    @BindView(R.id.right_btn)
    TextView rightBtn;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.toolbar_div_line)
    View toolbarDivLine;
    @BindView(R.id.blocking_list)
    SwipeMenuRecyclerView mRecyclerView;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.cancle)
    TextView cancle;
    @BindView(R.id.back)
    ImageView back;


    /**
     * Created in initRecyclerView, so onCreate calls that before loadPage or any callback can use
     * it.
     */
    BlockedUserAdapter adapter;

    /**
     * True while rows are selectable. It switches the right button between entering manage mode
     * and removing the selection.
     */
    boolean manageMode = false;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_block_list);

        initRecyclerView();
        // Pull-down refresh is off, so pages arrive only through the load-more gesture and the
        // initial call below.
        refreshLayout.setEnableRefresh(false);
        // The cast picks the load-more listener type for the method reference, which takes a
        // RefreshLayout.
        refreshLayout.setOnLoadMoreListener((OnLoadMoreListener) this::onRefresh);
        loadPage();
    }

    private void onRefresh(RefreshLayout refreshLayout) {
        loadPage();
    }

    // -1 means there are no more pages to load
    private int page = 1;
    private void loadPage() {
        // Once the last page has arrived, no request is sent.
        if(page==-1)return;
        // Copied because the success handler may change page before onEnd runs, and onEnd must
        // still know which page this request was for.
        int currentPage = page;
        // Requests 30 users per page on an IO thread and handles the result on the main thread;
        // the subscription is registered with addDisposable.
        addDisposable(CCApplication.getInstance().getLavaApi().listBlockedUsers(page, 30)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribeWith(new HttpObserver<CommonRsp<RspRecordsParams<User>>>() {
                    @Override
                    public void onSuccess(CommonRsp<RspRecordsParams<User>> rsp) {
                        if (!isFailure((BaseResponse) rsp)) {
                            // Page 1 replaces whatever is shown, including the placeholder rows;
                            // later pages are appended. For example, after pages 1 and 2 both
                            // return has_more true, page is 3. A page with has_more false sets
                            // page to -1 and turns off load-more.
                            if (currentPage == 1) {
                                adapter.setData(rsp.getData().records);
                            } else {
                                adapter.appendData(rsp.getData().records,true);
                            }
                            if (rsp.getData().has_more) {
                                page++;
                            } else {
                                page = -1;
                                refreshLayout.setEnableLoadMore(false);
                            }
                        }
                    }

                    @Override
                    public void onEnd() {
                        super.onEnd();
                        // Ends the refresh indicator for page 1 and the load-more indicator for
                        // any later page.
                        if (currentPage == 1) {
                            refreshLayout.finishRefresh();
                        } else {
                            refreshLayout.finishLoadMore();
                        }
                        // page is still 1 only when the first page failed: no placeholder row stays.
                        if (page == 1) {
                            adapter.setData(null);
                        }
                        // Runs after success and failure alike, so the empty view matches the list
                        // after the placeholders may have been cleared.
                        if(adapter.isDataEmpty()){
                            showEmptyView(R.id.empty_container, R.drawable.ic_empty_feed,
                                    getString(R.string.black_list_empty));
                        }else {
                            hideEmptyView();
                        }
                    }
                }));
    }

    void initRecyclerView() {
        adapter = new BlockedUserAdapter(this);

        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        // menuCreator and menuItemClickListener are field initializers, so they are already set
        // when onCreate reaches this point.
        mRecyclerView.setSwipeMenuCreator(menuCreator);
        mRecyclerView.setSwipeMenuItemClickListener(menuItemClickListener);
        mRecyclerView.addItemDecoration(new DividerItemDecoration2(this, R.color.color_6e, 1,
                dpToPx(65f), dpToPx(15f)));
        mRecyclerView.setAdapter(adapter);

        //监听选择的class数量
        adapter.setOnItemClickListener((position, obj) -> onSelectionChanged(position, obj));

        // Shows placeholder rows right away; loadPage later replaces or clears them.
        fillPlaceholders();
    }

    /**
     * The position and item are ignored; only the selected count matters.
     */
    private void onSelectionChanged(int position, Object obj){
        updateRightBtn();
    }

    private void updateRightBtn(){
        if(manageMode){
            // Outside manage mode the label is left alone. Inside it, remove2 is formatted with
            // the adapter's selected count, so 3 selected rows give that string with 3.
            rightBtn.setText(getString(R.string.remove2, adapter.getSelectedCount()));
        }
    }

    private void fillPlaceholders() {
        ArrayList<User> list = new ArrayList<>();
        for(int i= 0;i<10;i++){
            list.add(CCApplication.getInstance().getCurrentUser());
        }
        adapter.setData(list);
    }

    private SwipeMenuCreator menuCreator = this::createMenu;

    private void createMenu(SwipeMenu swipeLeftMenu, SwipeMenu swipeRightMenu, int viewType) {
        // One 66 dp item on the right side, filling the row's full height; the left menu stays
        // empty.
        int width = dpToPx(66f);
        SwipeMenuItem deleteItem = new SwipeMenuItem(this)
                .setBackground(R.color.FF5757)
                .setTextColor(getColorCompat(R.color.white))
                .setText(getString(R.string.remove))
                .setWidth(width)
                .setHeight(ViewGroup.LayoutParams.MATCH_PARENT);

        swipeRightMenu.addMenuItem(deleteItem); // 在Item右侧添加一个菜单。
    }

    private SwipeMenuItemClickListener menuItemClickListener = this::onMenuItemClick;

    private void onMenuItemClick(SwipeMenuBridge menuBridge) {
        // The menu is closed before acting, so it does not stay open over a row that may be
        // removed.
        menuBridge.closeMenu();

        int direction = menuBridge.getDirection();
        int adapterPosition = menuBridge.getAdapterPosition(); // RecyclerView的Item的position。
        menuBridge.getPosition();

        // -1: menu on the right side of the item
        if (direction == -1) {
            unblockUser(adapterPosition);
        }
    }


    private void unblockUser(final int position){
        // The uid is read at the position captured when the menu was tapped, and a loading dialog
        // covers the request.
        addDisposable(com.veltetro.lava.socket.ImRequests.blockBuddy(0, ((User) adapter.getDataList().get(position)).getUid())
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribeWith(new SocketCommonObserver(){
                    @Override
                    public void onSuccess(Object rsp) {
                        handleResponse((SocketRsp)rsp);
                    }

                    @Override
                    protected void onStart() {
                        super.onStart();
                        showLoadingDialog();
                    }

                    public void handleResponse(SocketRsp rsp) {
                        // A false return from showCommonRspFailMsg is treated as success. Only
                        // then is the single row removed, with no page reload.
                        if (!rsp.showCommonRspFailMsg()){
                            adapter.removeItem(position);
                        }
                    }

                    @Override
                    public void onEnd() {
                        super.onEnd();
                        hideLoadingDialog();
                        if(adapter.isDataEmpty()){
                            showEmptyView(R.id.empty_container, R.drawable.ic_empty_feed,
                                    getString(R.string.black_list_empty));
                        }else {
                            hideEmptyView();
                        }
                    }
                }));
    }

    @OnClick(R.id.cancle)
    public void onCancleClicked() {
        // Leaves manage mode: restores the back icon and the manage label, turns off selection in
        // the adapter, and re-enables load-more.
        manageMode = false;

        cancle.setVisibility(View.GONE);
        back.setVisibility(View.VISIBLE);
        rightBtn.setText(R.string.manage);
        adapter.setEditMode(false);
        refreshLayout.setEnableLoadMore(true);
    }

    @OnClick(R.id.right_btn)
    public void onRightBtnClicked() {
        if(manageMode){
            // With nothing selected, the tap does nothing.
            if(adapter.getSelectedCount()>0){
                unblockUsers(adapter.getSelectedUids());
            }
        }else {

            // Load-more stays off until onCancleClicked turns it back on.
            manageMode = true;

            cancle.setVisibility(View.VISIBLE);
            back.setVisibility(View.GONE);
            rightBtn.setText(R.string.remove);
            adapter.setEditMode(true);
            refreshLayout.setEnableLoadMore(false);
        }
    }

    @OnClick(R.id.back)
    public void onViewClicked() {
        finish();
    }

    void unblockUsers(List<Long> uids){
        addDisposable(com.veltetro.lava.socket.ImRequests.batchUnblockBuddies(uids)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribeWith(new SocketCommonObserver(){
                    @Override
                    public void onSuccess(Object rsp) {
                        handleResponse((SocketRsp)rsp);
                    }

                    @Override
                    protected void onStart() {
                        super.onStart();
                        showLoadingDialog();
                    }

                    public void handleResponse(SocketRsp rsp) {
                        if (!rsp.showCommonRspFailMsg()){
                            // Resetting page before loadPage makes the reload replace the list
                            // from the first page, even if page had reached -1.
                            page = 1;
                            loadPage();
                            // Manage mode is left only while the activity is not finishing.
                            if(!isFinishing()){
                                onCancleClicked();
                            }
                        }
                    }

                    @Override
                    public void onEnd() {
                        super.onEnd();
                        hideLoadingDialog();
                        if(adapter.isDataEmpty()){
                            showEmptyView(R.id.empty_container, R.drawable.ic_empty_feed,
                                    getString(R.string.black_list_empty));
                        }else {
                            hideEmptyView();
                        }
                    }
                }));
    }
}
