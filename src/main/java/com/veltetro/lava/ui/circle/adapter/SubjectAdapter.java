/*
 * Shows subject cards that can be dragged to reorder, deleted after a confirmation dialog, and
 * exported as a JSON list of ids with order numbers. Each holder binds a Subject by position.
 * setToolsVisible flips toolsVisible for all rows, which decides whether the delete and sort tools
 * show. A long press on a sort icon starts a drag on the SwipeMenuRecyclerView given to the
 * constructor. The delete dialog is chosen by isHongBao, isHongBaoExired and
 * FeedPermissionManager.canManageFeed. The server request removes the row only when the response
 * does not count as failed.
 */
package com.veltetro.lava.ui.circle.adapter;

import android.content.Context;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.veltetro.base.util.GsonUtils;
import com.veltetro.http.HttpObserver;
import com.veltetro.http.rsp.CommonRsp;
import com.veltetro.lava.CCApplication;
import com.veltetro.lava.R;
import com.veltetro.lava.base.AppUtils;
import com.veltetro.lava.base.BaseAdapter2;
import com.veltetro.lava.base.BaseViewHolder;
import com.veltetro.lava.base.FeedPermissionManager;
import com.veltetro.lava.base.dlg.InputDialog;
import com.veltetro.lava.base.view.IconTextBtn;
import com.veltetro.lava.data.SortedSubject;
import com.veltetro.lava.data.Subject;
import com.veltetro.lava.ui.circle.widget.view.PileLayout;
import com.veltetro.pictureservice.PictureHelper;
import com.veltetro.pictureservice.view.FCImageView;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;

import java.util.ArrayList;
import java.util.List;
import me.nereo.multi_image_selector.util.ScreenUtils;

public class SubjectAdapter extends BaseAdapter2  {

    /**
     * The adapter's own list. The setters copy into it, and getSubjects returns this same list
     * object.
     */
    private List<Subject> subjects = new ArrayList<>();
    private boolean toolsVisible = false;
    /**
     * Used only to start drags from a row's sort icon.
     */
    private SwipeMenuRecyclerView recyclerView;

    public SubjectAdapter(Context context, SwipeMenuRecyclerView recyclerView) {
        super(context);
        this.recyclerView = recyclerView;
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.subject_circle_item_layout, parent, false);
        return new FunSubjectViewHolder(view);
    }

    public void onBindViewHolder(BaseViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        holder.bind(position);
    }

    @Override
    public int getItemCount() {
        return subjects.size();
    }

    public void setSubjects(List<Subject> subjects) {
        // Replaces all contents; an empty argument clears every row.
        this.subjects.clear();
        this.subjects.addAll(subjects);
        notifyDataSetChanged();
    }

    public void appendSubjects(List<Subject> subjects) {
        // Appends without checking for duplicates and refreshes the whole list.
        this.subjects.addAll(subjects);
        notifyDataSetChanged();
    }

    @Override
    public boolean isEmpty2() {
        return getItemCount() <= 0;
    }

    public void setToolsVisible(boolean visible) {
        this.toolsVisible = visible;
        // Rebinds every row so each holder reads the new toolsVisible.
        notifyDataSetChanged();
    }

    public List<Subject> getSubjects() {
        // Returns the live list, so changes made by callers show after the next refresh.
        return subjects;
    }

    public String getSortedSubjectsJson() {
        // Order numbers start at 1 and follow the current list order. For subjects A, B and C the
        // result is [json(A id,1),json(B id,2),json(C id,3)]. An empty list gives [].
        int i = 1;
        StringBuilder sbBuilder = new StringBuilder();
        sbBuilder.append("[");
        for (Subject subject : subjects) {
            // A comma goes before every element except the first.
            if (i > 1) {
                sbBuilder.append(",");
            }
            sbBuilder.append(GsonUtils.toJson2(new SortedSubject(subject.getId(), i))) ;
            i++;
        }
        sbBuilder.append("]") ;
        return sbBuilder.toString() ;
    }

    class FunSubjectViewHolder extends BaseViewHolder implements View.OnClickListener {
        @BindView(R.id.circle_card_head)
        FCImageView circleCardHead;
        @BindView(R.id.circle_card_desc)
        TextView circleCardDesc;
        @BindView(R.id.star_hongbao)
        IconTextBtn starHongbao;
        @BindView(R.id.circle_card_pilelayout)
        PileLayout circleCardPilelayout;
        @BindView(R.id.circle_card_joined)
        TextView circleCardJoined;
        @BindView(R.id.relativeLayout)
        RelativeLayout relativeLayout;
        @BindView(R.id.del)
        ImageView del;
        @BindView(R.id.sort)
        ImageView sort;
        @BindView(R.id.tool_lay)
        LinearLayout toolLay;

        private Subject subject;
        private int position;

        public FunSubjectViewHolder(View itemView) {
            super(itemView);
            // Registers this holder as its click handler, so onClick reports the bound subject.
            setOnViewClickListener(this);

            // card keeps a 23:11 aspect ratio
            int width = ScreenUtils.getScreenWidth() - SubjectAdapter.this.dpToPx(30);
            // For example, on a 1080 px wide screen where dpToPx(30) is 90, width is 990 and the
            // height is 990*11/23, about 473.5, which the int cast truncates to 473.
            float ratio = (width * 1F * 11F / 23F);
            AppUtils.setSize(relativeLayout, width, (int) ratio);
        }

        @Override
        public void bind(int position) {
            subject = subjects.get(position);
            this.position = position;
            if (TextUtils.isEmpty(subject.getBanner_url())) {
                // With no banner URL, the card shows a plain color resource instead of an image.
                PictureHelper.displayResource(R.color.b1, circleCardHead);
            } else {
               // Asks for a thumbnail as wide as the card and 115 dp tall.
               PictureHelper.displayThumbnail(subject.getBanner_url(), circleCardHead, ScreenUtils.getScreenWidth() - dpToPx(30), dpToPx(115));
            }
            // The joined count and the avatar stack both hide when the user count is zero or less.
            circleCardJoined.setVisibility(subject.getUser_count() > 0 ? View.VISIBLE : View.GONE);
            circleCardPilelayout.setVisibility(subject.getUser_count() > 0 ? View.VISIBLE : View.GONE);
            circleCardJoined.setText(context.getString(R.string.count_canyu, subject.getUser_count()));
            circleCardDesc.setText(subject.getDisplayName());
            circleCardPilelayout.setMembers(subject.getLatest_users());

            if (subject.isHongBao()) {
                starHongbao.setVisibility(View.VISIBLE);
                starHongbao.setLabel(context.getString(R.string.star_hongbao, subject.getBonus()));
            } else {
                starHongbao.setVisibility(View.GONE);
            }

            // toolsVisible is read at bind time, so a change takes effect through
            // setToolsVisible's refresh.
            toolLay.setVisibility(toolsVisible == true ? View.VISIBLE : View.GONE);
            // Listeners are set again on every bind. They act on the subject stored at the top of
            // this bind.
            del.setOnClickListener(v -> onDeleteClick(v));
            sort.setOnLongClickListener(v -> onSortLongClick(v));
        }

        private void onDeleteClick(View view) {
            showDeleteDialog(subject);
        }

        private boolean onSortLongClick(View view) {
            recyclerView.startDrag(FunSubjectViewHolder.this);
            // Returning true consumes the long press.
            return true;
        }

        @Override
        public void onClick(View v) {
            if (itemClickListener != null) {
                itemClickListener.onItemClick(position, subject);
            }
        }
    }

    private void showDeleteDialog(Subject subject) {
        if (subjects == null) {
            return;
        }

        // There are three cases. A subject where isHongBao is true and isHongBaoExired is false,
        // with a user who can manage the feed, gets a confirm dialog that deletes. The same kind
        // of subject without that permission gets an information dialog that only closes. Any
        // other subject gets a plain confirm dialog that deletes.
        if (subject.isHongBao() && !subject.isHongBaoExired()) {
            if (FeedPermissionManager.canManageFeed(subject.getSpace_id())) {
                InputDialog dialog = new InputDialog(context);
                dialog.setDesc(context.getString(R.string.confirm_red_bao_subject_del))
                        .setOkButton(context.getString(R.string.ok), p -> {
                            confirmDeleteHongBao(dialog, subject, p);
                        }).show();
            } else {
                InputDialog dialog = new InputDialog(context);
                dialog.setDesc(context.getString(R.string.confirm_red_bao_subject_del2))
                        .setOkButton(context.getString(R.string.i_know), p -> {
                            dismissDialog(dialog, p);
                        }).show();
            }

        } else {
            InputDialog dialog = new InputDialog(context);
            dialog.setDesc(context.getString(R.string.confirm_noamal_subject_del))
                    .setOkButton(context.getString(R.string.ok), (p) -> {
                        confirmDeleteNormal(dialog, subject, p);
                    }).show();
        }
    }

    private void confirmDeleteNormal(InputDialog dialog, Subject subject, View v) {
        dialog.dismiss();
        deleteSubject(subject);
    }

    /**
     * Takes the same steps as confirmDeleteNormal: the dialog closes before the request starts.
     */
    private void confirmDeleteHongBao(InputDialog dialog, Subject subject, View v) {
        dialog.dismiss();
        deleteSubject(subject);
    }

    private static void dismissDialog(InputDialog dialog, View v) {
        dialog.dismiss();
    }

    private void deleteSubject(Subject subject) {
        // clearActivityState runs before the request and pairs with pauseActivityState in onEnd.
        clearActivityState(context);
        // The request runs on the io scheduler and its result is handled on the main thread, so
        // the list changes in onSuccess happen on the UI thread. The subscription is registered
        // through addDisposable with the context.
        addDisposable(context, CCApplication.getInstance2().getLavaApi()
                .deleteFeed(subject.getSpace_id(), subject.getChannel_id(), subject.getFeed_id())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new HttpObserver<CommonRsp>() {
                    @Override
                    public void onSuccess(CommonRsp rsp) {
                        // Only a response that isFailed accepts as successful removes the row.
                        // Removal matches the bound Subject by equality, and then the whole list
                        // refreshes.
                        if (!isFailed(rsp)) {
                            subjects.remove(subject);
                            notifyDataSetChanged();
                        }
                    }

                    @Override
                    public void onEnd() {
                        super.onEnd();
                        pauseActivityState(context);
                    }
                }));
    }
}
