/*
 * Shows one page of recommended circles for a topic and lets the user join a circle by tapping it.
 * newInstance stores the Topic in the fragment arguments. initView builds a list that does not
 * scroll vertically, resets paging to page 1 and requests up to 10 circles for that topic. The
 * response replaces the held records and the adapter data, and has_more either advances the page
 * or ends paging. Tapping a circle not yet joined calls the join API, swaps the returned circle
 * into the list in place, and posts ClassifyCircleSyncDone when the request ends.
 */
package com.veltetro.lava.ui.circle;

import android.os.Bundle;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;

import com.veltetro.http.HttpObserver;
import com.veltetro.http.rsp.CommonRsp;
import com.veltetro.base.util.Logger;
import com.veltetro.lava.CCApplication;
import com.veltetro.lava.R;
import com.veltetro.lava.base.BaseFragment;
import com.veltetro.lava.data.Space;
import com.veltetro.lava.data.Topic;
import com.veltetro.lava.data.event.ClassifyCircleSyncDone;
import com.veltetro.lava.data.rsp.CircleJoinParams;
import com.veltetro.lava.data.rsp.RspRecordsParams;
import com.veltetro.lava.ui.circle.adapter.CircleRecommendAdapter;

import java.util.List;

public class CircleRecommendFragment extends BaseFragment {

    /**
     * Argument key for the Topic. initRecyclerView reads it back and loads nothing when it is
     * absent.
     */
    private static final String TOPIC_KEY = "com.veltetro.fun.ui.circle.fragment.CircleRecommendFragment_key";

    @BindView(R.id.circle_recommend_list)
    RecyclerView mRecyclerView;
    CircleRecommendAdapter adapter;

    /**
     * Last page of circles received. joinCircle replaces entries in this same list.
     */
    private List<Space> records;
    // next page to load; -1 when there are no more pages
    private int page = 0;
    private LinearLayoutManager layoutManager;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    protected void initView() {
        initRecyclerView();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.circle_recommend_fragment;
    }


    public static CircleRecommendFragment newInstance(Topic topic){
        CircleRecommendFragment fragment = new CircleRecommendFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable(TOPIC_KEY, topic);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    private void initRecyclerView(){
        // Reset to the first page each time the view is built, so the page != -1 check below
        // always passes here.
        page = 1;
        Topic topic = getArguments().getParcelable(TOPIC_KEY);
        adapter = new CircleRecommendAdapter(getContext(), mRecyclerView);
        // The anonymous subclass returns false from canScrollVertically, so the RecyclerView does
        // not scroll vertically by itself.
        layoutManager = new LinearLayoutManager(getContext()) {

            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setAdapter(adapter);

        adapter.setOnItemClickListener((i, o) -> onItemClick(i, o));
        if (topic!=null && page != -1) {
            loadRecommends(topic.getId());
        }

    }
    private void onItemClick(int pos, Object obj) {
        // Only Space items that are not yet joined start a join. Taps on joined circles or on
        // other item types do nothing.
        if (obj instanceof Space) {
            Space item = (Space) obj;
            if (!item.isJoined()) {
                joinCircle(item);
            }
        }
    }


    /**
     * Requests the current page with a page size of 10. With has_more true on page 1, page becomes
     * 2; with has_more false, it becomes -1. Each response replaces records rather than adding to
     * it.
     */
    protected void loadRecommends(long topicId){
        addDisposable(CCApplication.getInstance2().getLavaApi().listCirclesByTopic(topicId, page, 10)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new HttpObserver<CommonRsp<RspRecordsParams<Space>>>() {
                    @Override
                    public void onSuccess(CommonRsp<RspRecordsParams<Space>> commonRsp) {
                        if (!hasError(commonRsp)) {
                            if (commonRsp.getData().has_more) {
                                page ++;
                            } else {
                                page = -1;
                            }

                            records = commonRsp.getData().records;
                            adapter.setData(records, true);

                        }
                    }

                    @Override
                    public void onEnd() {
                        super.onEnd();
                    }
                }));
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * Loading is shown before the request is built, not in onStart, and is dismissed in onEnd.
     */
    public void joinCircle(Space circle) {

        showLoading();
        addDisposable(CCApplication.getInstance2()
                .getLavaApi()
                .joinCircle(circle.getId(), "")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new HttpObserver<CommonRsp<CircleJoinParams>>() {
                    @Override
                    public void onSuccess(CommonRsp<CircleJoinParams> rsp) {
                        if (!hasError(rsp)) {
                            Space space = rsp.getData().getSpace();
                            if (space != null) {
                                // indexOf relies on Space.equals to match the returned circle with
                                // an entry in records. When no entry matches, the list is left as
                                // it was.
                                int pos = records.indexOf(space);
                                if (pos > -1) {
                                    // The server's copy replaces the old entry, so the adapter
                                    // shows the fields the server returned.
                                    records.set(pos, space);
                                    adapter.setData(records, true);
                                }
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        Logger.e("developer at sign >>> onError()" + e.getMessage());
                    }

                    @Override
                    public void onEnd() {
                        super.onEnd();
                        dismissLoading();
                        // Posted from onEnd, after the loading indicator is dismissed.
                        CCApplication.getEventBus().post(new ClassifyCircleSyncDone());
                    }
                }));
    }



}
