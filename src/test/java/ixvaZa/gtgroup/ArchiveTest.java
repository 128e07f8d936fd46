/*
 * Tests ArchiveActivity and ArchiveApiParser against the local backend for archive button 101. The
 * tests cover the list, folder navigation, online and local opening of each file type, resumable
 * downloads, the long-press action page, server changes to downloaded files, the settings drawer,
 * and database sync. Other areas' screens are empty activities assigned to ActivityTag names, so
 * tests read the started intents from the shadow activity instead of running them. Helpers find
 * list items by their shown name, wait out the buttons' one-second tap guard, and mark rows as
 * downloaded directly in the DAO.
 */
package ixvaZa.gtgroup;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.daimajia.numberprogressbar.NumberProgressBar;
import com.google.gson.JsonObject;
import com.orhanobut.hawk.Hawk;
import com.sollerio.gtmccloud.Database.DBManager;
import com.sollerio.gtmccloud.Database.Table_File;
import com.sollerio.gtmccloud.Database.Table_FileDao;
import com.sollerio.gtmccloud.R;
import com.sollerio.gtmccloud.api.Parser.ArchiveApiParser;
import com.sollerio.gtmccloud.widget.ActivityTag;
import com.sollerio.gtmccloud.widget.preview_picture.bean.UserViewInfo;

import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import ixvaZa.gtgroup.Activity.ArchiveActivity;
import ixvaZa.gtgroup.Activity.ImagePreviewActivity;

/** The archive screen of a home button (button 101 of stubs/backend/archive.json). */
public class ArchiveTest extends AppTest {
    // Screens of other areas, reached by their ActivityTag names.
    public static class Play extends Activity {}
    public static class Pdf extends Activity {}
    public static class Web extends Activity {}
    public static class Reader extends Activity {}
    public static class Loading extends Activity {}

    /**
     * Read when the class is initialised, before any test replaces them, so catalogNames can put
     * them back after each test.
     */
    private static final String READER = ActivityTag.CatalogReaderActivityName, LOADING = ActivityTag.CatalogLoadingActivityName;
    /**
     * Rows are loaded by row id: 2 is the price list (file 501), 3 the product video (503), 4 the
     * spring catalog (504), 6 the report and 11 the logo in Brochures.
     */
    private final Table_FileDao dao = DBManager.getInstance(context).getFileDao();

    // MyApplication sets the other names again for each test; these two keep the library's.
    @After
    public void catalogNames() {
        ActivityTag.CatalogReaderActivityName = READER;
        ActivityTag.CatalogLoadingActivityName = LOADING;
    }

    /**
     * Starts the archive of button 101 straight from an intent, without the home screen. It waits
     * until the list shows at least one name, which happens only after the sync fills it. The
     * userid "-1" is the same one sync passes to ArchiveApiParser.
     */
    private ArchiveActivity open() {
        Intent intent = new Intent().setClassName(context, ActivityTag.ArchiveActivityName).putExtra("button_id", 101L)
                .putExtra("userid", "-1").putExtra("archive_title", "Archive").putExtra("title", "Archive");
        runner.start(intent);
        return (ArchiveActivity) runner.settle(() -> !names(runner.front()).isEmpty());
    }

    /**
     * Reads only the children the RecyclerView has bound, in on-screen order, so an item outside
     * the laid-out area is missing from the result.
     */
    private static List<String> names(Activity archive) {
        RecyclerView list = archive.findViewById(R.id.recyclerView);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++)
            names.add(((TextView) list.getChildAt(i).findViewById(R.id.ArchiveItem_name)).getText().toString());
        return names;
    }

    private static <T extends View> T item(Activity archive, String name, int id) {
        RecyclerView list = archive.findViewById(R.id.recyclerView);
        // indexOf gives -1 for a name that is not shown, and ViewGroup.getChildAt(-1) returns
        // null, so a missing item ends in a NullPointerException here.
        return list.getChildAt(names(archive).indexOf(name)).findViewById(id);
    }

    /**
     * Advances the main looper's clock and runs what falls due; for example, idle(1100) lets work
     * delayed by one second run.
     */
    private static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    // Taps an item (or one of its buttons) as a user does, and picks a choice of the dialog it opens.
    // The buttons ignore a tap within a second of the last one (wall-clock time).
    private static void tap(Activity archive, String name, int id, int choice) {
        try {
            // A wall-clock sleep, because the click guard compares real time; 1010 ms clears its
            // one-second window with a 10 ms margin.
            Thread.sleep(1010);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
        item(archive, name, id).performClick();
        // Gives the click's posted and delayed work looper time, so the dialog or the started
        // intent exists before the caller checks.
        idle(1100);
        // A negative choice means no dialog is expected, or the caller handles it. Otherwise
        // choice indexes the rows of the latest dialog's R.id.list: 0 opens online and 1
        // downloads.
        if (choice >= 0) {
            ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(R.id.list)).getChildAt(choice).performClick();
            idle(100);
        }
    }

    /**
     * Marks a row as already on the device without downloading: it clears need-download, sets the
     * path and writes the row. No file is created. The returned entity can be changed further by
     * the caller.
     */
    private Table_File downloaded(long id, String path) {
        Table_File file = dao.load(id);
        file.setFile_needDownload(false);
        file.setFile_path(path);
        dao.update(file);
        return file;
    }

    /**
     * Breadth-first walk of the drawer that appends each ViewGroup's children to the list it is
     * iterating. It stops at the first TextView showing the string and returns its parent row.
     * Without a match, the test fails with the resource id.
     */
    private static View settingRow(Activity archive, int text) {
        List<View> views = new ArrayList<>();
        views.add(archive.findViewById(R.id.nav_view));
        for (int i = 0; i < views.size(); i++) {
            View v = views.get(i);
            if (v instanceof TextView && ((TextView) v).getText().toString().equals(archive.getString(text)))
                return (View) v.getParent();
            if (v instanceof ViewGroup)
                for (int c = 0; c < ((ViewGroup) v).getChildCount(); c++) views.add(((ViewGroup) v).getChildAt(c));
        }
        throw new AssertionError(text);
    }

    @Test
    public void homeButtonOpensTheArchiveOfTheServer() {
        // Skips the terms dialog so the launch reaches the home screen's buttons.
        termsAgreed();
        Hawk.put("FILTER_FolderCount", true);
        Activity home = runner.launch();
        // The home screen gives the archive button the view id 101, the button's id on the server.
        home.findViewById(101).performClick();
        // Waits for both conditions, because the archive screen becomes front first and fills its
        // list only after its sync.
        Activity archive = runner.settle(() -> runner.front() instanceof ArchiveActivity && !names(runner.front()).isEmpty());
        assertEquals("Archive", ((TextView) archive.findViewById(R.id.title)).getText().toString());
        // The catalog's "json" row is data for reading it online, not an item of the list.
        assertEquals(List.of("Brochures", "Price list", "Product video", "Spring catalog", "Report"), names(archive));
        // The grid browse mode shows two columns.
        assertEquals(2, ((GridLayoutManager) ((RecyclerView) archive.findViewById(R.id.recyclerView)).getLayoutManager()).getSpanCount());
        assertEquals("0/2", ((TextView) item(archive, "Brochures", R.id.ArchiveItem_time)).getText().toString());
        assertTrue(((ImageView) item(archive, "Price list", R.id.thumbnail)).getDrawable().getIntrinsicWidth() > 8);
        // The price list is not on the device yet, so its download button shows.
        assertEquals(View.VISIBLE, item(archive, "Price list", R.id.ArchiveItem_download).getVisibility());
    }

    @Test
    public void folderShowsItsContentAndBackGoesUp() {
        // A folder without a thumbnail.
        server.archive.item(101, 1).addProperty("thumbnail", "");
        ArchiveActivity archive = open();
        // A folder's card lists its children in the same activity and puts the folder's name in
        // the title.
        tap(archive, "Brochures", R.id.ArchiveItem_card, -1);
        assertEquals(List.of("Logo", "Poster"), names(archive));
        assertEquals("Brochures", ((TextView) archive.findViewById(R.id.title)).getText().toString());
        // Back inside a folder goes up one level and restores the top-level list and title.
        archive.onBackPressed();
        idle(100);
        assertEquals(List.of("Brochures", "Price list", "Product video", "Spring catalog", "Report"), names(archive));
        assertEquals("Archive", ((TextView) archive.findViewById(R.id.title)).getText().toString());
        // Back at the top level finishes the screen.
        archive.onBackPressed();
        assertTrue(archive.isFinishing());
    }

    @Test
    public void downloadResumesFromTheSavedBytesAndTheFileThenOpensLocally() throws Exception {
        // An empty activity stands as the PDF screen, so only the started intent is checked.
        ActivityTag.PdfActivityName = Pdf.class.getName();
        ArchiveActivity archive = open();
        // An earlier download stopped after 100 bytes (marked X here): the rest is fetched after them.
        File target = new File(context.getFilesDir(), "archive/501.pdf");
        target.getParentFile().mkdirs();
        byte[] start = new byte[100];
        Arrays.fill(start, (byte) 'X');
        Files.write(target.toPath(), start);
        // The row's saved size of 100 is the resume offset, so bytes 0 to 99 of the target must
        // stay X.
        dao.load(2L).setCurrentSize(100);
        // Fetched before the tap, so the later progress check reads the same view after the
        // download.
        NumberProgressBar bar = item(archive, "Price list", R.id.ArchiveItem_progress_download);
        tap(archive, "Price list", R.id.ArchiveItem_download, -1);
        // The download button hides when the download ends, which ends the wait.
        runner.settle(() -> item(archive, "Price list", R.id.ArchiveItem_download).getVisibility() == View.GONE);

        byte[] pdf = Files.readAllBytes(new File("stubs/backend/files/archive/price_list.pdf").toPath());
        // The expected file is the server's bytes with the first 100 replaced by X. For a
        // 5000-byte PDF, bytes 0..99 are X and bytes 100..4999 are the PDF's own. A download
        // restarted from zero would overwrite the Xs.
        byte[] expected = pdf.clone();
        System.arraycopy(start, 0, expected, 0, 100);
        assertArrayEquals(expected, Files.readAllBytes(target.toPath()));
        Table_File row = dao.load(2L);
        assertFalse(row.getFile_needDownload());
        assertEquals(target.getAbsolutePath(), row.getFile_path());
        // The saved size is the full file length, which includes the 100 bytes from the earlier
        // run.
        assertEquals(pdf.length, row.getCurrentSize());
        // The progress map entry of file 501 is removed once the download is done.
        assertFalse(ArchiveActivity.url_progressMap.containsKey(501L));
        assertEquals(100, bar.getProgress());
        assertEquals(View.GONE, item(archive, "Price list", R.id.ArchiveItem_download).getVisibility());

        // Now downloaded, a tap on the card opens the local path without the choice dialog.
        tap(archive, "Price list", R.id.ArchiveItem_card, -1);
        Intent intent = shadowOf(archive).getNextStartedActivity();
        assertEquals(Pdf.class.getName(), intent.getComponent().getClassName());
        assertEquals(target.getAbsolutePath(), intent.getStringExtra("pdfpath"));
    }

    @Test
    public void eachTypeOpensOnlineInItsScreen() {
        // Each target is an empty activity, so the intents are only read from the shadow.
        ActivityTag.PlayActivityName = Play.class.getName();
        ActivityTag.PdfActivityName = Pdf.class.getName();
        ActivityTag.WebActivityName = Web.class.getName();
        ActivityTag.CatalogReaderActivityName = Reader.class.getName();
        ArchiveActivity archive = open();
        ShadowActivity shadow = shadowOf(archive);
        // Online files are served under the backend origin's /files/archive/.
        String files = server.origin() + "/files/archive/";

        // Choice 0 of the dialog opens the file online.
        tap(archive, "Product video", R.id.ArchiveItem_card, 0);
        Intent play = shadow.getNextStartedActivity();
        assertEquals(Play.class.getName(), play.getComponent().getClassName());
        assertEquals(files + "product.mp4", play.getStringExtra("FilePath"));
        assertEquals("Product video", play.getStringExtra("FileName"));
        assertEquals("A short product film", play.getStringExtra("description"));
        assertTrue(play.getBooleanExtra("isShare", false) && play.getBooleanExtra("isDescription", false));
        // download_file_id carries the server's file id 503, not the row id 3.
        assertEquals(503, play.getIntExtra("download_file_id", 0));

        tap(archive, "Price list", R.id.ArchiveItem_card, 0);
        Intent pdf = shadow.getNextStartedActivity();
        assertEquals(Pdf.class.getName(), pdf.getComponent().getClassName());
        assertEquals(files + "price_list.pdf", pdf.getStringExtra("pdfpath"));
        assertEquals("Price list", pdf.getStringExtra("pdfname"));
        assertEquals(501L, pdf.getLongExtra("FileId", 0));
        assertEquals(501, pdf.getIntExtra("download_file_id", 0));

        tap(archive, "Spring catalog", R.id.ArchiveItem_card, 0);
        Intent reader = shadow.getNextStartedActivity();
        assertEquals(Reader.class.getName(), reader.getComponent().getClassName());
        assertEquals(504L, reader.getLongExtra("FileId", 0));
        // The reader gets the catalog's JSON address under the API base URL, not a file under
        // /files.
        assertEquals(server.baseUrl() + "archive/catalog/spring_catalog.json", reader.getStringExtra("url"));

        tap(archive, "Report", R.id.ArchiveItem_card, 0);
        // The office file is started for a result with request code 951, through the Google Docs
        // viewer URL wrapping the file's online address.
        ShadowActivity.IntentForResult web = shadow.getNextStartedActivityForResult();
        assertEquals(Web.class.getName(), web.intent.getComponent().getClassName());
        assertEquals(951, web.requestCode);
        assertEquals("http://docs.google.com/gview?embedded=true&url=" + files + "report.docx", web.intent.getStringExtra("url"));
        assertEquals(dao.load(6L).getMime_type(), web.intent.getStringExtra("mine"));
        assertEquals(6L, (long) ((Table_File) web.intent.getSerializableExtra("table_file")).getId());
        // A start for a result is also recorded in the plain started-activity queue; this pops
        // that copy so it is not left there.
        shadow.getNextStartedActivity();

        // Images open in the preview, over the folder's images.
        tap(archive, "Brochures", R.id.ArchiveItem_card, -1);
        // An image in the folder opens the preview over the folder's images, with the tapped one
        // current.
        tap(archive, "Poster", R.id.ArchiveItem_card, -1);
        // The preview belongs to this package, so the runner starts it as a real screen.
        Activity preview = runner.settle();
        assertTrue(preview instanceof ImagePreviewActivity);
        ArrayList<UserViewInfo> images = preview.getIntent().getParcelableArrayListExtra("imagePaths");
        assertEquals(List.of(files + "logo.png", files + "poster.png"), List.of(images.get(0).getUrl(), images.get(1).getUrl()));
        // Index 1, because the poster follows the logo in the folder.
        assertEquals(1, ((ViewPager) preview.findViewById(R.id.viewPager)).getCurrentItem());
        assertEquals("Poster", ((TextView) preview.findViewById(R.id.tvTitle)).getText().toString());
    }

    @Test
    public void downloadedFilesOpenFromTheDevice() {
        ActivityTag.PlayActivityName = Play.class.getName();
        ActivityTag.CatalogReaderActivityName = Reader.class.getName();
        ActivityTag.CatalogLoadingActivityName = Loading.class.getName();
        ArchiveActivity archive = open();
        ShadowActivity shadow = shadowOf(archive);
        File dir = new File(context.getFilesDir(), "archive");

        // Row 3 now counts as downloaded, so the tap opens the local path without a dialog; the
        // online address still travels as FileUrl.
        downloaded(3, dir + "/503.mp4");
        tap(archive, "Product video", R.id.ArchiveItem_card, -1);
        Intent play = shadow.getNextStartedActivity();
        assertEquals(dir + "/503.mp4", play.getStringExtra("FilePath"));
        assertEquals(server.origin() + "/files/archive/product.mp4", play.getStringExtra("FileUrl"));

        // A downloaded catalog is unzipped first (loading screen), then read.
        Table_File catalog = downloaded(4, dir + "/504.zip");
        tap(archive, "Spring catalog", R.id.ArchiveItem_card, -1);
        assertEquals(Loading.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());
        // With the unzip result recorded on the row, the next tap goes to the reader instead of
        // the loading screen.
        catalog.setUnzipFilesJsonString("{\"filePathArrayList\":[\"" + dir + "/504/p1.png\"]}");
        tap(archive, "Spring catalog", R.id.ArchiveItem_card, -1);
        Intent reader = shadow.getNextStartedActivity();
        assertEquals(Reader.class.getName(), reader.getComponent().getClassName());
        assertEquals(504L, reader.getLongExtra("FileId", 0));

        // An office file goes to an app that shows its type.
        downloaded(6, dir + "/507.docx");
        tap(archive, "Report", R.id.ArchiveItem_card, -1);
        Intent view = shadow.getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("application/vnd.openxmlformats-officedocument.wordprocessingml.document", view.getType());
        // The file is shared as a content URI under the app's authority, not as a file path.
        assertEquals("content://ixvaZa.gtgroup/files/archive/507.docx", view.getData().toString());
    }

    @Test
    public void notDownloadedAsksToOpenOnlineOrDownload() {
        ArchiveActivity archive = open();
        tap(archive, "Product video", R.id.ArchiveItem_card, -1);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ViewGroup choices = dialog.findViewById(R.id.list);
        assertEquals(archive.getString(R.string.catalog_online), ((TextView) choices.getChildAt(0)).getText().toString());
        assertEquals(archive.getString(R.string.file_download), ((TextView) choices.getChildAt(1)).getText().toString());
        // Choice 1 starts the download; the wait ends when the row no longer needs downloading.
        choices.getChildAt(1).performClick();
        runner.settle(() -> !dao.load(3L).getFile_needDownload());
        // Picking a choice closes the dialog.
        assertFalse(dialog.isShowing());
        assertFalse(dao.load(3L).getFile_needDownload());
        assertTrue(new File(dao.load(3L).getFile_path()).isFile());
    }

    @Test
    public void officeFileOnlineSharesItsLinkAndDownloadsForTheArchive() {
        ArchiveActivity archive = open();
        // Choice 0 opens the app's real WebActivity, which the runner starts from the recorded
        // intent.
        tap(archive, "Report", R.id.ArchiveItem_card, 0);
        Activity web = runner.settle();
        assertTrue(web instanceof ixvaZa.gtgroup.Activity.WebActivity);
        // Share sends the file's online address as text through a chooser.
        web.findViewById(R.id.share).performClick();
        Intent chooser = shadowOf(web).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals(server.origin() + "/files/archive/report.docx",
                ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT));
        web.findViewById(R.id.download).performClick();
        // Download saves the file for the archive and sets the web screen's result to RESULT_OK;
        // the wait covers both.
        runner.settle(() -> !dao.load(6L).getFile_needDownload() && shadowOf(web).getResultCode() == Activity.RESULT_OK);
        assertTrue(new File(dao.load(6L).getFile_path()).isFile());
        assertEquals(Activity.RESULT_OK, shadowOf(web).getResultCode());
    }

    @Test
    public void longPressTogglesTheFavouriteAndDeletesTheDownloadedFileAndItsUnzippedFolder() throws Exception {
        ArchiveActivity archive = open();
        // Held by touch: the action page opens, and the card is not opened too.
        View card = item(archive, "Spring catalog", R.id.ArchiveItem_card);
        long down = SystemClock.uptimeMillis();
        // Down and up events one second apart, with looper time advanced in between, count as a
        // long press rather than a tap.
        card.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 10, 10, 0));
        idle(1000);
        card.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 10, 10, 0));
        idle(1100);
        DialogFragment action = (DialogFragment) archive.getSupportFragmentManager().findFragmentByTag("dialog");
        // The action page is the DialogFragment tagged "dialog", and its dialog is the one
        // showing.
        assertEquals(action.getDialog(), ShadowDialog.getLatestDialog());
        View page = action.getView();
        // The item is neither liked nor downloaded, so remove-favourite and delete-file are
        // hidden.
        assertEquals(View.GONE, page.findViewById(R.id.ArchiveAction_remove_Favorite).getVisibility());
        assertEquals(View.GONE, page.findViewById(R.id.ArchiveAction_delete_File).getVisibility());
        page.findViewById(R.id.ArchiveAction_add_Favorite).performClick();
        idle(100);
        assertTrue(dao.load(4L).getIsLike());

        tap(archive, "Spring catalog", R.id.ArchiveItem_download, -1);
        runner.settle(() -> !dao.load(4L).getFile_needDownload());
        File zip = new File(dao.load(4L).getFile_path());
        // A folder beside the zip, named by the file id, stands for unzipped content that deleting
        // must remove as well.
        File unzipped = new File(zip.getParent(), "504/info");
        unzipped.mkdirs();
        // performLongClick opens the action page without touch events.
        item(archive, "Spring catalog", R.id.ArchiveItem_card).performLongClick();
        idle(100);
        page = archive.getSupportFragmentManager().findFragmentByTag("dialog").getView();
        assertEquals(View.GONE, page.findViewById(R.id.ArchiveAction_add_Favorite).getVisibility());
        page.findViewById(R.id.ArchiveAction_delete_File).performClick();
        idle(100);
        Table_File row = dao.load(4L);
        assertTrue(row.getFile_needDownload());
        // Deleting resets the row to not downloaded, with an empty path and size 0; the like
        // survives.
        assertEquals("", row.getFile_path());
        assertEquals(0, row.getCurrentSize());
        assertFalse(zip.exists());
        assertFalse(unzipped.getParentFile().exists());
        assertEquals(View.VISIBLE, item(archive, "Spring catalog", R.id.ArchiveItem_download).getVisibility());
        assertTrue(row.getIsLike());
    }

    @Test
    public void serverChangesOfDownloadedFilesAreOfferedAndRemovedFilesCleared() {
        ArchiveActivity archive = open();
        tap(archive, "Price list", R.id.ArchiveItem_download, -1);
        runner.settle(() -> !dao.load(2L).getFile_needDownload());
        // Finishing the first archive lets reopenedState start a fresh one, whose sync runs again.
        archive.finish();
        File file = new File(dao.load(2L).getFile_path());

        // A new thumbnail: the state button offers the update.
        JsonObject item = server.archive.item(101, 2);
        // A changed thumbnail on a downloaded file makes the state button offer the update.
        item.addProperty("thumbnail", "files/archive/thumb_pdf_new.png");
        ImageView state = reopenedState();
        assertEquals(View.VISIBLE, state.getVisibility());
        assertEquals(R.drawable.archive_btn_refresh, shadowOf(state.getDrawable()).getCreatedFromResId());
        // The same in an archive that browses as a list (its rows have no divider line).
        runner.front().finish();
        // Switches the button to list browse mode on the server.
        server.archive.button(101).addProperty("browse", "list");
        state = reopenedState();
        assertEquals(R.drawable.archive_btn_refresh, shadowOf(state.getDrawable()).getCreatedFromResId());
        state.performClick();
        AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
        // Accepting stores the new thumbnail as the old one, so no update is pending and the state
        // button hides.
        ask.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle(100);
        assertEquals(server.origin() + "/files/archive/thumb_pdf_new.png", dao.load(2L).getOld_thumbnail_url());
        assertEquals(View.GONE, state.getVisibility());
        runner.front().finish();

        // Gone from the server: the downloaded file stays until its state button clears it.
        server.archive.items(101).remove(item);
        state = reopenedState();
        assertEquals(R.drawable.archive_btn_prohibition, shadowOf(state.getDrawable()).getCreatedFromResId());
        // The prohibition state's tap deletes the row and the file, and drops the item from the
        // list.
        state.performClick();
        idle(100);
        assertNull(dao.load(2L));
        assertFalse(file.exists());
        assertFalse(names(runner.front()).contains("Price list"));
    }

    // The archive opened again, once its sync has shown the price list's state button.
    private ImageView reopenedState() {
        Activity archive = open();
        runner.settle(() -> item(archive, "Price list", R.id.ArchiveItem_state).getVisibility() == View.VISIBLE);
        return item(archive, "Price list", R.id.ArchiveItem_state);
    }

    @Test
    public void settingsDrawerTabsFiltersModeAndSearch() throws Exception {
        // Syncs first so row 11, the logo in Brochures, exists to be liked before the screen
        // opens.
        sync();
        dao.load(11L).setIsLike(true);
        dao.update(dao.load(11L));
        ArchiveActivity archive = open();
        archive.findViewById(R.id.setting).performClick();
        idle(500);
        // Without downloads the downloaded tab is off; the favourites tab lists the liked files.
        assertFalse(settingRow(archive, R.string.Text_Setting_downloag).hasOnClickListeners());
        settingRow(archive, R.string.Text_Setting_star).performClick();
        idle(500);
        assertEquals(List.of("Logo"), names(archive));
        assertEquals(archive.getString(R.string.Text_Setting_star), ((TextView) archive.findViewById(R.id.title)).getText().toString());
        archive.onBackPressed();
        idle(100);
        // Back from the favourites tab returns to the five top-level items.
        assertEquals(5, names(archive).size());

        ((ViewGroup) settingRow(archive, R.string.Text_Setting_list)).getChildAt(0).performClick();
        idle(100);
        assertEquals(1, ((GridLayoutManager) ((RecyclerView) archive.findViewById(R.id.recyclerView)).getLayoutManager()).getSpanCount());
        assertEquals("Prices of 2027", ((TextView) item(archive, "Price list", R.id.ArchiveItem_description)).getText().toString());

        ((CompoundButton) ((ViewGroup) settingRow(archive, R.string.Text_Setting_video)).getChildAt(2)).setChecked(false);
        idle(100);
        assertFalse(Hawk.get("FILTER_VIDEO", true));
        assertEquals(List.of("Brochures", "Price list", "Spring catalog", "Report"), names(archive));

        archive.findViewById(R.id.search).performClick();
        EditText search = archive.findViewById(R.id.search_content);
        assertTrue(search.isShown());
        search.setText("po");
        // The search runs on the editor's search action; setting the text alone does not filter.
        search.onEditorAction(android.view.inputmethod.EditorInfo.IME_ACTION_SEARCH);
        idle(100);
        // Over the whole archive (the poster is in the folder).
        assertEquals(List.of("Poster", "Report"), names(archive));
    }

    @Test
    public void syncInsertsUpdatesAndDeletesTheButtonsRows() throws Exception {
        // The first sync fills the rows; the logo is row 11 under folder row 1.
        sync();
        Table_File logo = dao.load(11L);
        assertEquals(1L, (long) logo.getParent_id());
        assertEquals("png", logo.getFile_extension());
        assertEquals(new File("stubs/backend/files/archive/logo.png").length(), logo.getSize());
        assertTrue(logo.getFile_needDownload() && logo.getIsAlive());
        // Eight rows for button 101 after the first sync.
        assertEquals(8, dao.queryBuilder().where(Table_FileDao.Properties.Button_id.eq(101)).count());
        // Downloaded, with its current thumbnail recorded as old, so no update is pending before
        // the second sync.
        downloaded(2, "/x/501.pdf").setOld_thumbnail_url(dao.load(2L).getThumbnail_url());
        downloaded(4, "/x/504.zip");
        // The poster gets a real one-byte file, so its deletion with the removed folder can be
        // checked.
        File poster = new File(context.getFilesDir(), "506.png");
        Files.write(poster.toPath(), new byte[]{1});
        downloaded(12, poster.getPath());

        // Changed: a new name, a new thumbnail, a removed folder, a removed file not downloaded and
        // one downloaded, and a new item.
        server.archive.item(101, 3).addProperty("name", "Product film");
        server.archive.item(101, 3).addProperty("thumbnail", "files/archive/logo.png");
        server.archive.item(101, 2).addProperty("thumbnail", "files/archive/thumb_pdf_new.png");
        server.archive.item(101, 2).addProperty("updated_at", "2027-01-01 09:00:00");
        // Removes Brochures (row 1, with logo 11 and downloaded poster 12), the report (row 6, not
        // downloaded) and the spring catalog (row 4, downloaded).
        server.archive.items(101).remove(server.archive.item(101, 1));
        server.archive.items(101).remove(server.archive.item(101, 6));
        server.archive.items(101).remove(server.archive.item(101, 4));
        // A copy of the video item under id 7 becomes the new item.
        JsonObject added = server.archive.item(101, 3).deepCopy();
        added.addProperty("id", 7);
        server.archive.items(101).add(added);
        sync();

        assertEquals("Product film", dao.load(3L).getName());
        // Not downloaded: the new thumbnail is simply taken; downloaded: the old one is kept, so the
        // update is offered, and the file stays downloaded.
        assertEquals(dao.load(3L).getThumbnail_url(), dao.load(3L).getOld_thumbnail_url());
        Table_File pdf = dao.load(2L);
        assertEquals(server.origin() + "/files/archive/thumb_pdf_new.png", pdf.getThumbnail_url());
        assertEquals(server.origin() + "/files/archive/thumb_pdf.png", pdf.getOld_thumbnail_url());
        assertEquals("2027-01-01 09:00:00", pdf.getDate());
        assertFalse(pdf.getFile_needDownload());
        assertNull(dao.load(1L));
        assertNull(dao.load(11L));
        // The removed folder's downloaded file goes with it.
        assertNull(dao.load(12L));
        assertFalse(poster.exists());
        assertNull(dao.load(6L));
        // detachAll clears the DAO's cached entities, so load reads the stored row and shows that
        // the removed downloaded catalog is kept but marked not alive.
        dao.detachAll();
        assertFalse(dao.load(4L).getIsAlive());
        assertNotNull(dao.load(7L));
    }

    /**
     * Runs the parser for button 101 directly and blocks until its callback counts the latch down,
     * whether or not the sync succeeded.
     */
    private void sync() throws InterruptedException {
        CountDownLatch done = new CountDownLatch(1);
        ArchiveApiParser parser = new ArchiveApiParser(context, "-1", 101, dao);
        parser.setCallBackListener(isSuccess -> done.countDown());
        parser.run();
        // Retrofit's callbacks run on the main thread: keep it running while waiting.
        for (int i = 0; i < 1000 && done.getCount() > 0; i++) {
            shadowOf(android.os.Looper.getMainLooper()).idle();
            done.await(10, TimeUnit.MILLISECONDS);
        }
        // Fails if the callback did not come within 1000 rounds of idling plus up to 10 ms of
        // waiting each.
        assertEquals(0, done.getCount());
    }
}
