/*
 * Runs two selection steps on one screen. On create it loads topics into a three-column grid, and
 * each selection change recomputes the next button from the grid adapter's selected count. Tapping
 * next sends followTopics. When that response passes checkError, the recommendation section is
 * shown, login state is refreshed and circles are loaded into a second list. The open button then
 * joins all checked circles in one batch, or with none checked goes straight on. Either path ends
 * by finishing this activity and opening the global screen. All selection state lives in the two
 * adapters; the activity only reads counts and ids from them.
 */
package com.veltetro.lava.ui.login;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.veltetro.base.util.DensityUtils;
import com.veltetro.http.HttpObserver;
import com.veltetro.http.rsp.CommonRsp;
import com.veltetro.lava.ActivityNavigator;
import com.veltetro.lava.CCApplication;
import com.veltetro.lava.R;
import com.veltetro.lava.base.CCActivity;
import com.veltetro.lava.data.Space;
import com.veltetro.lava.data.rsp.CircleJoinParams;
import com.veltetro.lava.data.rsp.RspRecordsParams;
import com.veltetro.lava.data.rsp.TopicsListParams;
import com.veltetro.lava.ui.circle.adapter.CircleCreateFristAdapter;
import com.veltetro.lava.ui.circle.widget.view.GridSpaceItemDecoration;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class SelectFunctivity extends CCActivity {

    @BindView(R.id.create_circle_fragment_layout1)
    RecyclerView mShowLayout1;

    @BindView(R.id.page_back)
    ImageView pageBack;

    @BindView(R.id.create_circle_title)
    TextView createCircleTitle;
    @BindView(R.id.create_circle_desc)
    TextView createCircleDesc;

    @BindView(R.id.create_circle_next)
    TextView createCircleNext;
    @BindView(R.id.open_fun)
    TextView openFun;

    @BindView(R.id.circle_list)
    RecyclerView circleList;
    @BindView(R.id.circle_recommend_page)
    LinearLayout circleRecommendPage;

    /**
     * Kept in a field so the anonymous subclass below, which disables vertical scrolling, is the
     * manager actually attached to the topic grid.
     */
    private GridLayoutManager gridLayoutManager;

    private CircleCreateFristAdapter createCircleAdapter;
    private RecomendCircleAdapter recommendCircleAdapter;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_select_fun);
        setupRecyclerViews();
        loadTopics();
    }


    private void setupRecyclerViews() {
        // Returning false stops the grid from scrolling vertically by itself, so all three-column
        // rows are laid out instead of being scrolled within the view.
        gridLayoutManager = new GridLayoutManager(this, 3) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        // The 20dp gap is converted to pixels for the current screen density before it is handed
        // to the decoration.
        int itemSpace = DensityUtils.dp2px(this, 20.0F);
        mShowLayout1.addItemDecoration(new GridSpaceItemDecoration(itemSpace));
        mShowLayout1.setLayoutManager(gridLayoutManager);
        createCircleAdapter = new CircleCreateFristAdapter(this);
        mShowLayout1.setAdapter(createCircleAdapter);
        // Both item listeners ignore the position and item they receive; they only trigger a
        // recount from the adapter.
        createCircleAdapter.setItemClickListener(this::onCreateCircleItemSelected);

        circleList.setLayoutManager(new LinearLayoutManager(this));
        recommendCircleAdapter = new RecomendCircleAdapter(this);
        circleList.setAdapter(recommendCircleAdapter);
        recommendCircleAdapter.setItemClickListener(this::onRecommendCircleItemSelected);
    }

    /**
     * Recomputes the button from the adapter rather than from this click, so deselecting an item
     * is handled the same way as selecting one.
     */
    private void onCreateCircleItemSelected(int pos, Object obj) {
        updateCreateCircleButton();
    }

    private void onRecommendCircleItemSelected(int pos, Object obj) {
        updateOpenFunButton();
    }

    private void updateCreateCircleButton() {
        // Label and enabled state are derived separately. For example, a count of 1 shows the
        // plain done text and stays disabled. A count of 2 shows the numbered text but stays
        // disabled. A count of 4 shows the number 4 and enables the button.
        int count = createCircleAdapter.getSelectedCount();
        if (count > 1) {
            createCircleNext.setText(getString(R.string.done_with_number, count));
        } else {
            createCircleNext.setText(getString(R.string.done));
        }
        // At least three topics have to be selected
        createCircleNext.setEnabled(count >= 3);
    }

    private void updateOpenFunButton() {
        // Any checked circle, even one, enables the open button; zero disables it.
        int count = recommendCircleAdapter.getCheckedCount();
        openFun.setEnabled(count >= 1);
    }

    @OnClick(R.id.page_back)
    public void onPageBackClicked() {
        finish();
    }

    @OnClick(R.id.open_fun)
    public void onOpenFunClicked() {
        // The checked count is read again at click time instead of trusting the button's enabled
        // state.
        if (recommendCircleAdapter.getCheckedCount() > 0) {
            // getCheckedIds returns one String, which is passed to joinCircle unchanged.
            joinCircle(recommendCircleAdapter.getCheckedIds());
        } else {
            // With nothing checked, no request is made and the user moves on at once.
            finish();
            ActivityNavigator.openGlobal(this);
        }
    }

    @OnClick(R.id.create_circle_next)
    public void onCreateCircleNext() {
        // The button is disabled before the request so a second tap cannot send followTopics twice
        // while the first is pending.
        showLoading();
        createCircleNext.setEnabled(false);
        addDisposable(CCApplication.getInstance2().getLavaApi().followTopics(createCircleAdapter.getSelectedIds())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new HttpObserver<CommonRsp>() {
                    @Override
                    public void onCoError(CommonRsp rsp) {
                        // Only a response that passes checkError moves to the recommendation step;
                        // otherwise the topic grid stays as it is.
                        if (!checkError(rsp)) {
                            circleRecommendPage.setVisibility(View.VISIBLE);
                            CCApplication.getInstance2().refreshLoginState();
                            // Circles are requested only after following succeeds, so the second
                            // list stays empty until this point.
                            loadRecommendCircles();
                        }
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        hideLoading();
                        // Runs after success or failure and recomputes the button from the current
                        // selection, which re-enables it when three or more topics are still
                        // selected.
                        updateCreateCircleButton();
                    }
                }));
    }

    /**
     * Called once from onCreate; its result replaces the grid adapter's topics, and the loading
     * indicator is hidden in onFinish whatever the outcome.
     */
    public void loadTopics() {
        showLoading();
        addDisposable(CCApplication.getInstance2().getLavaApi().listTopics()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new HttpObserver<CommonRsp<TopicsListParams>>() {
                    @Override
                    public void onCoError(CommonRsp<TopicsListParams> rsp) {
                        if (!checkError(rsp)) {
                            createCircleAdapter.setTopics(rsp.getData().topics);
                        }
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        hideLoading();
                    }
                }));
    }

    /**
     * Uses the fixed arguments 1 and 10 and is called only from the followTopics success path, so
     * this screen never requests circles with other arguments.
     */
    public void loadRecommendCircles() {
        showLoading();
        addDisposable(CCApplication.getInstance2().getLavaApi().listCircles(1, 10)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new HttpObserver<CommonRsp<RspRecordsParams<Space>>>() {
                    @Override
                    public void onCoError(CommonRsp<RspRecordsParams<Space>> rsp) {
                        if (!checkError(rsp)) {
                            recommendCircleAdapter.setItems(rsp.getData().records);
                        }
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        hideLoading();
                    }
                }));
    }

    /**
     * The whole checked set goes in one request; nothing is joined one circle at a time.
     */
    public void joinCircle(String circleId) {
        showLoading();
        addDisposable(CCApplication.getInstance2().getLavaApi().batchJoinCircles(circleId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new HttpObserver<CommonRsp<CircleJoinParams>>() {
                    @Override
                    public void onCoError(CommonRsp<CircleJoinParams> rsp) {
                        if (!checkError(rsp)) {
                            finish();
                            // SelectFunctivity.this is needed because plain this here would be the
                            // anonymous HttpObserver, not the activity.
                            ActivityNavigator.openGlobal(SelectFunctivity.this);
                        }
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        hideLoading();
                    }
                }));
    }
}
