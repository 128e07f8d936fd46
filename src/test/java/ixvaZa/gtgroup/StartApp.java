package ixvaZa.gtgroup;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

/**
 * Starts the app (README: "Start the app"), kept out of the normal test run: boots
 * MyApplication and the manifest's launcher activity, lets the app work until it settles, prints
 * the activity in front and writes a PNG of its window (-Dstart.png, default target/start.png).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-hdpi")
public class StartApp {

    @Test
    public void start() throws Exception {
        AppRunner runner = new AppRunner();
        Activity front = runner.launch();
        File png = new File(System.getProperty("start.png", "target/start.png"));
        AppRunner.screenshot(front, png);
        System.out.println("Activity in front: " + front.getClass().getName());
        System.out.println("Screenshot of its window: " + png.getAbsolutePath());
    }
}
