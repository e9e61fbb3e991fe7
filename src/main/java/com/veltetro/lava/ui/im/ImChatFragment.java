package com.veltetro.lava.ui.im;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;

import com.veltetro.base.adapter.BaseViewHolder;
import com.veltetro.base.adapter.DividerItemDecoration2;
import com.veltetro.base.util.Logger;
import com.veltetro.base.util.ToastUtils;
import com.veltetro.lava.R;
import com.veltetro.lava.base.BaseFragment;
import com.veltetro.lava.base.AppUtils;
import com.veltetro.lava.base.cache.FunDatabaseManager;
import com.veltetro.lava.base.scrollable.ScrollableHelper;
import com.veltetro.lava.base.view.dialog.ActionSheetDialog;
import com.veltetro.lava.data.ChatBox;
import com.veltetro.lava.data.event.SnapUnReadCountChange;
import com.veltetro.lava.greendao.ChatBoxDao;
import com.veltetro.lava.socket.ImRequests;
import com.veltetro.lava.socket.model.ChatBoxSyncDone;
import com.veltetro.lava.socket.model.SnapSyncDone;
import com.veltetro.lava.socket.rsp.SocketCommonObserver;
import com.veltetro.lava.socket.rsp.SocketRsp;
import com.veltetro.lava.ui.im.adapter.ImChatListAdapter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.yanzhenjie.recyclerview.swipe.SwipeMenu;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuBridge;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuCreator;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuItem;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuItemClickListener;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.greendao.query.QueryBuilder;

public class ImChatFragment extends BaseFragment implements ScrollableHelper.Scrollable {

    int unreadCount = 0;

    @BindView(R.id.ta_toolbar_title)
    TextView taToolbarTitle;
    @BindView(R.id.ta_toolbar)
    Toolbar taToolbar;
    @BindView(R.id.ta_toolbar_div_line)
    View taToolbarDivLine;
    @BindView(R.id.ta_recycler_view)
    SwipeMenuRecyclerView taRecyclerView;
    @BindView(R.id.ta_smart_refresh_layout)
    SmartRefreshLayout taSmartRefreshLayout;

    @Override
    protected void initView() {
        initViews();
        loadChatBoxes();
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
    protected int getLayoutId() {
        return R.layout.activity_chatbox_list;
    }
    private void loadChatBoxes() {

        addDisposable(Observable.create(e -> {
            fetchChatBoxes(e);
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableObserver<Object>() {
                    @Override
                    public void onNext(Object obj) {
                        List<ChatBox> chatBoxes = (List<ChatBox>) obj;
                        showChatBoxes(chatBoxes);
                    }

                    public void showChatBoxes(List<ChatBox> chatBoxes) {
                        chatListAdapter.setChatBoxes(chatBoxes);
                        taRecyclerView.smoothScrollToPosition(0);
                        updateUnreadTitle();
                    }

                    @Override
                    public void onError(Throwable t) {

                    }

                    @Override
                    public void onComplete() {
                        if (chatListAdapter.isEmpty()) {
                            showEmptyView((ViewGroup) findView(R.id.empty_view), R.drawable.ic_empty_message, getString(R.string.no_chatbox_msg));
                        } else {
                            hideEmptyView();
                        }
                    }
                }));
    }

    private void fetchChatBoxes(ObservableEmitter e) throws Exception {
        QueryBuilder<ChatBox> qb = FunDatabaseManager.getInstance().getSession().getChatBoxDao().queryBuilder();
            qb.where(ChatBoxDao.Properties.weight.notEq(-1))
            .orderDesc(ChatBoxDao.Properties.weight).orderDesc(ChatBoxDao.Properties.update_time).build();
        List<ChatBox> chatBoxes = qb.list();
        unreadCount = 0;
        List<ChatBox> removeAbles = new ArrayList<>();
        if (AppUtils.isNotEmpty(chatBoxes)) {
            for (ChatBox chatBox : chatBoxes) {
                unreadCount += chatBox.getUnread_count();
                // Boxes that were never updated and have no last snap are hidden
                if (chatBox.getUpdate_time() == 0 && chatBox.loadLastSnapData() == null) {
                    removeAbles.add(chatBox);
                }
            }
            chatBoxes.removeAll(removeAbles);
        } else {
            unreadCount = 0;
        }
        e.onNext(chatBoxes);
        e.onComplete();
    }

    private void initViews() {
        taToolbar.setVisibility(View.GONE);
        taToolbarDivLine.setVisibility(View.GONE);
        taSmartRefreshLayout.setEnableRefresh(false);
        taSmartRefreshLayout.setEnableLoadMore(false);
        chatListAdapter = new ImChatListAdapter(getActivity());
        taRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // The served SwipeMenuRecyclerView reports no menu opening or closing; dragging the list
        // closes an open menu, so a drag resets the confirm state.
        taRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    onSwipeMenuOpenStatusChanged(false, -1);
                }
            }
        });

        taRecyclerView.addItemDecoration(new DividerItemDecoration2(getActivity(), R.color.color_6e, 1, dpToPx(65.0F), dpToPx(10.0F)));

        chatListAdapter.setOnItemClickListener((BaseViewHolder.OnItemClickListener<Object>) (i, o) -> openChatRoom(i, o));
        chatListAdapter.setOnItemLongClickListener(new ImChatListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int pos, Object o) {
                if (o instanceof ChatBox) {
                    ImChatFragment.this.onItemLongClick((ChatBox) o);
                }
            }
        });

        taRecyclerView.setAdapter(chatListAdapter);
        updateUnreadTitle();
    }

    private void onSwipeMenuOpenStatusChanged(boolean open, int adapterPosition) {
        if (!open && activeMenuBridge != null) {
            activeMenuBridge.setText(getString(R.string.delete));
            activeMenuBridge = null;
        }
    }

    private void openChatRoom(int position, Object o) {
        if (o instanceof ChatBox) {
            ChatBox chatBox = (ChatBox)o;
            Intent chatBoxActivity = new Intent(getActivity(), ImMessageRoomActivity.class);
            chatBoxActivity.putExtra("com.veltetro.fun.ui.im.ImMessageRoomActivity_chatbox_id_key", chatBox.getId());
            chatBoxActivity.putExtra("com.veltetro.fun.ui.im.ImMessageRoomActivity_chatbox_count_key", chatBox.getMember_count());
            chatBoxActivity.putExtra("com.veltetro.fun.ui.im.ImMessageRoomActivity_chatbox_name_key", chatBox.getName());

            startActivity(chatBoxActivity);
        }
    }

    private void onItemLongClick(ChatBox chatBox) {
        showDeleteDialog(chatBox);
    }

    private void showDeleteDialog(ChatBox chatBox) {
        ActionSheetDialog dialog = new ActionSheetDialog(null, null, getString(R.string.cancel), new String[]{getString(R.string.delete_chatbox)}, null, getActivity(), ActionSheetDialog.ActionSheetType.ActionSheet, (d, position) -> onDeleteActionSelected(chatBox, d, position));
        dialog.show();
    }

    private void onDeleteActionSelected(ChatBox chatBox, Object d, int i) {
        if (i == 0) {
            deleteChatBox(chatBox);
        }
    }

    private void updateUnreadTitle() {
        if (unreadCount == 0) {
            taToolbarTitle.setText(R.string.chat);
        } else {
            taToolbarTitle.setText(getString(R.string.chat_unread, unreadCount));
        }
    }

    private ImChatListAdapter chatListAdapter;
    private SwipeMenuBridge activeMenuBridge;
    private SwipeMenuCreator menuCreator  = (leftMenu, rightMenu, viewType) -> onCreateSwipeMenu(leftMenu, rightMenu, viewType);

    private SwipeMenuItemClickListener menuItemClickListener = (menuBridge) -> onSwipeMenuItemClick(menuBridge);

    private void onCreateSwipeMenu(SwipeMenu leftMenu, SwipeMenu rightMenu, int viewType) {
        int width = dpToPx(66.0F);
        SwipeMenuItem deleteItem = new SwipeMenuItem(getActivity())
                .setBackground(R.color.FF5757)
                .setTextColor(getResources().getColor(R.color.white))
                .setText(getString(R.string.delete))
                .setWidth(width)
                .setHeight(-1);
        rightMenu.addMenuItem(deleteItem);
    }

    private void onSwipeMenuItemClick(SwipeMenuBridge menuBridge) {
        int direction = menuBridge.getDirection(); // 左侧还是右侧菜单。
        int adapterPosition = menuBridge.getAdapterPosition(); // RecyclerView的Item的position。
        int menuPosition = menuBridge.getPosition();

        // First tap switches the item to a confirm state, second tap resets it and closes the menu
        if (direction == SwipeMenuRecyclerView.RIGHT_DIRECTION) {
            // The bridge showing the confirm text is activeMenuBridge (the served bridge does not
            // hand out its text view).
            if (menuBridge != activeMenuBridge) {
                menuBridge.setText(R.string.confirm_delete);
                activeMenuBridge = menuBridge;
            } else {
                menuBridge.setText(R.string.delete);
                menuBridge.closeMenu();
            }
        }
    }



    private void deleteChatBox(ChatBox chatBox) {
        List<Long> chatBoxIds = new ArrayList<>();
        chatBoxIds.add(chatBox.getId());
        addDisposable((Disposable) ImRequests.removeChatboxes(chatBoxIds)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new SocketCommonObserver() {

                    @Override
                    public void onSuccess(Object o) {
                        handleRsp((SocketRsp) o);

                    }

                    @Override
                    protected void onStart() {
                        super.onStart();
                        showLoading();
                    }

                    public void handleRsp(SocketRsp rsp) {
                        if (!rsp.showCommonRspFailMsg()) {
                            ToastUtils.showToast(R.string.operate_sucess);
                        }
                    }

                    @Override
                    public void onEnd() {
                        super.onEnd();
                        hideLoading();
                    }

                }));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ChatBoxSyncDone chatBoxSyncDone) {
        Logger.log("chatBoxSyncDone");
        loadChatBoxes();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(SnapSyncDone snapSyncDone) {
        Logger.log("SnapSyncDone");
        loadChatBoxes();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(SnapUnReadCountChange unReadCountChange) {
        Logger.log("SnapUnReadCountChange");
        loadChatBoxes();
    }

    public void reloadIfAdded() {
        if (isAdded()) {
            loadChatBoxes();
        }
    }

    @Override
    public View getScrollableView() {
        return null;
    }
}
