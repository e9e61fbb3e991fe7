/*
 * Hosts a drill-down area picker. It loads all areas in one request and, on success, places the
 * first AreaFragment level in the area container with the list stored under the areas key. Deeper
 * levels are added by the fragments themselves. Back, from the toolbar or the system, pops one
 * level while two or more back stack entries exist, and otherwise finishes the activity.
 */
package com.veltetro.lava.ui.profile;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.BindView;

import com.veltetro.http.HttpObserver;
import com.veltetro.http.model.Area;
import com.veltetro.http.rsp.CommonRsp;
import com.veltetro.lava.CCApplication;
import com.veltetro.lava.R;
import com.veltetro.lava.base.CCActivity;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class AreaActivity extends CCActivity {

    @BindView(R.id.area_toolbar)
    Toolbar areaToolbar;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_area);
        loadAreas();
    }

    private void onNavigationClicked(View v) {
        onBackPressed();
    }

    private void loadAreas() {
        // The navigation click is routed through onBackPressed, so toolbar back and system back
        // share the same level-popping rule.
        areaToolbar.setNavigationOnClickListener(this::onNavigationClicked);
        // subscribeOn affects the upstream request wherever it appears in the chain. observeOn
        // placed first still delivers the response on the main thread, where the fragment
        // transaction below must run.
        addDisposable(CCApplication.getInstance2().getHttpApi().getAreas().observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io()).subscribeWith(new HttpObserver<CommonRsp<Map<String, List<Area>>>>() {
                    @Override
                    public void onCoError(CommonRsp<Map<String, List<Area>>> rsp) {
                        if (!checkError(rsp)) {
                            AreaFragment areaFragment = new AreaFragment();
                            Bundle bundle = new Bundle();
                            // The cast requires the areas value to be an ArrayList at runtime; if
                            // the key is absent, null is stored and AreaFragment ends up with an
                            // empty list.
                            bundle.putParcelableArrayList("area_list", (ArrayList<Area>) rsp.getData().get("areas"));
                            areaFragment.setArguments(bundle);
                            addFragment(areaFragment, R.id.area_container, "area_level_1", true);
                            // Runs the add right away instead of waiting for the next frame, so
                            // the first level is in the container as soon as the response is
                            // handled.
                            getSupportFragmentManager().executePendingTransactions();
                        }
                    }
                }));
    }

    @Override
    public void onBackPressed() {
        // For example, with levels one and two added there are two entries, so back pops level
        // two. With only level one there is a single entry, so the activity finishes instead of
        // leaving an empty container.
        if (getSupportFragmentManager().getBackStackEntryCount() > 1) {
            getSupportFragmentManager().popBackStack();
        } else {
            finish();
        }
    }
}
