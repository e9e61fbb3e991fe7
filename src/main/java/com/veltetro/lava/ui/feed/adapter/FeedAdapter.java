/*
 * Runs a RecyclerView feed list. It holds the Feed rows, picks one of eight row layouts for each
 * feed and binds it with an inner holder class. User actions such as like, vote, stick, delete,
 * report, comment and share go to the app API from CCApplication or to ActivityNavigator. Each
 * edit of the feeds list ends in notifyDataSetChanged, and holders read their row from that list
 * by position in bindData, so the list is the state every holder shares. A scroll listener added
 * by the constructors ties video autoplay to the visible window: when scrolling stops it records
 * the visible positions, releases a video playing outside them and rebinds, and video holders then
 * decide whether to start. Network replies are observed on the Android main thread, where they
 * patch the affected Feed, replace it by equality lookup, or ask the host to reload.
 */
package com.veltetro.lava.ui.feed.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Rect;
import android.support.constraint.ConstraintLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;

import cn.jzvd.JZVideoPlayer;

import com.veltetro.base.BaseApplication;
import com.veltetro.base.adapter.BaseViewHolder;
import com.veltetro.base.adapter.EndlessScrollAdapter;
import com.veltetro.base.ui.view.FrameAnimationDrawableImageView;
import com.veltetro.base.util.DensityUtils;
import com.veltetro.base.util.Logger;
import com.veltetro.base.util.ToastUtils;
import com.veltetro.http.HttpObserver;
import com.veltetro.http.rsp.CommonRsp;
import com.veltetro.lava.ActivityNavigator;
import com.veltetro.lava.CCApplication;
import com.veltetro.lava.R;
import com.veltetro.lava.base.AppUtils;
import com.veltetro.lava.base.BaseFragment;
import com.veltetro.lava.base.CCActivity;
import com.veltetro.lava.base.FeedImgViewPager;
import com.veltetro.lava.base.FeedPermissionManager;
import com.veltetro.lava.base.PrefsHelper;
import com.veltetro.lava.base.dlg.InputDialog;
import com.veltetro.lava.base.view.FrecsoIconTextBtn;
import com.veltetro.lava.base.view.IconTextBtn;
import com.veltetro.lava.base.view.dialog.ActionSheetDialog;
import com.veltetro.lava.data.Comment;
import com.veltetro.lava.data.Feed;
import com.veltetro.lava.data.FeedLocal;
import com.veltetro.lava.data.FeedTextBg;
import com.veltetro.lava.data.ImageInfo;
import com.veltetro.lava.data.PageLink;
import com.veltetro.lava.data.SpaceMember;
import com.veltetro.lava.data.Subject;
import com.veltetro.lava.data.User;
import com.veltetro.lava.data.VoteOption;
import com.veltetro.lava.data.event.FeedLikeEvent;
import com.veltetro.lava.data.event.RefreshFeedChannel;
import com.veltetro.lava.data.event.ShareFeed;
import com.veltetro.lava.data.rsp.FeedLikeParams;
import com.veltetro.lava.data.rsp.FeedUnLikeParams;
import com.veltetro.lava.media.video.FunVideoPlayer;
import com.veltetro.lava.ui.circle.widget.view.ExpandTextView;
import com.veltetro.lava.ui.circle.widget.view.PileLayout;
import com.veltetro.lava.ui.feed.CommentPanel;
import com.veltetro.lava.ui.feed.FeedListFragment;
import com.veltetro.lava.ui.feed.FeedTextBgManager;
import com.veltetro.pictureservice.PictureHelper;
import com.veltetro.pictureservice.view.FCHeadImageView;
import com.veltetro.pictureservice.view.FCImageView;
import com.veltetro.ui.CountDownTextView;
import com.shuhart.bubblepagerindicator.BubblePageIndicator;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class FeedAdapter extends EndlessScrollAdapter {

    /**
     * Row view types. getItemViewType returns them and createFeedViewHolder maps each one to a
     * layout and holder, so a new type needs a change in both places.
     */
    private static final int ITEM_VIEW_TYPE_ZHIDING = 8;
    private static final int ITEM_VIEW_TYPE_MSG_NEW_HEAD = 7;
    private static final int ITEM_VIEW_TYPE_RECOMMEND_LIST = 6;
    private static final int ITEM_VIEW_TYPE_SUBJECT = 4;
    private static final int ITEM_VIEW_TYPE_VOTE = 3;
    private static final int ITEM_VIEW_TYPE_AUDIO = 2;
    private static final int ITEM_VIEW_TYPE_VIDEO = 1;
    private static final int ITEM_VIEW_TYPE_IMG = 0;
    /**
     * The host fragment's activity. It is used for inflation, strings, dialogs and navigation, and
     * getCCActivity and getBaseActivity both treat it as an activity.
     */
    protected Context context;
    protected LayoutInflater inflater;
    /**
     * Rows in display order. Adapter positions index this list directly, while lookups by Feed
     * (indexOf, contains, remove) rely on Feed.equals rather than object identity.
     */
    private ArrayList<Feed> feeds = new ArrayList<Feed>();
    private CCActivity activity;
    /**
     * Set only by setFeeds. While it is true, rows with the channel-stick flag use the compact
     * zhiding layout and toggleZhiding warns before another feed is stuck. Appending, inserting,
     * prepending or deleting rows leaves it as it was.
     */
    private boolean hasStickyTop = false;

    /**
     * Needed for its container when building the CommentPanel and, when it is a FeedListFragment,
     * for reload after a stick change.
     */
    private BaseFragment fragment;

    /**
     * Caller-supplied list mode compared against literal values. With 5, subject text is hidden,
     * the stick menu entry is left out and comments always open full detail. With 4 or 5, the
     * value picks which stick flag shows the zhiding label. Values 0 to 3 show the circle chip on
     * subject cards.
     */
    private int listType = 0;
    /**
     * Both come from the caller. The scroll listener is attached to recyclerView, and
     * releaseOffscreenVideo reads visible positions from layoutManager, so the manager is expected
     * to be the one attached to that RecyclerView.
     */
    private RecyclerView recyclerView;
    private LinearLayoutManager layoutManager;

    /**
     * fragment must not be null, because its activity is read at once for the base class and the
     * inflater. Each constructed adapter adds its own scroll listener to the RecyclerView.
     */
    public FeedAdapter(BaseFragment fragment, RecyclerView recyclerView, LinearLayoutManager gridLayoutManager, int listType) {
        super(fragment.getActivity(), recyclerView);
        this.context = fragment.getActivity();
        this.inflater = LayoutInflater.from(this.context);
        this.fragment = fragment;
        this.recyclerView = recyclerView;
        this.layoutManager = gridLayoutManager;
        this.listType = listType;
        addScrollListener();
    }

    /**
     * Same setup as the other constructor, with onLoadMoreListener passed on to
     * EndlessScrollAdapter.
     */
    public FeedAdapter(BaseFragment fragment, RecyclerView recyclerView, LinearLayoutManager gridLayoutManager, int listType, OnLoadMoreListener onLoadMoreListener) {
        super(fragment.getActivity(), recyclerView, onLoadMoreListener);
        this.context = fragment.getActivity();
        this.inflater = LayoutInflater.from(this.context);
        this.fragment = fragment;
        this.recyclerView = recyclerView;
        this.layoutManager = gridLayoutManager;
        this.listType = listType;
        addScrollListener();
    }

    /**
     * Every scroll-state change goes through this listener. Dragging and settling pause Fresco's
     * pipeline, and the idle state runs the autoplay refresh and resumes it.
     */
    private void addScrollListener() {
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

                // image loading is paused while scrolling and resumed when the list settles
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // The order matters here. releaseOffscreenVideo refreshes firstVisiblePos and
                    // lastVisiblePos before the full rebind, so the bindVideo checks posted by
                    // video rows see the current window. For example, with rows 3 to 6 visible and
                    // a video playing at row 8, that video is released, rows 3 to 6 rebind, and a
                    // fully visible video among them may then start.
                    releaseOffscreenVideo();
                    Logger.debug("FeedAdapter", "onScrollStateChanged");
                    notifyDataSetChanged();
                    com.facebook.drawee.backends.pipeline.Fresco.getImagePipeline().resume();
                } else {
                    com.facebook.drawee.backends.pipeline.Fresco.getImagePipeline().pause();
                }
            }
        });
    }

    /**
     * Every row goes through bindItemListeners, so EndlessScrollAdapter's binding runs first, then
     * the holder's bindData, then the fake mask. The cast holds because onCreateViewHolder returns
     * BaseViewHolder subclasses only.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItemListeners((BaseViewHolder) holder, position);
    }

    @Override
    public void bindItemListeners(BaseViewHolder holder, int position) {
        super.bindItemListeners(holder, position);
        holder.bindData(position);
        // The mask is applied after bindData so it sits over whatever the holder just bound,
        // whatever the row type.
        bindFakeMask(holder, position);
    }

    /**
     * Because item views are recycled, a row that once showed a fake feed keeps its mask child.
     * That mask has to be hidden when the row is rebound to a real feed, which the else branch
     * does.
     */
    private void bindFakeMask(BaseViewHolder holder, int position) {
        Feed feed = feeds.get(position);
        View fakeMask = holder.itemView.findViewById(R.id.feed_fake_mask);
        // fake feeds get a translucent mask that swallows clicks
        if (feed.isFake()) {
            Logger.log("fake mask");
            // On first use the mask gets the feed_fake_mask id, so the lookup above finds it on
            // later binds. It is added with width and height -1, which is MATCH_PARENT, so it
            // covers the whole row; the cast needs each row layout's root to be a ViewGroup.
            if (fakeMask == null) {
                fakeMask = new View(context);
                fakeMask.setId(R.id.feed_fake_mask);
                fakeMask.setBackgroundColor(getColor2(R.color.white_50p));
                fakeMask.setOnClickListener(v -> ignoreClick(v));
                ((ViewGroup) holder.itemView).addView(fakeMask, -1, -1);
            }
            fakeMask.setVisibility(View.VISIBLE);
        } else {
            if (fakeMask != null) {
                fakeMask.setVisibility(View.GONE);
            }
        }
    }


    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
       return createFeedViewHolder(parent, viewType);
    }

    /**
     * Any view type without its own branch, ITEM_VIEW_TYPE_IMG included, falls through to the
     * image layout and holder.
     */
    public BaseViewHolder createFeedViewHolder(ViewGroup parent, int viewType) {
        BaseViewHolder baseViewHolder;
        View view;
        if (viewType == ITEM_VIEW_TYPE_SUBJECT) {
            view = inflater.inflate(R.layout.feed_subject_item, parent, false);
            baseViewHolder = new SubjectItemViewHolder(view);
        } else if (viewType == ITEM_VIEW_TYPE_VOTE) {
            view = inflater.inflate(R.layout.feed_vote_item, parent, false);
            baseViewHolder = new VoteItemViewHolder(view);
        } else if (viewType == ITEM_VIEW_TYPE_AUDIO) {
            view = inflater.inflate(R.layout.feed_audio_item, parent, false);
            baseViewHolder = new AudioItemViewHolder(view);
        } else if (viewType == ITEM_VIEW_TYPE_VIDEO) {
            view = inflater.inflate(R.layout.feed_video_item, parent, false);
            baseViewHolder = new VideoItemViewHolder(view);
        } else if (viewType == ITEM_VIEW_TYPE_RECOMMEND_LIST) {
            view = inflater.inflate(R.layout.feed_recommend_list_item, parent, false);
            baseViewHolder = new RecommendListHolder(view);
        } else if (viewType == ITEM_VIEW_TYPE_MSG_NEW_HEAD) {
            view = inflater.inflate(R.layout.feed_list_item_message_new, parent, false);
            baseViewHolder = new MessageNewHolder(view);
        } else if (viewType == ITEM_VIEW_TYPE_ZHIDING) {
            view = inflater.inflate(R.layout.feed_item_zhiding, parent, false);
            baseViewHolder = new ZhidingItemHolder(view);
        } else {
            view = inflater.inflate(R.layout.feed_img_item, parent, false);
            baseViewHolder = new ImgItemViewHolder(view);
        }
        return baseViewHolder;
    }

    /**
     * Checks run in a fixed priority. A stuck feed in a sticky-top list becomes a zhiding row even
     * if it is a vote or a video, video display wins over image display, link feeds share the
     * video layout (whose holder switches to its link panel), and anything unmatched renders as an
     * image row. For example, a stuck vote feed returns 8 while hasStickyTop is true and 3 after a
     * setFeeds call leaves the flag false.
     */
    @Override
    public int getItemViewType(int position) {
        Feed feed = feeds.get(position);
        if (hasStickyTop && feed.getChannel_stick()) {
            return ITEM_VIEW_TYPE_ZHIDING;
        }

        if (feed.isSubjectItem()) {
            return ITEM_VIEW_TYPE_SUBJECT;
        }

        if (feed.isVoteItem()) {
            return ITEM_VIEW_TYPE_VOTE;
        }

        if (feed.isAudioItem()) {
            return ITEM_VIEW_TYPE_AUDIO;
        }

        if (feed.isDisplayVideoItem()) {
            return ITEM_VIEW_TYPE_VIDEO;
        }

        if (feed.isDisplayImageItem()) {
            return ITEM_VIEW_TYPE_IMG;
        }

        if (feed.isLinkItem()) {
            return ITEM_VIEW_TYPE_VIDEO;
        }

        if (feed.isRecommendListItem()) {
            return ITEM_VIEW_TYPE_RECOMMEND_LIST;
        }

        if (feed.isMessageNewItem()) {
            return ITEM_VIEW_TYPE_MSG_NEW_HEAD;
        }

        return ITEM_VIEW_TYPE_IMG;
    }

    /**
     * Replaces the whole list. A null argument clears it without touching hasStickyTop.
     */
    public void setFeeds(List<Feed> feeds) {
        if (feeds == null) {
            this.feeds.clear();
            notifyDataSetChanged();
            return;
        }
        this.feeds.clear();

        // The flag is computed from the incoming list before it is copied in, and it needs at
        // least two leading stuck feeds. [stuck, stuck, normal] sets it, [stuck, normal, stuck]
        // does not, and list type 5 never sets it.
        if (listType != 5 && feeds.size() >= 2 && feeds.get(0).getChannel_stick() && feeds.get(1).getChannel_stick()) {
            hasStickyTop = true;
        } else {
            hasStickyTop = false;
        }

        this.feeds.addAll(feeds);
        notifyDataSetChanged();
    }

    /**
     * Null is ignored. Rows are added after the existing ones with no duplicate check and no new
     * hasStickyTop calculation.
     */
    public void appendFeeds(List<Feed> feeds) {
        if (feeds == null) {
            return;
        }
        this.feeds.addAll(feeds);
        notifyDataSetChanged();
    }

    /**
     * Puts the rows ahead of everything, including any recommend, message or stuck rows already at
     * the top. insertFeeds places rows after those instead.
     */
    public void prependFeeds(List<Feed> feeds) {
        if (feeds == null) {
            return;
        }
        this.feeds.addAll(0, feeds);
        notifyDataSetChanged();
    }

    /**
     * The local feed is converted with toFeed and skipped when an equal Feed is already listed, so
     * repeated calls for the same local feed add only one row. Otherwise it goes where
     * findInsertIndex points.
     */
    public void addLocalFeed(FeedLocal feedLocal) {
        if (feedLocal == null) {
            return;
        }
        Feed feed = feedLocal.toFeed();

        if (this.feeds.contains(feed)) {
            return;
        }

        this.feeds.add(findInsertIndex(), feed);
        notifyDataSetChanged();
    }

    // new feeds go after the leading recommend lists and pinned feeds
    private int findInsertIndex() {
        // Counts the unbroken run of leading rows that have type -3, type -2 or the channel-stick
        // flag; the first other row stops the count. For example, [type -3, type -2, stuck,
        // normal, stuck] gives 3, so new rows land before the first normal row and the later stuck
        // row is not counted. An empty list gives 0.
        int index = 0;
        if (!feeds.isEmpty()) {
            for (Feed feed : feeds) {
                if (feed.getType() == -3
                        || feed.getType() == -2 || feed.getChannel_stick()) {
                    ++index;
                } else {
                    break;
                }
            }
        }
        return index;
    }

    /**
     * Uses the same position rule as addLocalFeed but has no null or duplicate check.
     */
    public void insertFeeds(List<Feed> feeds) {
        this.feeds.addAll(findInsertIndex(), feeds);
        notifyDataSetChanged();
    }

    /**
     * Finds the row equal to the local feed's toFeed form and puts the result of getSunccessFeed
     * in its place. When no such row exists it returns false and leaves the list untouched.
     */
    public boolean replaceLocalFeed(FeedLocal feedLocal) {
        Feed feed = feedLocal.toFeed();
        int index = this.feeds.indexOf(feed);
        if (index >= 0) {
            this.feeds.set(index, feedLocal.getSunccessFeed());
            notifyDataSetChanged();
            return true;
        }
        return false;
    }


    @Override
    public int getItemCount() {
        return feeds.size();
    }

    @Override
    public boolean isEmpty() {
        return feeds.size() <= 0;
    }

    /**
     * With a fragment, the active state comes from getBaseActivity on the context; the activity
     * field is consulted only when fragment is null. With neither set, the host counts as
     * inactive, which blocks autoplay in isPositionPlayable.
     */
    protected boolean isHostActive() {
        if (fragment != null) {
            return getBaseActivity(context).isActive();
        } else if (activity != null) {
            return activity.isActive();
        }
        return false;
    }

    /**
     * Visible window cached by releaseOffscreenVideo. Both start at 0, and isPositionPlayable
     * reads them between refreshes.
     */
    private int firstVisiblePos = 0;
    private int lastVisiblePos = 0;

    /**
     * A row may autoplay only when the host is active, its position is inside the cached window
     * and its player view is fully on screen. A lastVisiblePos of 0, as before the first refresh,
     * makes it refresh the window first. For example, with window 2 to 5, position 4 with its
     * bottom clipped gives false, and the same position fully shown gives true.
     */
    protected boolean isPositionPlayable(int positionInList, View view) {
        if (isHostActive()) {
            if (lastVisiblePos == 0) {
                releaseOffscreenVideo();
            }
            boolean isPlay = positionInList >= firstVisiblePos && positionInList <= lastVisiblePos;
            return isPlay && isViewFullyVisible(view);
        }
        return false;
    }

    /**
     * Compares JZMediaManager's positionInList with the freshly read window, and a negative value
     * releases nothing. Any Throwable from releaseAllVideos is caught and printed, so a player
     * failure does not stop the scroll handling or binding that called this.
     */
    protected void releaseOffscreenVideo() {
        firstVisiblePos = layoutManager.findFirstVisibleItemPosition();
        lastVisiblePos = layoutManager.findLastVisibleItemPosition();
        int videoPos = cn.jzvd.JZMediaManager.instance().positionInList;
        Logger.debug("FeedAdapter", "curr play pos:" + videoPos);
        if (videoPos >= 0 && (videoPos < firstVisiblePos || videoPos > lastVisiblePos)) {
            try {
                JZVideoPlayer.releaseAllVideos();
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * getLocalVisibleRect fills in the on-screen part of the view in its own coordinates, so a
     * fully shown view gives top 0 and bottom equal to its height. For example, a 600 px player
     * with its top 120 px scrolled off gives top 120, and the method returns false.
     */
    public boolean isViewFullyVisible(View view) {
        Rect mCurrentViewRect = new Rect();
        view.getLocalVisibleRect(mCurrentViewRect);
        int videoHeight = view.getHeight();
        Logger.debug("FeedAdapter", "isViewVisible" + " mCurrentViewRect.top=" + listType);
        return mCurrentViewRect.top == 0 && mCurrentViewRect.bottom == videoHeight;
    }

    /**
     * A null comment hides the preview view and returns. Otherwise the comment's getComentsTextImg
     * string goes to the rich-text builder, which is set up through the callbacks and lambdas
     * below and finally receives latestComment.
     */
    void showComment(Comment comment, TextView latestComment) {
        if (comment == null) {
            latestComment.setVisibility(View.GONE);
            return;
        } else {
            latestComment.setVisibility(View.VISIBLE);
        }

        com.zzhoujay.richtext.e_2.b(comment.getComentsTextImg())
                .a(new com.zzhoujay.richtext.b.e_2() {
                    @Override
                    public void a(com.zzhoujay.richtext.b_2 holder) {
                        // This callback passes 18 dp, converted to pixels, to two setters on the
                        // holder; the other callbacks in this object are empty.
                        holder.a(dp2px(18));
                        holder.b(dp2px(18));
                    }

                    @Override
                    public void a(com.zzhoujay.richtext.b_2 holder, int imageWidth, int imageHeight) {

                    }

                    @Override
                    public void a(com.zzhoujay.richtext.b_2 holder, int imageWidth, int imageHeight, com.zzhoujay.richtext.b_2.b_3 sizeHolder) {

                    }

                    @Override
                    public void b(com.zzhoujay.richtext.b_2 holder) {

                    }

                    @Override
                    public void a(com.zzhoujay.richtext.b_2 holder, Exception e) {

                    }
                })
                .a(options -> {
                    applyRichTextOptions(options);
                })
                .a(true)
                .a((imageUrls, position) -> this.openCommentImages(
                        comment, imageUrls, position))
                .a(requestUrl -> {
                    return this.openCommentUrl(comment, requestUrl);
                })
                .a(latestComment);
    }

    /**
     * Static because it touches only its argument and the app-wide colour lookup. It passes false
     * and the app primary colour to the options object.
     */
    private static void applyRichTextOptions(com.zzhoujay.richtext.c_2 options) {
        options.a(false);
        options.a(BaseApplication.getColorCompat(R.color.app_primary_color));
    }

    /**
     * The URL list and position only reach the log. What gets opened is the comment's own img_url,
     * through AppUtils.browserImg.
     */
    private void openCommentImages(Comment comment, List imageUrls, int position) {
        Logger.log("imageUrls:" + imageUrls);
        AppUtils.browserImg(context, comment.getImg_url());
    }

    /**
     * Always returns true. The url argument is only logged, and the comment's img_url is what gets
     * opened.
     */
    private boolean openCommentUrl(Comment comment, String url) {
        Logger.log("url:" + url);
        AppUtils.browserImg(context, comment.getImg_url());
        return true;
    }


    /**
     * Shared by the image, video, audio and vote holders. The count and the latest-comment preview
     * open feed detail, and the comment icon goes through openCommentPanel.
     */
    private void bindFeedActions(Feed feed, TextView comentCount, TextView latestComment, ImageView comment) {
        AppUtils.setTextOrHide(comentCount, feed.getComment_countStr());
        showComment(feed.getLatestComment(), latestComment);
        comentCount.setOnClickListener(v -> onCommentCountClick(feed, v));
        latestComment.setOnClickListener(v -> onLatestCommentClick(feed, v));
        comment.setOnClickListener(v -> onCommentIconClick(feed, v));

        // The comment controls stay usable only when CCApplication finds the feed's space with
        // getSpaceById. Otherwise the icon is dimmed to 30% alpha and all three views are
        // disabled; disabled views deliver no clicks, so the listeners set above stay idle until a
        // later bind enables them again.
        boolean inSpace = CCApplication.getInstance().getSpaceById(feed.getSpace_id()) != null;

        if (inSpace) {
            comment.setAlpha(1f);
            comment.setEnabled(true);
            comentCount.setEnabled(true);
            latestComment.setEnabled(true);
        } else {
            comment.setAlpha(0.3f);
            comment.setEnabled(false);
            comentCount.setEnabled(false);
            latestComment.setEnabled(false);
        }
    }

    private void onCommentCountClick(Feed feed, View v) {
        openFeedDetail(feed);
    }

    private void onLatestCommentClick(Feed feed, View v) {
        openFeedDetail(feed);
    }

    private void onCommentIconClick(Feed feed, View v) {
        openCommentPanel(feed);
    }

    private void openFeedLikes(Feed feed) {
        ActivityNavigator.openStarDetail(context, feed.getId());
    }

    /**
     * Casts the context, which is the fragment's activity, so that activity has to be a CCActivity
     * or the cast throws ClassCastException.
     */
    protected CCActivity getCCActivity() {
        return (CCActivity) context;
    }

    /**
     * Nothing is sent when VoteChoiceAdapter reports no selection. The request carries the space,
     * channel, vote and feed ids plus the selected option id string.
     */
    private void submitVote(Feed feed, VoteChoiceAdapter voteAdapter) {
        String optIds = voteAdapter.getSelectedIds();
        if (TextUtils.isEmpty(voteAdapter.getSelectedIds())) {
            return;
        }

        // The loading indicator is shown before subscribing and hidden in onComplete below.
        getBaseActivity(context).showLoading();
        io.reactivex.disposables.Disposable disposable = CCApplication.getInstance().getLavaApi().voteFeed(feed.getSpace_id(), feed.getChannel_id(), feed.getVote().getId(), feed.getId(), optIds)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribeWith(new HttpObserver<CommonRsp<Map<String, Feed>>>() {
                    @Override
                    public void onSuccess(CommonRsp<Map<String, Feed>> rsp) {
                        if (!this.isFailed(rsp)) {
                            getCCActivity().showNotifyItem(R.drawable.ic_operation_success,
                                    context.getString(R.string.vote_sucess));
                            // The reply maps keys to updated feeds, and only the first value is
                            // used. It replaces the original row, found by Feed equality; if that
                            // row is no longer listed, only the redraw happens.
                            Map<String, Feed> data = rsp.getData();
                            if (AppUtils.isMapNotEmpty(data)) {
                                Iterator<Feed> iterator = data.values().iterator();
                                if (iterator.hasNext()) {
                                    Feed votedFeed = iterator.next();
                                    int index = feeds.indexOf(feed);
                                    if (index >= 0) {
                                        feeds.set(index, votedFeed);
                                    }
                                    notifyDataSetChanged();
                                }

                            }
                        }
                    }

                    @Override
                    public void onComplete() {
                        super.onComplete();
                        getBaseActivity(context).hideLoading();
                    }
                });

        addDisposable(context, disposable);
    }

    /**
     * With subjects, it updates an existing type -2 row in place or inserts a new one, normally at
     * index 0 or at index 1 behind a message-new row. Examples: [] becomes [rec]; [rec, a] keeps
     * the same row with new subjects; [msg, a] becomes [msg, rec, a]; [msg] becomes [msg, rec];
     * [a, b] becomes [rec, a, b].
     */
    public void setRecommendSubjects(List<Subject> subjects) {
        if (AppUtils.isNotEmpty(subjects)) {
            if (feeds.isEmpty()) {
                Feed recommendListFeed = Feed.obtainRecommendSubjectList(subjects);
                feeds.add(0, recommendListFeed);
            } else {
                Feed feed = feeds.get(0);
                if (feed.getType() == -2) {
                    feed.setRecommendSubjectList(subjects);
                } else {
                    if (feed.isMessageNewItem()) {
                        if (feeds.size() > 1) {
                            Feed feed2 = feeds.get(1);
                            if (feed2.getType() == -2) {
                                feed2.setRecommendSubjectList(subjects);
                            } else {
                                Feed recommendListFeed = Feed.obtainRecommendSubjectList(subjects);
                                feeds.add(1, recommendListFeed);
                            }
                        } else {
                            Feed recommendListFeed = Feed.obtainRecommendSubjectList(subjects);
                            feeds.add(recommendListFeed);
                        }

                    } else {
                        Feed recommendListFeed = Feed.obtainRecommendSubjectList(subjects);
                        feeds.add(0, recommendListFeed);
                    }
                }
            }
            notifyDataSetChanged();
        } else {
            // When AppUtils.isNotEmpty is false, the subject row is removed only if it sits at
            // index 0. A row behind a message-new head at index 1 stays, and nothing is redrawn
            // when nothing is removed.
            if (!feeds.isEmpty()) {
                Feed feed = feeds.get(0);
                if (feed.getType() == -2) {
                    feeds.remove(0);
                    notifyDataSetChanged();
                }
            }
        }
    }

    private void openMessageList() {
        ActivityNavigator.openUserMessage(context);
    }

    /**
     * A type -3 row at index 0 is replaced rather than stacked, and a null argument removes such a
     * row. For example, [type -3 old, a] with a new feed gives [new, a], and with null gives [a].
     * A top row of any other type is never removed here.
     */
    public void addTopFeed(Feed feed) {
        if (feed != null) {
            if (feeds.isEmpty()) {
                feeds.add(0, feed);
            } else {
                if (feeds.get(0).getType() == -3) {
                    feeds.set(0, feed);
                } else {
                    feeds.add(0, feed);
                }
            }
            notifyDataSetChanged();
        } else {
            if (!feeds.isEmpty()) {
                if (feeds.get(0).getType() == -3) {
                    feeds.remove(0);
                    notifyDataSetChanged();
                }
            }
        }
    }

    /**
     * Reused across calls by confirmDelete. Its positive button is reassigned each time, so it
     * acts on the feed currently being deleted.
     */
    InputDialog stickDialog;
    /**
     * Built lazily by showReportReasonDialog and kept for later reports.
     */
    InputDialog reportReasonDialog;

    /**
     * Passes the row's progress bar, animated sample view and length text straight to
     * Feed.playAudio along with the context.
     */
    private void playAudio(Feed feed, ProgressBar audioPlayProgress, FrameAnimationDrawableImageView audioSample, TextView audioLenght) {
        feed.playAudio(context, audioPlayProgress, audioSample, audioLenght);
    }

    /**
     * A null member is ignored. The holders skip anonymous feeds before calling this.
     */
    private void onAvatarClick(SpaceMember spaceMember, View view) {
        if (spaceMember != null) {
            openUserProfile(spaceMember);
        }
    }

    private void openUserProfile(SpaceMember spaceMember) {
        ActivityNavigator.openUserProfile(context, spaceMember.getUid());
    }


    /**
     * Does not share by itself; it posts a ShareFeed event carrying the feed on the app event bus.
     */
    private void shareFeed(Feed item) {
        ShareFeed shareFeed = new ShareFeed();
        shareFeed.item = item;
        CCApplication.getEventBus().post(shareFeed);
    }

    private void openFeedDetail(Feed feed) {
        ActivityNavigator.openFeedDetail(context, feed);
    }

    /**
     * Built lazily by openCommentPanel and pointed at later feeds through setFeed.
     */
    CommentPanel commentPanel;

    /**
     * Outside list type 5, a feed with a comment count of 0 or less gets the inline CommentPanel,
     * which is built once inside the fragment's container. Feeds that have comments, and every
     * feed in list type 5, open the full detail screen.
     */
    private void openCommentPanel(Feed feed) {
        if (listType != 5 && feed.getComment_count() <= 0) {
            if (commentPanel == null) {
                commentPanel = new CommentPanel(context, fragment.getContainer(), feed);
            } else {
                this.commentPanel.setFeed(feed);
            }
            this.commentPanel.show();
        } else {
            ActivityNavigator.openFeedDetailFull(context, feed.getId(), false, 0, feed.getSpace_id(), true);
        }
    }

    @SuppressLint("CheckResult")
    private void toggleLike(final Feed feed) {
        if (feed.isApproved()) {
            CCApplication.getInstance().getLavaApi().unlikeFeed(feed.getId())
                    .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                    .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribeWith(new HttpObserver<CommonRsp<FeedUnLikeParams>>() {
                        @Override
                        public void onSuccess(CommonRsp<FeedUnLikeParams> commonRsp) {
                            if (!this.isFailed(commonRsp)) {
                                if (commonRsp.getData().unLiked) {
                                    feed.setLiked(0);
                                    feed.setLike_count(feed.getLike_count() - 1);
                                    notifyDataSetChanged();
                                    CCApplication.getEventBus().post(new FeedLikeEvent());
                                } else {
                                    ToastUtils.show(R.string.operate_failure);
                                }
                            }
                        }
                    });
        } else {
            CCApplication.getInstance().getLavaApi().likeFeed(feed.getId())
                    .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                    .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribeWith(new HttpObserver<CommonRsp<FeedLikeParams>>() {
                        @Override
                        public void onSuccess(CommonRsp<FeedLikeParams> commonRsp) {
                            if (!isFailed(commonRsp)) {
                                if (commonRsp.getData().liked) {
                                    feed.setLiked(1);
                                    feed.setLike_count(feed.getLike_count() + 1);
                                    notifyDataSetChanged();
                                    CCApplication.getEventBus().post(new FeedLikeEvent());
                                } else {
                                    ToastUtils.show(R.string.operate_failure);
                                }
                            }
                        }
                    });
        }
    }

    /**
     * Labels and the listener map are built in step. Each listener is stored under itemList.size()
     * - 1 right after its label is added, so its key equals the label's index in the sheet. A
     * manager viewing someone else's normal feed outside list type 5 gets [stick toggle, report,
     * delete] at 0, 1 and 2, while an author without manage rights gets only [delete] at 0.
     */
    private void showMoreMenu(Feed feed) {
        ArrayList<String> itemList = new ArrayList<>();

        HashMap<Integer, View.OnClickListener> optionsListener = new HashMap<>();

        // Subject feeds never get the stick entry; they only offer report and delete under the
        // same ownership and permission rules.
        if (feed.isSubjectItem()) {
            if (!feed.isMine()) {
                itemList.add(context.getString(R.string.report));
                optionsListener.put(itemList.size() - 1, v -> onSubjectReportClick(feed, v));
            }

            if (feed.isMine() || FeedPermissionManager.canManageFeed(feed.getSpace_id())) {
                itemList.add(context.getString(R.string.delete));
                optionsListener.put(itemList.size() - 1, v -> onSubjectDeleteClick(feed, v));
            }
        } else {
            if (FeedPermissionManager.canManageFeed(feed.getSpace_id()) && listType != 5) {
                // The label switches between zhiding and zhiding_cancel from the feed's current
                // channel-stick flag. requestStickChange picks the direction from that same flag.
                itemList.add(context.getString(feed.getChannel_stick() ? R.string.zhiding_cancel : R.string.zhiding));
                optionsListener.put(itemList.size() - 1, v -> onZhidingClick(feed, v));
            }

            if (!feed.isMine()) {
                itemList.add(context.getString(R.string.report));
                optionsListener.put(itemList.size() - 1, v -> onReportClick(feed, v));
            }

            if (feed.isMine() || FeedPermissionManager.canManageFeed(feed.getSpace_id())) {
                itemList.add(context.getString(R.string.delete));
                optionsListener.put(itemList.size() - 1, v -> onDeleteClick(feed, v));
            }
        }

        new ActionSheetDialog(null, null, context.getString(R.string.cancel),
                itemList.toArray(new String[itemList.size()]), null, context,
                ActionSheetDialog.ActionSheetType.ActionSheet,
                (o, i) -> {
                    dispatchMenuClick(optionsListener, o, i);
                }).show();
    }

    private void onSubjectReportClick(Feed feed, View v) {
        showReportMenu(feed);
    }

    private void onSubjectDeleteClick(Feed feed, View v) {
        confirmDelete(feed);
    }

    private void onZhidingClick(Feed feed, View v) {
        toggleZhiding(feed);
    }

    private void onReportClick(Feed feed, View v) {
        showReportMenu(feed);
    }

    private void onDeleteClick(Feed feed, View v) {
        confirmDelete(feed);
    }

    /**
     * Looks up the chosen index in the map, and an index with no entry does nothing. Listeners
     * receive a null View, which every on...Click handler they wrap ignores.
     */
    private static void dispatchMenuClick(HashMap<Integer, View.OnClickListener> optionsListener, Object o, int i) {
        View.OnClickListener listener = optionsListener.get(i);
        if (listener != null) {
            listener.onClick(null);
        }
    }

    /**
     * Sticking one more feed while hasStickyTop is true first shows zhiding_limit_warning and
     * proceeds only from its positive button. Unsticking, or sticking when the list has no sticky
     * top, goes straight to the request.
     */
    private void toggleZhiding(Feed feed) {
        if (hasStickyTop && !feed.getChannel_stick()) {
            InputDialog dlg = new InputDialog(context)
                    .setMessage(context.getString(R.string.zhiding_limit_warning));
            dlg.setPositiveButton(context.getString(R.string.ok), v -> onStickConfirmed(feed, dlg, v));
            dlg.show();
        } else {
            requestStickChange(feed);
        }
    }

    private void onStickConfirmed(Feed feed, InputDialog dlg, View v) {
        requestStickChange(feed);
        dlg.dismiss();
    }

    /**
     * The direction follows the feed's current channel-stick flag, and the trailing 1 is passed to
     * both calls unchanged. The local list is not edited here.
     */
    private void requestStickChange(Feed feed) {
        io.reactivex.Observable<CommonRsp> observable;
        if (feed.getChannel_stick()) {
            observable = CCApplication.getInstance().getLavaApi().unstickFeed(feed.getSpace_id(), feed.getChannel_id(), feed.getId(), 1);
        } else {
            observable = CCApplication.getInstance().getLavaApi().stickFeed(feed.getSpace_id(), feed.getChannel_id(), feed.getId(), 1);
        }

        io.reactivex.disposables.Disposable disposable = observable
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribeWith(new HttpObserver<CommonRsp>() {
                    @Override
                    public void onSuccess(CommonRsp commonRsp) {
                        if (!this.isFailed(commonRsp)) {
                            handleResult(commonRsp);
                            // After a reply that has not failed and handleResult, fresh rows come
                            // from FeedListFragment.reload, or from a RefreshFeedChannel event for
                            // the feed's channel when the host is any other fragment.
                            if (fragment != null && (fragment instanceof FeedListFragment)) {
                                ((FeedListFragment) fragment).reload();
                            } else {
                                CCApplication.getEventBus().post(new RefreshFeedChannel(feed.getChannel_id()));
                            }
                        }
                    }
                });
        addDisposable(context, disposable);
    }

    /**
     * The confirmation depends on the feed kind. A subject that is not HongBao, or whose HongBao
     * has expired, gets a plain confirm. A live HongBao subject can be deleted only by someone
     * FeedPermissionManager lets manage the space; anyone else sees a notice that i_know
     * dismisses. Normal feeds with the channel-stick flag confirm through the shared stickDialog
     * with a coloured warning, and other normal feeds are deleted with no dialog.
     */
    private void confirmDelete(Feed feed) {
        if (feed.isSubjectItem()) {
            if (!feed.getSubject().isHongBao() || feed.getSubject().isHongBaoExired()) {
                InputDialog dlg = new InputDialog(context);
                dlg.setMessage(context.getString(R.string.confirm_noamal_subject_del))
                        .setPositiveButton(context.getString(R.string.ok), v -> onNormalSubjectDeleteConfirmed(dlg, feed, v)).show();
            } else {
                if (FeedPermissionManager.canManageFeed(feed.getSpace_id())) {
                    InputDialog dlg = new InputDialog(context);
                    dlg.setMessage(context.getString(R.string.confirm_red_bao_subject_del))
                            .setPositiveButton(context.getString(R.string.ok), v -> onRedBaoDeleteConfirmed(dlg, feed, v)).show();
                } else {
                    InputDialog dlg = new InputDialog(context);
                    dlg.setMessage(context.getString(R.string.confirm_red_bao_subject_del2))
                            .setPositiveButton(context.getString(R.string.i_know), v -> dismissDialog(dlg, v)).show();
                }
            }
        } else {
            if (feed.getChannel_stick()) {
                if (stickDialog == null) {
                    stickDialog = new InputDialog(context);
                }
                stickDialog.setColoredMessage(context.getString(R.string.confirm_zhiding_delete), R.color.b1);
                // The positive listener is replaced on every call, so the captured feed is the
                // current one and not the feed from the first time the dialog was built.
                stickDialog.setPositiveButton(context.getString(R.string.confim_delete), v -> onZhidingDeleteConfirmed(feed, v));
                stickDialog.show();
            } else {
                deleteFeed(feed);
            }
        }
    }

    private void onNormalSubjectDeleteConfirmed(InputDialog dlg, Feed feed, View v) {
        dlg.dismiss();
        deleteFeed(feed);
    }

    private void onRedBaoDeleteConfirmed(InputDialog dlg, Feed feed, View v) {
        dlg.dismiss();
        deleteFeed(feed);
    }

    private static void dismissDialog(InputDialog dlg, View v) {
        dlg.dismiss();
    }

    /**
     * Dismisses the shared stickDialog field, the same dialog confirmDelete just showed, before
     * sending the delete.
     */
    private void onZhidingDeleteConfirmed(Feed feed, View v) {
        stickDialog.dismiss();
        deleteFeed(feed);
    }

    /**
     * On a reply that has not failed, the row is removed by Feed equality and the list redraws.
     * hasStickyTop is not recalculated, so the zhiding layout decision stays as setFeeds left it.
     */
    private void deleteFeed(Feed feed) {
        io.reactivex.disposables.Disposable disposable = CCApplication.getInstance().getLavaApi().deleteFeed(feed.getSpace_id(), feed.getChannel_id(), feed.getId())
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribeWith(new HttpObserver<CommonRsp>() {
                    @Override
                    public void onSuccess(CommonRsp commonRsp) {
                        if (!this.isFailed(commonRsp)) {
                            handleResult(commonRsp);
                            feeds.remove(feed);
                            notifyDataSetChanged();
                        }
                    }
                });
        addDisposable(context, disposable);
    }

    /**
     * Five reasons in a fixed order. Positions 0 to 4 are what onReportOptionSelected and
     * reportFeed receive, so reordering the array changes what gets reported.
     */
    private void showReportMenu(Feed feed) {
        new ActionSheetDialog(null, null, context.getString(R.string.cancel),
                new String[]{context.getString(R.string.report_saorao),
                        context.getString(R.string.report_cheat),
                        context.getString(R.string.report_sex),
                        context.getString(R.string.report_iligal),
                        context.getString(R.string.report_other),
                },
                null,
                context,
                ActionSheetDialog.ActionSheetType.ActionSheet,
                (o, i) -> {
                    onReportOptionSelected(feed, o, i);
                }).show();
    }


    // the last option asks for a free-text reason
    private void onReportOptionSelected(Feed feed, Object o, int i) {
        // Indexes 0 to 3 report at once with an empty reason, index 4 waits for typed text, and
        // any other index is ignored.
        if (i >= 0 && i < 4) {
            reportFeed(feed, i, "");
        } else if (i == 4) {
            this.showReportReasonDialog(feed);
        }
    }

    /**
     * Title and input mode are set once, when the dialog is first built. The submit button is
     * rebound on every call, so it reports the feed passed this time.
     */
    private void showReportReasonDialog(Feed feed) {
        if (this.reportReasonDialog == null) {
            this.reportReasonDialog = new InputDialog(context);
            this.reportReasonDialog.setTitleText(context.getString(R.string.report_reason));
            this.reportReasonDialog.setInputEnabled(true);
        }
        this.reportReasonDialog.setPositiveButton(context.getString(R.string.submit), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String reason = reportReasonDialog.getInputText();
                // Empty input leaves the dialog open and sends nothing.
                if (TextUtils.isEmpty(reason)) {
                    return;
                }
                reportReasonDialog.dismiss();
                reportFeed(feed, 4, reason);
            }
        });
        this.reportReasonDialog.show();
    }

    /**
     * The option index goes through AppUtils.nextBadgeCount before it is sent with the space id,
     * feed id and reason. A reply that has not failed only runs handleResult; the list is not
     * changed.
     */
    private void reportFeed(Feed feed, int i, String reason) {
        io.reactivex.disposables.Disposable disposable = CCApplication.getInstance().getLavaApi().reportFeedSpam(feed.getSpace_id(), feed.getId(), AppUtils.nextBadgeCount(i), reason)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribeWith(new HttpObserver<CommonRsp>() {
                    @Override
                    public void onSuccess(CommonRsp commonRsp) {
                        if (!this.isFailed(commonRsp)) {
                            handleResult(commonRsp);
                        }
                    }
                });
        addDisposable(context, disposable);
    }

    private void openPageLink(PageLink link) {
        ActivityNavigator.openH5Page(context, link.getLink_url());
    }

    /**
     * Hands replaceFeed to AppUtils.subscribeWithScheduler with the Android main-thread scheduler
     * as the target.
     */
    public void refreshFeed(Feed feed) {
        AppUtils.subscribeWithScheduler(() -> replaceFeed(feed), AndroidSchedulers.mainThread());
    }

    /**
     * Puts the new instance at the index of an equal feed. A feed that is not in the list is
     * ignored, and no redraw happens.
     */
    private void replaceFeed(Feed feed) throws Exception {
        int index = feeds.indexOf(feed);
        if (index >= 0) {
            feeds.set(index, feed);
            notifyDataSetChanged();
        }
    }

    private static void ignoreClick(View view) {
    }

    private void onFeedClicked(Feed feed) {
    }


    /**
     * Binds text and image feeds and is also the layout for unmatched rows. Its ImagePagerAdapter
     * lives across binds, and listeners set once read the current feed from the holder field, so
     * they follow whatever row was bound last.
     */
    protected class ImgItemViewHolder extends BaseViewHolder implements View.OnClickListener {
        @BindView(R.id.feed_arrow_down)
        ImageView feedArrowDown;
        @BindView(R.id.subject_text)
        TextView subjectText;
        @BindView(R.id.loc_divider)
        View locDivider;
        @BindView(R.id.loc_poi)
        IconTextBtn locPoi;
        @BindView(R.id.feed_title)
        TextView feedTitle;
        @BindView(R.id.feed_create_time)
        TextView feedCreateTime;
        @BindView(R.id.circle_icon)
        FCHeadImageView circleIcon;
        @BindView(R.id.circle_name)
        TextView circleName;
        @BindView(R.id.lable_self_see)
        IconTextBtn lableSelfSee;
        @BindView(R.id.lable_zhiding)
        IconTextBtn labelZhiding;
        @BindView(R.id.feed_text)
        ExpandTextView feedText;
        @BindView(R.id.text_content_bg)
        FCImageView textContentBg;
        @BindView(R.id.text_content_with_bg)
        TextView textContentWithBg;
        @BindView(R.id.text_content_with_bg_lay)
        View textContentWithBgLay;
        @BindView(R.id.img_list)
        FeedImgViewPager imgList;
        @BindView(R.id.page_total)
        TextView pageTotal;
        @BindView(R.id.img_list_indicator)
        BubblePageIndicator imgListIndicator;
        @BindView(R.id.imgs_lay)
        View imgsLay;
        @BindView(R.id.divider)
        View divider;
        @BindView(R.id.coment_count)
        TextView comentCount;
        @BindView(R.id.like_count)
        TextView likeCount;
        @BindView(R.id.latest_comment)
        TextView latestComment;
        @BindView(R.id.approve)
        ImageView approve;
        @BindView(R.id.comment)
        ImageView comment;
        @BindView(R.id.share)
        ImageView share;
        @BindView(R.id.circle_desc_lay)
        ConstraintLayout circleDescLay;
        @BindView(R.id.creator_lay)
        FrecsoIconTextBtn creatorLay;

        /**
         * The row bound most recently. Every click handler in this holder reads it at click time.
         */
        Feed feed;

        /**
         * Created on the first image bind and reused afterwards; it stays null for a holder that
         * has only shown text feeds.
         */
        ImagePagerAdapter imageAdapter;


        public ImgItemViewHolder(View itemView) {
            super(itemView);

            // The pager starts as a screen-width square, and bindData resizes it for each image
            // feed.
            AppUtils.setSize(imgList, me.nereo.multi_image_selector.util.ScreenUtils.getScreenWidth(), me.nereo.multi_image_selector.util.ScreenUtils.getScreenWidth());

            setOnClickListener2(this);
        }


        @Override
        public void bindData(int position) {
            this.feed = feeds.get(position);


            feedCreateTime.setText(AppUtils.formatRelativeTime(feed.getCreate_time(), BaseApplication.getApp()));
            feedArrowDown.setOnClickListener(v -> this.onArrowClick(v));
            subjectText.setOnClickListener(v -> this.onSubjectClick(v));

            // In list type 5 the subject text is hidden outright; in other types
            // AppUtils.setTextOrHide decides from getSubjectText.
            if (listType == 5) {
                subjectText.setVisibility(View.GONE);
            } else {
                AppUtils.setTextOrHide(subjectText, feed.getSubjectText());
            }
            AppUtils.setExpandTextOrHide(feedText, feed.getText());
            AppUtils.setTextOrHide(feedTitle, feed.getTitle());

            feedArrowDown.setVisibility(View.VISIBLE);

            if (feed.getPoi() != null) {
                locDivider.setVisibility(View.VISIBLE);
                locPoi.setVisibility(View.VISIBLE);
                locPoi.setLabel(feed.getPoi().getName());
            } else {
                locPoi.setVisibility(View.GONE);
                locDivider.setVisibility(View.GONE);
            }

            // Anonymous feeds replace the avatar and name with fixed resources and the primary
            // colour. Otherwise the user avatar and the member's in-space display name are shown,
            // which needs getUser and getSpaceMember to return objects.
            if (feed.isAnonymous()) {
                PictureHelper.displayResource(R.drawable.ic_user_niming, circleIcon);
                circleName.setText(R.string.niming);
                circleName.setTextColor(getColor2(R.color.app_primary_color));
            } else {
                PictureHelper.display(feed.getUser().getAvatar_url(), circleIcon);
                circleName.setText(ToastUtils.nullToEmpty(feed.getSpaceMember().getDispalyNameInSapce()));
                circleName.setTextColor(getColor2(R.color.b1));
            }

            // Label priority: the author's own anonymous post shows niming_post, then a feed that
            // is not public shows self_see_onlay, and only public feeds can show the zhiding
            // label. List type 4 takes that label from the channel-stick flag and type 5 from the
            // subject-stick flag; every other list type hides it.
            if (feed.isMine() && feed.isAnonymous()) {
                lableSelfSee.setVisibility(View.VISIBLE);
                labelZhiding.setVisibility(View.GONE);
                lableSelfSee.setLabel(context.getString(R.string.niming_post)).setIconRes(R.drawable.ic_niming_publish);
            } else if (!feed.isPublic()) {
                lableSelfSee.setVisibility(View.VISIBLE);
                labelZhiding.setVisibility(View.GONE);
                lableSelfSee.setLabel(context.getString(R.string.self_see_onlay)).setIconRes(R.drawable.ic_feed_privacy_self_only);
            } else {
                lableSelfSee.setVisibility(View.GONE);
                if ((listType == 4 && feed.getChannel_stick())
                        || (listType == 5 && feed.isSubject_stick())) {
                    labelZhiding.setVisibility(View.VISIBLE);
                } else {
                    labelZhiding.setVisibility(View.GONE);
                }
            }


            if (feed.isApproved()) {
                approve.setImageResource(R.drawable.ic_feed_like_selected);
            } else {
                approve.setImageResource(R.drawable.ic_feed_like_normal);
            }

            AppUtils.setTextOrHide(likeCount, feed.getLike_countStr());

            bindFeedActions(feed, comentCount, latestComment, comment);

            approve.setOnClickListener(v -> this.onApproveClick(v));
            share.setOnClickListener(v -> this.onShareClick(v));
            likeCount.setOnClickListener(v -> this.onLikeCountClick(v));
            circleIcon.setOnClickListener(v -> this.onAvatarClick(v));
            creatorLay.setOnClickListener(v -> this.onCreatorLayClick(v));

            // Image feeds size the pager to screen width by computeImageHeight and show the
            // indicator. Other feeds hide the pager and may show styled text. For example, three
            // portrait photos on a 1080 px screen give a 1080 by 1440 pager.
            if (feed.isDisplayImageItem()) {
                imgsLay.setVisibility(View.VISIBLE);
                imgListIndicator.setVisibility(View.VISIBLE);
                int height = computeImageHeight(feed.getDisplayImages(), me.nereo.multi_image_selector.util.ScreenUtils.getScreenWidth());
                AppUtils.setSize(imgList, me.nereo.multi_image_selector.util.ScreenUtils.getScreenWidth(), height);
                // The adapter, indicator and page listener are wired only once per holder. Inside
                // the listener, feed means this holder's field, so after a rebind the counter uses
                // the new feed's image count.
                if (imageAdapter == null) {
                    imageAdapter = new ImagePagerAdapter(context);
                    imgList.setAdapter(imageAdapter);
                    imgListIndicator.setViewPager(imgList);

                    imageAdapter.setOnItemClickListener((pos, v) -> this.onImageClick(pos, v));
                    imgList.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                        @Override
                        public void onPageScrolled(int i, float v, int i1) {

                        }

                        @Override
                        public void onPageSelected(int i) {
                            // Shows the page number counted from one, over the total; page index 2
                            // of 5 images reads 3/5.
                            pageTotal.setText((i + 1) + "/" + feed.getDisplayImages().size());
                            imageAdapter.setCurrentPosition(i);
                        }

                        @Override
                        public void onPageScrollStateChanged(int i) {

                        }
                    });
                }
                // Also set here because a rebind fires no page change. The counter hides when the
                // feed has one image or none.
                pageTotal.setText((imgList.getCurrentItem() + 1) + "/" + feed.getDisplayImages().size());
                pageTotal.setVisibility(feed.getDisplayImages().size() <= 1 ? View.GONE : View.VISIBLE);
                imageAdapter.setMaxHeight(height);
                imageAdapter.setImages(feed.getDisplayImages());
                textContentWithBgLay.setVisibility(View.GONE);
                AppUtils.setExpandTextOrHide(feedText, feed.getText());
            } else {
                imgsLay.setVisibility(View.GONE);
                imgListIndicator.setVisibility(View.GONE);
                // A background id above 0 is looked up as a FeedTextBg. When it is found, the text
                // moves into the styled overlay, the plain text view is hidden and the background
                // loads as a thumbnail at screen width by 200 dp. An unknown id, or an id of 0 or
                // less, falls back to plain text.
                if (feed.getBackground_id() > 0) {
                    FeedTextBg textBg = FeedTextBgManager.getInstance(context).getTextBg(feed.getBackground_id());
                    if (textBg != null) {
                        textBg.loadTextStyle(textContentWithBg);
                        textContentWithBg.setText(feed.getText());
                        textContentWithBgLay.setVisibility(View.VISIBLE);
                        feedText.setVisibility(View.GONE);
                        PictureHelper.displayThumbnail(textBg.getBg(), textContentBg, me.nereo.multi_image_selector.util.ScreenUtils.getScreenWidth(), dp2px(200));
                    } else {
                        textContentWithBgLay.setVisibility(View.GONE);
                        AppUtils.setExpandTextOrHide(feedText, feed.getText());
                    }
                } else {
                    textContentWithBgLay.setVisibility(View.GONE);
                    AppUtils.setExpandTextOrHide(feedText, feed.getText());
                }
            }

        }


        private void onArrowClick(View v) {
            showMoreMenu(feed);
        }

        private void onSubjectClick(View v) {
            ActivityNavigator.openSubject(context, feed.getSubject());
        }

        private void onApproveClick(View v) {
            toggleLike(feed);
        }

        private void onShareClick(View v) {
            shareFeed(feed);
        }

        private void onLikeCountClick(View v) {
            openFeedLikes(feed);
        }

        private void onAvatarClick(View v) {
            if (feed.isAnonymous()) {
                return;
            }
            // Needs the FeedAdapter.this qualifier: Java finds the holder's own
            // onAvatarClick(View) first and stops looking there, so the outer two-argument method
            // would not be reachable by its name alone.
            FeedAdapter.this.onAvatarClick(feed.getSpaceMember(), circleIcon);
        }

        private void onCreatorLayClick(View v) {
            ActivityNavigator.openCircleDetail(context, feed.getSpace_id());
        }

        /**
         * Opens a preview over all of the feed's image URLs, starting at the tapped page.
         */
        private void onImageClick(int pos, View v) {
            AppUtils.previewImages(context, feed.getImageUrls(), pos);
        }

        /**
         * Sends the holder's current adapter position and feed to the inherited itemClickListener
         * when one is set, then calls onFeedClicked.
         */
        @Override
        public void onClick(View v) {
            if (itemClickListener != null) {
                itemClickListener.onItemClick(getAdapterPosition(), feed);
            }

            onFeedClicked(feed);
        }

        // ratios are clamped to 3:4..4:3; mixed or square sets keep a square pager
        private int computeImageHeight(ArrayList<ImageInfo> displayImages, int maxWidth) {
            boolean hasPortrait = false;
            boolean hasLandscape = false;
            float firstRatio = 0;

            for (ImageInfo image : displayImages) {
                float ratio = 1;
                if (image.getWidth() != 0 && image.getHeight() != 0) {
                    ratio = image.getWidth() * 1.0f / image.getHeight();
                }

                if (ratio < 0.75f) {
                    ratio = 0.75f;
                } else if (ratio > 1.3333333333f) {
                    ratio = 1.3333333333f;
                }

                // A firstRatio of 0 means no ratio has been stored yet. Clamped ratios are at
                // least 0.75, so 0 never clashes with a real value.
                if (firstRatio == 0) {
                    firstRatio = ratio;
                }

                if (ratio < 1) {
                    hasPortrait = true;
                } else if (ratio > 1) {
                    hasLandscape = true;
                }
            }

            return (int) (hasPortrait == hasLandscape ? maxWidth : maxWidth / firstRatio);
        }
    }


    /**
     * Binds video feeds and link feeds, switching between the player and the link panel. Whether a
     * video autoplays is decided after binding, by bindVideo.
     */
    protected class VideoItemViewHolder extends BaseViewHolder implements View.OnClickListener {
        @BindView(R.id.feed_arrow_down)
        ImageView feedArrowDown;
        @BindView(R.id.subject_text)
        TextView subjectText;
        @BindView(R.id.loc_divider)
        View locDivider;
        @BindView(R.id.loc_poi)
        IconTextBtn locPoi;
        @BindView(R.id.feed_title)
        TextView feedTitle;
        @BindView(R.id.feed_create_time)
        TextView feedCreateTime;
        @BindView(R.id.circle_icon)
        FCHeadImageView circleIcon;
        @BindView(R.id.circle_name)
        TextView circleName;
        @BindView(R.id.lable_self_see)
        IconTextBtn lableSelfSee;
        @BindView(R.id.lable_zhiding)
        IconTextBtn labelZhiding;
        @BindView(R.id.feed_text)
        ExpandTextView feedText;
        @BindView(R.id.divider)
        View divider;
        @BindView(R.id.coment_count)
        TextView comentCount;
        @BindView(R.id.like_count)
        TextView likeCount;
        @BindView(R.id.latest_comment)
        TextView latestComment;
        @BindView(R.id.approve)
        ImageView approve;
        @BindView(R.id.comment)
        ImageView comment;
        @BindView(R.id.share)
        ImageView share;
        @BindView(R.id.circle_desc_lay)
        ConstraintLayout circleDescLay;
        @BindView(R.id.creator_lay)
        FrecsoIconTextBtn creatorLay;
        @BindView(R.id.video_play)
        FunVideoPlayer videoPlayer;
        @BindView(R.id.video_content)
        View videoContent;
        @BindView(R.id.link_cover)
        FCImageView linkCover;
        @BindView(R.id.link_title)
        TextView linkTitle;
        @BindView(R.id.link_lay)
        View linkLay;

        Feed feed;

        public VideoItemViewHolder(View itemView) {
            super(itemView);
            setOnClickListener2(this);
        }

        /**
         * Autoplay is allowed on Wi-Fi, or on mobile data only when PrefsHelper's auto-play
         * preference is on.
         */
        public boolean isNetworkPlayAllowed() {
            return ToastUtils.isWifi(BaseApplication.getApp())
                    || (ToastUtils.isMobileNetwork(BaseApplication.getApp()) && PrefsHelper.isPlayVideoAuto());
        }

        @Override
        public void bindData(int position) {
            this.feed = feeds.get(position);

            // The width is the screen width. Landscape and square videos get a height of width
            // times video height over video width, so a 1920x1080 video on a 1080 px screen gets
            // 607 px; portrait videos are limited to a square. With no video, or a video width of
            // 0, the height already in the params is kept.
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) videoPlayer.getLayoutParams();
            layoutParams.width = me.nereo.multi_image_selector.util.ScreenUtils.getScreenWidth();
            if (feed.getVideo() != null && feed.getVideo().getWidth() > 0) {
                if (feed.getVideo().getHeight() > feed.getVideo().getWidth()) {
                    layoutParams.height = layoutParams.width;
                } else {
                    layoutParams.height = (int) (((layoutParams.width * 1.0f * feed.getVideo().getHeight())) / feed.getVideo().getWidth());
                }
            }
            videoPlayer.setLayoutParams(layoutParams);

            feedCreateTime.setText(AppUtils.formatRelativeTime(feed.getCreate_time(), BaseApplication.getApp()));
            feedArrowDown.setOnClickListener(v -> this.onArrowClick(v));
            subjectText.setOnClickListener(v -> this.onSubjectClick(v));

            if (listType == 5) {
                subjectText.setVisibility(View.GONE);
            } else {
                AppUtils.setTextOrHide(subjectText, feed.getSubjectText());
            }
            AppUtils.setExpandTextOrHide(feedText, feed.getText());
            AppUtils.setTextOrHide(feedTitle, feed.getTitle());

            if (feed.getPoi() != null) {
                locDivider.setVisibility(View.VISIBLE);
                locPoi.setVisibility(View.VISIBLE);
                locPoi.setLabel(feed.getPoi().getName());
            } else {
                locDivider.setVisibility(View.GONE);
                locPoi.setVisibility(View.GONE);
            }

            if (feed.isAnonymous()) {
                PictureHelper.displayResource(R.drawable.ic_user_niming, circleIcon);
                circleName.setText(R.string.niming);
                circleName.setTextColor(getColor2(R.color.app_primary_color));
            } else {
                PictureHelper.display(feed.getUser().getAvatar_url(), circleIcon);
                circleName.setText(ToastUtils.nullToEmpty(feed.getSpaceMember().getDispalyNameInSapce()));
                circleName.setTextColor(getColor2(R.color.b1));
            }

            if (feed.isMine() && feed.isAnonymous()) {
                lableSelfSee.setVisibility(View.VISIBLE);
                labelZhiding.setVisibility(View.GONE);
                lableSelfSee.setLabel(context.getString(R.string.niming_post)).setIconRes(R.drawable.ic_niming_publish);
            } else if (!feed.isPublic()) {
                lableSelfSee.setVisibility(View.VISIBLE);
                labelZhiding.setVisibility(View.GONE);
                lableSelfSee.setLabel(context.getString(R.string.self_see_onlay)).setIconRes(R.drawable.ic_feed_privacy_self_only);
            } else {
                lableSelfSee.setVisibility(View.GONE);
                if ((listType == 4 && feed.getChannel_stick())
                        || (listType == 5 && feed.isSubject_stick())) {
                    labelZhiding.setVisibility(View.VISIBLE);
                } else {
                    labelZhiding.setVisibility(View.GONE);
                }
            }

            if (feed.isApproved()) {
                approve.setImageResource(R.drawable.ic_feed_like_selected);
            } else {
                approve.setImageResource(R.drawable.ic_feed_like_normal);
            }

            AppUtils.setTextOrHide(likeCount, feed.getLike_countStr());

            bindFeedActions(feed, comentCount, latestComment, comment);

            approve.setOnClickListener(v -> this.onApproveClick(v));
            share.setOnClickListener(v -> this.onShareClick(v));
            likeCount.setOnClickListener(v -> this.onLikeCountClick(v));
            circleIcon.setOnClickListener(v -> this.onAvatarClick(v));
            creatorLay.setOnClickListener(v -> this.onCreatorLayClick(v));

            // Video feeds load the cover into the player's thumbnail at the computed size and set
            // up the player with the display path and title. setFeed is called on the player only
            // while the activity is active.
            if (feed.isDisplayVideoItem()) {
                linkLay.setVisibility(View.GONE);
                videoPlayer.setVisibility(View.VISIBLE);

                PictureHelper.displayThumbnail(feed.getDisplayVideoCover(), videoPlayer.getThumbView(), layoutParams.width, layoutParams.height);
                videoPlayer.setUp(feed.getDisplayVideoPath(), 1, ToastUtils.nullToEmpty(feed.getTitle()));
                // Stores this row's adapter position on the player. releaseOffscreenVideo compares
                // JZMediaManager's positionInList against the visible window.
                videoPlayer.positionInList = position;
                if (getBaseActivity(context).isActive()) {
                    videoPlayer.setFeed(feed);
                }
                // The autoplay check runs later from the view's message queue rather than inside
                // bindData, so isPositionPlayable measures the player after this bind.
                videoPlayer.post(() -> this.bindVideo(position));
            } else if (feed.isLinkItem()) {
                PageLink page_link = feed.getPage_link();
                linkLay.setOnClickListener(v -> onLinkClick(page_link, v));
                videoPlayer.setVisibility(View.GONE);
                linkLay.setVisibility(View.VISIBLE);

                // An empty link title falls back to showing the raw link URL.
                if (TextUtils.isEmpty(page_link.getTitle())) {
                    linkTitle.setText(page_link.getLink_url());
                } else {
                    linkTitle.setText(page_link.getTitle());
                }

                // Without a cover URL a default drawable is shown; otherwise the cover loads as a
                // 60 dp thumbnail.
                if (!TextUtils.isEmpty(page_link.getCover_url())) {
                    PictureHelper.displayThumbnail(page_link.getCover_url(), linkCover, dp2px(60), dp2px(60));
                } else {
                    PictureHelper.displayResource(R.drawable.ic_link_cover_default, linkCover);
                }
            }
        }


        private void onArrowClick(View v) {
            showMoreMenu(feed);
        }

        private void onSubjectClick(View v) {
            ActivityNavigator.openSubject(context, feed.getSubject());
        }

        private void onApproveClick(View v) {
            toggleLike(feed);
        }

        private void onShareClick(View v) {
            shareFeed(feed);
        }

        private void onLikeCountClick(View v) {
            openFeedLikes(feed);
        }

        private void onAvatarClick(View v) {
            if (feed.isAnonymous()) {
                return;
            }
            FeedAdapter.this.onAvatarClick(feed.getSpaceMember(), v);
        }

        private void onCreatorLayClick(View v) {
            ActivityNavigator.openCircleDetail(context, feed.getSpace_id());
        }

        // autoplay only when the network allows it and the player is fully on screen
        private void bindVideo(int pos) {
            Logger.debug("FeedAdapter", "bind");
            // The network is checked first, so sessions where the network rule refuses skip the
            // visibility work. pos is the position captured at bind time and is not read again
            // when the posted check runs.
            if (isNetworkPlayAllowed() && isPositionPlayable(pos, videoPlayer)) {
                videoPlayer.startVideo();
            }
        }

        private void onLinkClick(PageLink link, View view) {
            openPageLink(link);
        }

        @Override
        public void onClick(View v) {
            if (itemClickListener != null) {
                itemClickListener.onItemClick(getAdapterPosition(), feed);
            }

            onFeedClicked(feed);
        }
    }


    /**
     * Binds voice feeds. It has the same header and action rows as the other holders, plus an
     * audio panel whose tap hands its progress bar, animated sample and length text to playAudio.
     */
    protected class AudioItemViewHolder extends BaseViewHolder implements View.OnClickListener {
        @BindView(R.id.feed_arrow_down)
        ImageView feedArrowDown;
        @BindView(R.id.subject_text)
        TextView subjectText;
        @BindView(R.id.loc_divider)
        View locDivider;
        @BindView(R.id.loc_poi)
        IconTextBtn locPoi;
        @BindView(R.id.feed_title)
        TextView feedTitle;
        @BindView(R.id.feed_create_time)
        TextView feedCreateTime;
        @BindView(R.id.circle_icon)
        FCHeadImageView circleIcon;
        @BindView(R.id.circle_name)
        TextView circleName;
        @BindView(R.id.lable_self_see)
        IconTextBtn lableSelfSee;
        @BindView(R.id.lable_zhiding)
        IconTextBtn labelZhiding;
        @BindView(R.id.feed_text)
        ExpandTextView feedText;
        @BindView(R.id.audio_content)
        View audioContent;
        @BindView(R.id.audio_sample)
        FrameAnimationDrawableImageView audioSample;
        @BindView(R.id.audio_play_progress)
        ProgressBar audioPlayProgress;
        @BindView(R.id.audio_length)
        TextView audioLenght;
        @BindView(R.id.divider)
        View divider;
        @BindView(R.id.coment_count)
        TextView comentCount;
        @BindView(R.id.like_count)
        TextView likeCount;
        @BindView(R.id.latest_comment)
        TextView latestComment;
        @BindView(R.id.approve)
        ImageView approve;
        @BindView(R.id.comment)
        ImageView comment;
        @BindView(R.id.share)
        ImageView share;
        @BindView(R.id.circle_desc_lay)
        ConstraintLayout circleDescLay;
        @BindView(R.id.creator_lay)
        FrecsoIconTextBtn creatorLay;

        Feed feed;

        public AudioItemViewHolder(View itemView) {
            super(itemView);
            setOnClickListener2(this);
        }

        @Override
        public void bindData(int position) {
            this.feed = feeds.get(position);

            feedCreateTime.setText(AppUtils.formatRelativeTime(feed.getCreate_time(), BaseApplication.getApp()));
            feedArrowDown.setOnClickListener(v -> this.onArrowClick(v));
            subjectText.setOnClickListener(v -> this.onSubjectClick(v));

            if (listType == 5) {
                subjectText.setVisibility(View.GONE);
            } else {
                AppUtils.setTextOrHide(subjectText, feed.getSubjectText());
            }
            AppUtils.setExpandTextOrHide(feedText, feed.getText());
            AppUtils.setTextOrHide(feedTitle, feed.getTitle());

            if (feed.getPoi() != null) {
                locDivider.setVisibility(View.VISIBLE);
                locPoi.setVisibility(View.VISIBLE);
                locPoi.setLabel(feed.getPoi().getName());
            } else {
                locDivider.setVisibility(View.GONE);
                locPoi.setVisibility(View.GONE);
            }

            if (feed.isAnonymous()) {
                PictureHelper.displayResource(R.drawable.ic_user_niming, circleIcon);
                circleName.setText(R.string.niming);
                circleName.setTextColor(getColor2(R.color.app_primary_color));
            } else {
                PictureHelper.display(feed.getUser().getAvatar_url(), circleIcon);
                circleName.setText(ToastUtils.nullToEmpty(feed.getSpaceMember().getDispalyNameInSapce()));
                circleName.setTextColor(getColor2(R.color.b1));
            }

            if (feed.isMine() && feed.isAnonymous()) {
                lableSelfSee.setVisibility(View.VISIBLE);
                labelZhiding.setVisibility(View.GONE);
                lableSelfSee.setLabel(context.getString(R.string.niming_post)).setIconRes(R.drawable.ic_niming_publish);
            } else if (!feed.isPublic()) {
                lableSelfSee.setVisibility(View.VISIBLE);
                labelZhiding.setVisibility(View.GONE);
                lableSelfSee.setLabel(context.getString(R.string.self_see_onlay)).setIconRes(R.drawable.ic_feed_privacy_self_only);
            } else {
                lableSelfSee.setVisibility(View.GONE);
                if ((listType == 4 && feed.getChannel_stick())
                        || (listType == 5 && feed.isSubject_stick())) {
                    labelZhiding.setVisibility(View.VISIBLE);
                } else {
                    labelZhiding.setVisibility(View.GONE);
                }
            }

            if (feed.isApproved()) {
                approve.setImageResource(R.drawable.ic_feed_like_selected);
            } else {
                approve.setImageResource(R.drawable.ic_feed_like_normal);
            }

            AppUtils.setTextOrHide(likeCount, feed.getLike_countStr());

            bindFeedActions(feed, comentCount, latestComment, comment);

            approve.setOnClickListener(v -> this.onApproveClick(v));
            share.setOnClickListener(v -> this.onShareClick(v));
            likeCount.setOnClickListener(v -> this.onLikeCountClick(v));
            circleIcon.setOnClickListener(v -> this.onAvatarClick(v));
            creatorLay.setOnClickListener(v -> this.onCreatorLayClick(v));

            // The length shows the voice duration followed by an apostrophe, so 12 becomes 12'.
            // When there is no voice, the length text view is not set at all.
            if (feed.getVoice() != null) {
                audioLenght.setText(feed.getVoice().getDuration() + "\'");
            }
            audioContent.setOnClickListener(v -> this.onAudioClick(v));
        }


        private void onArrowClick(View v) {
            showMoreMenu(feed);
        }

        private void onSubjectClick(View v) {
            ActivityNavigator.openSubject(context, feed.getSubject());
        }

        private void onApproveClick(View v) {
            toggleLike(feed);
        }

        private void onShareClick(View v) {
            shareFeed(feed);
        }

        private void onLikeCountClick(View v) {
            openFeedLikes(feed);
        }

        private void onAvatarClick(View v) {
            if (feed.isAnonymous()) {
                return;
            }
            FeedAdapter.this.onAvatarClick(feed.getSpaceMember(), v);
        }

        private void onCreatorLayClick(View v) {
            ActivityNavigator.openCircleDetail(context, feed.getSpace_id());
        }

        private void onAudioClick(View v) {
            playAudio(feed, audioPlayProgress, audioSample, audioLenght);
        }

        /**
         * Unlike the other holders, this one also redraws the whole list after notifying
         * itemClickListener.
         */
        @Override
        public void onClick(View v) {
            if (itemClickListener != null) {
                itemClickListener.onItemClick(getAdapterPosition(), feed);
            }
            notifyDataSetChanged();

            onFeedClicked(feed);
        }
    }

    /**
     * Binds vote feeds with a nested option list. Options are toggled here and submitted through
     * submitVote.
     */
    protected class VoteItemViewHolder extends BaseViewHolder implements View.OnClickListener {
        @BindView(R.id.feed_arrow_down)
        ImageView feedArrowDown;
        @BindView(R.id.subject_text)
        TextView subjectText;
        @BindView(R.id.loc_divider)
        View locDivider;
        @BindView(R.id.loc_poi)
        IconTextBtn locPoi;
        @BindView(R.id.feed_title)
        TextView feedTitle;
        @BindView(R.id.feed_create_time)
        TextView feedCreateTime;
        @BindView(R.id.circle_icon)
        FCHeadImageView circleIcon;
        @BindView(R.id.circle_name)
        TextView circleName;
        @BindView(R.id.lable_self_see)
        IconTextBtn lableSelfSee;
        @BindView(R.id.lable_zhiding)
        IconTextBtn labelZhiding;
        @BindView(R.id.feed_text)
        ExpandTextView feedText;
        @BindView(R.id.divider)
        View divider;
        @BindView(R.id.coment_count)
        TextView comentCount;
        @BindView(R.id.like_count)
        TextView likeCount;
        @BindView(R.id.latest_comment)
        TextView latestComment;
        @BindView(R.id.approve)
        ImageView approve;
        @BindView(R.id.comment)
        ImageView comment;
        @BindView(R.id.share)
        ImageView share;
        @BindView(R.id.circle_desc_lay)
        ConstraintLayout circleDescLay;
        @BindView(R.id.creator_lay)
        FrecsoIconTextBtn creatorLay;
        @BindView(R.id.vote_cover)
        FCImageView voteCover;
        @BindView(R.id.vote_status)
        TextView voteStatus;
        @BindView(R.id.vote_title)
        TextView voteTitle;
        @BindView(R.id.vote_content)
        LinearLayout voteContent;
        @BindView(R.id.vote_btn)
        TextView voteBtn;
        @BindView(R.id.vote_list)
        RecyclerView voteList;
        @BindView(R.id.vote_head)
        View voteHead;
        @BindView(R.id.vote_member_count)
        TextView voteMemberCount;

        /**
         * Replaced on every bind. The vote button and option handlers read this field, so they
         * always use the adapter from the current bind.
         */
        VoteChoiceAdapter voteAdapter;

        Feed feed;


        public VoteItemViewHolder(View itemView) {
            super(itemView);
            setOnClickListener2(this);
        }

        @Override
        public void bindData(int position) {
            this.feed = feeds.get(position);

            feedCreateTime.setText(AppUtils.formatRelativeTime(feed.getCreate_time(), BaseApplication.getApp()));
            feedArrowDown.setOnClickListener(v -> this.onArrowClick(v));
            subjectText.setOnClickListener(v -> this.onSubjectClick(v));

            if (listType == 5) {
                subjectText.setVisibility(View.GONE);
            } else {
                AppUtils.setTextOrHide(subjectText, feed.getSubjectText());
            }
            AppUtils.setExpandTextOrHide(feedText, feed.getText());
            AppUtils.setTextOrHide(feedTitle, feed.getTitle());

            if (feed.getPoi() != null) {
                locDivider.setVisibility(View.VISIBLE);
                locPoi.setVisibility(View.VISIBLE);
                locPoi.setLabel(feed.getPoi().getName());
            } else {
                locDivider.setVisibility(View.GONE);
                locPoi.setVisibility(View.GONE);
            }

            if (feed.isAnonymous()) {
                PictureHelper.displayResource(R.drawable.ic_user_niming, circleIcon);
                circleName.setText(R.string.niming);
                circleName.setTextColor(getColor2(R.color.app_primary_color));
            } else {
                PictureHelper.display(feed.getUser().getAvatar_url(), circleIcon);
                circleName.setText(ToastUtils.nullToEmpty(feed.getSpaceMember().getDispalyNameInSapce()));
                circleName.setTextColor(getColor2(R.color.b1));
            }

            if (feed.isMine() && feed.isAnonymous()) {
                lableSelfSee.setVisibility(View.VISIBLE);
                labelZhiding.setVisibility(View.GONE);
                lableSelfSee.setLabel(context.getString(R.string.niming_post)).setIconRes(R.drawable.ic_niming_publish);
            } else if (!feed.isPublic()) {
                lableSelfSee.setVisibility(View.VISIBLE);
                labelZhiding.setVisibility(View.GONE);
                lableSelfSee.setLabel(context.getString(R.string.self_see_onlay)).setIconRes(R.drawable.ic_feed_privacy_self_only);
            } else {
                lableSelfSee.setVisibility(View.GONE);
                if ((listType == 4 && feed.getChannel_stick())
                        || (listType == 5 && feed.isSubject_stick())) {
                    labelZhiding.setVisibility(View.VISIBLE);
                } else {
                    labelZhiding.setVisibility(View.GONE);
                }
            }

            if (feed.isApproved()) {
                approve.setImageResource(R.drawable.ic_feed_like_selected);
            } else {
                approve.setImageResource(R.drawable.ic_feed_like_normal);
            }

            AppUtils.setTextOrHide(likeCount, feed.getLike_countStr());

            bindFeedActions(feed, comentCount, latestComment, comment);

            approve.setOnClickListener(v -> this.onApproveClick(v));
            share.setOnClickListener(v -> this.onShareClick(v));
            likeCount.setOnClickListener(v -> this.onLikeCountClick(v));
            circleIcon.setOnClickListener(v -> this.onAvatarClick(v));
            creatorLay.setOnClickListener(v -> this.onCreatorLayClick(v));

            // With no vote image, the default cover depends on whether the vote has expired;
            // otherwise the image loads as a 40 dp thumbnail.
            if (TextUtils.isEmpty(feed.getVote().getVoteImg())) {
                PictureHelper.displayResource(feed.getVote().isExpired() ? R.drawable.ic_vote_default_expired : R.drawable.ic_vote_default_normal, voteCover);
            } else {
                PictureHelper.displayThumbnail(feed.getVote().getVoteImg(), voteCover, DensityUtils.dp2px(context, 40), DensityUtils.dp2px(context, 40));
            }
            // Header colour, status text, title and voted count all come straight from the Vote
            // object.
            voteHead.setBackgroundColor(getColor2(feed.getVote().getStatusStrColorRes()));
            voteStatus.setText(feed.getVote().getStatusStr());
            voteTitle.setText(feed.getVote().getTitile());
            voteMemberCount.setText(feed.getVote().getVotedNumberStr());

            // A new layout manager and adapter are created on each bind. Selections are set on the
            // VoteOption objects through setSelected in toggleOption.
            voteList.setLayoutManager(new LinearLayoutManager(context));
            voteAdapter = new VoteChoiceAdapter(context);
            voteList.setAdapter(voteAdapter);

            voteBtn.setVisibility(feed.getVote().isExpired() ? View.GONE : View.VISIBLE);
            // Expired votes hide the button. An active vote the user has already voted on shows a
            // disabled voted button with grey styling; otherwise the button is enabled for
            // submitting.
            if (feed.getVote().isExpired()) {
                voteBtn.setVisibility(View.GONE);
            } else {
                voteBtn.setVisibility(View.VISIBLE);
                if (feed.getVote().isMeVoted()) {
                    voteBtn.setEnabled(false);
                    voteBtn.setText(R.string.voted);
                    voteBtn.setBackgroundResource(R.drawable.app_corners16dp_6e);
                    voteBtn.setTextColor(getColor2(R.color.c1));
                } else {
                    voteBtn.setEnabled(true);
                    voteBtn.setText(R.string.vote);
                    voteBtn.setBackgroundResource(R.drawable.common_btn);
                    voteBtn.setTextColor(getColor2(R.color.common_btn_text));
                }
            }

            voteBtn.setOnClickListener(v -> this.onVoteClick(v));
            voteAdapter.setSelectable(feed.getVote().isMeVoted());
            voteAdapter.setTotalVotes(feed.getVote().getTotalOptionCount());
            voteAdapter.setExpired(feed.getVote().isExpired());

            voteAdapter.setOptions(feed.getVote().getOptions());
            voteAdapter.setOnItemClickListener((index, opt) -> this.onVoteOptionSelected(index, opt));

        }

        private void onArrowClick(View v) {
            showMoreMenu(feed);
        }

        private void onSubjectClick(View v) {
            ActivityNavigator.openSubject(context, feed.getSubject());
        }

        private void onApproveClick(View v) {
            toggleLike(feed);
        }

        private void onShareClick(View v) {
            shareFeed(feed);
        }

        private void onLikeCountClick(View v) {
            openFeedLikes(feed);
        }

        private void onAvatarClick(View v) {
            if (feed.isAnonymous()) {
                return;
            }
            FeedAdapter.this.onAvatarClick(feed.getSpaceMember(), v);
        }

        private void onCreatorLayClick(View v) {
            ActivityNavigator.openCircleDetail(context, feed.getSpace_id());
        }

        private void onVoteClick(View v) {
            submitVote(feed, this.voteAdapter);
        }

        /**
         * The adapter hands back an Object, which is cast to VoteOption; any other item type would
         * throw ClassCastException.
         */
        private void onVoteOptionSelected(int i, Object o) {
            toggleOption((VoteOption) o);
        }

        // single-choice votes clear the previous selection first
        private void toggleOption(VoteOption option) {
            if (voteAdapter != null) {
                // Taps are ignored once the vote has expired or when the vote already records
                // voted options for the user.
                if (feed.getVote().isExpired()) {
                    return;
                }
                if (AppUtils.isNotEmpty(feed.getVote().getVoted_options())) {
                    return;
                }

                // In single-choice mode (allow_multi 0) the earlier choice is cleared before the
                // flip, so tapping B while A is selected leaves only B. Tapping the selected
                // option again keeps it selected: it is first set false, then flipped back to
                // true. Multi-choice mode only flips the tapped option.
                if (feed.getVote().getAllow_multi() == 0) {
                    VoteOption lastOption = voteAdapter.getSelectedOption();
                    if (lastOption != null) {
                        lastOption.setSelected(false);
                    }
                    option.setSelected(!option.isSelected());
                    voteAdapter.notifyDataSetChanged();
                } else {
                    option.setSelected(!option.isSelected());
                    voteAdapter.notifyDataSetChanged();
                }
            }
        }

        @Override
        public void onClick(View v) {
            if (itemClickListener != null) {
                itemClickListener.onItemClick(getAdapterPosition(), feed);
            }
            onFeedClicked(feed);
        }
    }

    /**
     * Binds subject cards: creator avatar and name, an optional circle chip, banner, title and
     * participant pile. HongBao subjects also get the bonus label and a live countdown to expiry.
     * A tap anywhere on the card opens the subject.
     */
    protected class SubjectItemViewHolder extends BaseViewHolder implements View.OnClickListener {


        @BindView(R.id.circle_desc_lay)
        ConstraintLayout circleDescLay;
        @BindView(R.id.feed_arrow_down)
        ImageView feedArrowDown;
        @BindView(R.id.feed_create_time)
        TextView feedCreateTime;
        @BindView(R.id.circle_icon)
        FCHeadImageView circleIcon;
        @BindView(R.id.circle_name)
        TextView circleName;
        @BindView(R.id.creator_lay)
        FrecsoIconTextBtn creatorLay;
        @BindView(R.id.subject_cover)
        FCImageView subjectCover;
        @BindView(R.id.subject_title)
        TextView subjectTitle;
        @BindView(R.id.new_subject_feed)
        IconTextBtn newSubjectFeed;
        @BindView(R.id.name_list)
        IconTextBtn nameList;
        @BindView(R.id.subject_member_list)
        PileLayout subjectMemberList;
        @BindView(R.id.subject_member_count)
        TextView subjectMemberCount;
        @BindView(R.id.count_down)
        CountDownTextView countDown;
        @BindView(R.id.star_hongbao)
        IconTextBtn starHongbao;
        @BindView(R.id.subject_foot)
        View subjectFoot;

        Feed feed;

        public SubjectItemViewHolder(View itemView) {
            super(itemView);

            setOnClickListener2(this);
        }

        @Override
        public void bindData(int position) {
            this.feed = FeedAdapter.this.feeds.get(position);

            // Unlike the feed holders, subject cards always show the real user, with a 30 dp
            // avatar thumbnail.
            PictureHelper.displayThumbnail(
                    feed.getUser().getAvatar_url(),
                    circleIcon,
                    DensityUtils.dp2px(BaseApplication.getApp(), 30),
                    DensityUtils.dp2px(BaseApplication.getApp(), 30));

            circleName.setText(ToastUtils.nullToEmpty(feed.getSpaceMember().getDispalyNameInSapce()));

            circleIcon.setOnClickListener(v -> this.onAvatarClick(v));
            feedArrowDown.setOnClickListener(v -> this.onArrowClick(v));

            // The circle chip appears only in list types 0 to 3, showing the space name and a 10
            // dp icon.
            if (listType == 0
                    || listType == 1
                    || listType == 2
                    || listType == 3) {
                creatorLay.setVisibility(View.VISIBLE);
                creatorLay.setLabel(ToastUtils.nullToEmpty(feed.getSpace().getName()));
                creatorLay.setIconUrl(feed.getCircleTopicIcon(), dp2px(10), dp2px(10));
                creatorLay.setOnClickListener(v -> this.onCreatorClick(v));
            } else {
                creatorLay.setVisibility(View.GONE);
            }

            feedCreateTime.setText(AppUtils.formatRelativeTime(feed.getCreate_time(), BaseApplication.getApp()));
            // An empty banner URL shows a flat colour resource instead.
            if (TextUtils.isEmpty(feed.getSubject().getBanner_url())) {
                PictureHelper.displayResource(R.color.color_f6f6f6, subjectCover);
            } else {
                PictureHelper.displayThumbnail(
                        feed.getSubject().getBanner_url(),
                        subjectCover,
                        me.nereo.multi_image_selector.util.ScreenUtils.getScreenWidth(), dp2px(160));
            }
            subjectTitle.setText(feed.getSubject().getDisplayName());

            // More than three participants shows the count and the avatar pile and hides the
            // new-feed button; three or fewer does the opposite. For example, a user_count of 3
            // hides the pile and shows newSubjectFeed.
            subjectMemberCount.setText(context.getString(R.string.count_canyu, feed.getSubject().getUser_count()));
            subjectMemberCount.setVisibility(feed.getSubject().getUser_count() > 3 ? View.VISIBLE : View.GONE);

            subjectMemberList.setVisibility(feed.getSubject().getUser_count() > 3 ? View.VISIBLE : View.GONE);
            subjectMemberList.setMembers(feed.getSubject().getLatest_users());

            newSubjectFeed.setVisibility(feed.getSubject().getUser_count() > 3 ? View.GONE : View.VISIBLE);

            // HongBao subjects always show the footer with the title at a 53 dp margin. The
            // new-feed button stays hidden above three users and, at three or fewer, shows only
            // while the user has not joined.
            if (feed.getSubject().isHongBao()) {
                AppUtils.setTopMargin(subjectTitle, dp2px(53));

                subjectFoot.setVisibility(View.VISIBLE);

                if (feed.getSubject().getUser_count() > 3) {
                    newSubjectFeed.setVisibility(View.GONE);
                } else {
                    newSubjectFeed.setVisibility(feed.getSubject().isJoined() ? View.GONE : View.VISIBLE);

                }
                starHongbao.setVisibility(View.VISIBLE);
                starHongbao.setLabel(context.getString(R.string.star_hongbao, feed.getSubject().getBonus()));

                // expire_time is compared with System.currentTimeMillis, so it has to be in epoch
                // milliseconds. A past time shows hongdong_is_over and the new-feed button is
                // hidden. A future time starts a countdown of the remaining milliseconds that
                // ticks every 1000 ms, so 90,000 ms left counts down through
                // AppUtils.formatRemainingTime and the view hides when it finishes.
                long expireTime = feed.getSubject().getExpire_time();
                long now = System.currentTimeMillis();
                if (expireTime < now) {
                    countDown.setVisibility(View.VISIBLE);
                    // A recycled view may still be counting down for an earlier subject, so the
                    // countdown is stopped before the fixed text is set.
                    countDown.stopCountDown();
                    nameList.setVisibility(View.GONE);
                    countDown.setText(R.string.hongdong_is_over);
                    newSubjectFeed.setVisibility(View.GONE);
                } else {
                    nameList.setVisibility(View.GONE);
                    countDown.setVisibility(View.VISIBLE);

                    countDown.startCountDown(expireTime - now, 1000L, new CountDownTextView.CountDownListener() {
                        @Override
                        public String formatTime(long l) {
                            return AppUtils.formatRemainingTime(l);
                        }

                        @Override
                        public void onFinish() {
                            countDown.setVisibility(View.GONE);
                        }
                    });
                }
            } else {
                starHongbao.setVisibility(View.GONE);
                countDown.setVisibility(View.GONE);

                // Cards that are not HongBao show the footer with a 53 dp title margin when there
                // are more than three users. Otherwise the footer is INVISIBLE, which keeps its
                // space, and the title moves down to 90 dp.
                if (feed.getSubject().getUser_count() > 3) {
                    subjectFoot.setVisibility(View.VISIBLE);
                    AppUtils.setTopMargin(subjectTitle, dp2px(53));

                } else {
                    subjectFoot.setVisibility(View.INVISIBLE);
                    AppUtils.setTopMargin(subjectTitle, dp2px(90));
                }
            }
        }


        private void onAvatarClick(View v) {
            ActivityNavigator.openUserProfile(context, feed.getUser().getUid());
        }


        private void onArrowClick(View v) {
            showMoreMenu(feed);
        }

        private void onCreatorClick(View v) {
            ActivityNavigator.openCircleDetail(context, feed.getSpace_id());
        }

        @Override
        public void onClick(View v) {
            ActivityNavigator.openSubject(context, feed.getSubject());
        }
    }

    /**
     * Shows a horizontal strip of recommended users for type -1 rows or recommended subjects for
     * type -2 rows.
     */
    protected class RecommendListHolder extends BaseViewHolder implements View.OnClickListener {
        @BindView(R.id.recommend_list)
        RecyclerView recommendList;
        SimpleUserAdapter userAdapter;
        SuggestSubjectAdapter subjectAdapter;

        Feed feed;

        public RecommendListHolder(View itemView) {
            super(itemView);
            // Marked not recyclable, so RecyclerView does not return this view to its pool for
            // reuse at other positions.
            setIsRecyclable(false);
            recommendList.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        }

        @Override
        public void bindData(int position) {
            this.feed = feeds.get(position);
            // Each adapter is created on the first bind of its type and afterwards only gets new
            // data. A row of any other type leaves the strip as it was.
            if (feed.getType() == -1) {
                if (userAdapter == null) {
                    userAdapter = new SimpleUserAdapter(context);
                    recommendList.setAdapter(userAdapter);
                    userAdapter.setOnItemClickListener(new OnItemClickListener<User>() {
                        @Override
                        public void onItemClick(int pos, User user) {
                            openUserProfile(pos, user);
                        }

                        public void openUserProfile(int pos, User user) {
                            ActivityNavigator.openUserProfile(context, user);
                        }
                    });
                }
                userAdapter.setUsers(feed.getRecommendUserList());
            } else if (feed.getType() == -2) {
                if (subjectAdapter == null) {
                    subjectAdapter = new SuggestSubjectAdapter(context);
                    recommendList.setAdapter(subjectAdapter);
                    subjectAdapter.setOnItemClickListener(new OnItemClickListener<Subject>() {
                        @Override
                        public void onItemClick(int pos, Subject subject) {
                            openSubject(pos, subject);
                        }

                        public void openSubject(int pos, Subject subject) {
                            // A null subject opens the subjects circle list. Otherwise the detail
                            // opens in the current space with the subject's id and channel.
                            if (subject == null) {
                                ActivityNavigator.openSubjectsCircle(context);
                            } else {
                                ActivityNavigator.openSubjectDetailFromH5(context, CCApplication.getInstance().getCurrentSpaceId(),
                                        subject.getId(), subject.getChannel_id(), true, "");
                            }
                        }
                    });
                }
                subjectAdapter.setSubjects(feed.getRecommendSubjectList());
            }

        }


        @Override
        public void onClick(View v) {

        }
    }

    /**
     * Shows the unread-message banner with a head avatar and a count. A tap on the banner opens
     * the message list, and this holder is also not recyclable.
     */
    protected class MessageNewHolder extends BaseViewHolder implements View.OnClickListener {

        @BindView(R.id.message_unread_head)
        FCHeadImageView messageUnreadHead;
        @BindView(R.id.message_unread_go)
        ImageView messageUnreadGo;
        @BindView(R.id.message_unread_text)
        TextView messageUnreadText;
        @BindView(R.id.message_unread)
        ConstraintLayout messageUnread;
        @BindView(R.id.root)
        FrameLayout root;

        Feed feed;

        public MessageNewHolder(View itemView) {
            super(itemView);
            setIsRecyclable(false);
            messageUnread.setOnClickListener(v -> this.onUnreadClick(v));
        }

        private void onUnreadClick(View v) {
            openMessageList();
        }

        @Override
        public void bindData(int position) {
            this.feed = feeds.get(position);
            PictureHelper.displayThumbnail(feed.getUnReadMessageHeadUrl(), messageUnreadHead, dp2px(25), dp2px(25));
            // The unread count fills the format argument of message_unread_text, and the avatar
            // loads as a 25 dp thumbnail.
            messageUnreadText.setText(context.getString(R.string.message_unread_text, feed.getUnReadMessageCount()));
        }


        @Override
        public void onClick(View v) {
        }
    }

    /**
     * Compact row for stuck feeds while hasStickyTop is set. It shows getZhingText, opens feed
     * detail with comments on a tap, and lets managers unstick the feed from the icon.
     */
    protected class ZhidingItemHolder extends BaseViewHolder implements View.OnClickListener {
        @BindView(R.id.feed_text)
        TextView feedText;
        @BindView(R.id.zhiding_content)
        View zhidingContent;
        @BindView(R.id.lable_zhiding_icon)
        IconTextBtn lableZhidingIcon;
        @BindView(R.id.zhiding_divider)
        View zhidingDivider;

        Feed feed;

        public ZhidingItemHolder(View itemView) {
            super(itemView);
            lableZhidingIcon.setOnClickListener(v -> this.onCancelIconClick(v));
        }

        private void onCancelIconClick(View v) {
            showZhidingMenu();
        }

        @Override
        public void bindData(int position) {
            this.feed = FeedAdapter.this.feeds.get(position);

            zhidingContent.setOnClickListener(v -> this.onContentClick(v));
            feedText.setText(feed.getZhingText());

            // the divider is hidden between consecutive pinned feeds
            if (FeedAdapter.this.feeds.size() > (position + 1)) {
                zhidingDivider.setVisibility(FeedAdapter.this.feeds.get(position + 1).getChannel_stick() ? View.GONE : View.VISIBLE);
            } else {
                // The last row in the list always keeps its divider visible.
                zhidingDivider.setVisibility(View.VISIBLE);
            }

            // Only the row at position 0 gets 15 dp of top padding. Other positions reset it to 0,
            // so a recycled view that was once the top row does not keep it.
            if (position == 0) {
                itemView.setPadding(0, dp2px(15), 0, 0);
            } else {
                itemView.setPadding(0, 0, 0, 0);
            }
        }

        private void onContentClick(View v) {
            ActivityNavigator.openFeedDetailWithComment(context, feed.getId(), true, 0, feed.getSpace_id());
        }

        private void showZhidingMenu() {
            // Users without manage rights get no menu at all.
            if (FeedPermissionManager.canManageFeed(feed.getSpace_id())) {
                new ActionSheetDialog(null, null, context.getString(R.string.cancel),
                        new String[]{context.getString(R.string.zhiding_cancel)},
                        null,
                        context,
                        ActionSheetDialog.ActionSheetType.ActionSheet,
                        (o, i) -> {
                            onMenuItemSelected(o, i);
                        }).show();
            }
        }

        /**
         * Index 0 is the only entry. This row's feed had the channel-stick flag when its type was
         * chosen, so requestStickChange sends the unstick call.
         */
        private void onMenuItemSelected(Object o, int i) {
            switch (i) {
                case 0: {
                    requestStickChange(feed);
                    break;
                }
            }
        }

        @Override
        public void onClick(View v) {

        }
    }
}
