package ixvaZa.gtgroup;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.sollerio.gtmccloud.Database.DBManager;
import com.sollerio.gtmccloud.Database.Table_File;
import com.sollerio.gtmccloud.Database.Table_FileDao;
import com.sollerio.gtmccloud.R;
import com.sollerio.gtmccloud.activity.CatalogReaderActivity;
import com.sollerio.gtmccloud.api.Parser.ArchiveApiParser;
import com.sollerio.gtmccloud.widget.ActivityTag;

import org.junit.Before;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/** Base of the catalog tests: "Spring catalog" (file 504 of stubs/backend/archive.json) opened as the archive opens it. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public abstract class CatalogTest extends AppTest {
    protected final Table_FileDao dao = DBManager.getInstance(context).getFileDao();
    /**
     * Catalogs are stored under the app's files dir in archive/.
     */
    protected final File dir = new File(context.getFilesDir(), "archive");

    // The archive's rows, as the archive screen stores them from the server.
    @Before
    public void archiveSynced() throws InterruptedException {
        // Any video source reports a 60 s length, so the player can prepare.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60_000, 0));
        CountDownLatch done = new CountDownLatch(1);
        ArchiveApiParser parser = new ArchiveApiParser(context, "-1", 101, dao);
        // The latch counts down on success and on failure alike.
        parser.setCallBackListener(isSuccess -> done.countDown());
        parser.run();
        // Up to 1000 rounds of 10 ms, about 10 s. The main looper is idled each round so that
        // posted results are delivered.
        for (int i = 0; i < 1000 && done.getCount() > 0; i++) {
            shadowOf(android.os.Looper.getMainLooper()).idle();
            done.await(10, TimeUnit.MILLISECONDS);
        }
    }

    // A downloaded catalog opens as the archive opens it: the loading screen unzips it, then the reader.
    protected CatalogReaderActivity openDownloaded(File zip) throws IOException {
        File target = new File(dir, "504.zip");
        target.getParentFile().mkdirs();
        // REPLACE_EXISTING lets one test open several zips.
        Files.copy(zip.toPath(), target.toPath(), StandardCopyOption.REPLACE_EXISTING);
        Table_File row = dao.load(4L);
        // Marked as downloaded, with a local path, so the loading screen unzips the file rather
        // than downloading it.
        row.setFile_needDownload(false);
        row.setFile_path(target.getPath());
        dao.update(row);
        runner.start(new Intent().setClassName(context, ActivityTag.CatalogLoadingActivityName).putExtra("FileId", 504L));
        // The loading screen is in front first. The wait ends only when the reader has replaced it
        // and hidden its loading view.
        return (CatalogReaderActivity) runner.settle(() -> runner.front() instanceof CatalogReaderActivity && shown(runner.front()));
    }

    // Online, as the archive opens it: the address of the catalog's "json" row.
    protected CatalogReaderActivity openOnline() {
        runner.start(new Intent().setClassName(context, ActivityTag.CatalogReaderActivityName)
                .putExtra("FileId", 504L).putExtra("url", dao.load(5L).getFile_url()));
        return (CatalogReaderActivity) runner.settle(() -> shown(runner.front()));
    }

    protected static boolean shown(Activity reader) {
        // Null-safe, since nothing may be in front yet.
        return reader != null && reader.findViewById(R.id.loading_view).getVisibility() == View.GONE;
    }

    protected static void touch(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        // Down time and event time are the same. Meta state is 0.
        MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    // A finger drawn across a view (the reader's screen on a phone: 320 x 470 px, the page from y 22).
    protected void drag(View view, float x1, float y1, float x2, float y2) {
        touch(view, MotionEvent.ACTION_DOWN, x1, y1);
        // One step midway before the end, so the view sees movement and not just a jump.
        touch(view, MotionEvent.ACTION_MOVE, (x1 + x2) / 2, (y1 + y2) / 2);
        touch(view, MotionEvent.ACTION_MOVE, x2, y2);
        touch(view, MotionEvent.ACTION_UP, x2, y2);
        runner.settle();
    }

    // A menu item, the menu opened first when it is closed.
    protected void menu(Activity reader, int item) {
        // When the menu is closed its items are not shown, so the switch opens it first.
        if (!reader.findViewById(item).isShown()) {
            reader.findViewById(R.id.menu_switch_btn).performClick();
            runner.settle();
        }
        reader.findViewById(item).performClick();
        runner.settle();
    }
}
