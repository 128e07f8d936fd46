package ixvaZa.gtgroup;

import android.content.Context;

import backend.BackendServer;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.sollerio.gtmccloud.GtmcApplication;

import java.util.HashMap;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Base of the app's tests: MyApplication is up (Robolectric), the backend stand-in runs on this
 * machine and the app points at it, and an AppRunner starts the screens.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    protected BackendServer server;
    protected AppRunner runner;
    protected final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void startBackend() throws Exception {
        // A fresh backend for each test.
        server = BackendServer.start();
        // Set before the runner and any screen start, so every request goes to this test's
        // backend.
        GtmcApplication.baseurl = server.baseUrl();
        // A cold start: no token from an earlier test's start.
        GtmcApplication.firebaseToken = "";
        // Created after the URL and token are reset, since it starts the manifest's content
        // providers.
        runner = new AppRunner();
        FirebaseRemoteConfig.publish(new HashMap<>());
    }

    @After
    public void stopAll() {
        // Screens are destroyed before the backend stops.
        runner.close();
        server.stop();
    }

    /** The user agreed to the terms of use on an earlier start. */
    protected void termsAgreed() {
        // isFirstUse set to true is what marks the terms as agreed; commit() writes it before the
        // next line runs.
        context.getSharedPreferences("ixvaZa", Context.MODE_PRIVATE).edit().putBoolean("isFirstUse", true).commit();
    }
}
