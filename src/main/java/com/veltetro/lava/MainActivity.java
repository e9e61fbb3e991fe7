package com.veltetro.lava;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.veltetro.base.util.Logger;
import com.veltetro.base.util.ToastUtils;
import com.veltetro.http.download.DownloadEvent;
import com.veltetro.http.download.DownloadObserver;
import com.veltetro.lava.base.AppUtils;
import com.veltetro.lava.base.BaseFragment;
import com.veltetro.lava.base.FunViewPager;
import com.veltetro.lava.base.PrefsHelper;
import com.veltetro.lava.base.StatusBarUtil;
import com.veltetro.lava.base.VideoPlayActivity;
import com.veltetro.lava.base.dialog.SharePanel2;
import com.veltetro.lava.base.dlg.InputDialog;
import com.veltetro.lava.data.Feed;
import com.veltetro.lava.data.ImageInfo;
import com.veltetro.lava.data.event.ShareFeed;
import com.veltetro.lava.data.event.SnapUnreadCountLoaded;
import com.veltetro.lava.socket.model.ActivityNotifyEvent;
import com.veltetro.lava.ui.circle.fragment.CircleMainFragment;
import com.veltetro.lava.ui.feed.FeedFragment;
import com.veltetro.lava.ui.im.ImFragment;
import com.veltetro.lava.ui.profile.ProfileFragment;
import com.veltetro.lava.ui.search.SearchFragment;
import com.veltetro.platform.model.ThirdShareInfo;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.io.File;
import java.io.InputStream;

import me.nereo.multi_image_selector.util.ScreenUtils;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Pager index to tab: 0 circle, 1 home/feed, 2 im, 3 profile. getItem, updateTabs, the click
 * handlers and getFragment must all keep this mapping.
 */
public class MainActivity extends VideoPlayActivity implements ViewPager.OnPageChangeListener
{

    @BindView(R.id.fragment_container)
    FunViewPager fragmentContainer;

    @BindView(R.id.tab_home)
    ImageView tabHome;

    @BindView(R.id.tab_circle)
    ImageView tabCircle;

    @BindView(R.id.tab_im)
    ImageView tabIm;

    @BindView(R.id.im_un_read_dot)
    ImageView imUnreadDot;

    @BindView(R.id.tab_profile)
    ImageView tabProfile;

    @BindView(R.id.tab_bar)
    LinearLayout tabBar;

    private FeedFragment feedFragment;
    private CircleMainFragment circleFragment;
    private ImFragment imFragment;
    private ProfileFragment profileFragment;

    private MainPagerAdapter pagerAdapter;

    private InputDialog updateDialog;

    SearchFragment searchFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        initViewPager();

        ScreenUtils.init(this);

        checkUpdate();

        handleIntent(getIntent());
    }

    @Override
    protected void onResume(){
        super.onResume();

        // Only the profile page (index 3) uses the profile tab style and re-reads the login state
        // on every resume.
        if (fragmentContainer.getCurrentItem() == 3)
        {
            applyProfileTabStyle();
            CCApplication.getInstance2().refreshLoginState();
        }
        else
        {
            applyDefaultTabStyle();
        }
    }

    @Override
    protected void onPause()
    {
        super.onPause();
    }

    private void initViewPager()
    {
        fragmentContainer.setScrollble(false);
        pagerAdapter = new MainPagerAdapter(this, getSupportFragmentManager());
        fragmentContainer.setAdapter(pagerAdapter);
        fragmentContainer.setCurrentItem(0);
        // With four pages, a limit of 3 keeps every page instantiated, so all four fragment fields
        // get set once the pager has laid out.
        fragmentContainer.setOffscreenPageLimit(3);
        updateTabs(0);
        // Registers this activity as the page listener, so onPageSelected keeps the tab icons in
        // step with the pager.
        fragmentContainer.addOnPageChangeListener(this);
    }

    /**
     * Index 1 selects tabHome and index 0 selects tabCircle, matching the adapter's order rather
     * than the order of the icons.
     */
    private void updateTabs(int tab)
    {
        if (tab == 1)
        {
            tabHome.setSelected(true);
            tabCircle.setSelected(false);
            tabIm.setSelected(false);
            tabProfile.setSelected(false);
            applyDefaultTabStyle();
        }
        else if (tab == 0)
        {
            tabHome.setSelected(false);
            tabCircle.setSelected(true);
            tabIm.setSelected(false);
            tabProfile.setSelected(false);
            applyDefaultTabStyle();
        }
        else if (tab == 2)
        {
            tabHome.setSelected(false);
            tabCircle.setSelected(false);
            tabIm.setSelected(true);
            tabProfile.setSelected(false);
            applyDefaultTabStyle();
        }
        else if (tab == 3)
        {
            tabHome.setSelected(false);
            tabCircle.setSelected(false);
            tabIm.setSelected(false);
            tabProfile.setSelected(true);
            applyProfileTabStyle();
        }

        StatusBarUtil.setTranslucentDefault(this);
    }

    /** The profile page has a dark header under the status bar: its icons are drawn light. */
    private void applyProfileTabStyle()
    {
        View decor = getWindow().getDecorView();
        decor.setSystemUiVisibility(decor.getSystemUiVisibility() & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
    }

    /** The other pages are light under the status bar: its icons are drawn dark. */
    private void applyDefaultTabStyle()
    {
        View decor = getWindow().getDecorView();
        decor.setSystemUiVisibility(decor.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
    }

    /**
     * These handlers rely on instantiateItem having already stored the fragment reference.
     */
    @OnClick(R.id.tab_home)
    public void onTabHomeClicked()
    {
        fragmentContainer.setCurrentItem(1);
        feedFragment.refreshData();
    }

    @OnClick(R.id.tab_circle)
    public void onTabCircleClicked()
    {
        fragmentContainer.setCurrentItem(0);
        circleFragment.autoRefresh();
    }

    @OnClick(R.id.tab_im)
    public void onTabImClicked()
    {
        fragmentContainer.setCurrentItem(2);
        imFragment.refreshData();
    }

    @OnClick(R.id.tab_profile)
    public void onTabProfileClicked()
    {
        fragmentContainer.setCurrentItem(3);
        profileFragment.refreshData();
    }

    /**
     * Giving the bar its own click listener makes it consume touches in the gaps between icons.
     */
    @OnClick(R.id.tab_bar)
    public void emptyClick(){

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        updateTabs(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    public class MainPagerAdapter extends FragmentPagerAdapter
    {
        Context context = null;

        public MainPagerAdapter(Context context, FragmentManager fm)
        {
            super(fm);
            this.context = context;
        }

        @Override
        public Fragment getItem(int position)
        {
            // Any position outside 0..3 returns null; getCount keeps the pager from asking for
            // one.
            if (position == 1){
                return new FeedFragment();
            }else if(position == 0){
                return new CircleMainFragment();
            }else if(position == 3){
                return new ProfileFragment();
            }else if(position == 2){
                return new ImFragment();
            }else{
                return null;
            }
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position)
        {
            // The super call may return a fragment the FragmentManager restored instead of calling
            // getItem. Capturing the returned object keeps the fields pointing at the live
            // instances.
            Object obj = super.instantiateItem(container, position);

            Logger.log("position:" + obj);
            
            if (obj instanceof FeedFragment)
                feedFragment = (FeedFragment) obj;
            else if (obj instanceof CircleMainFragment)
                circleFragment = (CircleMainFragment)obj;
            else if (obj instanceof ImFragment)
                imFragment = (ImFragment)obj;
            else if (obj instanceof ProfileFragment)
                profileFragment = (ProfileFragment) obj;

            return obj;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object)
        {
            Logger.log("destroyItem:" + position);
        }

        @Override
        public int getItemPosition(Object object)
        {
            // POSITION_NONE makes the pager treat every page as changed whenever
            // notifyDataSetChanged is called.
            return POSITION_NONE;
        }

        @Override
        public int getCount()
        {
            return 4;
        }
    }

    String shareImagePath = null;

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ShareFeed shareFeed)
    {
        Logger.log("ShareFeed");
        // Ignored while the activity is not active, so no share panel opens from the background.
        if (! isActive) return;

        if (shareFeed.item == null) return;
        refreshShareState();
        initShareHelper();

        String imgurl;
        // Image posts (type 2) share their first image and videos (type 3) their cover. Everything
        // else, including an image post with no images, shares the bundled logo.
        if (shareFeed.item.getType() == 2 && shareFeed.item.getDisplayImages().size() > 0){
            imgurl = ((ImageInfo) shareFeed.item.getDisplayImages().get(0)).getImg_url();
        }else if (shareFeed.item.getType() == 3){
            imgurl = shareFeed.item.getDisplayVideoCover();
        }else{
            try{
                Bitmap bm;
                try (InputStream inputStream = getAssets().open("share_logo.png")){
                    bm = BitmapFactory.decodeStream(inputStream);
                }
                if (bm != null)
                {
                    File img_file = AppUtils.saveBitmapAsJpeg(bm, getCacheDir().getPath() + "/share_image/", "share_logo");
                    shareFeed(img_file.getAbsolutePath(), shareFeed.item);
                }
            }catch (Exception e){

            }
            return;
        }
        // The file is named by the URL's hash inside the cache directory. The same URL always maps
        // to the same file, so an earlier download is reused.
        shareImagePath = getCacheDir().getPath() + File.separator + imgurl.hashCode();
        File file = new File(shareImagePath);
        if(file.exists()){
            shareFeed(shareImagePath, shareFeed.item);
        }else{
            CCApplication.getInstance2().getApiClient().download(imgurl, new File(shareImagePath))
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new DownloadObserver(){
                        @Override
                        public void onDownloaded(DownloadEvent event) {
                            shareFeed(shareImagePath, shareFeed.item);
                        }

                        @Override
                        public void onProgress(DownloadEvent event){
                            super.onProgress(event);
                        }

                        @Override
                        public void showToast(String msg) {
                            super.showToast(msg);
                        }
                    });
        }
    }

    private void shareFeed(String img_path, Feed feed){
        ThirdShareInfo info = AppUtils.buildFeedShareInfo(feed);
        info.setImagePath(img_path);
        info.setBitmap((Bitmap) null);
        SharePanel2 sharePanel = new SharePanel2(this);
        sharePanel.show2();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig){
        super.onConfigurationChanged(newConfig);
        Logger.log("onConfigurationChanged ac");
    }

    private void checkUpdate(){
        // Prevents stacking a second dialog when one is already on screen.
        if(updateDialog != null && updateDialog.isShowing()){
            return;
        }

        int updateType = PrefsHelper.getAppUpdateNeeded();

        // 2 forces the update, 1 suggests it once
        if(updateType == 2){
            showUpdateDialog(updateType);
        }else if(updateType == 1){
            if(!PrefsHelper.isAppUpdateDlgShowed()){
                showUpdateDialog(updateType);
            }
        }
    }

    public void showUpdateDialog(int type){
        ensureUpdateDialog();

        updateDialog.setTitleText(getString(R.string.app_update));
        updateDialog.setDesc(PrefsHelper.getAppUpdateDesc());
        updateDialog.setOkButton(getString(R.string.upgrade), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(MainActivity.this.updateDialog != null)
                    MainActivity.this.updateDialog.dismiss();
                ToastUtils.openUrl(MainActivity.this, PrefsHelper.getAppUpdateUrl());
            }
        });

        // A forced update cannot be dismissed by back or outside touch, and its cancel button is
        // hidden.
        if(type == 2){
            updateDialog.setCancelable(false);
            updateDialog.hideCancel();
            updateDialog.setCancelButton(getString(R.string.cancel), view -> onCancelClicked(view));
        }else{
            updateDialog.setCancelable(true);
        }

        // Any dismissal, including pressing the upgrade button, marks the dialog as shown. That
        // suppresses a later suggested (type 1) prompt but not a forced one.
        updateDialog.setOnDismissListener(dialogInterface -> onDialogDismissed(dialogInterface));
        updateDialog.show();
    }

    private static void onCancelClicked(View v){

    }

    private static void onDialogDismissed(DialogInterface dialog){
        PrefsHelper.setAppUpdateDlgShowed(true);
    }

    private void ensureUpdateDialog(){
        if(updateDialog == null){
            updateDialog = new InputDialog(this);
        }
    }

    public void showSearch(){
        refreshShareState();
        searchFragment = new SearchFragment();
        addFragment(searchFragment, R.id.search_container, "search_fragment");
    }


    @Override
    public void onBackPressed(){
        // An open search overlay is closed first; back then works normally.
        if(searchFragment != null && searchFragment.isAdded()){
            removeFragment(searchFragment);
            searchFragment = null;
        }else{
            super.onBackPressed();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        handleIntent(intent);
    }

    void handleIntent(Intent intent){
        // 0..3 selects a top-level tab directly. 10..39 packs a tab and a sub page: 21 gives
        // parentTab 1 and subTab 1. Values from 4 to 9, 40 and above, and the -1 default are
        // ignored.
        int tab = intent.getIntExtra("seleted_tab", -1);
        if(tab >= 0 && tab < 4){
            fragmentContainer.setCurrentItem(tab);
        }else if(tab > 9 && tab < 40){
            // two digits: (tab + 1) * 10 + sub page
            int parentTab = tab / 10 - 1;
            int subTab = tab % 10;

            fragmentContainer.setCurrentItem(parentTab);

            BaseFragment frag = this.getFragment(parentTab);
            // The fragment may not exist yet or may not be attached, in which case the sub page is
            // not selected.
            if(frag != null && frag.isAdded()){
                frag.onPageSelected(subTab);
            }
        }
    }

    protected BaseFragment getFragment(int parentTab){
        if(parentTab == 0){
            return this.circleFragment;
        }else if(parentTab == 1){
            return this.feedFragment;
        }else if(parentTab == 2){
            return this.imFragment;
        }

        // Every index other than 0, 1 and 2 maps to the profile fragment.
        return this.profileFragment;
    }

    //--------------------unread dot--------------------------------

    boolean hasUnreadMsg = false;

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(SnapUnreadCountLoaded snap){
        hasUnreadMsg = (snap.unreadMsgCount > 0);
        updateUnreadDot();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ActivityNotifyEvent event){
        updateUnreadDot();
    }

    public void updateUnreadDot(){
        // The dot combines two sources: unread messages from the last count event and the stored
        // activity-unread flag.
        imUnreadDot.setVisibility((hasUnreadMsg || PrefsHelper.isActivityHasUnread()) ? View.VISIBLE : View.GONE);
    }

    public void refreshShareState(){
        beginTransition();

        // endTransition runs 500 ms later on the pager's message queue, so every beginTransition
        // here is paired.
        fragmentContainer.postDelayed(() -> delayedRefresh(), 500);
    }

    private void delayedRefresh(){
        endTransition();
    }
}
