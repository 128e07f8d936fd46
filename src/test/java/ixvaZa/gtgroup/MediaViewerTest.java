/*
 * Opens the PDF viewer and the video player in Robolectric with the intent extras the archive and
 * message screens pass, against files the test backend serves under files/archive/. Each test
 * starts a screen through runner and clicks its download, share or info controls. It then lets
 * runner.settle or idle run the resulting network work and animations. Finally it checks the
 * message file table, files under the app's files directory, the latest dialog, and the intent
 * sent to another app. decoder runs before every test. The helpers pick, sent and attachments read
 * a dialog choice, the outgoing intent and the saved attachments.
 */
package ixvaZa.gtgroup;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.sollerio.gtmccloud.Database.DBManager;
import com.sollerio.gtmccloud.Database.Table_Message_FileDao;
import com.sollerio.gtmccloud.R;
import com.sollerio.gtmccloud.message.database.Table_Message_File;
import com.sollerio.gtmccloud.widget.ActivityTag;
import com.sollerio.gtmccloud.widget.gsy_video.SmartPickVideo;
import com.sollerio.gtmccloud.widget.pdf_handler.PDFLayout;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;

import ixvaZa.gtgroup.Activity.MediaPlayActivity;
import ixvaZa.gtgroup.Activity.PdfActivity;

/** The PDF viewer and the video player, as the archive (and the message screens) open them. */
public class MediaViewerTest extends AppTest {
    /**
     * The download tests use this table. Its count and its FileId queries show whether a download
     * was recorded and whether remove deleted the record again.
     */
    private final Table_Message_FileDao messageFiles = DBManager.getInstance(context).getMessageFileDao();
    private String files;

    // The device can play every video it is given, a minute long.
    @Before
    public void decoder() {
        // MediaInfo(60_000, 0) reports a duration of 60 000 ms with no preparation delay, which is
        // the 60_000 the video test reads back from GSYVideoManager.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60_000, 0));
        // Ends with a slash, so tests append a name directly, for example files +
        // "price_list.pdf".
        files = server.origin() + "/files/archive/";
    }

    /**
     * Advances the main looper's clock by ms and runs every task that falls due, as the bottom
     * sheet and dialog animations need.
     */
    private static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /**
     * Clicks the row at index choice in the list of the most recent dialog. In the share dialogs,
     * 0 is the link and 1 is the file.
     */
    private static void pick(int choice) {
        ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(R.id.list)).getChildAt(choice).performClick();
    }

    /**
     * Extras are read as name, value pairs, so "pdfpath", x gives putExtra("pdfpath", x). An odd
     * count throws ArrayIndexOutOfBoundsException. Every start also sets isShare and isDescription
     * to true and the int download_file_id 501, and returns what runner.settle returns.
     */
    private Activity start(String name, String... extras) {
        Intent intent = new Intent().setClassName(context, name);
        for (int i = 0; i < extras.length; i += 2) intent.putExtra(extras[i], extras[i + 1]);
        runner.start(intent.putExtra("isShare", true).putExtra("isDescription", true).putExtra("download_file_id", 501));
        return runner.settle();
    }

    // The last intent the screen sent to another app (a chooser shows the one it wraps).
    private Intent sent(Activity activity) {
        // Takes the next intent recorded on the activity's shadow first. When there is none, it
        // takes and removes the last entry of runner.otherIntents, so each call consumes one
        // intent. If both are empty, remove(-1) throws.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        if (intent == null) intent = runner.otherIntents.remove(runner.otherIntents.size() - 1);
        // A chooser is unwrapped to its EXTRA_INTENT, so callers check the share intent itself.
        return Intent.ACTION_CHOOSER.equals(intent.getAction()) ? intent.getParcelableExtra(Intent.EXTRA_INTENT) : intent;
    }

    private static File[] attachments(Activity activity) {
        // listFiles returns null when the attachments directory does not exist; mapping that to an
        // empty array lets a length of 0 mean nothing was saved.
        File[] list = new File(activity.getFilesDir(), "attachments").listFiles();
        return list == null ? new File[0] : list;
    }

    // Opens an item of the archive online, as a user does.
    private void openArchiveItem(int position) {
        runner.start(new Intent().setClassName(context, ActivityTag.ArchiveActivityName).putExtra("button_id", 101L)
                .putExtra("archive_title", "Archive"));
        // settle with a condition waits until the recycler has laid out at least one child. Then
        // the card at position is clicked, idle(500) lets the choice dialog appear, and pick(0)
        // takes its first entry.
        ViewGroup items = runner.settle(() -> ((ViewGroup) runner.front().findViewById(R.id.recyclerView)).getChildCount() > 0)
                .findViewById(R.id.recyclerView);
        items.getChildAt(position).findViewById(R.id.ArchiveItem_card).performClick();
        idle(500);
        pick(0);
    }

    @Test
    public void archivePdfIsDownloadedAndShown() throws Exception {
        openArchiveItem(1);
        // Waits for both conditions: PdfActivity in front and its view reporting the two pages of
        // price_list.pdf.
        Activity pdf = runner.settle(() -> runner.front() instanceof PdfActivity
                && ((PDFLayout) runner.front().findViewById(R.id.pdfLayout)).getPdfView().getPageCount() == 2);
        assertEquals("Price list", ((TextView) pdf.findViewById(R.id.title_name)).getText().toString());
        File[] saved = attachments(pdf);
        assertEquals(1, saved.length);
        // The saved name is archive_file_ followed by one or more digits and .pdf.
        assertTrue(saved[0].getName().matches("archive_file_\\d+\\.pdf"));
        assertArrayEquals(Files.readAllBytes(new File("stubs/backend/files/archive/price_list.pdf").toPath()), Files.readAllBytes(saved[0].toPath()));
        PDFLayout layout = pdf.findViewById(R.id.pdfLayout);
        assertEquals(2, layout.getPdfView().getPageCount());
        assertEquals(View.INVISIBLE, pdf.findViewById(R.id.process_bar).getVisibility());
    }

    @Test
    public void pdfLayoutDownloadsOnlyAGoodAnswerAndOpensALocalFileDirectly() throws Exception {
        // A local copy named after id 501 is opened from its own path. The two pages show, yet
        // nothing is written to attachments.
        File local = new File(context.getFilesDir(), "archive/501.pdf");
        local.getParentFile().mkdirs();
        Files.copy(new File("stubs/backend/files/archive/price_list.pdf").toPath(), local.toPath());
        Activity pdf = start(ActivityTag.PdfActivityName, "pdfpath", local.getPath());
        assertEquals(2, ((PDFLayout) pdf.findViewById(R.id.pdfLayout)).getPdfView().getPageCount());
        assertEquals(0, attachments(pdf).length);

        // A missing file, a bad address and no server: nothing is saved or shown, and the screen works.
        nothingShown(files + "missing.pdf");
        nothingShown("http://");
        // After the backend stops, the otherwise valid price_list.pdf URL cannot be fetched.
        server.stop();
        nothingShown(files + "price_list.pdf");
    }

    /**
     * Each case must end with zero pages and no attachment, and back must still finish the screen.
     */
    private void nothingShown(String url) {
        Activity pdf = start(ActivityTag.PdfActivityName, "pdfpath", url);
        assertEquals(0, ((PDFLayout) pdf.findViewById(R.id.pdfLayout)).getPdfView().getPageCount());
        assertEquals(0, attachments(pdf).length);
        pdf.findViewById(R.id.back).performClick();
        assertTrue(pdf.isFinishing());
    }

    @Test
    public void pdfSharesLinkOrFileDownloadsAndRemovesAndShowsItsDescription() throws Exception {
        Activity pdf = start(ActivityTag.PdfActivityName, "pdfpath", files + "price_list.pdf", "url", files + "price_list.pdf",
                "pdfname", "Price list", "description", "Prices of 2027");
        // Download for the device: a message file row; remove deletes it and the file.
        pdf.findViewById(R.id.download).performClick();
        // Waits until a row exists. unique() on FileId 501 matches the id start() sets, and it
        // throws if more than one row matches.
        runner.settle(() -> messageFiles.count() > 0);
        Table_Message_File row = messageFiles.queryBuilder().where(Table_Message_FileDao.Properties.FileId.eq(501)).unique();
        assertEquals("pdf", row.getMine());
        assertTrue(new File(row.getPath()).isFile());
        // After the download, the button shows the delete drawable. The second click removes both
        // row and file at once, with no settle before the checks.
        assertEquals(R.drawable.btn_delet_n, shadowOf(((ImageView) pdf.findViewById(R.id.download)).getDrawable()).getCreatedFromResId());
        pdf.findViewById(R.id.download).performClick();
        assertEquals(0, messageFiles.count());
        assertFalse(new File(row.getPath()).exists());

        // Shared from the server: the link, or the file once downloaded.
        pdf.findViewById(R.id.share).performClick();
        pick(0);
        Intent link = sent(pdf);
        assertEquals(files + "price_list.pdf", link.getStringExtra(Intent.EXTRA_TEXT));
        assertEquals("text/plain", link.getType());
        pdf.findViewById(R.id.share).performClick();
        // Choice 1 downloads into attachments under the pdfname plus .pdf. settle waits for the
        // file, and the content URI encodes the space as %20.
        pick(1);
        File shared = new File(pdf.getFilesDir(), "attachments/Price list.pdf");
        runner.settle(shared::isFile);
        assertEquals("content://ixvaZa.gtgroup/files/attachments/Price%20list.pdf", sent(pdf).getParcelableExtra(Intent.EXTRA_STREAM).toString());

        // The description sheet opens and closes.
        BottomSheetBehavior<View> sheet = BottomSheetBehavior.from(pdf.findViewById(R.id.bottom_sheet));
        assertEquals("Prices of 2027", ((TextView) pdf.findViewById(R.id.info_text)).getText().toString());
        // Each click on info toggles the sheet; idle(1000) lets the settling animation reach its
        // final state before the check.
        pdf.findViewById(R.id.info).performClick();
        idle(1000);
        assertEquals(BottomSheetBehavior.STATE_EXPANDED, sheet.getState());
        pdf.findViewById(R.id.info).performClick();
        idle(1000);
        assertEquals(BottomSheetBehavior.STATE_COLLAPSED, sheet.getState());

        // A downloaded PDF shares its link or the file itself.
        pdf = start(ActivityTag.PdfActivityName, "pdfpath", row.getPath(), "url", files + "price_list.pdf", "pdfname", "Price list");
        pdf.findViewById(R.id.share).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.link).performClick();
        link = sent(pdf);
        assertEquals(files + "price_list.pdf", link.getStringExtra(Intent.EXTRA_TEXT));
        assertEquals("text/plain", link.getType());
    }

    @Test
    public void pdfDownloadRecordsOnlyAFetchedFileAndOutlivesItsScreen() throws Exception {
        // The server has no such file: nothing is recorded as downloaded.
        Activity pdf = start(ActivityTag.PdfActivityName, "pdfpath", files + "missing.pdf", "url", files + "missing.pdf");
        // For a file the backend does not have, no row is written and the icon stays ic_download.
        pdf.findViewById(R.id.download).performClick();
        runner.settle();
        assertEquals(0, messageFiles.count());
        assertEquals(R.drawable.ic_download, shadowOf(((ImageView) pdf.findViewById(R.id.download)).getDrawable()).getCreatedFromResId());

        // A file of the device has nothing to fetch: the dialog closes, also when the screen is left at once.
        File local = new File(context.getFilesDir(), "archive/501.pdf");
        local.getParentFile().mkdirs();
        Files.copy(new File("stubs/backend/files/archive/price_list.pdf").toPath(), local.toPath());
        // The url is a local path, so the download has nothing to fetch, and after settle no
        // fragment tagged progress_dialog remains.
        pdf = start(ActivityTag.PdfActivityName, "pdfpath", local.getPath(), "url", local.getPath());
        pdf.findViewById(R.id.download).performClick();
        runner.settle();
        assertNull(((FragmentActivity) pdf).getSupportFragmentManager().findFragmentByTag("progress_dialog"));
        pdf = start(ActivityTag.PdfActivityName, "pdfpath", local.getPath(), "url", local.getPath());
        pdf.findViewById(R.id.download).performClick();
        // Only the main looper is idled, so the dialog is up when finish is called. The later
        // settle must then complete on a destroyed screen.
        shadowOf(Looper.getMainLooper()).idle();
        pdf.finish();
        runner.settle();
        assertTrue(pdf.isDestroyed());

        // Turned while the dialog shows: the screen comes back without it.
        ActivityController<PdfActivity> turned = Robolectric.buildActivity(PdfActivity.class, pdf.getIntent()).setup();
        turned.get().findViewById(R.id.download).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        turned.recreate();
        runner.settle();
        assertNull(turned.get().getSupportFragmentManager().findFragmentByTag("progress_dialog"));
        turned.pause().stop().destroy();
    }

    @Test
    public void archiveVideoPlaysWithTitleAndDescriptionAndBackLeavesFullScreenFirst() throws Exception {
        openArchiveItem(2);
        // Item 2 is the video. The wait ends when MediaPlayActivity is in front and the player
        // reports a positive duration.
        Activity play = runner.settle(() -> runner.front() instanceof MediaPlayActivity && GSYVideoManager.instance().getDuration() > 0);
        SmartPickVideo video = play.findViewById(R.id.video_player);
        assertEquals("Product video", video.getTitleTextView().getText().toString());
        assertEquals(60_000, GSYVideoManager.instance().getDuration());
        // A position above 0 shows playback started, and the thumbnail is hidden once it plays.
        assertTrue(GSYVideoManager.instance().getCurrentPosition() > 0);
        assertEquals(View.INVISIBLE, play.findViewById(R.id.thumb).getVisibility());

        BottomSheetBehavior<View> sheet = BottomSheetBehavior.from(play.findViewById(R.id.bottom_sheet));
        assertEquals("A short product film", ((TextView) play.findViewById(R.id.tvDescription)).getText().toString());
        play.findViewById(R.id.info).performClick();
        idle(1000);
        assertEquals(BottomSheetBehavior.STATE_EXPANDED, sheet.getState());

        // Full screen requests landscape. The first back only returns to portrait and keeps the
        // screen. The second back, after idle(400), finishes it, and the player's duration drops
        // to 0.
        video.getFullscreenButton().performClick();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, play.getRequestedOrientation());
        play.onBackPressed();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, play.getRequestedOrientation());
        assertFalse(play.isFinishing());
        play.onBackPressed();
        idle(400);
        assertTrue(play.isFinishing());
        assertEquals(0, GSYVideoManager.instance().getDuration());
    }

    @Test
    public void videoSharesTheLinkOrTheFile() throws Exception {
        // Streamed: the link, or the video downloaded and shared as a file.
        Activity play = start(ActivityTag.PlayActivityName, "FilePath", files + "product.mp4", "url", files + "product.mp4",
                "FileName", "Product video");
        play.findViewById(R.id.share).performClick();
        pick(0);
        assertEquals(files + "product.mp4", sent(play).getStringExtra(Intent.EXTRA_TEXT));
        play.findViewById(R.id.share).performClick();
        pick(1);
        runner.settle(new File(play.getFilesDir(), "attachments/Product video.mp4")::isFile);
        Uri file = sent(play).getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content://ixvaZa.gtgroup/files/attachments/Product%20video.mp4", file.toString());

        // Downloaded: its link (the archive's address) or the file.
        File local = new File(context.getFilesDir(), "archive/503.mp4");
        local.getParentFile().mkdirs();
        Files.copy(new File("stubs/backend/files/archive/product.mp4").toPath(), local.toPath());
        // The local file is named 503.mp4, yet the shared URI under files/archive carries the
        // FileName, Product%20video.mp4.
        play = start(ActivityTag.PlayActivityName, "FilePath", local.getPath(), "FileUrl", files + "product.mp4", "FileName", "Product video");
        play.findViewById(R.id.share).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.link).performClick();
        Intent link = sent(play);
        assertEquals(files + "product.mp4", link.getStringExtra(Intent.EXTRA_TEXT));
        assertEquals("text/plain", link.getType());
        play.findViewById(R.id.share).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.file).performClick();
        assertEquals("content://ixvaZa.gtgroup/files/archive/Product%20video.mp4", sent(play).getParcelableExtra(Intent.EXTRA_STREAM).toString());

        // Without a path there is nothing to share.
        play = start(ActivityTag.PlayActivityName, "FilePath", "", "FileName", "Nothing");
        int dialogs = ShadowDialog.getShownDialogs().size();
        play.findViewById(R.id.share).performClick();
        assertEquals(dialogs, ShadowDialog.getShownDialogs().size());
    }

    @Test
    public void messageVideoDownloadsAndDeletes() {
        // Built here, not through start, so isShare and isDescription are not set; isMessageMode
        // is on and the download id is 77.
        Intent intent = new Intent().setClassName(context, ActivityTag.PlayActivityName).putExtra("FilePath", files + "product.mp4")
                .putExtra("url", files + "product.mp4").putExtra("FileName", "Clip").putExtra("isMessageMode", true)
                .putExtra("download_file_id", 77);
        runner.start(intent);
        Activity play = runner.settle();
        ImageView download = play.findViewById(R.id.download);
        assertEquals(View.VISIBLE, download.getVisibility());
        download.performClick();
        runner.settle(() -> messageFiles.count() > 0);
        Table_Message_File row = messageFiles.queryBuilder().where(Table_Message_FileDao.Properties.FileId.eq(77)).unique();
        // A message download lands under message_download with the type mp4. The second click
        // removes row and file at once and restores the ic_download icon.
        assertTrue(row.getPath().startsWith(new File(play.getFilesDir(), "message_download").getPath()));
        assertEquals("mp4", row.getMine());
        assertTrue(new File(row.getPath()).isFile());
        assertEquals(R.drawable.btn_delet_n, shadowOf(download.getDrawable()).getCreatedFromResId());
        download.performClick();
        assertNull(messageFiles.queryBuilder().where(Table_Message_FileDao.Properties.FileId.eq(77)).unique());
        assertFalse(new File(row.getPath()).exists());
        assertEquals(R.drawable.ic_download, shadowOf(download.getDrawable()).getCreatedFromResId());
    }
}
