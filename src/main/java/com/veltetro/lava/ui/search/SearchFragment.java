/*
 * Hosts the search screen: a search box, a three-page pager of feed, circle and user results, and
 * hot-key and suggestion areas that start hidden. A key comes from the keyboard's search action or
 * a tapped hot key, and goes to the child fragment on the current page. Changing pages re-sends
 * the box's text to the newly shown child, whose own search skips a key it already shows. The
 * pager adapter stores each child in feedFragment, circleFragment or userFragment, which search
 * reads. The tab indicator is bound to the pager, so tab taps and swipes stay in step.
 */
package com.veltetro.lava.ui.search;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.veltetro.base.util.Logger;
import com.veltetro.base.util.ToastUtils;
import com.veltetro.lava.R;
import com.veltetro.lava.base.BaseFragment;
import com.veltetro.lava.base.FunViewPager;
import com.veltetro.lava.base.StatusBarUtil;
import com.veltetro.lava.base.scrollable.ScrollableHelper;
import com.veltetro.lava.data.HotSearchKey;
import com.veltetro.lava.ui.feed.FeedListFragment;
import com.veltetro.lava.ui.search.adapter.HotKeysAdapter;
import com.jakewharton.rxbinding2.widget.RxTextView;
import com.jakewharton.rxbinding2.widget.TextViewTextChangeEvent;
import com.xw.repo.XEditText;

import java.util.concurrent.TimeUnit;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.UIUtil;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;

public class SearchFragment extends BaseFragment implements ScrollableHelper.Scrollable {
    private SearchPagerAdapter pagerAdapter;

    @BindView(R.id.edit_search)
    XEditText editSearch;
    @BindView(R.id.cancel)
    TextView cancel;

    private HotKeysAdapter hotKeysAdapter;

    @BindView(R.id.search_lay)
    ConstraintLayout searchLay;
    @BindView(R.id.hot_point_list)
    RecyclerView hotPointList;
    @BindView(R.id.hot_point)
    LinearLayout hotPoint;
    @BindView(R.id.key_suggest_list)
    RecyclerView keySuggestList;

    @BindView(R.id.search_result_indicator)
    MagicIndicator searchResultIndicator;
    @BindView(R.id.search_result_viewpager)
    FunViewPager searchResultViewpager;
    @BindView(R.id.search_result)
    LinearLayout searchResult;

    @BindView(R.id.search_root)
    View searchRoot;

    /**
     * Current child fragment for each page, set when the pager adapter creates or re-attaches it.
     * search skips a page whose fragment is null or not added.
     */
    FeedListFragment feedFragment;
    CircleSearchFragment circleFragment;
    UserSearchFragment userFragment;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_search;
    }

    /**
     * The input is bound before the pager is built. Afterwards only the results area is visible;
     * hot keys and suggestions stay hidden.
     */
    @Override
    protected void initView() {
        StatusBarUtil.applyStatusBarPadding(getActivity(), searchRoot);

        bindSearchInput();

        initViews();

        setHotPointVisible(false);
        setKeySuggestVisible(false);
        setSearchResultVisible(true);
    }



    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        view.setOnClickListener(SearchFragment::onRootClick);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * Cancel asks the hosting activity to remove this whole search fragment.
     */
    @OnClick(R.id.cancel)
    public void onViewClicked() {
        getCCActivity().removeFragment(this);
    }


    void setHotPointVisible(boolean isVisible) {
        hotPoint.setVisibility(isVisible ? View.VISIBLE : View.GONE);
    }

    void setKeySuggestVisible(boolean isVisible) {
        keySuggestList.setVisibility(isVisible ? View.VISIBLE : View.GONE);
    }

    void setSearchResultVisible(boolean isVisible) {
        searchResult.setVisibility(isVisible ? View.VISIBLE : View.GONE);
    }

    /**
     * Text changes are debounced by 500 ms, so a burst of typing yields one event, the last, after
     * the user pauses. The search itself is started by the keyboard action listener set below.
     */
    @SuppressWarnings("unchecked")
    void bindSearchInput() {
        addDisposable(RxTextView.textChangeEvents(editSearch)
                .debounce(500L, TimeUnit.MILLISECONDS)
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribeWith(new io.reactivex.observers.DisposableObserver<TextViewTextChangeEvent>() {
            @Override
            public void onNext(TextViewTextChangeEvent textViewAfterTextChangeEvent) {
            }

            @Override
            public void onComplete() {

            }

            @Override
            public void onError(Throwable e) {

            }
        }));

        editSearch.setOnEditorActionListener(this::onEditorAction);
    }

    /**
     * Handles only the keyboard's search action. The text is trimmed; if it is then empty the
     * screen stays as it is, otherwise the keyboard is hidden and the key is searched. The method
     * returns true for that action even when the text is empty, which consumes it; any other
     * action returns false so default handling runs.
     */
    private boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            String searchKey = editSearch.getText().toString().trim();
            if (!TextUtils.isEmpty(searchKey)) {
                ToastUtils.hideKeyboard(getActivity(), editSearch);
                search(searchKey);
            }


            return true;
        }
        return false;
    }

    /**
     * Routes the key to the child on the current page: 0 is the feed list, 1 circles, 2 users. A
     * child that has not been created or is not attached is skipped. When getItem creates it
     * later, it receives the box's text in its arguments.
     */
    private void search(String searchKey) {
        if (searchResultViewpager.getCurrentItem() == 0) {
            if (feedFragment != null && feedFragment.isAdded()) {
                feedFragment.search(searchKey);
            }
        } else if (searchResultViewpager.getCurrentItem() == 1) {
            if (circleFragment != null && circleFragment.isAdded()) {
                circleFragment.search(searchKey);
            }
        } else if (searchResultViewpager.getCurrentItem() == 2) {
            if (userFragment != null && userFragment.isAdded()) {
                userFragment.search(searchKey);
            }
        }
    }


    /**
     * Builds the three result pages and keeps the outer fragment's child references in step with
     * the fragments actually shown.
     */
    public class SearchPagerAdapter extends FragmentPagerAdapter {
        Context context = null;

        public SearchPagerAdapter(Context context, FragmentManager fm) {
            super(fm);
            this.context = context;
        }

        // Creates the fragment for the given page
        @Override
        public Fragment getItem(int position) {
            Fragment fragment = null;
            if (position == 0) {
                FeedListFragment feedTimeLineFragment = new FeedListFragment();
                Bundle b = new Bundle();
                // The feed page gets the trimmed box text as its key, and the fixed value 7 under
                // DATA_SOURCE_PARAM, in its arguments.
                b.putString("DATA_SOURCE_PARAM_SEARCH_KEY", editSearch.getText().toString().trim());
                b.putInt("DATA_SOURCE_PARAM", 7);
                feedTimeLineFragment.setArguments(b);
                fragment = feedTimeLineFragment;
                feedFragment = feedTimeLineFragment;
            } else if (position == 1) {

                circleFragment = circleFragment.newInstance(editSearch.getText().toString());
                fragment = circleFragment;
            } else if (position == 2) {
                userFragment = UserSearchFragment.newInstance(editSearch.getText().toString());
                fragment = userFragment;
            }


            return fragment;
        }

        /**
         * FragmentPagerAdapter can return a fragment the FragmentManager already holds, for
         * example after a restore, without calling getItem. Reading the returned item here keeps
         * the three references pointing at the live fragments.
         */
        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            Object item = super.instantiateItem(container, position);
            if (position == 0) {
                feedFragment = (FeedListFragment) item;
            } else if (position == 1) {
                circleFragment = (CircleSearchFragment) item;
            } else if (position == 2) {
                userFragment = (UserSearchFragment) item;
            }
            return item;
        }

        // -2 is PagerAdapter's POSITION_NONE
        @Override
        public int getItemPosition(Object object) {
            return -2;
        }

        // Page count
        @Override
        public int getCount() {
            return 3;
        }
    }



    @Override
    public View getScrollableView() {
        return null;
    }

    private void initViews() {
        pagerAdapter = new SearchPagerAdapter(getActivity(), getChildFragmentManager());
        searchResultViewpager.setAdapter(pagerAdapter);
        searchResultViewpager.setCurrentItem(0);
        // A limit of 2 with 3 pages keeps every page alive from any position, so the child
        // references stay attached and search can reach them.
        searchResultViewpager.setOffscreenPageLimit(2);

        hotKeysAdapter = new HotKeysAdapter();
        // Hot keys are laid out in a horizontally scrolling staggered grid with 3 rows.
        StaggeredGridLayoutManager manager = new StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.HORIZONTAL);
        hotPointList.setLayoutManager(manager);
        hotPointList.setAdapter(hotKeysAdapter);
        hotKeysAdapter.setOnItemClickListener(this::onHotKeyClick);


        searchResultViewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            // Re-runs the current query on the selected page
            @Override
            public void onPageSelected(int position) {
                // Runs only when the box has text. The child ignores a key it already shows, so
                // revisiting a tab does not refetch.
                if (!TextUtils.isEmpty(editSearch.getText())) {
                    search(editSearch.getText().toString());
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });


        initIndicator();
    }

    /**
     * Puts a tapped hot key into the box and searches it on the current page. The item is cast to
     * HotSearchKey, so the adapter must hold only that type.
     */
    private void onHotKeyClick(int  i, Object item) {
        Logger.log("mSubjectAdapter onItemClick:" + item);
        HotSearchKey hotSearchKey = (HotSearchKey)item;
        if (hotSearchKey != null) {
            editSearch.setText(hotSearchKey.getText());
            search(hotSearchKey.getText());
        }
    }



    private void initIndicator() {
        // Tab order must match the page order in SearchPagerAdapter, since a tab index is used
        // directly as the pager item.
        final String[] titles = {getString(R.string.tiezi), getString(R.string.circle), getString(R.string.user)};
        CommonNavigator commonNavigator = new CommonNavigator(getActivity());
        commonNavigator.setScrollPivotX(0.25f);
        // Adjust mode spreads the three tabs across the full width instead of letting them scroll.
        commonNavigator.setAdjustMode(true);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            // Tab count
            @Override
            public int getCount() {
                return titles.length;
            }

            // Tab title view
            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                SimplePagerTitleView simplePagerTitleView = new SimplePagerTitleView(context);
                simplePagerTitleView.setText(titles[index]);
                simplePagerTitleView.setNormalColor(getColorCompat(R.color.color_999999));
                simplePagerTitleView.setSelectedColor(getColorCompat(R.color.color_333333));
                simplePagerTitleView.setTextSize(14);
                simplePagerTitleView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                // A tab tap only changes the pager page. The indicator follows through
                // ViewPagerHelper.bind, and onPageSelected re-sends the search.
                simplePagerTitleView.setOnClickListener(view -> onTitleClick(index, view));

                return simplePagerTitleView;
            }

            // Tab indicator
            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                // MODE_EXACTLY draws the underline at the fixed 32 dp width set below, not at the
                // width of the title.
                indicator.setMode(LinePagerIndicator.MODE_EXACTLY);
                indicator.setYOffset(UIUtil.dip2px(context, 13.0));
                indicator.setLineHeight(UIUtil.dip2px(context, 4.0));
                indicator.setLineWidth(UIUtil.dip2px(context, 32.0));
                indicator.setColors(Color.parseColor("#4CE4E4"));
                return indicator;
            }

            private void onTitleClick(int index, View view) {
                searchResultViewpager.setCurrentItem(index);
            }
        });

        searchResultIndicator.setNavigator(commonNavigator);
        // Passes the pager's scroll and selection callbacks to the indicator, so swiping moves the
        // tab highlight.
        ViewPagerHelper.bind(searchResultIndicator, searchResultViewpager);
    }



    // A no-op listener keeps touches on the root from reaching the views below
    private static void onRootClick(View v) {
    }

}
