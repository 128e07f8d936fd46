package ixvaZa.gtgroup;

import android.app.Activity;
import android.view.View;

import backend.BackendServer;

import com.sollerio.gtmccloud.GtmcApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

/**
 * Starts the app (README: "Start the app"), kept out of the normal test run: boots
 * MyApplication and, with the backend stand-in of stubs/ running on this machine, the manifest's
 * launcher activity; lets the app work until it settles (agreeing to the terms of use of a first
 * start), prints the activity in front and writes a PNG of its window (-Dstart.png, default target/start.png).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-hdpi")
public class StartApp {

    @Test
    public void start() throws Exception {
        BackendServer server = BackendServer.start();
        // Set before launch so that the app started below sends its requests to this local server.
        GtmcApplication.baseurl = server.baseUrl();
        System.out.println("Backend stand-in at " + server.baseUrl());
        AppRunner runner = new AppRunner();
        Activity front = runner.launch();
        // A first start shows the terms of use over the home screen: agree to them, as a user
        // does once.
        View agree = front.findViewById(R.id.btn_agree);
        // Null when the layout has no such button; isShown() also needs every ancestor visible, so
        // hidden terms are skipped.
        if (agree != null && agree.isShown()) {
            System.out.println("Terms of use shown: agreeing");
            agree.performClick();
            // The click may bring another activity to the front, so use the one settle() returns.
            front = runner.settle();
        }
        // Overridable with -Dstart.png; the default path is relative to the working directory.
        File png = new File(System.getProperty("start.png", "target/start.png"));
        AppRunner.screenshot(front, png);
        System.out.println("Activity in front: " + front.getClass().getName());
        System.out.println("Screenshot of its window: " + png.getAbsolutePath());
        runner.close();
        server.stop();
    }
}
