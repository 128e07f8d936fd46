/*
 * Drives the catalog reader end to end under Robolectric, using "Spring catalog", whose three
 * pages are red, green and blue. Each test opens the reader in one of two ways: through the
 * loading screen with a zip (openDownloaded), or straight from the server's address (openOnline).
 * It then acts through synthetic touches, swipes and menu clicks, and checks the result by
 * rendering the page view to a bitmap and sampling pixel colours. Every action ends with
 * runner.settle(), so posted work and newly started activities run before the asserts. Several
 * tests build their own zip with a custom info.json to check page ordering, failed unzips and
 * hotspot handling.
 */
package ixvaZa.gtgroup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.sollerio.gtmccloud.Database.Table_File;
import com.sollerio.gtmccloud.R;
import com.sollerio.gtmccloud.activity.CatalogReaderActivity;
import com.sollerio.gtmccloud.widget.ActivityTag;
import com.sollerio.gtmccloud.widget.catalog.DataObject.FilePathList;
import com.sollerio.gtmccloud.widget.catalog.FlipPage.PageFlipView;
import com.sollerio.gtmccloud.widget.catalog.Helper.MenuAnimationHelper;
import com.sollerio.gtmccloud.widget.catalog.view.CatalogPopLayout;
import com.sollerio.gtmccloud.widget.catalog.view.HorizontalAutoScrollView;
import com.sollerio.gtmccloud.widget.catalog.view.Surround360View;
import com.sollerio.gtmccloud.widget.preview_picture.bean.UserViewInfo;
import com.shuyu.gsyvideoplayer.video.NormalGSYVideoPlayer;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import ixvaZa.gtgroup.Activity.ImagePreviewActivity;

/** The catalog reader over "Spring catalog" (file 504 of stubs/backend/archive.json): red, green, blue pages. */
public class CatalogReaderTest extends CatalogTest {
    /**
     * An empty screen that the hotspot test registers as ActivityTag.PdfActivityName, so the
     * started PDF screen can be recognised by its type.
     */
    public static class Pdf extends Activity {}

    /**
     * Each page image is expected to render as one of these colours; the asserts compare rendered
     * pixels against them exactly.
     */
    private static final int RED = Color.rgb(229, 57, 53), GREEN = Color.rgb(67, 160, 71), BLUE = Color.rgb(30, 136, 229);
    /**
     * The unpacked page images p1.png to p3.png; the parent folder also holds spring_catalog.zip,
     * which the downloaded tests copy in.
     */
    private static final File PAGES = new File("stubs/backend/files/archive/spring_catalog");

    /**
     * The page view is taken to be the first child of the main layout; pop-ups are added after it
     * as further children.
     */
    private static PageFlipView flip(Activity reader) {
        return (PageFlipView) ((ViewGroup) reader.findViewById(R.id.CatalogReader_layout_main)).getChildAt(0);
    }

    // The colour the page view shows at this part of its width, mid-height.
    private static int colour(Activity reader, float part) {
        PageFlipView flip = flip(reader);
        // A fresh ARGB bitmap the size of the view gets the whole view drawn into it. Where
        // nothing is drawn the pixel stays fully transparent, which the pad test checks through an
        // alpha of 0 left of the cover.
        Bitmap bitmap = Bitmap.createBitmap(flip.getWidth(), flip.getHeight(), Bitmap.Config.ARGB_8888);
        flip.draw(new Canvas(bitmap));
        // The part is a fraction of the width: on a 320 px phone, part 0.25 samples x 80 and 0.5
        // samples x 160, both at half height.
        return bitmap.getPixel((int) (flip.getWidth() * part), flip.getHeight() / 2);
    }

    private static int colour(Activity reader) {
        return colour(reader, 0.5f);
    }

    private void swipe(Activity reader, float fromX, float toX) {
        // Both ends sit at y 240, inside the page (y 22 to 448), so only the horizontal distance
        // decides the turn.
        drag(reader.findViewById(R.id.CatalogReader_layout_main), fromX, 240, toX, 240);
    }

    // A tap on the screen (phone: 320 x 470 px; a page is 320 x 426 px from y 22, 8/3 px per info pixel).
    private void tap(Activity reader, float x, float y) {
        View main = reader.findViewById(R.id.CatalogReader_layout_main);
        // A down and an up at the same point with no move between them, so the reader reads it as
        // a tap on a hotspot and not as a drag. Worked example: (160, 340) maps to info pixel (60,
        // (340 - 22) * 3 / 8 ≈ 119).
        touch(main, MotionEvent.ACTION_DOWN, x, y);
        touch(main, MotionEvent.ACTION_UP, x, y);
        // Lets the hotspot's action run, whether that is a page turn, a pop-up or a started
        // screen.
        runner.settle();
    }

    private static CatalogPopLayout popUp(Activity reader) {
        ViewGroup main = reader.findViewById(R.id.CatalogReader_layout_main);
        // Scans the main layout's children for the first pop-up; null means none is shown.
        for (int i = 0; i < main.getChildCount(); i++)
            if (main.getChildAt(i) instanceof CatalogPopLayout) return (CatalogPopLayout) main.getChildAt(i);
        return null;
    }

    @Test
    public void downloadedCatalogIsUnzippedAndShowsItsFirstPage() throws Exception {
        CatalogReaderActivity reader = openDownloaded(new File(PAGES.getParentFile(), "spring_catalog.zip"));
        // The catalog unzips into a folder named after its FileId, 504.
        File unzipped = new File(dir, "504");
        // Row 4 of the file table keeps the page paths as Gson JSON, and the paths are absolute
        // inside the unzip folder.
        List<String> pages = new Gson().fromJson(dao.load(4L).getUnzipFilesJsonString(), FilePathList.class).filePathArrayList;
        assertEquals(List.of(unzipped + "/p1.png", unzipped + "/p2.png", unzipped + "/p3.png"), pages);
        // The hotspots' files come from the catalog's info folder.
        JSONObject info = new JSONObject(new String(Files.readAllBytes(new File(unzipped, "info/info.json").toPath())));
        // The second object's first file URL, relative inside the zip, must have been rewritten to
        // an absolute path in the unzipped info folder.
        assertEquals(unzipped + "/info/pop.png", info.getJSONArray("object").getJSONObject(1).getJSONArray("file_array").getJSONObject(0).getString("url"));
        assertTrue(new File(unzipped, "info/pop.png").isFile());
        // A phone shows one page at a time.
        assertTrue(flip(reader).isSinglePage());
        assertEquals(RED, colour(reader));
        // The seek bar counts pages from 0.
        assertEquals(0, ((SeekBar) reader.findViewById(R.id.page_bar)).getProgress());
    }

    @Test
    public void onlineCatalogReadsItsInfoAndPagesFromTheServer() {
        CatalogReaderActivity reader = openOnline();
        // Online, the page paths are the server's addresses and not local files.
        assertEquals(server.origin() + "/files/archive/spring_catalog/p1.png", flip(reader).getPageImagePath(0));
        assertEquals(RED, colour(reader));
        // Three pages give a seek bar maximum of 2, because it is 0-based.
        assertEquals(2, ((SeekBar) reader.findViewById(R.id.page_bar)).getMax());
    }

    @Test
    public void swipesTurnThePages() {
        CatalogReaderActivity reader = openOnline();
        swipe(reader, 250, 100);
        assertEquals(GREEN, colour(reader));
        swipe(reader, 250, 100);
        assertEquals(BLUE, colour(reader));
        // A further leftward swipe on the last page leaves it showing.
        swipe(reader, 250, 100);
        assertEquals(BLUE, colour(reader));
        // A short drag springs back; a swipe to the right goes back a page.
        swipe(reader, 100, 125);
        assertEquals(BLUE, colour(reader));
        swipe(reader, 100, 250);
        assertEquals(GREEN, colour(reader));
    }

    @Test
    public void pageSelectorOpensThePageOfAThumbnailOrOfTheSeekBar() {
        CatalogReaderActivity reader = openOnline();
        menu(reader, R.id.menu_select_page_btn);
        View selector = reader.findViewById(R.id.page_select_layout);
        assertTrue(selector.isShown());
        // A translationY of 0 means the selector has slid fully into place.
        assertEquals(0f, selector.getTranslationY(), 0);
        RecyclerView thumbs = reader.findViewById(R.id.thumb_list_recycler_view);
        assertEquals(3, thumbs.getAdapter().getItemCount());
        // A tap while the list changes does nothing.
        View thumb = thumbs.findViewHolderForAdapterPosition(2).itemView;
        // After notifyDataSetChanged the held item's adapter position is pending, so its click
        // must be ignored and the page must stay red.
        thumbs.getAdapter().notifyDataSetChanged();
        thumb.performClick();
        runner.settle();
        assertEquals(RED, colour(reader));
        thumbs.findViewHolderForAdapterPosition(2).itemView.performClick();
        runner.settle();
        assertEquals(BLUE, colour(reader));
        TextView number = thumbs.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.page_no);
        // The thumbnail of the page on show gets its number in the selection orange.
        assertEquals(reader.getColor(R.color.catalog_bt_select_orange), number.getCurrentTextColor());

        SeekBar bar = reader.findViewById(R.id.page_bar);
        // The bar's listener is read through the shadow so the test can play a user's drag: start,
        // progress change, stop.
        SeekBar.OnSeekBarChangeListener listener = shadowOf(bar).getOnSeekBarChangeListener();
        listener.onStartTrackingTouch(bar);
        bar.setProgress(1);
        // While the user drags, the label shows the 1-based page and the page count; progress 1
        // gives "2 - 3".
        assertEquals("2 - 3", ((TextView) reader.findViewById(R.id.page_bar_txt)).getText().toString());
        // The page turns only when the drag stops.
        listener.onStopTrackingTouch(bar);
        runner.settle();
        assertEquals(GREEN, colour(reader));
    }

    @Test
    public void jumpOpensTheEnteredPageNumber() {
        CatalogReaderActivity reader = openOnline();
        // The order matters. "3" is valid and turns to the blue page; "4" and "0" lie outside 1 to
        // 3, so blue must stay.
        for (String page : new String[]{"3", "4", "0"}) {
            menu(reader, R.id.menu_jump_page_btn);
            ((EditText) reader.findViewById(R.id.name_et)).setText(page);
            reader.findViewById(R.id.ok).performClick();
            runner.settle();
            // Numbers outside the catalog are ignored.
            assertEquals(page, BLUE, colour(reader));
        }
    }

    @Test
    public void searchOpensThePageThatHoldsTheKeyword() {
        CatalogReaderActivity reader = openOnline();
        menu(reader, R.id.menu_search_btn);
        RecyclerView results = reader.findViewById(R.id.recyclerView);
        // With an empty keyword all of the catalog's search entries, two of them, are listed.
        assertEquals(2, results.getAdapter().getItemCount());
        ((EditText) reader.findViewById(R.id.et_keyword)).setText("sale");
        runner.settle();
        // The text watcher filters the list as the keyword changes.
        assertEquals(1, results.getAdapter().getItemCount());
        ((EditText) reader.findViewById(R.id.et_keyword)).setText("green");
        runner.settle();
        // The single "green" result leads to page 2.
        results.findViewHolderForAdapterPosition(0).itemView.performClick();
        runner.settle();
        assertEquals(GREEN, colour(reader));
    }

    @Test
    public void hotspotsJumpAndShowTheirFilesOverThePage() throws Exception {
        // Must be set before the reader opens, so the PDF hotspot starts the stub screen.
        ActivityTag.PdfActivityName = Pdf.class.getName();
        CatalogReaderActivity reader = openOnline();
        String files = server.origin() + "/files/archive/";
        // Page 1: a pop-up with an image, which opens full screen in the preview.
        tap(reader, 160, 340);
        CatalogPopLayout pop = popUp(reader);
        assertNotNull(pop);
        pop.findViewById(R.id.full).performClick();
        // settle returns the activity now in front, here the started preview.
        Activity preview = runner.settle();
        assertTrue(preview instanceof ImagePreviewActivity);
        ArrayList<UserViewInfo> images = preview.getIntent().getParcelableArrayListExtra("imagePaths");
        assertEquals(files + "spring_catalog/info/pop.png", images.get(0).getUrl());
        preview.finish();
        runner.settle();
        // The preview must be finished first, then the pop-up closed through its own back button,
        // so the next tap reaches the page.
        pop.findViewById(R.id.back).performClick();
        // Page 1's link goes to page 3, whose collection and 360 view move.
        tap(reader, 80, 90);
        assertEquals(BLUE, colour(reader));
        ViewGroup objects = reader.findViewById(R.id.dynamic_left_page);
        assertNotNull(AppRunner.find(objects, HorizontalAutoScrollView.class));
        assertNotNull(AppRunner.find(objects, Surround360View.class));
        // Page 2 of the catalog downloaded from the server: a photo opens in the preview, a video
        // plays in a pop-up, a PDF in its screen, each from the server's address.
        reader.finish();
        File zip = new File(dir, "served.zip");
        zip.getParentFile().mkdirs();
        try (InputStream in = new URL(server.fileUrl("files/archive/spring_catalog.zip")).openStream()) {
            Files.copy(in, zip.toPath(), StandardCopyOption.REPLACE_EXISTING);
        }
        reader = openDownloaded(zip);
        // A leftward swipe moves to page 2, whose hotspots are tapped in turn.
        swipe(reader, 250, 100);
        tap(reader, 80, 90);
        // front is used rather than settle's return value, because tap has already settled.
        preview = runner.front();
        assertTrue(preview instanceof ImagePreviewActivity);
        images = preview.getIntent().getParcelableArrayListExtra("imagePaths");
        assertEquals(files + "spring_catalog/info/photo.png", images.get(0).getUrl());
        preview.finish();
        runner.settle();
        tap(reader, 240, 90);
        // (240, 90), top right, is the video hotspot; it plays inside a pop-up and not in a new
        // screen.
        assertNotNull(AppRunner.find(popUp(reader), NormalGSYVideoPlayer.class));
        // Back closes the video pop-up while the reader stays.
        reader.onBackPressed();
        tap(reader, 80, 340);
        Activity pdf = runner.front();
        assertTrue(pdf instanceof Pdf);
        // The PDF screen receives its address in the "pdfpath" extra.
        assertEquals(files + "price_list.pdf", pdf.getIntent().getStringExtra("pdfpath"));
    }

    @Test
    public void menuFansOutAndBackClosesAPopUpBeforeTheReader() {
        CatalogReaderActivity reader = openOnline();
        View search = reader.findViewById(R.id.menu_search_btn);
        // The menu items are hidden until the switch button fans them out.
        assertFalse(search.isShown());
        reader.findViewById(R.id.menu_switch_btn).performClick();
        runner.settle();
        assertTrue(search.isShown() && search.isEnabled());
        // Once fanned out, the item has finished moving back to its resting translation.
        assertEquals(0f, search.getTranslationY(), 0);
        // Nothing to save yet.
        assertFalse(reader.findViewById(R.id.menu_save_btn).isShown());
        reader.findViewById(R.id.menu_switch_btn).performClick();
        runner.settle();
        assertFalse(search.isShown());

        tap(reader, 160, 340);
        assertNotNull(popUp(reader));
        // The first back removes the pop-up only; the second finishes the reader.
        reader.onBackPressed();
        assertNull(popUp(reader));
        assertFalse(reader.isFinishing());
        reader.onBackPressed();
        assertTrue(reader.isFinishing());
    }

    // Pages are the zip's root images, sorted by name whatever the case; files in folders go to
    // info/. An info.json without "page" is not used, so its objects do nothing.
    @Test
    public void unzipTakesTheRootImagesInNameOrderAndInfoNeedsItsPages() throws Exception {
        // The zip is built in the cache directory from the catalog's page images under new names.
        File zip = new File(context.getCacheDir(), "custom.zip");
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip))) {
            // Each pair is an entry name and the page file it copies. Case-insensitive ordering
            // puts "a.png" before "B.png", "art/c.png" lands in info/, the __MACOSX entry must be
            // dropped, and a null copy source stands for the info.json text.
            String[][] entries = {{"B.png", "p2.png"}, {"a.png", "p1.png"}, {"art/c.png", "p3.png"},
                    {"__MACOSX/._B.png", "p3.png"}, {"info/info.json", null}};
            for (String[] entry : entries) {
                out.putNextEntry(new ZipEntry(entry[0]));
                // The inline info.json has a page-link object but no "page" key.
                out.write(entry[1] != null ? Files.readAllBytes(new File(PAGES, entry[1]).toPath())
                        : "{\"width\":120,\"height\":160,\"object\":[{\"type\":\"page\",\"page\":1,\"toPage\":2,\"x\":0,\"y\":0,\"w\":120,\"h\":160}]}".getBytes());
            }
        }
        CatalogReaderActivity reader = openDownloaded(zip);
        File unzipped = new File(dir, "504");
        assertEquals(List.of(unzipped + "/a.png", unzipped + "/B.png"),
                new Gson().fromJson(dao.load(4L).getUnzipFilesJsonString(), FilePathList.class).filePathArrayList);
        assertTrue(new File(unzipped, "info/c.png").isFile());
        assertFalse(new File(unzipped, "__MACOSX").exists());
        assertEquals(RED, colour(reader));
        // (160, 240) lands at info (60, about 82), inside the full-page link object, yet the page
        // must stay red because the info is not used.
        tap(reader, 160, 240);
        assertEquals(RED, colour(reader));
        // Nor has it search words.
        menu(reader, R.id.menu_search_btn);
        // Without a usable info.json the search list is empty.
        assertEquals(0, ((RecyclerView) reader.findViewById(R.id.recyclerView)).getAdapter().getItemCount());
    }

    // A zip of the catalog's pages (p1, p2, p3 in turn) under these names, and this info.json.
    private File zip(String info, String... pages) throws Exception {
        // Every call writes the same file, so each test gets a fresh zip.
        File zip = new File(context.getCacheDir(), "custom.zip");
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip))) {
            for (int i = 0; i < pages.length; i++) {
                out.putNextEntry(new ZipEntry(pages[i]));
                // The content is chosen by position: the first name carries p1's red image, the
                // second p2's, and so on.
                out.write(Files.readAllBytes(new File(PAGES, "p" + (i + 1) + ".png").toPath()));
            }
            // A null info leaves info.json out of the zip entirely.
            if (info != null) {
                out.putNextEntry(new ZipEntry("info/info.json"));
                out.write(info.getBytes());
            }
        }
        return zip;
    }

    /**
     * Page 504's stored page list, read from row 4 as the loader saved it.
     */
    private List<String> unzippedPages() {
        return new Gson().fromJson(dao.load(4L).getUnzipFilesJsonString(), FilePathList.class).filePathArrayList;
    }

    // Upper-case extensions are pages too, and so are pages an interrupted unzip left on disk.
    @Test
    public void unzipListsUpperCasePagesAndThoseAlreadyOnDisk() throws Exception {
        File unzipped = new File(dir, "504");
        unzipped.mkdirs();
        // b.png is placed on disk before the unzip, standing in for a page an earlier run left
        // behind.
        Files.copy(new File(PAGES, "p2.png").toPath(), new File(unzipped, "b.png").toPath());
        openDownloaded(zip(null, "A.PNG", "b.png"));
        assertEquals(List.of(unzipped + "/A.PNG", unzipped + "/b.png"), unzippedPages());
    }

    // A zip that breaks off in its second page stores no pages: the reader does not open on half a catalog.
    @Test
    public void unzipThatFailsPartwayStoresNoPages() throws Exception {
        File zip = zip(null, "a.png", "b.png");
        byte[] bytes = Files.readAllBytes(zip.toPath());
        // ISO-8859-1 maps each byte to one char, so the string index equals the byte offset. The
        // first "b.png" is the local header's name, because local headers come before the central
        // directory.
        int name = new String(bytes, "ISO-8859-1").indexOf("b.png");
        // The entry's deflated data starts after its name and extra field: an invalid block type.
        bytes[name + 5 + (bytes[name - 2] & 0xff)] = (byte) 0xff;
        Files.write(zip.toPath(), bytes);
        // These steps repeat openDownloaded's setup by hand, because the reader must not open here
        // and openDownloaded waits for it.
        Table_File row = dao.load(4L);
        row.setFile_needDownload(false);
        row.setFile_path(new File(dir, "504.zip").getPath());
        dao.update(row);
        new File(dir, "504.zip").getParentFile().mkdirs();
        Files.copy(zip.toPath(), new File(dir, "504.zip").toPath());
        runner.start(new Intent().setClassName(context, ActivityTag.CatalogLoadingActivityName).putExtra("FileId", 504L));
        runner.settle();
        // Nothing is stored, not even the first page that did unpack.
        assertEquals(List.of(), unzippedPages());
        assertFalse(runner.front() instanceof CatalogReaderActivity);
    }

    /**
     * An explicit page list for custom info.json texts; an info without "page" is not used.
     */
    private static final String PAGE_ARRAY = "\"page\":[{\"path\":\"p1.png\"},{\"path\":\"p2.png\"},{\"path\":\"p3.png\"}]";

    // An empty collection does not keep the page's later objects away, and an empty pop-up opens nothing.
    @Test
    public void emptyFileListsLeaveThePageWorking() throws Exception {
        // The order matters: a collection with count 2 and no files, then a pop-up with no files,
        // then a 360 view. The later objects must still be built after the empty ones.
        CatalogReaderActivity reader = openDownloaded(zip("{\"width\":120,\"height\":160," + PAGE_ARRAY + ",\"object\":["
                + "{\"type\":\"collection\",\"page\":1,\"x\":0,\"y\":0,\"w\":120,\"h\":40,\"count\":2,\"file_array\":[]},"
                + "{\"type\":\"pop\",\"page\":1,\"x\":0,\"y\":100,\"w\":120,\"h\":60,\"file_array\":[]},"
                + "{\"type\":\"cycle\",\"page\":1,\"x\":30,\"y\":40,\"w\":60,\"h\":60,\"file_array\":[{\"url\":\"f1.png\",\"path\":\"f1.png\"}]}]}",
                "p1.png", "p2.png", "p3.png"));
        assertNotNull(AppRunner.find(reader.findViewById(R.id.dynamic_left_page), Surround360View.class));
        // (160, 380) lands at info (60, about 134), inside the empty pop-up's area at y 100 to
        // 160.
        tap(reader, 160, 380);
        assertNull(popUp(reader));
    }

    // In a spread, the left page's objects work though the right page has none.
    @Test
    @Config(qualifiers = "w1024dp-h768dp-xlarge-land-mdpi")
    public void padSpreadsLeftPageObjectsWorkWithoutRightPageObjects() throws Exception {
        // "single":false with "cover":true gives spreads after a lone cover, and page 2 holds a
        // full-page link back to page 1.
        CatalogReaderActivity reader = openDownloaded(zip("{\"width\":120,\"height\":160,\"single\":false,\"cover\":true," + PAGE_ARRAY
                + ",\"object\":[{\"type\":\"page\",\"page\":2,\"toPage\":1,\"x\":0,\"y\":0,\"w\":120,\"h\":160}]}",
                "p1.png", "p2.png", "p3.png"));
        // A leftward swipe across the pad screen moves from the cover to the spread of pages 2 and
        // 3.
        swipe(reader, 700, 300);
        assertEquals(GREEN, colour(reader, 0.25f));
        // A tap in the left half of the screen lands on page 2's link.
        tap(reader, 400, 384);
        // Page 1 is the cover, shown alone on the right.
        assertEquals(RED, colour(reader, 0.75f));
    }

    // The collection and the 360 view of page 3, detached and attached again (a recycled page).
    private <T extends View> T reattached(Activity reader, Class<T> type) {
        // The link on page 1 brings page 3 with its collection and 360 view.
        tap(reader, 80, 90);
        ViewGroup objects = reader.findViewById(R.id.dynamic_left_page);
        T view = AppRunner.find(objects, type);
        objects.removeView(view);
        // 600 ms pass while the view is off the window, so anything it posted runs while it is
        // detached.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(600));
        objects.addView(view);
        return view;
    }

    // The strip survives being attached again, and keeps one loop when the window then gains
    // focus: it posts its first step on attach, and once more on focus, one step in the next second.
    @Test
    public void collectionSurvivesReattachingWithOneLoop() {
        HorizontalAutoScrollView strip = reattached(openOnline(), HorizontalAutoScrollView.class);
        // The position is taken after reattaching and before focus, so the assert shows that
        // scrolling goes on.
        int scrolled = strip.getScrollX();
        strip.dispatchWindowFocusChanged(true);
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(1200));
        assertNotEquals(scrolled, strip.getScrollX());
    }

    // The turntable survives being attached again: a tap shows its frame; a drag turns it on
    // again, and with focus it keeps one loop: one frame at 300 ms, the next at 1300 ms.
    @Test
    public void turntableSurvivesReattachingWithOneLoop() {
        CatalogReaderActivity reader = openOnline();
        Surround360View turn = reattached(reader, Surround360View.class);
        // Records the frame shown now; a tap opens it in the preview.
        String frame = turnFrame(reader, turn);
        // A 20 px horizontal drag starts the turning again.
        touch(turn, MotionEvent.ACTION_DOWN, 5, 5);
        touch(turn, MotionEvent.ACTION_UP, 25, 5);
        turn.dispatchWindowFocusChanged(true);
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(1100));
        // The frame URL ends in "fN.png", so the char five from the end is the digit N. The next
        // frame wraps within 1 to 3: f3 is followed by f1.
        int n = frame.charAt(frame.length() - 5) - '0';
        assertEquals(server.origin() + "/files/archive/spring_catalog/info/f" + (n % 3 + 1) + ".png", turnFrame(reader, turn));
    }

    private static String turnFrame(Activity reader, View turn) {
        // A touch with no movement counts as a tap and opens the current frame.
        touch(turn, MotionEvent.ACTION_DOWN, 5, 5);
        touch(turn, MotionEvent.ACTION_UP, 5, 5);
        // getNextStartedActivity takes the intent off the shadow's queue, so each call reads a new
        // start.
        ArrayList<UserViewInfo> images = shadowOf(reader).getNextStartedActivity().getParcelableArrayListExtra("imagePaths");
        return images.get(0).getUrl();
    }

    // The menu closes with a movement when its items lie in a row level with its button.
    @Test
    public void menuInARowMovesWhenItCloses() {
        // A plain activity holds a bare row, so the helper is tested apart from the reader.
        Activity activity = org.robolectric.Robolectric.buildActivity(Activity.class).setup().get();
        LinearLayout row = new LinearLayout(activity);
        View item = new View(activity), button = new View(activity);
        row.addView(item, new LinearLayout.LayoutParams(40, 40));
        row.addView(button, new LinearLayout.LayoutParams(40, 40));
        activity.setContentView(row);
        // Idling lets layout run, giving the item and the button real positions.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // The helper needs only the construction; it attaches itself to the button's click.
        new MenuAnimationHelper(row, button, item);
        button.performClick();
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(600));
        assertEquals(0f, item.getTranslationX(), 0);
        // The close starts from the open place, and ends by the button.
        button.performClick();
        // Right after the close click the item is still at its open place, with no jump.
        assertEquals(0f, item.getTranslationX(), 0);
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(600));
        // By the end of the close the item has moved toward the button.
        assertNotEquals(0f, item.getTranslationX(), 0);
    }

    // An image opens whatever its extension's spelling: a photo object, and a pop-up's image.
    @Test
    public void imagesOpenWhateverTheirExtensionsSpelling() throws Exception {
        String files = server.origin() + "/files/archive/spring_catalog/info/";
        // A photo object whose file URL has an upper-case .PNG extension.
        CatalogReaderActivity reader = openDownloaded(zip("{\"width\":120,\"height\":160," + PAGE_ARRAY + ",\"object\":["
                + "{\"type\":\"photo\",\"page\":1,\"x\":0,\"y\":100,\"w\":120,\"h\":60,\"file_url\":{\"url\":\"" + files + "PHOTO.PNG\"}}]}",
                "p1.png", "p2.png", "p3.png"));
        // (160, 380) lands at info (60, about 134), inside the photo at y 100 to 160.
        tap(reader, 160, 380);
        assertTrue(runner.front() instanceof ImagePreviewActivity);
        runner.front().finish();
        runner.settle();
        for (String name : new String[]{"pop.jpeg", "POP.PNG"}) {
            // Each pop-up is built directly from an image URL and a colour text, then added over
            // the page.
            CatalogPopLayout pop = new CatalogPopLayout(reader, files + name, "FFFFFF");
            ((ViewGroup) reader.findViewById(R.id.CatalogReader_layout_main)).addView(pop);
            pop.findViewById(R.id.full).performClick();
            // The file name is the assert's message, so a failure names the spelling that broke
            // it.
            assertEquals(name, ImagePreviewActivity.class.getName(), shadowOf(reader).getNextStartedActivity().getComponent().getClassName());
        }
    }

    // On a pad in landscape a catalog that is not "single" shows spreads: the cover alone on the
    // right, then two pages.
    @Test
    @Config(qualifiers = "w1024dp-h768dp-xlarge-land-mdpi")
    public void padShowsSpreadsAfterTheCover() {
        CatalogReaderActivity reader = openOnline();
        assertFalse(flip(reader).isSinglePage());
        // Left of the cover nothing is drawn, so the pixel's alpha is 0.
        assertEquals(0, Color.alpha(colour(reader, 0.25f)));
        assertEquals(RED, colour(reader, 0.75f));
        // A leftward swipe brings the spread of pages 2 and 3.
        swipe(reader, 700, 300);
        assertEquals(GREEN, colour(reader, 0.25f));
        assertEquals(BLUE, colour(reader, 0.75f));
        // The search's page 2 opens the spread that holds it.
        swipe(reader, 300, 700);
        menu(reader, R.id.menu_search_btn);
        ((RecyclerView) reader.findViewById(R.id.recyclerView)).findViewHolderForAdapterPosition(0).itemView.performClick();
        runner.settle();
        assertEquals(GREEN, colour(reader, 0.25f));
        RecyclerView thumbs = reader.findViewById(R.id.thumb_list_recycler_view);
        int orange = reader.getColor(R.color.catalog_bt_select_orange);
        // With a spread on show, both of its pages' thumbnails are marked orange.
        assertEquals(orange, ((TextView) thumbs.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.page_no)).getCurrentTextColor());
        assertEquals(orange, ((TextView) thumbs.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.page_no)).getCurrentTextColor());
    }
}
