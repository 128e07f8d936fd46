package ixvaZa.gtgroup;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentProviderClient;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;

import org.robolectric.RuntimeEnvironment;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.util.ReflectionHelpers;

import androidx.core.content.FileProvider;

import java.io.File;
import java.time.Duration;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Runs the app as a device would under Robolectric: starts the launcher activity of the
 * manifest, runs the main looper, and starts each screen of this package that the app asks
 * for, until nothing changes any more.
 */
public final class AppRunner {
    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * Every screen started, oldest first; front() searches from the end.
     */
    private final List<ActivityController<? extends Activity>> controllers = new ArrayList<>();
    /** Intents the app started that name no activity of this package (dialer, store, ...). */
    public final List<Intent> otherIntents = new ArrayList<>();

    public AppRunner() {
        // FileProvider keeps the roots of the first app data directory it saw; each test has its own.
        ((java.util.Map<?, ?>) ReflectionHelpers.getStaticField(FileProvider.class, "sCache")).clear();
        startProviders();
        // The app's storage reports this machine's free space (OkDownload checks it first).
        File data = context.getFilesDir().getParentFile();
        // Both directories report the same figures, counted in 4096-byte blocks and cast to int,
        // which holds up to 8 TiB.
        for (File dir : new File[]{data, android.os.Environment.getDataDirectory()})
            ShadowStatFs.registerStats(dir, (int) (data.getTotalSpace() / 4096), (int) (data.getUsableSpace() / 4096),
                    (int) (data.getUsableSpace() / 4096));
    }

    // Creates the content providers of the manifest that Robolectric has not created, as the
    // system does when the app's process starts (OkDownload and Firebase start through theirs).
    private void startProviders() {
        try {
            ProviderInfo[] providers = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), PackageManager.GET_PROVIDERS).providers;
            // A manifest without providers gives null here, taken as none.
            for (ProviderInfo provider : providers == null ? new ProviderInfo[0] : providers) {
                ContentProviderClient client = context.getContentResolver().acquireContentProviderClient(provider.authority);
                // The authority already resolves to a provider, so the client is only released.
                if (client != null) {
                    client.close();
                    continue;
                }
                Robolectric.setupContentProvider(Class.forName(provider.name).asSubclass(ContentProvider.class), provider.authority);
            }
        } catch (PackageManager.NameNotFoundException | ClassNotFoundException e) {
            // A missing package or provider class fails the test at once.
            throw new AssertionError(e);
        }
    }

    /** Starts the launcher activity of the manifest and lets the app work until it settles. */
    public Activity launch() {
        start(launcherIntent());
        return settle();
    }

    public Intent launcherIntent() {
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(context.getPackageName());
        List<ResolveInfo> found = context.getPackageManager().queryIntentActivities(main, 0);
        // The first launcher activity found; an app without one throws IndexOutOfBoundsException
        // here.
        return main.setClassName(context, found.get(0).activityInfo.name);
    }

    public Activity start(Intent intent) {
        try {
            // The intent must name its component; one given by action alone throws
            // NullPointerException.
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName())
                    .asSubclass(Activity.class);
            // setup() takes the screen through create, start and resume until visible.
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent).setup();
            controllers.add(controller);
            return controller.get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Lets the app work (main looper, background threads, started screens) until it is quiet. */
    public Activity settle() {
        return settle(20_000);
    }

    public Activity settle(long timeoutMs) {
        return settle(timeoutMs, () -> true);
    }

    /** Lets the app work until it is quiet and the condition holds (work done in the background). */
    public Activity settle(java.util.function.BooleanSupplier until) {
        return settle(20_000, until);
    }

    public Activity settle(long timeoutMs, java.util.function.BooleanSupplier until) {
        // The end is on Robolectric's clock, which idleFor moves 50 ms a pass, so 20 000 allows
        // about 400 passes; quiet time is on the wall clock, the time background threads run in.
        long end = SystemClock.uptimeMillis() + timeoutMs;
        long quietSince = System.currentTimeMillis();
        while (SystemClock.uptimeMillis() < end) {
            // Advances the main looper's clock, so frames (layout, drawing) and delayed work run.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            boolean moved = destroyFinished();
            // Iterates over a copy, because start() adds controllers during the loop.
            for (ActivityController<? extends Activity> controller : new ArrayList<>(controllers)) {
                Intent next;
                // Takes every intent this screen started since the last pass.
                while ((next = shadowOf(controller.get()).getNextStartedActivity()) != null) {
                    // Only intents naming this app's package are started; implicit intents and
                    // other packages are kept in otherIntents.
                    if (next.getComponent() != null
                            && next.getComponent().getPackageName().equals(context.getPackageName())) {
                        start(next);
                    } else {
                        otherIntents.add(next);
                    }
                    moved = true;
                }
            }
            if (moved || busy()) {
                quietSince = System.currentTimeMillis();
            } else if (System.currentTimeMillis() - quietSince > 1000 && until.getAsBoolean()) {
                break;
            }
            try {
                // A real pause, so background threads make progress between passes.
                Thread.sleep(50);
            } catch (InterruptedException e) {
                // An interrupt ends the wait early with the current front screen.
                break;
            }
        }
        return front();
    }

    // Work in flight: HTTP calls, async tasks, image loads and downloads that are running.
    private static boolean busy() {
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            String name = thread.getName();
            // Threads are known by name prefix; pool threads waiting for work are not RUNNABLE, so
            // only running ones count.
            if (thread.getState() == Thread.State.RUNNABLE && (name.startsWith("OkHttp http") || name.startsWith("AsyncTask")
                    || name.startsWith("glide-source") || name.startsWith("OkDownload"))) return true;
        }
        // Pending main-looper messages also count as work.
        return !shadowOf(Looper.getMainLooper()).isIdle();
    }

    // A finished screen is destroyed, as the system does.
    private boolean destroyFinished() {
        boolean destroyed = false;
        for (ActivityController<? extends Activity> controller : controllers) {
            Activity activity = controller.get();
            // isDestroyed keeps a screen from being destroyed a second time.
            if (activity.isFinishing() && !activity.isDestroyed()) {
                controller.pause().stop().destroy();
                destroyed = true;
            }
        }
        return destroyed;
    }

    /** Destroys every screen still alive (end of a test). */
    public void close() {
        for (ActivityController<? extends Activity> controller : controllers) {
            // Screens already destroyed are skipped.
            if (!controller.get().isDestroyed()) controller.pause().stop().destroy();
        }
        // Runs messages posted during destruction.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The newest screen that is not finishing. */
    public Activity front() {
        for (int i = controllers.size() - 1; i >= 0; i--) {
            Activity activity = controllers.get(i).get();
            // Returns null when every screen is finishing or destroyed.
            if (!activity.isFinishing() && !activity.isDestroyed()) return activity;
        }
        return null;
    }

    /** The first view of the type in the tree of the view (itself included), or null. */
    public static <T extends View> T find(View view, Class<T> type) {
        // Depth first, children in index order, so the first match in that order wins.
        if (type.isInstance(view)) return type.cast(view);
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) return found;
            }
        return null;
    }

    /** Draws the activity's window into a PNG file. */
    public static void screenshot(Activity activity, File file) throws IOException {
        View root = activity.getWindow().getDecorView();
        // The display's size, not the window's.
        int width = activity.getResources().getDisplayMetrics().widthPixels;
        int height = activity.getResources().getDisplayMetrics().heightPixels;
        // Measured and laid out at the display size before drawing, so the tree fills the bitmap.
        root.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, width, height);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        // The first drawing starts cross-fades (Glide); the second shows where they end.
        root.draw(new Canvas(bitmap));
        // 500 ms of looper time for the cross-fades to finish.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        root.draw(new Canvas(bitmap));
        File dir = file.getAbsoluteFile().getParentFile();
        // The result of mkdirs is not checked; a directory that cannot be made fails in
        // FileOutputStream.
        if (dir != null) dir.mkdirs();
        try (OutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
