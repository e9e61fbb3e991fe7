package com.veltetro.lava.start;

import android.app.Activity;
import android.content.Intent;

import com.veltetro.lava.CCApplication;
import com.veltetro.lava.SplashActivity;
import com.veltetro.lava.api.LavaApi;
import com.veltetro.stubserver.LavaServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

/**
 * The start command (README): the server stand-in, then CCApplication and SplashActivity in
 * Robolectric; each screen the app opens is named and saved as a PNG under target/screens/. First
 * as a fresh install, then after signing in through the server's SMS code flow.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartHarness {

    private static final File SCREENS = new File(System.getProperty("lava.screens", "target/screens"));
    private int shot;

    @After
    public void stopServer() throws Exception {
        LavaServer.stop();
    }

    @Test
    public void start() throws Exception {
        AppDriver.startServer();
        System.out.println("[start] server stand-in at " + LavaServer.url());

        System.out.println("[start] fresh install");
        follow(new Intent(RuntimeEnvironment.getApplication(), SplashActivity.class));

        System.out.println("[start] sign-in by SMS code: "
                + AppDriver.signIn("+8613900000001", "Start").getNick_name());
        LavaApi lava = CCApplication.getInstance2().getLavaApi();
        lava.createSpace("Start space", 0, "made by the start command").blockingFirst();
        CCApplication.getInstance2().fetchSpaces();
        follow(new Intent(RuntimeEnvironment.getApplication(), SplashActivity.class));
    }

    /** Opens the screen, saves it, then each screen it opens in turn, until none opens. */
    private void follow(Intent intent) throws Exception {
        while (intent != null) {
            Activity screen = AppDriver.open(intent).get();
            // Lets the screen's first requests come back before it is drawn.
            AppDriver.waitFor(() -> false, 1500);
            File png = new File(SCREENS, String.format("%02d-%s.png", ++shot, screen.getClass().getSimpleName()));
            AppDriver.savePng(screen, png);
            System.out.println("[start] screen " + screen.getClass().getName() + " -> " + png);
            intent = AppDriver.nextStarted(2000);
        }
    }
}
