/*
 * Shows one level of areas taken from the area_list argument. Tapping an area with children adds a
 * new AreaFragment for those children to the host activity's area container. Tapping an area
 * without children saves its id through updateUserInfo, refreshes login state and finishes the
 * host activity. Deeper levels reuse this same class, so one fragment type serves every level.
 */
package com.veltetro.lava.ui.profile;

import android.os.Bundle;
import android.os.Parcelable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;

import com.veltetro.base.adapter.BaseViewHolder;
import com.veltetro.base.adapter.DividerItemDecoration2;
import com.veltetro.base.util.DensityUtils;
import com.veltetro.http.HttpObserver;
import com.veltetro.http.model.Area;
import com.veltetro.http.rsp.CommonRsp;
import com.veltetro.lava.CCApplication;
import com.veltetro.lava.R;
import com.veltetro.lava.base.AppUtils;
import com.veltetro.lava.base.BaseFragment;
import com.veltetro.lava.base.scrollable.ScrollableHelper;
import com.veltetro.lava.ui.profile.adapter.AreaAdapter;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class AreaFragment extends BaseFragment implements ScrollableHelper.Scrollable {

    @BindView(R.id.list)
    RecyclerView list;

    /**
     * A local copy of the argument list, so it is never null when handed to the adapter even if
     * the argument was null or empty.
     */
    List<Area> areaList = new ArrayList<>();

    AreaAdapter adapter;

    @Override
    protected void initView() {
        // Requires setArguments to have been called before the view is built; a fragment created
        // without arguments fails here.
        ArrayList<Area> areas = getArguments().getParcelableArrayList("area_list");
        if (AppUtils.isNotEmpty(areas)) {
            this.areaList.addAll(areas);
        }
        list.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter = new AreaAdapter(getActivity());
        adapter.setOnItemClickListener(new BaseViewHolder.OnItemClickListener<Area>() {
            @Override
            public void onItemClick(int pos, Area area) {
                onAreaClicked(pos, area);
            }

            // Declared on the anonymous listener and only called from onItemClick above.
            public void onAreaClicked(int pos, Area area) {
                // Areas with children open the next level, leaf areas are saved directly
                if (AppUtils.isNotEmpty(area.getChildren())) {
                    AreaFragment areaFragment = new AreaFragment();
                    Bundle bundle = new Bundle();
                    // The cast requires getChildren to return an ArrayList at runtime.
                    bundle.putParcelableArrayList("area_list", (ArrayList<? extends Parcelable>) area.getChildren());
                    areaFragment.setArguments(bundle);
                    // Every level below the first uses the same tag, area_level_2, so the tag does
                    // not tell deeper levels apart.
                    getCCActivity().addFragment(areaFragment, R.id.area_container, "area_level_2", true);
                    getChildFragmentManager().executePendingTransactions();
                } else {
                    selectArea(area);
                }
            }
        });
        // The divider is 0.5dp converted to pixels for the current density.
        list.addItemDecoration(new DividerItemDecoration2(getActivity(), R.color.color_6e, DensityUtils.dp2px(getActivity(), 0.5f)));
        list.setAdapter(adapter);
        // The adapter receives the copied list, not the Bundle's list.
        adapter.setAreas(areaList);
    }

    private void selectArea(Area area) {
        // Only the area id carries a value; every other argument position is an empty string or
        // 0L.
        addDisposable(CCApplication.getInstance2().getHttpApi().updateUserInfo("", "", area.getId(), "", 0L, "")
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io()).subscribeWith(new HttpObserver<CommonRsp>() {
                    @Override
                    public void onCoError(CommonRsp rsp) {
                        if (!checkError(rsp)) {
                            CCApplication.getInstance2().refreshLoginState();
                            // Finishing the host activity closes the picker whatever the depth, so
                            // no back stack popping is needed after a save.
                            getCCActivity().finish();
                        }
                    }
                }));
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
        return R.layout.fragment_area_list;
    }

    public View getEmptyView() {
        return null;
    }
}
