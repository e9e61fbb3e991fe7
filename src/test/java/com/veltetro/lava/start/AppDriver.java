package com.veltetro.lava.start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.View;

import com.veltetro.base.model.ClientInfo;
import com.veltetro.http.ApiService;
import com.veltetro.http.model.CommonLoginData;
import com.veltetro.http.rsp.CommonRsp;
import com.veltetro.lava.CCApplication;
import com.veltetro.lava.base.PrefsHelper;
import com.veltetro.lava.base.SecretKeys;
import com.veltetro.lava.data.User;
import com.veltetro.lava.data.rsp.CreateSpaceParams;
import com.veltetro.lava.ui.im.ImMessageThread;
import com.veltetro.stubserver.LavaServer;

import org.junit.rules.TestRule;
import org.junit.runners.model.Statement;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.net.URI;
import java.util.Map;
import java.util.function.BooleanSupplier;

/**
 * Runs the app in Robolectric as its host: starts the server stand-in where the base URL setting
 * points, opens the screens the app starts, signs in the way LoginActivity does.
 */
public final class AppDriver {

    private AppDriver() {
    }

    /** Starts the server stand-in on the port of the "lava.base_url" setting (127.0.0.1). */
    public static void startServer() throws IOException {
        String baseUrl = SecretKeys.getBaseUrl();
        if (baseUrl.isEmpty()) {
            throw new IllegalStateException("the setting lava.base_url is not set");
        }
        LavaServer.start(URI.create(baseUrl).getPort());
    }

    /**
     * The server stand-in for each test, as a rule: started (startServer) before the test; after it,
     * the app's socket closed and the server stopped.
     */
    public static TestRule server() {
        return (test, description) -> new Statement() {
            @Override
            public void evaluate() throws Throwable {
                // Each server gives out the same ids: the channel snaps seen before this test go.
                Field seen = ImMessageThread.class.getDeclaredField("channelSnaps");
                seen.setAccessible(true);
                ((Map<?, ?>) seen.get(null)).clear();
                startServer();
                Throwable failed = null;
                try {
                    test.evaluate();
                } catch (Throwable t) {
                    failed = t;
                    throw t;
                } finally {
                    CCApplication.getSocketManager().disconnect();
                    try {
                        LavaServer.stop();
                    } catch (IOException e) {
                        // A test's own failure is not hidden by a stop that fails after it.
                        if (failed == null) {
                            throw e;
                        }
                        failed.addSuppressed(e);
                    }
                }
            }
        };
    }

    /** Runs the main looper, with the app's background work, until done holds or time is up. */
    public static boolean waitFor(BooleanSupplier done, long millis) {
        long end = System.currentTimeMillis() + millis;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) {
                return true;
            }
            if (System.currentTimeMillis() > end) {
                return false;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return false;
            }
        }
    }

    /** The next screen the app starts within the time given, or null. */
    public static Intent nextStarted(long millis) {
        Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null, millis);
        return next[0];
    }

    /** Opens the screen an intent names, as Android would (created, started, resumed, shown). */
    @SuppressWarnings("unchecked")
    public static ActivityController<? extends Activity> open(Intent intent) throws ClassNotFoundException {
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent).setup();
        shadowOf(Looper.getMainLooper()).idle();
        return controller;
    }

    /** Draws the screen as it stands into a PNG file. */
    public static void savePng(Activity activity, File file) throws IOException {
        View decor = activity.getWindow().getDecorView();
        DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
        if (decor.getWidth() == 0 || decor.getHeight() == 0) {
            decor.measure(View.MeasureSpec.makeMeasureSpec(metrics.widthPixels, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(metrics.heightPixels, View.MeasureSpec.EXACTLY));
            decor.layout(0, 0, metrics.widthPixels, metrics.heightPixels);
        }
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    /**
     * Signs in through the server's SMS code flow with the app's ApiService, as LoginActivity
     * does: code, then password; the session and user stored (a new account's profile made), then
     * the app told.
     */
    public static User signIn(String mobile) {
        CCApplication app = CCApplication.getInstance2();
        ApiService api = app.getHttpApi();
        api.sendCode(mobile, "login").blockingFirst();
        String code = LavaServer.smsCode(mobile);
        if (api.checkCode(mobile, "login", code).blockingFirst().getCode() != 0) {
            throw new IllegalStateException("the server refused its own code");
        }
        CommonRsp<CommonLoginData> login = api.loginWithPassword(mobile, code, "start-pw",
                ClientInfo.getClientInfo("start").toJson()).blockingFirst();
        PrefsHelper.saveMyUserInfo(new User(login.getData().getUser()));
        PrefsHelper.setSession(login.getData().getSession());
        PrefsHelper.setSecretKey(login.getData().getSecret());
        app.loadUserInfo();
        app.onUserLoggedIn();
        if (app.getCurrentUser().getStatus() == 0) {
            // A new account: the profile CreateProfileActivity would make, with the names it has.
            PrefsHelper.saveMyUserInfo(new User(api.createProfile(app.getCurrentUser().getNick_name(), "0", "0", "")
                    .blockingFirst().getData().getUser()));
            app.loadUserInfo();
        }
        return app.getCurrentUser();
    }

    /**
     * A space the signed-in user makes, then fetched as the app does; returns once the app holds it
     * as the current space with its feed channel.
     */
    public static void newCurrentSpace(String name) {
        CCApplication app = CCApplication.getInstance2();
        app.getLavaApi().createSpace(name, 0, "").blockingFirst();
        app.fetchSpaces();
        if (!waitFor(() -> app.getCurrentSpace() != null && app.getFeedChannelId() > 0, 5000)) {
            throw new IllegalStateException("the new space did not become current");
        }
    }

    /**
     * The row a list's adapter binds at a position, as the list would show it (created, bound),
     * also where the list has no room to lay it out.
     */
    @SuppressWarnings("unchecked")
    public static View row(RecyclerView list, int position) {
        RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = list.getAdapter();
        RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(position));
        adapter.bindViewHolder(holder, position);
        return holder.itemView;
    }

    /**
     * A space the owner makes, which each member joins with its invite code (signed in in turn);
     * then the owner is signed in again with the space current. Returns the space id.
     */
    public static long spaceWithMembers(String name, String owner, String... members) {
        CCApplication app = CCApplication.getInstance2();
        signIn(owner);
        CreateSpaceParams made = app.getLavaApi().createSpace(name, 0, "").blockingFirst().getData();
        for (String member : members) {
            signIn(member);
            app.getLavaApi().joinSpace(made.getInvite().getCode()).blockingFirst();
        }
        signIn(owner);
        // As picking it on the global screen's space list does (the last member's view is stored).
        app.setCurrentSpace(app.getLavaApi().getSpaceDetail(made.getSpace().getId()).blockingFirst().getData().getSpace());
        return made.getSpace().getId();
    }
}
