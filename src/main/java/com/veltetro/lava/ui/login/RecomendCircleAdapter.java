/*
 * Shows a list of Space circles in a RecyclerView in one of two modes, fixed at construction. In
 * selection mode each row has a checkbox. Tapping a row flips its Space's checked flag, redraws
 * the list and reports the row to the item click listener; getCheckedIds and getCheckedCount read
 * the selection back. In join mode each row shows a join button instead. The button either opens
 * the circle's detail page or sends a join request whose reply updates the row, while the holder's
 * own onClick opens the detail page.
 */
package com.veltetro.lava.ui.login;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.veltetro.base.BaseApplication;
import com.veltetro.base.util.DensityUtils;
import com.veltetro.base.util.ToastUtils;
import com.veltetro.http.HttpObserver;
import com.veltetro.http.rsp.CommonRsp;
import com.veltetro.lava.ActivityNavigator;
import com.veltetro.lava.CCApplication;
import com.veltetro.lava.R;
import com.veltetro.lava.base.BaseAdapter2;
import com.veltetro.lava.base.BaseViewHolder;
import com.veltetro.lava.base.view.CircleClassifyLabel;
import com.veltetro.lava.data.Space;
import com.veltetro.lava.data.rsp.CircleJoinParams;
import com.veltetro.pictureservice.PictureHelper;
import com.veltetro.pictureservice.view.FCImageView;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
public class RecomendCircleAdapter extends BaseAdapter2 {
    /**
     * The adapter's own list of rows: setItems and appendItems add the caller's entries to it, and
     * every holder reads from it by position.
     */
    private ArrayList<Space> spaces = new ArrayList<>();
    /**
     * Set only by the constructor; decides both what a row shows and what a click does.
     */
    private boolean joinMode = false;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    /**
     * The cast holds because createHolder only ever returns a FunClassifyViewHolder.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHolder((BaseViewHolder) holder, position);
    }

    public RecomendCircleAdapter(Context context) {
        this(context, false);
    }

    public RecomendCircleAdapter(Context context, boolean joinMode) {
        super(context);
        this.joinMode = joinMode;
    }

    /**
     * Runs the base class's bind step before the holder fills in its views.
     */
    @Override
    public void bindHolder(BaseViewHolder holder, int position) {
        super.bindHolder(holder, position);
        holder.bind(position);
    }

    public BaseViewHolder createHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.recommend_circle_item_layout, parent, false);
        return new FunClassifyViewHolder(view);
    }

    /**
     * A null list empties the adapter rather than throwing; either way the whole list is redrawn.
     */
    public void setItems(List<Space> spaces) {
        if (spaces == null) {
            this.spaces.clear();
            notifyDataSetChanged();
            return;
        }

        this.spaces.clear();
        this.spaces.addAll(spaces);
        notifyDataSetChanged();
    }

    public void appendItems(List<Space> bgs) {
        this.spaces.addAll(bgs);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return spaces.size();
    }

    @Override
    public boolean isEmpty2() {
        return getItemCount() <= 0;
    }

    /**
     * Non-static so it can read joinMode, spaces and context from the adapter. space holds the
     * Space from the last bind and is null until bind first runs.
     */
    protected class FunClassifyViewHolder extends BaseViewHolder implements android.view.View.OnClickListener {
        @BindView(R.id.circle_cover)
        FCImageView circleCover;
        @BindView(R.id.circle_name)
        TextView circleName;
        @BindView(R.id.circle_type)
        CircleClassifyLabel circleType;
        @BindView(R.id.circle_member_count)
        TextView circleMemberCount;
        @BindView(R.id.circle_poster_count)
        TextView circlePosterCount;
        @BindView(R.id.circle_lay)
        LinearLayout circleLay;
        @BindView(R.id.select_icon)
        CheckBox selectIcon;
        @BindView(R.id.join_circle)
        View singleJoin;
        Space space;

        /**
         * The bound views are used right after super(view), so the base constructor must already
         * have filled them in.
         */
        public FunClassifyViewHolder(View view) {
            super(view);

            // Join mode shows the join button and hides the checkbox, and selection mode does the
            // opposite; only join mode puts a listener on the join button.
            if (joinMode) {
                singleJoin.setVisibility(View.VISIBLE);
                selectIcon.setVisibility(View.GONE);
                singleJoin.setOnClickListener(v -> onJoinClick(v));
            } else {
                singleJoin.setVisibility(View.GONE);
                selectIcon.setVisibility(View.VISIBLE);
            }

            setOnViewClickListener(this);
        }

        private void onJoinClick(View view) {
            handleJoinClick(space);
        }

        @Override
        public void bind(final int position) {
            // Cached so the click handlers act on whichever Space this row last showed.
            space = spaces.get(position);
            // The thumbnail is requested at 60 x 60 dp, converted to pixels with the application
            // context.
            PictureHelper.displayThumbnail(space.getCover_url(), circleCover, DensityUtils.dip2px(
                    BaseApplication.getApp(), 60.0F), DensityUtils.dip2px(BaseApplication.getApp(), 60.0F));
            circleName.setText(ToastUtils.format(space.getName()));
            circleType.setTopic(space.getTopic());
            circleMemberCount.setText(space.getDisplayMemberCount());
            circlePosterCount.setText(space.getDisplayPosterCount());

            if (joinMode) {
                // Official feedback circles never show the join button; for other circles, the
                // button's selected state mirrors isJoined.
                if (space.isOfficalFeedBack()) {
                    singleJoin.setVisibility(View.GONE);
                } else {
                    singleJoin.setSelected(space.isJoined());
                    singleJoin.setVisibility(View.VISIBLE);
                }
            } else {
                // Set from the Space on every bind, so a recycled row never keeps another row's
                // check state.
                selectIcon.setChecked(space.isChecked());
            }
        }

        @Override
        public void onClick(View v) {
            if (joinMode) {
                ActivityNavigator.openCircleDetail(RecomendCircleAdapter.this.context, space.getId());
            } else {
                // Flips the flag on the Space itself, so getCheckedIds and getCheckedCount see the
                // change; the full refresh then redraws the checkbox through bind.
                space.setChecked(!space.isChecked());
                RecomendCircleAdapter.this.notifyDataSetChanged();
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(getAdapterPosition(), space);
                }
            }
        }
    }

    /**
     * Joins the ids of checked rows with commas, in list order. For example, ids 3 and 7 build
     * "3,7,", and the trailing comma is cut to give "3,7". With nothing checked, nothing is cut.
     */
    public String getCheckedIds() {
        String ids = "";
        for (Space s : spaces) {
            if (s.isChecked()) {
                ids += s.getId() + ",";
            }
        }
        return ids.length() > 0 ? ids.substring(0, ids.length() - 1) : ids;
    }

    public int getCheckedCount() {
        int n = 0;
        for (Space s : spaces) {
            if (s.isChecked()) {
                n++;
            }
        }
        return n;
    }

    private void handleJoinClick(Space circle) {
        // space is still null if the button is tapped before any bind, so the method returns
        // without acting.
        if (circle == null) {
            return;
        }
        // An already-joined circle just opens its detail page, and no request is sent.
        if (circle.isJoined()) {
            ActivityNavigator.openCircleDetail(context, circle.getId());
        } else {
            // The request runs on the io scheduler, and its reply is handled on the main thread,
            // where notifyDataSetChanged must run. The subscription is registered through
            // addDisposable under this context.
            addDisposable(context, CCApplication.getInstance2().getLavaApi().joinCircle(circle.getId(), "").
                    subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).
                    subscribeWith(new HttpObserver<CommonRsp<CircleJoinParams>>() {
                        @Override
                        protected void onStart() {
                            super.onStart();
                            // onStart and onEnd bracket the request: clearActivityState runs when
                            // it begins and pauseActivityState when it finishes.
                            RecomendCircleAdapter.this.clearActivityState(RecomendCircleAdapter.this.context);
                        }

                        @Override
                        public void onSuccess(CommonRsp<CircleJoinParams> rsp) {
                            // If handleFailure returns true, the method stops here and leaves the
                            // Space's joined flag unchanged.
                            if (handleFailure(rsp)) {
                                return;
                            }
                            // Copies the joined state from the response's Space onto the list's
                            // Space, then redraws so the join button's selected state follows it.
                            Space space = rsp.getData().getSpace();
                            circle.setJoined(space.isJoined());
                            RecomendCircleAdapter.this.notifyDataSetChanged();
                        }

                        @Override
                        public void onEnd() {
                            super.onEnd();
                            RecomendCircleAdapter.this.pauseActivityState(RecomendCircleAdapter.this.context);
                        }
                    }));
        }
    }
}
