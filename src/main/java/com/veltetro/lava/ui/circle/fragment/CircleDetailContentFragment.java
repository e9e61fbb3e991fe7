/*
 * Fragment that shows a circle's detail content as a non-scrolling list. BaseFragment supplies the
 * layout id through getLayoutId(), and initView() attaches a CircleDetailContentAdapter with a
 * vertical layout manager.
 */
package com.veltetro.lava.ui.circle.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;

import com.veltetro.lava.R;
import com.veltetro.lava.base.BaseFragment;
import com.veltetro.lava.ui.circle.adapter.CircleDetailContentAdapter;

public class CircleDetailContentFragment extends BaseFragment {


    private static String argsKey = "fragment_argments_key";


    @BindView(R.id.detail_content_notice_recyclerview)
    RecyclerView mRecyclerview;


    private CircleDetailContentAdapter adapter;
    private LinearLayoutManager layoutManager;

    /**
     * Uses mRecyclerview, so it relies on the view binding having filled that field before it
     * runs.
     */
    @Override
    protected void initView() {
        adapter = new CircleDetailContentAdapter(getContext());


        // Vertical scrolling is switched off, so the list lays out its rows without handling
        // vertical scroll gestures itself.
        layoutManager = new LinearLayoutManager(getContext()) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };


        mRecyclerview.setLayoutManager(layoutManager);
        mRecyclerview.setAdapter(adapter);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.circle_detail_content_fragment;
    }


}
