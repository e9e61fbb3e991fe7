/*
 * Shows users with avatar, nickname, signature and a follow button, and lets the current user
 * follow or unfollow them. setUsers replaces the adapter's own list and appendUsers extends it.
 * Tapping the button on a user not yet followed sends a buddy request at once; tapping it on a
 * followed user opens a shared confirm dialog, whose OK button sends the delete request. When
 * either request succeeds, it flips the user's buddy flag and redraws the list so the button
 * changes state.
 */
package com.veltetro.lava.ui.profile.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;

import com.veltetro.base.adapter.BaseRecyclerAdapter;
import com.veltetro.base.adapter.BaseViewHolder;
import com.veltetro.base.util.ToastUtils;
import com.veltetro.lava.CCApplication;
import com.veltetro.lava.ActivityNavigator;
import com.veltetro.lava.R;
import com.veltetro.lava.base.dlg.InputDialog;
import com.veltetro.lava.data.User;
import com.veltetro.lava.socket.ImRequests;
import com.veltetro.lava.socket.rsp.SocketCommonObserver;
import com.veltetro.lava.socket.rsp.SocketRsp;
import com.veltetro.pictureservice.PictureHelper;
import com.veltetro.pictureservice.view.FCHeadImageView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class UserListAdapter extends BaseRecyclerAdapter {

    /**
     * The adapter's own list, filled by copying items from callers.
     */
    private List<User> users = new ArrayList<>();
    LayoutInflater inflater;
    Context context;

    /**
     * When true, bindData hides the follow button in every row.
     */
    private boolean followHidden;

    /**
     * Created on the first unfollow prompt and reused afterwards.
     */
    private InputDialog dialog;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItemListeners((BaseViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateUserHolder(parent, viewType);
    }

    public UserListAdapter(Context context) {
        this.inflater = LayoutInflater.from(context);
        this.context = context;
    }

    /**
     * Null or empty input clears the list; otherwise the old users are replaced.
     */
    public void setUsers(List<User> musers) {
        if(null != musers && !musers.isEmpty()) {
            users.clear();
            users.addAll(musers);
            notifyDataSetChanged();
        }else {
            users.clear();
            notifyDataSetChanged();
        }
    }

    /**
     * musers must not be null, because ArrayList.addAll throws NullPointerException for null. No
     * duplicate check is made.
     */
    public void appendUsers(List<User> musers) {
        users.addAll(musers);
        notifyDataSetChanged();
    }

    public BaseViewHolder inflateUserHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.list_item_user, parent, false);
        return new CountryCodeViewHolder(view);
    }

    @Override
    public void bindItemListeners(BaseViewHolder holder, int position) {
        super.bindItemListeners(holder, position);
        holder.bindData(position);
    }

    @Override
    public int getItemCount() {
        return users == null ? 0 : users.size();
    }

    /**
     * No redraw is triggered; the setting applies only to rows bound after this call.
     */
    public void setHideFollowButton(boolean followHidden) {
        this.followHidden = followHidden;
    }

    private void toggleFollow(User user) {
        if(user.isBuddyOfMe()) {
            confirmUnfollow(user);
        }else {
            // The request runs on an io thread and its result is handled on the main thread; the
            // subscription is registered through addDisposable with context.
            addDisposable(context, ImRequests.sendBuddyRequest(user.getUid())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeWith(new SocketCommonObserver() {
                        @Override
                        public void onSuccess(Object o) {
                            SocketRsp rsp = (SocketRsp) o;
                            // The user is marked as followed only when showCommonRspFailMsg
                            // returns false.
                            if(!rsp.showCommonRspFailMsg()) {
                                user.buddyManualy(true);
                                // A full redraw lets bindData switch the button to its followed
                                // look.
                                notifyDataSetChanged();
                            }
                        }

                        @Override
                        protected void onStart() {
                            super.onStart();
                            // A loading dialog is shown while the request runs and hidden in
                            // onEnd.
                            showLoadingDialog(context);
                        }

                        @Override
                        public void onEnd() {
                            super.onEnd();
                            hideLoadingDialog(context);
                        }
                    }));
        }
    }


    private void confirmUnfollow(User user) {
        if(dialog == null) {
            dialog = new InputDialog(context);
        }
        // Each prompt resets the title, nickname and OK action, so a reused dialog acts on the
        // user just tapped.
        dialog.setTitleText(context.getString(R.string.confim_unfollow));
        dialog.setDesc(ToastUtils.safeText(user.getNick_name()));
        dialog.setOkButton(context.getString(R.string.ok), v -> onUnfollowConfirmed(user, v));
        dialog.show();
    }

    private void onUnfollowConfirmed(User user, View view) {
        unfollow(user);
    }

    private void unfollow(User user) {
        addDisposable(context, ImRequests.deleteBuddy(user.getUid())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new SocketCommonObserver() {
                    @Override
                    public void onSuccess(Object o) {
                        SocketRsp rsp = (SocketRsp) o;
                        if(!rsp.showCommonRspFailMsg()) {
                            user.buddyManualy(false);
                            notifyDataSetChanged();
                        }
                    }

                    @Override
                    protected void onStart() {
                        super.onStart();
                        showLoadingDialog(context);
                    }

                    @Override
                    public void onEnd() {
                        super.onEnd();
                        hideLoadingDialog(context);
                        // dialog is set here, since unfollow is only reached through
                        // confirmUnfollow.
                        dialog.dismiss();
                    }
                }));
    }


    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        // Dismisses the confirm dialog, if one was ever created, when the list detaches.
        if(null != dialog) {
            dialog.dismiss();
        }
    }

    class CountryCodeViewHolder extends BaseViewHolder implements View.OnClickListener {

        @BindView(R.id.user_head)
        FCHeadImageView userHead;
        @BindView(com.veltetro.push.R.id.name)
        TextView name;
        @BindView(R.id.signature_text)
        TextView signatureText;
        @BindView(R.id.follow_btn)
        TextView followBtn;

        User user;

        public CountryCodeViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void bindData(int position) {
            user = users.get(position);
            PictureHelper.display(user.getAvatar_url(), userHead);
            userHead.setOnClickListener(v -> onAvatarClicked(v));
            name.setText(ToastUtils.safeText(user.getNick_name()));
            signatureText.setText(ToastUtils.safeText(user.getSignature()));
            // The button shows only on other users' rows and only while followHidden is false, so
            // the current user's own row hides it.
            if(user.getUid() != CCApplication.getInstance2().getCurrentUid() && !followHidden) {
                followBtn.setVisibility(View.VISIBLE);
                if(user.isBuddyOfMe()) {
                    followBtn.setText(R.string.followed);
                    followBtn.setTextColor(getColor2(R.color.b3));
                    followBtn.setBackgroundResource(R.drawable.app_corners14dp_stroke_eaeaea);
                }else {
                    followBtn.setText(R.string.follow);
                    followBtn.setTextColor(getColor2(R.color.white));
                    followBtn.setBackgroundResource(R.drawable.app_corners25dp_39dfdf);
                }
                // The listener is set only in the visible branch; a hidden button keeps whatever
                // listener it had, but a GONE view takes no taps.
                followBtn.setOnClickListener(v -> onFollowClicked(v));
            }else {
                followBtn.setVisibility(View.GONE);
            }
            setOnClickListener2(this);
        }

        private void onAvatarClicked(View view) {
            // Passes the whole User, whereas the member list passes only the uid.
            ActivityNavigator.openUserProfile(context, user);
        }

        private void onFollowClicked(View view) {
            toggleFollow(user);
        }

        @Override
        public void onClick(View v) {
            // Reports the current adapter position and the User from the last bind.
            if (itemClickListener != null) itemClickListener.onItemClick(getAdapterPosition(), user);
        }
    }
}
