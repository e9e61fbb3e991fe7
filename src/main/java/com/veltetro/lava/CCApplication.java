/*
 * Holds the app's process-wide state: at startup it creates one event bus, socket client, HTTP and
 * Lava API clients and location manager, and exposes them through static accessors and many alias
 * getters. Login state is the pair of uid and session token read from preferences; onUserLoggedIn
 * and logout carry that state into the push alias, the HTTP credentials and the socket. The
 * current space is cached in memory and mirrored as JSON in preferences. The space list and badge
 * map arrive asynchronously over HTTP and the socket and are announced on the event bus. Network
 * changes, app foreground and socket sign-in events drive reconnects, refreshes and the mode flag.
 */
package com.veltetro.lava;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkRequest;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.multidex.MultiDex;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import cn.jpush.android.api.JPushInterface;

import com.veltetro.base.AppConfig;
import com.veltetro.base.BaseApplication;
import com.veltetro.base.PermissionState;
import com.veltetro.base.util.Logger;
import com.veltetro.base.util.GsonUtils;
import com.veltetro.base.util.ToastUtils;
import com.veltetro.http.HttpClient;
import com.veltetro.http.ApiService;
import com.veltetro.http.HttpObserver;
import com.veltetro.http.model.CommonLoginData;
import com.veltetro.http.rsp.CommonRsp;
import com.veltetro.lava.api.LavaApi;
import com.veltetro.lava.deserializer.UserDeserializer;
import com.veltetro.lava.deserializer.VoteDeserializer;
import com.veltetro.lava.base.AppHelper;
import com.veltetro.lava.base.AppUtils;
import com.veltetro.lava.base.PrefsHelper;
import com.veltetro.lava.base.SecretKeys;
import com.veltetro.lava.base.UploadHelper;
import com.veltetro.lava.data.Channel;
import com.veltetro.lava.data.Space;
import com.veltetro.lava.data.SpaceBadgers;
import com.veltetro.lava.data.SpaceMember;
import com.veltetro.lava.data.SpaceVersions;
import com.veltetro.lava.data.User;
import com.veltetro.lava.data.Vote;
import com.veltetro.lava.data.event.CurrentSapceChanged;
import com.veltetro.lava.data.event.DevicePermissionReqDone;
import com.veltetro.lava.data.event.LocationChangedEvent;
import com.veltetro.lava.data.event.OverdueSession;
import com.veltetro.lava.data.event.SpacesListChange;
import com.veltetro.lava.data.event.StarChange;
import com.veltetro.lava.data.event.UpdateSpaceBadgers;
import com.veltetro.lava.data.event.UserInfoChangeEvent;
import com.veltetro.lava.data.rsp.CircleJoinParams;
import com.veltetro.lava.data.rsp.SpaceListParams;
import com.veltetro.lava.push.AndroidPushHandler;
import com.veltetro.lava.socket.SnapSocketRequests;
import com.veltetro.lava.socket.SocketClient;
import com.veltetro.lava.socket.SocketSender;
import com.veltetro.lava.socket.SocketUtils;
import com.veltetro.lava.socket.model.SocketAuthSucess;
import com.veltetro.lava.socket.model.TcpAuthEvent;
import com.veltetro.lava.socket.rsp.SocketCommonObserver;
import com.veltetro.lava.socket.rsp.SocketRsp;
import com.veltetro.lava.ui.feed.FeedTextBgManager;
import com.veltetro.lava.ui.feed.publish.FeedPaperSyncer;
import com.veltetro.lava.ui.global.roleicon.RoleIconManager;
import com.veltetro.location.CommonLocation;
import com.veltetro.location.LocationListener;
import com.veltetro.location.LocationManager;
import com.veltetro.pictureservice.PictureHelper;
import com.veltetro.pictureservice.fresco.FrescoConfig;
import com.veltetro.proto.lava.LavaChannel;
import com.veltetro.proto.lava.LavaObject;
import com.veltetro.push.PushManager;
import com.github.piasy.biv.BigImageViewer;
import com.github.piasy.biv.loader.fresco.FrescoImageLoader;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.crashlytics.android.Crashlytics;
import com.microquation.linkedme.android.LinkedME;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.DefaultRefreshInitializer;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

import retrofit2.converter.gson.GsonConverterFactory;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.disposables.Disposables;
import io.reactivex.exceptions.UndeliverableException;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;
import io.fabric.sdk.android.Fabric;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.io.IOException;
import java.net.SocketException;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

public class CCApplication extends BaseApplication {

    static {
        // Runs once when the class loads, before onCreate, so the base URL that initHttp later
        // reads from AppConfig is already set.
        AppConfig.init(false, SecretKeys.isTestServer(), SecretKeys.getBaseUrl());
        Logger.setEnabled(false);
        FrescoConfig.debug = false;
    }

    /**
     * Set as the first step of onCreate and read by every static getter, getEventBus included;
     * null before that.
     */
    private static CCApplication instance2;
    /**
     * Created in onCreate and kept static so getSocketManager works without an instance.
     */
    private static SocketClient socketManager;

    private EventBus eventBus;
    private User currentUser;
    /**
     * With token, one of the two inputs of isLoggedIn; both are reloaded from preferences by
     * loadUserInfo.
     */
    private long uid;
    private int ucode;
    private String token;

    private SharedPreferences userPrefs;
    private HttpClient apiClient;
    private ApiService httpApi;
    private LavaApi lavaApi;
    private LocationManager locationManager;
    private AppHelper appHelper;
    private FeedPaperSyncer feedManager;

    /**
     * In-memory copy of the selected space, mirrored as JSON by saveCurrentSpace and reloaded
     * lazily by getCurrentSpace.
     */
    private Space currentSpace;

    /**
     * The last list returned by fetchSpaces; null until the first successful reply, and sorted in
     * place by getSpaces2.
     */
    private List<Space> spaces;

    /**
     * Replaced whole on each usable socket badge reply; null until the first one.
     */
    private SpaceBadgers spaceBadgers;

    /**
     * Filled lazily by loadDisplayMetrics; a width of 0 means the values have not been read yet.
     */
    private static int screenWidth, screenHeight;
    private static float screenDensity;
    /**
     * Guards startLocationListening against a second registration; cleared by
     * stopLocationListening and by onLocationStopped.
     */
    private boolean isListeningLocation = false;

    /**
     * -1 until a socket sign-in reports its type; logout resets it, and isSpecialMode tests it for
     * 2.
     */
    private int appMode = -1;

    @Override
    public void onCreate() {
        super.onCreate();

        // The instance and the bus must exist before loadUserInfo, because it posts through
        // getEventBus, which goes via getInstance2.
        instance2 = this;
        eventBus = new EventBus();
        eventBus.register(this);
        socketManager = new SocketClient();

        createHelper();
        loadUserInfo();
        loadCurrentSpace();
        // Must come before initStartupState: onUserLoggedIn sets credentials on apiClient and
        // fetchSpaces calls lavaApi, and both are null until this runs.
        initHttp();
        initStartupState();

        locationManager = new LocationManager(this);
        appHelper = new AppHelper();
        feedManager = FeedPaperSyncer.getInstance();
        registerNetworkReceiver();
        // Comes last because it reads isLoggedIn, uid and the current user loaded above.
        initThirdPartySdks();

    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        MultiDex.install(this);
    }

    void createHelper() {
        PictureHelper.setCdnDomain("images.cdn.example");
        PictureHelper.setImageDomain("images.server.example");
        PictureHelper.getImageLoader();
        BigImageViewer.initialize(FrescoImageLoader.with(this));
    }

    private void initThirdPartySdks() {
        PushManager.init(this, Logger.debugEnabled, new AndroidPushHandler());
        SmartRefreshLayout.setDefaultRefreshInitializer(new DefaultRefreshInitializer() {
            @Override
            public void initialize(@NonNull Context context, @NonNull RefreshLayout layout) {
                layout.setHeaderHeight(32.0F);
                layout.setHeaderMaxDragRate(2.0F);
            }
        });
        Fabric.with(new Fabric.Builder(CCApplication.this)
                .kits(new Crashlytics())
                .debuggable(Logger.debugEnabled)
                .build());
        Crashlytics.setBool("debug", Logger.debugEnabled);
        Crashlytics.setString("device_id", ToastUtils.getDeviceId(this));
        if (isLoggedIn()) {
            Crashlytics.a(uid + "");
            Crashlytics.b(getCurrentUser().getNick_name());
        }
        initRxErrorHandler();

        LinkedME.getInstance(this);
        LinkedME.getInstance().setImmediate(false);
        LinkedME.getInstance().setHandleActivity(DeepLinkMiddleActivity.class.getName());
    }

    private void initRxErrorHandler() {
        // RxJavaPlugins throws when its handler is changed after lockdown, and a handler already
        // set elsewhere is left in place.
        if (RxJavaPlugins.getErrorHandler() != null || RxJavaPlugins.isLockdown()) {
            return;
        }
        RxJavaPlugins.setErrorHandler(CCApplication::handleRxError);
    }

    /**
     * Global sink for RxJava errors that no subscriber can receive. The wrapped cause is taken
     * first. I/O and interruption errors are dropped; null-pointer, illegal-argument and
     * illegal-state errors go to the current thread's uncaught handler as a crash would; anything
     * else is only logged.
     */
    private static void handleRxError(Throwable throwable) throws Exception {
        // Only one level is unwrapped, and that cause decides which branch below applies.
        if (throwable instanceof UndeliverableException) {
            throwable = throwable.getCause();
        }
        if (throwable instanceof IOException || throwable instanceof SocketException) {
            return;
        }
        if (throwable instanceof InterruptedException) {
            return;
        }
        if ((throwable instanceof NullPointerException) || (throwable instanceof IllegalArgumentException)) {
            Thread.currentThread().getUncaughtExceptionHandler()
                    .uncaughtException(Thread.currentThread(), throwable);
            return;
        }
        if (throwable instanceof IllegalStateException) {
            Thread.currentThread().getUncaughtExceptionHandler()
                    .uncaughtException(Thread.currentThread(), throwable);
            return;
        }
        Logger.warn("dev", "Undeliverable exception received, not sure what to do" + throwable);
        Logger.logException(throwable);
    }

    public static com.danikula.videocache.HttpProxyCacheServer getAppComponent() {
        return getHelper();
    }

    private void initHttp() {
        // Type hierarchy adapters also cover subclasses of User and Vote.
        GsonBuilder builder = new GsonBuilder();
        builder.registerTypeHierarchyAdapter(User.class, new UserDeserializer());
        builder.registerTypeHierarchyAdapter(Vote.class, new VoteDeserializer());

        Gson gson = builder.create();
        // The same Gson goes to GsonUtils and to Retrofit, so HTTP bodies, RawDataRsp data and the
        // space JSON in preferences all pass through the same User and Vote deserializers.
        GsonUtils.setGson(gson);

        // Credentials come straight from preferences here; setCredentials in onUserLoggedIn and
        // logout replaces them later.
        apiClient = HttpClient.getInstance(
                PrefsHelper.getSecretKey(),
                PrefsHelper.getSession(),
                AppConfig.getBaseUrl(),
                GsonConverterFactory.create(gson));
        httpApi = apiClient.getApiService();
        lavaApi = apiClient.createService(LavaApi.class);
    }

    @Override
    public void onAppBackground() {
        updatePushTime(true);
    }

    @Override
    public void onAppForeground() {
        // The refresh is asynchronous, so the checks below still see the login state from before
        // its reply.
        refreshLoginState();
        if (isLoggedIn()) {
            connectSocket();
        }
        fetchSpaces();
        updatePushTime(false);
    }

    private void updatePushTime(boolean background) {
        // Both branches set an hour range of 0 to 0; background passes a null weekday set and
        // foreground an empty one.
        if (background) {
            JPushInterface.setPushTime(this, null, 0, 0);
        } else {
            JPushInterface.setPushTime(this, new HashSet<Integer>(), 0, 0);
        }
    }

    public void fetchSpaces() {
        if (!isLoggedIn()) return;
        lavaApi.listSpaces()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new HttpObserver<CommonRsp<SpaceListParams>>() {

                    @Override
                    public void onSuccess(CommonRsp<SpaceListParams> rspData) {
                        // The list is taken only when checkResponse returns false.
                        if (!checkResponse(rspData)) {
                            spaces = rspData.getData().getSpaces();
                            if (spaces != null && !spaces.isEmpty()) {
                                // Only a missing current space is filled, using the first space in
                                // server order before any sorting; an existing choice is kept.
                                if (getCurrentSpace() == null) {
                                    setCurrentSpace(spaces.get(0));
                                }
                                // Nothing is posted for an empty or null list, so listeners keep
                                // the previous one.
                                CCApplication.getEventBus().post(new SpacesListChange(getSpaces2()));
                            }
                        }
                    }

                    @Override public void onFinish() {
                        super.onFinish();
                    }

                    @Override public void onError(String message) {
                        super.onError(message);
                    }
                });
    }

    /**
     * Sorts the shared list in place on each call and returns that same list, not a copy; null
     * when no list has arrived yet.
     */
    public List<Space> getSpaces2() {
        if (spaces != null && ! spaces.isEmpty()) {
            Collections.sort(spaces, (o1, o2) -> compareSpacePosition(o1, o2));
        }
        return spaces;
    }

    private static int compareSpacePosition(Space o1, Space o2){
        // Sorts by ascending position: positions 3 and 1 give 2, so the space at position 1 comes
        // first.
        return o1.getPosition()-o2.getPosition();
    }

    /**
     * Linear search over the sorted list; null when the id is absent or no list has arrived.
     */
    public Space findSpaceById(long spaceId) {
        List<Space> spaces = getSpaces2();
        if (spaces != null && !spaces.isEmpty()) {
            for (Space space : spaces) {
                if (space.getId() == spaceId) {
                    return space;
                }
            }
        }
        return null;
    }

    @Override
    public void onDelayedInit() {
        super.onDelayedInit();
        getEventBus().post(new OverdueSession());
    }

    public static SocketClient getSocketManager() {
        return socketManager;
    }

    public void connectSocket(){
        // Scheduling is left to the socket client; when signed out, nothing is queued.
        if (isLoggedIn()) {
            getSocketManager().scheduleConnect();
        }
    }

    public SharedPreferences getUserPrefs() {
        // Keeps one preferences file per uid, so uid 42 reads "user.data_42". The handle is cached
        // until logout sets it to null, and signed-out callers get the app-wide preferences from
        // the base class.
        if (isLoggedIn()) {
            if (userPrefs == null) {
                userPrefs = getSharedPreferences("user.data_" + uid, MODE_PRIVATE);
            }
            return userPrefs;
        }
        return getAppPreferences();
    }

    public static EventBus getEventBus() {
        return getInstance2().eventBus;
    }

    public static CCApplication getInstance2() {
        return instance2;
    }

    // The screens reach this application, and some of its members, under other names too.
    public static CCApplication getInstance() { return instance2; }

    public static CCApplication getApp() { return instance2; }

    public static CCApplication instance() { return instance2; }

    public ApiService getApiService() { return httpApi; }

    public User getLoginUser() { return currentUser; }

    public long getUid() { return uid; }

    public long getCurrentUid() { return uid; }

    public long getCurrentUserId() { return uid; }

    public int getUcode() { return ucode; }

    public Space getCurrSpace() { return getCurrentSpace(); }

    public SharedPreferences getUserPreferences() { return getUserPrefs(); }

    public void refreshUserInfo() { refreshLoginState(); }

    public void clearUserData() { logout(); }

    /** Before the socket's sign-in it asks nothing (the sign-in's own handler fetches the badges). */
    public Disposable syncSpaceVersions() { return isSpecialMode() ? fetchSpaceBadgers() : Disposables.disposed(); }

    public HttpClient getApiClient() {
        return apiClient;
    }

    public ApiService getHttpApi() {
        return httpApi;
    }

    public LavaApi getLavaApi() { return lavaApi; }

    public void loadUserInfo() {
        // getMyUserInfo must return a non-null User, since its uid and ucode are read without a
        // check.
        currentUser = PrefsHelper.getMyUserInfo();
        uid = currentUser.getUid();
        ucode = currentUser.getUcode();
        token = PrefsHelper.getSession();
        // Posted on every reload, the one in logout included, so listeners also see sign-out.
        getEventBus().post(new UserInfoChangeEvent());
    }

    public boolean isLoggedIn() {
        // Both parts are needed: uid 42 with an empty token counts as signed out.
        return uid != -1 && !TextUtils.isEmpty(token);
    }

    private void initStartupState() {
        Logger.log("isunserlogin:" + isLoggedIn());
        if (isLoggedIn()) {
            // A startup with a stored session takes the same path as a fresh login.
            onUserLoggedIn();
        }
        FeedTextBgManager.getInstance(this).ensureResources();
        RoleIconManager.getInstance(this).ensureResources();
    }

    /**
     * Needs uid, token and apiClient set first, which onCreate arranges.
     */
    public void onUserLoggedIn() {
        // The alias is the uid as a decimal string; logout unbinds the same string.
        PushManager.bindAlias(this, uid + "");
        apiClient.setCredentials(PrefsHelper.getSecretKey(), PrefsHelper.getSession());
        resetCachedData();
        connectSocket();
        fetchSpaces();
    }

    public void logout() {
        // Runs before loadUserInfo below reloads uid, because getRefreshInterval returns uid and
        // so names the alias bound at login.
        PushManager.unbindAlias(getInstance2(), getRefreshInterval() + "");
        // Closed so the next sign-in connects and signs the socket in as the new user.
        getSocketManager().disconnect();
        // Back to "not signed in" until the next user's socket sign-in sets it again.
        appMode = -1;
        PrefsHelper.setSecretKey("");
        PrefsHelper.setSession("");
        PrefsHelper.clearMyUserInfo();
        // With the key and session emptied, this reload leaves token empty, so isLoggedIn is false
        // from here on.
        loadUserInfo();
        apiClient.setCredentials(PrefsHelper.getSecretKey(), PrefsHelper.getSession());
        ActivityNavigator.openGlobal(this);
        userPrefs = null;
        // Only the in-memory field is dropped; the JSON saved by saveCurrentSpace stays unless
        // clearCurrentSpace is called.
        currentSpace = null;
    }

    public User getCurrentUser() {
        return currentUser;
    }

    public void resetCachedData() {
        UploadHelper.refreshQiniuToken();
    }

    @SuppressLint("CheckResult")
    public void refreshLoginState() {
        if (!isLoggedIn()) return;
        getHttpApi().refreshLogin()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribeWith(new HttpObserver<CommonRsp<CommonLoginData>>() {
                    @Override
                    public void onSuccess(CommonRsp<CommonLoginData> rspData) {
                        // Only code 0 replaces the stored user; errors are ignored.
                        if (rspData.getCode()==0){
                            PrefsHelper.saveMyUserInfo(new User(rspData.getData().getUser()));
                            CCApplication.getInstance2().loadUserInfo();
                        }
                    }

                    @Override public void onError(String err) {

                    }
                });
    }

    @SuppressLint("CheckResult")
    public void joinCircle() {
        if (!isLoggedIn()) return;
        // getCurrentSpaceId gives -1 when no space is held, and then nothing is requested.
        if (getCurrentSpaceId() <= 0) return;
        getInstance2().getLavaApi().getSpaceDetail(getCurrentSpaceId())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new HttpObserver<CommonRsp<CircleJoinParams>>() {
                    @Override protected void onStart() {
                        super.onStart();
                    }

                    @Override public void onSuccess(CommonRsp<CircleJoinParams> rspData) {
                        // A reply for a space that is no longer current does not replace it.
                        if (rspData.getCode() == 0 && rspData.getData().getSpace().getId() == getCurrentSpaceId()) {
                            CCApplication.this.currentSpace = rspData.getData().getSpace();
                            // The space is saved and announced only after the guard above passes.
                            saveCurrentSpace();
                            CCApplication.getEventBus().post(new CurrentSapceChanged());
                        }
                    }
                });
    }

    @SuppressLint("CheckResult")
    public void joinCircleWithSocket() {
        if (!isLoggedIn()) return;
        if (getCurrentSpaceId() <= 0) return;
        getInstance2().getLavaApi().getSpaceDetail(getCurrentSpaceId())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new HttpObserver<CommonRsp<CircleJoinParams>>() {
                    @Override protected void onStart() {
                        super.onStart();
                    }

                    @Override public void onSuccess(CommonRsp<CircleJoinParams> rspData) {
                        // A reply for a space that is no longer current does not replace it.
                        if (rspData.getCode() == 0 && rspData.getData().getSpace().getId() == getCurrentSpaceId()) {
                            CCApplication.this.currentSpace = rspData.getData().getSpace();
                            saveCurrentSpace();
                            CCApplication.getEventBus().post(new CurrentSapceChanged());
                            // This extra event, posted after the space change, is the only
                            // difference from joinCircle.
                            CCApplication.getEventBus().post(new SocketUtils());
                        }
                    }
                });
    }

    @Override
    public long getRefreshInterval() {
        // Returns the signed-in uid; logout reads the push alias through this method.
        return uid;
    }

    @Override
    public String getEnvironmentName() {
        return currentUser != null ? currentUser.getAvatar_url() : "";
    }

    /**
     * A null space is ignored. StarChange is posted only when there was no space before or the id
     * differs; the space is stored and saved in both cases, so a newer copy of the same space
     * replaces the old one without the event.
     */
    public void setCurrentSpace(Space currentSpace){
        if (currentSpace == null) {
            return;
        }
        if (this.currentSpace == null || this.currentSpace.getId() != currentSpace.getId()) {
            this.currentSpace = currentSpace;
            getEventBus().post(new StarChange());
            saveCurrentSpace();
        }
        this.currentSpace = currentSpace;
        saveCurrentSpace();
    }

    public Space getCurrentSpace() {
        // Lazy reload from preferences; getCurrentSpaceId and the feed getters read the field
        // directly and do not trigger it.
        if (currentSpace == null) {
            loadCurrentSpace();
        }
        return currentSpace;
    }

    public void clearCurrentSpace() {
        currentSpace = null;
        // The empty value makes loadCurrentSpace leave the field null.
        PrefsHelper.setCurrCircle("");
    }

    public long getCurrentSpaceId() {
        return currentSpace == null ? -1 : currentSpace.getId();
    }

    public long getFeedChannelId() {
        return currentSpace == null ? -1 : currentSpace.getFeedChanelId();
    }

    public Channel getFeedChannel() {
        return currentSpace == null ? null : currentSpace.getFeedChanel();
    }

    /**
     * Each missing link gives -1: no space, no own member entry, no map, or no entry for the key.
     * With the map {5=1}, key 5 gives 1 and key 6 gives -1.
     */
    public long getPermission(long key) {
        Space space = getCurrentSpace();
        if (space == null) return -1L;
        SpaceMember self = space.getMe();
        if (self == null) return -1L;
        Map<Long, Long> map = self.getPermissions();
        if (null == map) return -1L;
        Long i = map.get(key);
        if (i == null) return -1L;
        return i;
    }

    private void saveCurrentSpace(){
        if (currentSpace != null) {
            // Written with the shared Gson so loadCurrentSpace can read it back through the same
            // adapters.
            PrefsHelper.setCurrCircle(GsonUtils.toJson2(currentSpace));
        }
    }

    private void loadCurrentSpace() {
        String spaceJson = PrefsHelper.getCurrCircle();
        if (!TextUtils.isEmpty(spaceJson)) {
            currentSpace = GsonUtils.fromJson(spaceJson, Space.class);
        }
    }

    public boolean isCurrentUser(long uid) {
        return uid == this.uid;
    }

    /**
     * Checks the current space first, then the cached list without sorting it; null if neither has
     * the id.
     */
    public Space getSpaceById(long spaceId) {
        if (spaceId == getCurrentSpaceId()) return currentSpace;
        if (AppUtils.isNotEmpty(spaces)) {
            for (Space s : spaces) {
                if (s.getId() == spaceId) {
                    return s;
                }
            }
        }
        return null;
    }

    /**
     * Sends the known versions of the sorted space list over the socket and swaps in the badge map
     * that comes back.
     */
    public Disposable fetchSpaceBadgers(){
        return SnapSocketRequests.syncSpaceVersions(SpaceVersions.Companion.checkValues(getSpaces2()))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new SocketCommonObserver() {
                    @Override
                    public void onSuccess(Object rsp) {
                        handleSocketRsp((SocketRsp)rsp);
                    }

                    public void handleSocketRsp(SocketRsp rsp) {
                        // A missing reply or body goes to onError; a nonzero code or an empty map
                        // leaves the previous badges in place and posts no event.
                        if (rsp == null) {
                            onError(new NullPointerException());
                            return;
                        }
                        LavaChannel.GetSpaceBadgerRsp data = rsp.getRsp(LavaChannel.GetSpaceBadgerRsp.class);
                        if (data == null) {
                            onError(new NullPointerException());
                            return;
                        }
                        if (data.getCode() != 0) {
                            return;
                        }
                        Map<Long, LavaObject.SpaceBadger> map = data.getSpaceBadgersMap();
                        if (map == null || map.isEmpty()) {
                            return;
                        }
                        spaceBadgers = new SpaceBadgers(map);
                        getEventBus().post(new UpdateSpaceBadgers());

                    }
                });
    }
    public SpaceBadgers getSpaceBadgersData() {
        return spaceBadgers;
    }

    public void loadDisplayMetrics() {
        // Width, height and density are static, so one read serves all callers.
        DisplayMetrics metrics = CCApplication.getInstance2().getBaseContext().getResources().getDisplayMetrics();
        screenWidth = metrics.widthPixels;
        screenHeight = metrics.heightPixels;
        screenDensity = metrics.density;
    }

    public int getScreenWidth(){
        // The values stay 0 until read, so the first call loads them.
        if(screenWidth == 0){
            loadDisplayMetrics();
        }
        return screenWidth;
    }

    public void startLocationListening() {
        Logger.log("dev","startListenLoaction:" + isListeningLocation);
        if (isListeningLocation) {
            return;
        }
        // The flag is set only after startListening returns; if it throws, the flag stays false
        // and a later call tries again.
        try {
            locationManager.startListening(new LocationListener() {
                @Override
                public void onLocationChanged(CommonLocation location) {
                    PermissionState.set("location",true);
                    getEventBus().post(new DevicePermissionReqDone(3));
                    Logger.log("dev", "onLocationChanged:");
                    getEventBus().post(new LocationChangedEvent(location));
                    stopLocationListening();
                }

                // Every callback except onLocationStopped records location permission as granted.
                @Override public void onProviderEnabled(String provider) {
                    PermissionState.set("location",true);
                    getEventBus().post(new DevicePermissionReqDone(3));
                }

                @Override public void onProviderDisabled(String provider) {
                    PermissionState.set("location",true);
                    getEventBus().post(new DevicePermissionReqDone(3));
                }

                @Override public void onStatusChanged(String provider, int status, Bundle extras) {

                    PermissionState.set("location",true);
                    getEventBus().post(new DevicePermissionReqDone(3));
                    }

                // Records permission as not granted and clears the flag without calling
                // stopListening, so the next start registers again.
                @Override public void onLocationStopped(String failureReason) {
                    PermissionState.set("location",false);
                    getEventBus().post(new DevicePermissionReqDone(3));
                    isListeningLocation = false;
                }
            });
            isListeningLocation = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void stopLocationListening() {
        Logger.log("stopListenLocation:" + isListeningLocation);
        if (!isListeningLocation) {
            return;
        }
        // Cleared before stopListening, so a second call returns at the guard above.
        isListeningLocation = false;
        locationManager.stopListening();
    }

    public void setAppMode(int appMode) {
        this.appMode = appMode;
    }

    /** A request refused before the socket's sign-in signs the socket in again. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(TcpAuthEvent event) {
        SocketSender.sendAuth(false);
    }

    /**
     * The sign-in type becomes appMode, which isSpecialMode and syncSpaceVersions depend on.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(SocketAuthSucess authSucess) {
        setAppMode(authSucess.authType);
    }

    /**
     * 2 is the only value tested; -1 and any other reported type count as not special.
     */
    public boolean isSpecialMode() {
        return appMode == 2;
    }

    private void handleNetworkChange() {
        Logger.log("handleNetworkChage");
        // Without a network nothing happens. With one, the socket reconnects only for a signed-in,
        // disconnected client, while the feed sync starts for every user.
        if (ToastUtils.isNetworkAvailable(this)) {
            if (isLoggedIn()) {
                if(!getSocketManager().isConnected()){
                    connectSocket();
                }
            }
            refreshFeed();
        }
    }

    public void refreshFeed() {
        feedManager.startSync();
    }


    private BroadcastReceiver networkReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Null intents and other actions are ignored.
            if (intent == null) {
                return;
            }
            if (ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
                handleNetworkChange();
            }
        }
    };

    private void registerNetworkReceiver() {
        try {
            // From API 21 a network callback reports availability; older versions fall back to the
            // connectivity broadcast receiver above.
            if (Build.VERSION.SDK_INT >= 21) {
                ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
                NetworkRequest.Builder builder = new NetworkRequest.Builder();
                // The request uses the builder's default capabilities; only onAvailable acts, and
                // lost networks are ignored.
                connectivityManager.requestNetwork(builder.build(), new ConnectivityManager.NetworkCallback() {
                    @Override
                    public void onLost(Network network) {
                        super.onLost(network);
                    }

                    @Override
                    public void onAvailable(Network network) {
                        super.onAvailable(network);
                        handleNetworkChange();
                    }
                });
            } else {
                IntentFilter filter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
                registerReceiver(networkReceiver, filter);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
