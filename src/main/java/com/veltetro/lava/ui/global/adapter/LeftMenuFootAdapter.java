/*
 * Feeds a RecyclerView with a list of Space rows plus one extra add entry, showing each row as a
 * cover image with a badge from a LongSparseArray keyed by space id. One flag, showHeader, picks
 * the row layout and holder for every position and also decides whether the add entry goes first
 * or last. The inner holders read the adapter's spaces, badges and editMode directly. Their clicks
 * call notifyDataSetChanged, so every visible row is rebound from that shared state.
 */
package com.veltetro.lava.ui.global.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.LongSparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.veltetro.lava.CCApplication;
import com.veltetro.lava.R;
import com.veltetro.lava.base.BaseAdapter2;
import com.veltetro.lava.base.BaseViewHolder;
import com.veltetro.lava.data.Space;
import com.veltetro.lava.data.SpaceBadger;
import com.veltetro.lava.ui.global.GlobalActivity;
import com.veltetro.pictureservice.PictureHelper;
import com.veltetro.pictureservice.view.FCHeadImageView;

import java.util.ArrayList;
import java.util.List;

public class LeftMenuFootAdapter extends BaseAdapter2 {
    /**
     * Read by getItemViewType and setSpaces; set it before setSpaces so the add entry lands at the
     * matching end of the list.
     */
    private boolean showHeader;
    private LongSparseArray<SpaceBadger> badges = new LongSparseArray<>();
    /**
     * Shared by every FunClassifyViewHolder: a long press on a head sets it, and a head click
     * while it is set clears it. Each change rebinds all rows, so they start or stop shaking
     * together.
     */
    private boolean editMode = false;
    /**
     * The adapter's own copy of the caller's list plus the add entry. After a non-empty setSpaces,
     * getItemCount is one more than that list's size.
     */
    private List<Space> spaces = new ArrayList<>();

    public LeftMenuFootAdapter(Context context) {
        super(context);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHolder((BaseViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return buildViewHolder(viewGroup, viewType);
    }

    /**
     * View type 0 inflates list_item_head_tips_layout with a LeftMenuFootViewHolder, and type 1
     * inflates leftmenu_foot_item_layout with a FunClassifyViewHolder. Any other type yields null;
     * getItemViewType only returns 0 or 1.
     */
    public BaseViewHolder buildViewHolder(ViewGroup viewGroup, int viewType) {
        BaseViewHolder holder;
        View view;
        switch (viewType) {
            case 0:
                view = inflater.inflate(R.layout.list_item_head_tips_layout, viewGroup, false);
                holder = new LeftMenuFootViewHolder(view);
                break;
            case 1:
                view = inflater.inflate(R.layout.leftmenu_foot_item_layout, viewGroup, false);
                holder = new FunClassifyViewHolder(view);
                break;
            default:
                holder = null;
                break;
        }
        return holder;
    }

    public void setShowHeader(boolean showHeader) {
        this.showHeader = showHeader;
    }

    public boolean getShowHeader() {
        return showHeader;
    }

    /**
     * The type ignores position: with showHeader true every row is a FunClassifyViewHolder,
     * otherwise every row is a LeftMenuFootViewHolder.
     */
    @Override
    public int getItemViewType(int position) {
        if (showHeader) {
            return 1;
        } else {
            return 0;
        }
    }

    @Override
    public void bindHolder(BaseViewHolder holder, int position) {
        super.bindHolder(holder, position);
        holder.bind(position);
    }

    @Override
    public int getItemCount() {
        return spaces.size();
    }

    public void setSpaces(List<Space> spaces) {
        // A null or empty list is ignored entirely, leaving the previous rows, including the old
        // add entry, on screen without a refresh.
        if (spaces == null || spaces.isEmpty()) return;
        this.spaces.clear();
        this.spaces.addAll(spaces);
        // extra entry with show type 2 is the "add" item
        if (showHeader) {
            this.spaces.add(0, new Space(2));
        } else {
            this.spaces.add(new Space(2));
        }
        notifyDataSetChanged();
    }

    public void setBadges(LongSparseArray<SpaceBadger> badges) {
        // Null keeps the current badges. Otherwise the caller's array is stored by reference, so
        // later changes to it show up at the next rebind.
        if (badges == null) return;
        this.badges = badges;
        notifyDataSetChanged();
    }

    /**
     * Row holder used when showHeader is false: a cover image with a badge, plus a marker shown
     * for the space CCApplication reports as current.
     */
    class LeftMenuFootViewHolder extends BaseViewHolder implements View.OnClickListener {
        @BindView(R.id.item_user_head)
        FCHeadImageView itemUserHead;
        @BindView(R.id.item_user_tips)
        TextView itemUserTips;
        @BindView(R.id.item_seleted_view)
        RelativeLayout seletedView;

        private int position;
        Space space;

        public LeftMenuFootViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void bind(int position) {
            this.position = position;
            space = spaces.get(this.position);

            // Reset first because holders are recycled: a view left visible for a previous space
            // would otherwise stay visible on this one.
            itemUserTips.setVisibility(View.GONE);
            seletedView.setVisibility(View.INVISIBLE);

            // Set for the add entry and for the current space; both end with the badge GONE.
            boolean hideBadge = false;
            if (space.getShowType() == 2) {
                PictureHelper.displayResource(R.drawable.leftmenu_foot_add_icon, itemUserHead);
                hideBadge = true;
            } else {
                PictureHelper.display(space.getCover_url(), itemUserHead);
                Space currentSpace = CCApplication.getInstance2().getCurrentSpace();
                if (currentSpace!=null && currentSpace.getId()==space.getId()) {
                    seletedView.setVisibility(View.VISIBLE);
                    hideBadge = true;
                }
            }
            itemUserHead.setOnClickListener(this::onClick);

            SpaceBadger badge = badges.get(space.getId());
            if (badge != null && !hideBadge) {
                // Visible when there is a new mark or a positive count. Otherwise it is INVISIBLE,
                // which keeps its layout space, unlike GONE.
                if (badge.getHasNew() || badge.getCount() > 0) {
                    itemUserTips.setVisibility(View.VISIBLE);
                } else {
                    itemUserTips.setVisibility(View.INVISIBLE);
                }
                String tips = null;
                // Count 150 shows the number_over_ninety_nine string, count 7 shows "7", and count
                // 0 leaves tips null. A null text gets the channel_icon_new background; a number
                // gets the app_corners3dp_ffd92f one.
                if (badge.getCount() > 99) {
                    tips = context.getString(R.string.number_over_ninety_nine);
                } else if (badge.getCount() > 0) {
                    tips = String.valueOf(badge.getCount());
                }
                itemUserTips.setText(tips);
                if (tips == null) {
                    itemUserTips.setBackgroundResource(R.drawable.channel_icon_new);
                } else {
                    itemUserTips.setBackgroundResource(R.drawable.app_corners3dp_ffd92f);
                }
            } else {
                itemUserTips.setVisibility(View.GONE);
            }
        }

        @Override
        public void onClick(View v) {
            if (itemClickListener != null) {
                itemClickListener.onItemClick(position, space);
            }
            // The marker shown here lasts only until the rebind below, which resets it from the
            // current space held by CCApplication.
            if (v.getId() == R.id.item_user_head) {
                seletedView.setVisibility(View.VISIBLE);
                notifyDataSetChanged();
            }
        }
    }

    /**
     * Row holder used when showHeader is true: cover, name, online count and badge, plus the
     * edit-mode shake. Taps on the whole row reach onClick, and taps on the head reach
     * onHeadClick.
     */
    protected class FunClassifyViewHolder extends BaseViewHolder implements View.OnClickListener {
        @BindView(R.id.classify_item_head)
        FCHeadImageView classifyItemHead;
        @BindView(R.id.classify_item_title)
        TextView classifyItemTitle;
        @BindView(R.id.classify_item_status_text)
        TextView classifyItemStatusText;
        @BindView(R.id.classify_item_feedcount_layuout)
        LinearLayout classifyItemFeedcountLayout;
        @BindView(R.id.classify_item_tips)
        ImageView classifyItemTipsView;
        @BindView(R.id.item_user_tips)
        TextView itemUserTips;

        private int position;
        private Space space;
        /**
         * Created lazily on the first edit-mode bind and reused after that; dropped again when the
         * row leaves edit mode or becomes the add entry.
         */
        Animation shakeAnimation;

        public FunClassifyViewHolder(View itemView) {
            super(itemView);
            itemView.setOnClickListener(this);
        }

        @SuppressLint("WrongConstant")
        @Override
        public void bind(int position) {
            this.position = position;
            space = spaces.get(this.position);

            classifyItemFeedcountLayout.setVisibility(View.INVISIBLE);

            // The add entry clears everything a recycled space row may have left: title, badge,
            // head listeners, clickability and a running shake. The itemView listener set in the
            // constructor stays, so a row tap still reaches onClick.
            if (space.getShowType() == 2) {
                PictureHelper.displayResource(R.drawable.leftmenu_foot_add_icon, classifyItemHead);
                classifyItemFeedcountLayout.setVisibility(View.INVISIBLE);
                classifyItemTitle.setText("");
                itemUserTips.setVisibility(View.GONE);
                classifyItemHead.setOnClickListener(null);
                classifyItemHead.setOnLongClickListener(null);
                classifyItemHead.setClickable(false);
                classifyItemHead.setLongClickable(false);
                if (shakeAnimation != null) {
                    shakeAnimation.cancel();
                    shakeAnimation = null;
                }
                rootView.clearAnimation();
            } else {
                PictureHelper.display(space.getCover_url(), classifyItemHead);
                classifyItemTitle.setText(space.getName());

                // The count is the format argument of online_user. At zero or below, the layout
                // stays INVISIBLE from the reset above.
                if (space.getOnline_count() > 0) {
                    classifyItemFeedcountLayout.setVisibility(View.VISIBLE);
                    classifyItemStatusText.setText(
                            context.getString(R.string.online_user, space.getOnline_count()));
                }

                classifyItemHead.setOnClickListener(this::onHeadClick);

                // reset restarts the animation from its beginning, and setFillAfter(true) keeps
                // its final transform after it ends.
                if (editMode) {
                    if (shakeAnimation == null) {
                        shakeAnimation = AnimationUtils.loadAnimation(context, R.anim.shark);
                    }
                    shakeAnimation.reset();
                    shakeAnimation.setFillAfter(true);
                    rootView.startAnimation(shakeAnimation);
                } else {
                    // Only acts when this holder had been shaking; clearAnimation removes the
                    // transform from rootView.
                    if (shakeAnimation != null) {
                        shakeAnimation.cancel();
                        shakeAnimation.reset();
                        shakeAnimation = null;
                        rootView.clearAnimation();
                    }
                }
                classifyItemHead.setOnLongClickListener(this::onHeadLongClick);

                // Same badge rules as LeftMenuFootViewHolder.bind, except the badge is not hidden
                // for the current space.
                SpaceBadger badge = badges.get(space.getId());
                if (badge != null) {
                    if (badge.getHasNew() || badge.getCount() > 0) {
                        itemUserTips.setVisibility(View.VISIBLE);
                    } else {
                        itemUserTips.setVisibility(View.INVISIBLE);
                    }
                    String tips = null;
                    if (badge.getCount() > 99) {
                        tips = context.getString(R.string.number_over_ninety_nine);
                    } else if (badge.getCount() > 0) {
                        tips = String.valueOf(badge.getCount());
                    }
                    itemUserTips.setText(tips);
                    if (tips == null) {
                        itemUserTips.setBackgroundResource(R.drawable.channel_icon_new);
                    } else {
                        itemUserTips.setBackgroundResource(R.drawable.app_corners3dp_ffd92f);
                    }
                } else {
                    itemUserTips.setVisibility(View.GONE);
                }
            }
        }

        /**
         * In edit mode a head tap only leaves edit mode and rebinds every row to stop the shaking.
         * Neither the activity nor itemClickListener is called.
         */
        private void onHeadClick(View view) {
            if (editMode){
                editMode = false;
                notifyDataSetChanged();
                return;
            }
            // The more layout opens only when the adapter's context is a GlobalActivity that is
            // not finishing.
            if (context instanceof GlobalActivity) {
                GlobalActivity activity = (GlobalActivity) context;
                if (!activity.isFinishing()) {
                    activity.showMoreLayout();
                }
            }
            if (itemClickListener != null) {
                itemClickListener.onItemClick(position, space);
            }
        }

        /**
         * Returns true so the long press is consumed; the rebind starts the shake on every row
         * that is not the add entry.
         */
        private boolean onHeadLongClick(View view) {
            editMode = true;
            notifyDataSetChanged();
            return true;
        }

        @Override
        public void onClick(View v) {
            if (itemClickListener != null) {
                itemClickListener.onItemClick(position, space);
            }
        }
    }

    public List<Space> getSpaces() {
        return spaces;
    }
}
