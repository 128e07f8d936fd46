/*
 * Robolectric tests that drive the catalog reader's editing through its menu buttons and touch
 * events: pen and eraser strokes, text and drawing notes, pen settings, saving named versions, the
 * versions dialog, export and sharing, and CatalogSaveDataHelper used directly. Each test opens
 * the reader either downloaded or online, acts, then settles the runner so posted work runs before
 * it checks anything. Results are read back by rendering views into bitmaps, by querying the
 * version, pen and note tables, and from the latest toast. The database rows outlive a finished
 * reader, so a later reader in the same test sees earlier saves.
 */
package ixvaZa.gtgroup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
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
import android.widget.ListView;
import android.widget.TextView;
import android.app.Dialog;
import android.graphics.BitmapFactory;
import android.graphics.Rect;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import android.widget.SeekBar;
import android.graphics.drawable.GradientDrawable;

import com.sollerio.gtmccloud.Database.CatalogEditPen;
import com.sollerio.gtmccloud.Database.CatalogEditPenDao;
import com.sollerio.gtmccloud.Database.CatalogEditVersion;
import com.sollerio.gtmccloud.Database.DBManager;
import com.sollerio.gtmccloud.Database.Table_File;
import com.sollerio.gtmccloud.R;
import com.sollerio.gtmccloud.activity.CatalogReaderActivity;
import com.sollerio.gtmccloud.widget.ActivityTag;
import com.sollerio.gtmccloud.widget.catalog.Helper.AppData;
import com.sollerio.gtmccloud.widget.catalog.Helper.CatalogSaveDataHelper;
import com.sollerio.gtmccloud.widget.catalog.catalog_reader.CatalogInfosNoteFragment;
import com.sollerio.gtmccloud.widget.catalog.drawableview.draw.SerializablePath;
import com.sollerio.gtmccloud.widget.catalog.notes_view.NoteItem;
import com.sollerio.gtmccloud.widget.catalog.drawableview.DrawableView;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.List;

/** The catalog reader's editing jobs over "Spring catalog" (file 504 of stubs/backend/archive.json). */
public class CatalogEditTest extends CatalogTest {
    /**
     * The archive handed to openDownloaded(File) when the file row has no unzip list yet.
     */
    private static final File ZIP = new File("stubs/backend/files/archive/spring_catalog.zip");
    /**
     * DAO of the stored stroke rows; storedPens reads it, and several tests count it to see which
     * strokes a save or deletion left behind.
     */
    private final CatalogEditPenDao pens = DBManager.getInstance(context).getCatalogEditPenDao();

    // Downloaded, as the archive opens it: the loading screen unzips it, then the reader; once
    // unzipped, the reader at once.
    private CatalogReaderActivity openDownloaded() throws Exception {
        // The file row with key 4 decides the route: a null or empty unzip list sends the zip
        // through the File overload, otherwise the reader is started with FileId 504.
        Table_File row = dao.load(4L);
        if (row.getUnzipFilesJsonString() == null || row.getUnzipFilesJsonString().isEmpty()) return openDownloaded(ZIP);
        runner.start(new Intent().setClassName(context, ActivityTag.CatalogReaderActivityName).putExtra("FileId", 504L));
        // Waits until the front activity is shown, then casts it, so the caller gets the reader
        // rather than a loading screen.
        return (CatalogReaderActivity) runner.settle(() -> shown(runner.front()));
    }

    /**
     * Drags over the reader's main layout, not the page view, so coordinates are in the main
     * layout: the tests expect a stroke at y 122 to appear at y 100 of the left page view, and x
     * to be unchanged.
     */
    private void stroke(Activity reader, float x1, float y1, float x2, float y2) {
        drag(reader.findViewById(R.id.CatalogReader_layout_main), x1, y1, x2, y2);
    }

    // The colour a view shows at (x, y) of itself.
    private static int pixel(View view, int x, int y) {
        // The bitmap is sized to the view, so the view must already be laid out; its pixels start
        // fully transparent, so alpha 0 means nothing was drawn there.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap.getPixel(x, y);
    }

    private int pen(int n) {
        // n counts from 1, so pen(1) is catalog_pen_1 and pen(3) is catalog_pen_3; any n outside 1
        // to 3 throws ArrayIndexOutOfBoundsException.
        return context.getColor(new int[]{R.color.catalog_pen_1, R.color.catalog_pen_2, R.color.catalog_pen_3}[n - 1]);
    }

    private List<CatalogEditPen> storedPens() {
        // Ordering by id puts the earliest stored stroke at index 0.
        return pens.queryBuilder().orderAsc(CatalogEditPenDao.Properties.Id).list();
    }

    @Test
    public void penDrawsOnThePageAndTheEraserRemovesTheStrokeItTouches() throws Exception {
        CatalogReaderActivity reader = openDownloaded();
        DrawableView page = reader.findViewById(R.id.draw_left_page);
        menu(reader, R.id.menu_draw_btn);
        assertEquals(DrawableView.MODE_PEN, page.getMode());
        // Two horizontal strokes that land at y 100 and y 300 of the page; the check at y 200
        // shows that nothing is drawn between them.
        stroke(reader, 40, 122, 280, 122);
        stroke(reader, 40, 322, 280, 322);
        assertEquals(pen(1), pixel(page, 160, 100));
        assertEquals(pen(1), pixel(page, 160, 300));
        assertEquals(0, Color.alpha(pixel(page, 160, 200)));

        menu(reader, R.id.menu_eraser_btn);
        // The vertical wipe from 80 to 160 in main coordinates crosses only the stroke at page y
        // 100, so the stroke at y 300 must survive.
        stroke(reader, 160, 80, 160, 160);
        assertEquals(0, Color.alpha(pixel(page, 160, 100)));
        assertEquals(pen(1), pixel(page, 160, 300));
        // One wipe, then the eraser is put away.
        assertEquals(DrawableView.MODE_NONE, page.getMode());
    }

    // The note views of a page's NotesView: tag i is child 2i, its note child 2i + 1.
    private static View tag(ViewGroup notes, int i) {
        return notes.getChildAt(2 * i);
    }

    private static View note(ViewGroup notes, int i) {
        // For example i = 3 gives the tag at child 6 and its note at child 7.
        return notes.getChildAt(2 * i + 1);
    }

    private void tapAt(View view, float x, float y) {
        // A down and an up at the same point with no move in between count as a tap; the settle
        // lets the resulting view changes run before the caller checks them.
        touch(view, MotionEvent.ACTION_DOWN, x, y);
        touch(view, MotionEvent.ACTION_UP, x, y);
        runner.settle();
    }

    private void confirm() {
        // Presses OK on whatever dialog was shown last, so it must be called right after the
        // action that opens the confirmation.
        ShadowDialog.getLatestDialog().findViewById(R.id.ok).performClick();
        runner.settle();
    }

    @Test
    public void textNoteIsPlacedEditedDraggedCollapsedAndDeletedAndADrawingNoteUndoes() {
        CatalogReaderActivity reader = openOnline();
        View main = reader.findViewById(R.id.CatalogReader_layout_main);
        ViewGroup notes = reader.findViewById(R.id.note_left_page);
        menu(reader, R.id.menu_note_keyboard_btn);
        // In keyboard-note mode a tap on the page places a note, which becomes index 0 of the left
        // page's NotesView.
        tapAt(main, 100, 172);
        View note = note(notes, 0), tag = tag(notes, 0);
        assertTrue(note.isShown());
        EditText text = note.findViewById(R.id.note_edit_view);
        text.setText("Buy milk");
        // Collapsed to its tag, dragged by 30 x 20 px, opened again over the tag.
        note.findViewById(R.id.disable_btn).performClick();
        runner.settle();
        assertFalse(note.isShown());
        assertTrue(tag.isShown());
        // The tag's position is recorded before the drag; moving from (10, 10) to (40, 30) must
        // shift it by exactly 30 and 20 px.
        int left = tag.getLeft(), top = tag.getTop();
        touch(tag, MotionEvent.ACTION_DOWN, 10, 10);
        touch(tag, MotionEvent.ACTION_MOVE, 40, 30);
        touch(tag, MotionEvent.ACTION_UP, 40, 30);
        runner.settle();
        assertEquals(left + 30, tag.getLeft());
        assertEquals(top + 20, tag.getTop());
        tapAt(tag, 10, 10);
        assertTrue(note.isShown());
        // Collapsing and reopening must keep the typed text.
        assertEquals("Buy milk", text.getText().toString());
        // A long press asks, then deletes.
        note.performLongClick();
        confirm();
        assertFalse(note.isShown() || tag.isShown());

        menu(reader, R.id.menu_note_draw_btn);
        // After the delete, note(notes, 0) is read again and the test expects it to be the new
        // drawing note.
        tapAt(main, 160, 250);
        DrawableView drawing = note(notes, 0).findViewById(R.id.note_drawable_view);
        assertTrue(drawing.isShown());
        drag(drawing, 20, 60, 180, 60);
        // The drag runs along y 60 from x 20 to 180, so its midpoint x 100 must carry the default
        // pen colour until the undo clears it.
        assertEquals(pen(1), pixel(drawing, 100, 60));
        note(notes, 0).findViewById(R.id.drawable_undo_btn).performClick();
        runner.settle();
        assertEquals(0, Color.alpha(pixel(drawing, 100, 60)));
    }

    @Test
    public void aPageTakesTenNotesAtMost() {
        CatalogReaderActivity reader = openOnline();
        View main = reader.findViewById(R.id.CatalogReader_layout_main);
        ViewGroup notes = reader.findViewById(R.id.note_left_page);
        // Each note is collapsed to its tag, so the next tap is on the page.
        for (int i = 0; i < 11; i++) {
            menu(reader, R.id.menu_note_keyboard_btn);
            // Taps walk a grid of four columns (x 50, 115, 180, 245) with rows 100 px apart; for
            // example i = 10 taps at (180, 300).
            tapAt(main, 50 + 65 * (i % 4), 100 + 100 * (i / 4));
            // The eleventh tap is expected to place no note, so there is nothing to collapse at i
            // = 10.
            if (i < 10) note(notes, i).findViewById(R.id.disable_btn).performClick();
        }
        // Ten tag-and-note pairs make 20 children; the refused eleventh adds none and shows the
        // upper-limit toast instead.
        assertEquals(20, notes.getChildCount());
        assertTrue(tag(notes, 9).isShown());
        assertEquals(context.getString(R.string.more_than_the_upper_limit), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void penSettingsChangeColourWidthAndTheMenuButton() {
        CatalogReaderActivity reader = openOnline();
        menu(reader, R.id.menu_set_pen_btn);
        assertTrue(reader.findViewById(R.id.color_1).isSelected());
        reader.findViewById(R.id.color_3).performClick();
        ((SeekBar) reader.findViewById(R.id.seek_bar)).setProgress(9);
        reader.findViewById(R.id.save).performClick();
        runner.settle();
        assertEquals(pen(3), AppData.getCanvasBrushColor(context));
        assertEquals(10, AppData.getCanvasBrushWidth(context));
        GradientDrawable button = (GradientDrawable) reader.findViewById(R.id.menu_draw_iv).getBackground();
        assertEquals(pen(3), button.getColor().getDefaultColor());
        menu(reader, R.id.menu_draw_btn);
        stroke(reader, 40, 122, 280, 122);
        DrawableView page = reader.findViewById(R.id.draw_left_page);
        // With width 10 centred on y 100, the rows at 104 and 96 both fall inside the stroke.
        assertEquals(pen(3), pixel(page, 160, 104));
        assertEquals(pen(3), pixel(page, 160, 96));
    }

    /**
     * Used only for a save that asks for a name: it checks the proposed name, accepts it, and
     * expects the completion toast; later saves of the same version go straight through
     * menu_save_btn.
     */
    private void saveAs(Activity reader, String expectedName) {
        menu(reader, R.id.menu_save_btn);
        EditText name = reader.findViewById(R.id.name_et);
        assertEquals(expectedName, name.getText().toString());
        reader.findViewById(R.id.ok).performClick();
        runner.settle();
        assertEquals(context.getString(R.string.save_complete), ShadowToast.getTextOfLatestToast());
    }

    // The first save names a new version; later saves (the eraser's too) replace its strokes.
    @Test
    public void saveNamesAVersionOnceThenUpdatesItsStrokes() throws Exception {
        CatalogReaderActivity reader = openDownloaded();
        // A save with no change shows a toast and opens no dialog, so it is clicked directly.
        reader.findViewById(R.id.menu_save_btn).performClick();
        assertEquals(context.getString(R.string.there_is_no_change), ShadowToast.getTextOfLatestToast());
        menu(reader, R.id.menu_draw_btn);
        stroke(reader, 40, 122, 280, 122);
        saveAs(reader, "Version 1");
        List<CatalogEditVersion> versions = DBManager.getInstance(context).getCatalogEditVersionDao().loadAll();
        assertEquals(1, versions.size());
        assertEquals("Version 1", versions.get(0).getName());
        assertEquals(504L, (long) versions.get(0).getFileId());
        // The stroke row points at the image of page 1 under the files directory,
        // archive/504/p1.png.
        String page1 = new File(context.getFilesDir(), "archive/504/p1.png").getPath();
        assertEquals(page1, storedPens().get(0).getImagePath());

        stroke(reader, 40, 322, 280, 322);
        menu(reader, R.id.menu_save_btn);
        // A second save keeps the single version and stores both strokes as two pen rows.
        assertEquals(1, DBManager.getInstance(context).getCatalogEditVersionDao().count());
        assertEquals(2, storedPens().size());
        menu(reader, R.id.menu_eraser_btn);
        stroke(reader, 160, 80, 160, 160);
        menu(reader, R.id.menu_save_btn);
        List<CatalogEditPen> left = storedPens();
        assertEquals(1, left.size());
        // The surviving row is the second stroke, whose points start at page (40, 300), mapped
        // from main (40, 322).
        assertTrue(left.get(0).getPoints().startsWith("40.0 300.0"));
        menu(reader, R.id.menu_eraser_btn);
        stroke(reader, 160, 280, 160, 360);
        menu(reader, R.id.menu_save_btn);
        // Erasing the other stroke and saving leaves no pen rows at all.
        assertEquals(0, storedPens().size());
    }

    /**
     * The dialog is taken as the last child of the content view, and its list sits inside that
     * overlay's first child.
     */
    private ListView versionList(Activity reader) {
        menu(reader, R.id.menu_select_version_btn);
        ViewGroup content = reader.findViewById(android.R.id.content);
        ViewGroup overlay = (ViewGroup) content.getChildAt(content.getChildCount() - 1);
        ListView list = overlay.getChildAt(0).findViewById(R.id.listview);
        return list;
    }

    private static View row(ListView list, int i) {
        // ListView only holds child views for visible rows, so the adapter position is offset by
        // the first visible one.
        return list.getChildAt(i - list.getFirstVisiblePosition());
    }

    private static String name(ListView list, int i) {
        return ((TextView) row(list, i).findViewById(R.id.name)).getText().toString();
    }

    // Versions of one catalog: switch, rename, delete (the current one clears the page); the notes
    // tab lists the version's text notes and opens their page.
    @Test
    public void versionsDialogSwitchesRenamesAndDeletesVersionsAndListsNotes() throws Exception {
        CatalogReaderActivity reader = openDownloaded();
        menu(reader, R.id.menu_draw_btn);
        stroke(reader, 40, 122, 280, 122);
        menu(reader, R.id.menu_note_keyboard_btn);
        tapAt(reader.findViewById(R.id.CatalogReader_layout_main), 100, 300);
        ViewGroup notes = reader.findViewById(R.id.note_left_page);
        ((EditText) note(notes, 0).findViewById(R.id.note_edit_view)).setText("Buy");
        saveAs(reader, "Version 1");
        // Finishing and reopening gives a reader with no version selected, although the saved rows
        // remain.
        reader.finish();
        runner.settle();

        // Opened again, no version is selected: a save names a new one.
        reader = openDownloaded();
        DrawableView page = reader.findViewById(R.id.draw_left_page);
        notes = reader.findViewById(R.id.note_left_page);
        // Nothing is drawn on reopening, since no version is selected.
        assertEquals(0, Color.alpha(pixel(page, 160, 100)));
        menu(reader, R.id.menu_draw_btn);
        stroke(reader, 40, 322, 280, 322);
        saveAs(reader, "Version 2");
        ListView list = versionList(reader);
        assertEquals(2, list.getCount());
        // The rows fit the popup on a phone: each one's export button is inside it.
        ViewGroup content = reader.findViewById(android.R.id.content);
        View popup = ((ViewGroup) content.getChildAt(content.getChildCount() - 1)).getChildAt(0);
        int[] popupAt = new int[2], exportAt = new int[2];
        popup.getLocationOnScreen(popupAt);
        row(list, 1).findViewById(R.id.export).getLocationOnScreen(exportAt);
        assertTrue(exportAt[0] + row(list, 1).findViewById(R.id.export).getWidth() <= popupAt[0] + popup.getWidth());
        // Row 1 is Version 2, the one just saved and current, so its name is shown selected.
        assertTrue(row(list, 1).findViewById(R.id.name).isSelected());
        // Switching to Version 1 brings back its stroke at y 100, drops Version 2's at y 300 and
        // shows its note.
        list.performItemClick(row(list, 0), 0, 0);
        runner.settle();
        assertEquals(pen(1), pixel(page, 160, 100));
        assertEquals(0, Color.alpha(pixel(page, 160, 300)));
        assertTrue(note(notes, 0).isShown());

        list = versionList(reader);
        row(list, 1).findViewById(R.id.edit).performClick();
        Dialog rename = ShadowDialog.getLatestDialog();
        ((EditText) rename.findViewById(R.id.name_et)).setText("Draft");
        rename.findViewById(R.id.ok).performClick();
        runner.settle();
        // The rename dialog is separate from the list, and the list row shows the new name after
        // the settle.
        assertEquals("Draft", name(list, 1));
        row(list, 1).findViewById(R.id.delete).performClick();
        confirm();
        assertEquals(1, list.getCount());
        assertEquals(List.of("Version 1"), versionNames());
        // Deleting Draft leaves only Version 1's single stroke row.
        assertEquals(1, storedPens().size());

        ((View) list.getParent()).getRootView().findViewById(R.id.close).performClick();
        runner.settle();
        // The text notes' tab, from page 2: a note opens page 1.
        drag(reader.findViewById(R.id.CatalogReader_layout_main), 250, 240, 100, 240);
        list = versionList(reader);
        ((BottomNavigationView) reader.findViewById(R.id.bnve)).setSelectedItemId(R.id.note);
        runner.settle();
        ViewPager pager = reader.findViewById(R.id.viewpager);
        // Selecting the note item of the bottom navigation moves the pager to its second page.
        assertEquals(1, pager.getCurrentItem());
        // The note fragment is the one whose view sits in this pager, and its first child is the
        // list of text notes.
        RecyclerView texts = (RecyclerView) ((ViewGroup) reader.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof CatalogInfosNoteFragment && f.getView() != null && f.getView().getParent() == pager)
                .findFirst().get().getView()).getChildAt(0);
        assertEquals(1, texts.getAdapter().getItemCount());
        View item = texts.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("Buy", ((TextView) item.findViewById(R.id.note_view)).getText().toString());
        // The only text note is "Buy", on page 1.
        assertEquals("1", ((TextView) item.findViewById(R.id.page_no)).getText().toString());
        // A tap while the list changes does nothing.
        texts.getAdapter().notifyDataSetChanged();
        item.performClick();
        runner.settle();
        // The view holder is fetched again after the rebind, and a tap on it must open page 1 with
        // its note and stroke.
        item = texts.findViewHolderForAdapterPosition(0).itemView;
        item.performClick();
        runner.settle();
        assertTrue(note(notes, 0).isShown());
        assertEquals(pen(1), pixel(page, 160, 100));

        list = versionList(reader);
        row(list, 0).findViewById(R.id.delete).performClick();
        confirm();
        // Deleting the version in use closes the dialog and clears the page's stroke and note.
        assertFalse(list.isShown());
        assertEquals(0, Color.alpha(pixel(page, 160, 100)));
        assertFalse(note(notes, 0).isShown());
        assertEquals(List.of(), versionNames());
        // Deleting the last version also removes its stroke rows.
        assertEquals(0, storedPens().size());
    }

    // The system recreates the reader while its versions dialog is open (say after a settings
    // change): the dialog's pages in memory (the versions and the next tab) are recreated, a
    // note page with its mode.
    @Test
    public void readerIsRecreatedWithTheVersionsDialogOpen() throws Exception {
        CatalogReaderActivity reader = openDownloaded();
        versionList(reader);
        reader.recreate();
        runner.settle();
        List<String> pages = new ArrayList<>();
        // Only fragments whose class shares CatalogInfosNoteFragment's package are counted, and
        // each note fragment is tagged with its mode argument.
        for (androidx.fragment.app.Fragment f : ((CatalogReaderActivity) runner.front()).getSupportFragmentManager().getFragments())
            if (f.getClass().getPackage() == CatalogInfosNoteFragment.class.getPackage())
                pages.add(f.getClass().getSimpleName() + (f instanceof CatalogInfosNoteFragment ? " " + f.requireArguments().getInt("mode") : ""));
        // After recreation the reader must hold exactly the version fragment and one note fragment
        // with mode 1001, in that order.
        assertEquals(List.of("CatalogInfosVersionFragment", "CatalogInfosNoteFragment 1001"), pages);
    }

    private List<String> versionNames() {
        List<String> names = new ArrayList<>();
        // Names come back in the DAO's load order.
        for (CatalogEditVersion v : DBManager.getInstance(context).getCatalogEditVersionDao().loadAll()) names.add(v.getName());
        return names;
    }

    // An online catalog can't be exported; a downloaded one's version is, with its strokes, and shared.
    @Test
    public void exportWritesTheVersionsPagesWithProgressAndShares() throws Exception {
        AppData.setCanvasBrushWidth(context, 16);
        AppData.setCanvasBrushColor(context, context.getColor(R.color.catalog_pen_4));
        CatalogReaderActivity reader = openOnline();
        menu(reader, R.id.menu_draw_btn);
        stroke(reader, 40, 122, 280, 122);
        saveAs(reader, "Version 1");
        row(versionList(reader), 0).findViewById(R.id.export).performClick();
        assertEquals("請先下載型錄才能匯出", ShadowToast.getTextOfLatestToast());
        // The online export is refused with a toast and no progress bar appears.
        assertEquals(null, reader.findViewById(R.id.progressBar));
        reader.finish();
        runner.settle();

        reader = openDownloaded();
        menu(reader, R.id.menu_draw_btn);
        stroke(reader, 40, 122, 280, 122);
        menu(reader, R.id.menu_note_keyboard_btn);
        tapAt(reader.findViewById(R.id.CatalogReader_layout_main), 100, 300);
        saveAs(reader, "Version 2");
        // Row 0 is the Version 1 saved online for the same catalog, so the downloaded reader
        // proposes Version 2 and it sits at row 1.
        row(versionList(reader), 1).findViewById(R.id.export).performClick();
        assertNotNull(reader.findViewById(R.id.progressBar));
        // The lambda needs an effectively final variable, and reader is reassigned, so the current
        // reader is copied into front.
        Activity front = reader;
        // The export runs until its share button shows, and only then does the title read the
        // success text.
        runner.settle(() -> front.findViewById(R.id.share).isShown());
        assertEquals("匯出成功", ((TextView) reader.findViewById(R.id.title)).getText().toString());
        File file = new File(context.getExternalFilesDir("export"), "Version 2.zip");
        List<String> entries = new ArrayList<>();
        Bitmap first = null;
        // Every entry name is collected, but only the first entry's image is decoded, while the
        // stream is positioned on it.
        try (ZipInputStream zip = new ZipInputStream(new FileInputStream(file))) {
            for (ZipEntry e; (e = zip.getNextEntry()) != null; ) {
                entries.add(e.getName());
                if (first == null) first = BitmapFactory.decodeStream(zip);
            }
        }
        assertEquals(List.of("page_001.jpg", "page_002.jpg", "page_003.jpg"), entries);
        // The page (120 x 160) under the stroke drawn at y 100 of the 320 px wide page view.
        int ink = first.getPixel(60, 37), page = first.getPixel(100, 80);
        assertTrue(Color.blue(ink) > 150 && Color.red(ink) < 120);
        assertTrue(Color.red(page) > 150 && Color.blue(page) < 120);
        // The open text note (200 px square, its text area from y 210 of the page view).
        int noteArea = first.getPixel(30, 120);
        assertTrue(Color.green(noteArea) > 200 && Color.blue(noteArea) > 150);
        reader.findViewById(R.id.share).performClick();
        runner.settle();
        // The last recorded intent is the chooser, which wraps the ACTION_SEND intent carrying the
        // zip.
        Intent chooser = runner.otherIntents.get(runner.otherIntents.size() - 1);
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        // The space in the file name appears percent-encoded as %20 in the shared URI.
        assertTrue(send.getParcelableExtra(Intent.EXTRA_STREAM).toString().endsWith("Version%202.zip"));
    }

    // Versions belong to their catalog; names, notes' strokes and the deletion round trip.
    @Test
    public void saveDataKeepsVersionsPerCatalogWithTheirNotesStrokes() {
        ArrayList<String> pages = new ArrayList<>(List.of("a.png", "b.png"));
        CatalogSaveDataHelper catalog = CatalogSaveDataHelper.newInstance(context, 504L, pages);
        // Catalog 504 gets a new version under the default name, and later saves go to it.
        catalog.initSelectVersion(catalog.getVersionDefName());
        SerializablePath path = new SerializablePath();
        path.setColor(pen(2));
        path.setWidth(4);
        path.saveMoveTo(1, 2);
        // A stroke with two points, (1, 2) and (30.5, 40), in pen 2 colour at width 4.
        path.saveLineTo(30.5f, 40);
        NoteItem drawing = new NoteItem(1002, false);
        drawing.tagRect = new Rect(1, 2, 3, 4);
        drawing.noteRect = new Rect(5, 6, 7, 8);
        drawing.paths = new ArrayList<>(List.of(path));
        HashMap<String, ArrayList<NoteItem>> notes = new HashMap<>();
        // The drawing note is keyed by "b.png", the second page name, so it should come back with
        // imagePosition 1.
        notes.put("b.png", new ArrayList<>(List.of(drawing)));
        catalog.saveNote(notes);
        HashMap<String, ArrayList<SerializablePath>> strokes = new HashMap<>();
        strokes.put("a.png", new ArrayList<>(List.of(path)));
        // The same path is also saved as a page stroke on "a.png".
        catalog.saveBrush(strokes);

        CatalogSaveDataHelper other = CatalogSaveDataHelper.newInstance(context, 505L, pages);
        assertTrue(other.getAllVersion().isEmpty());
        // Catalog 505 sees none of 504's versions, so its default name starts again at Version 1.
        assertEquals("Version 1", other.getVersionDefName());

        catalog = CatalogSaveDataHelper.newInstance(context, 504L, pages);
        // A fresh helper selects no version, so no notes come back until setSelectVersion is
        // called.
        assertEquals(null, catalog.getSelectedVersion());
        assertTrue(catalog.getSelectedVersionNote(1002).isEmpty());
        CatalogEditVersion version = catalog.getAllVersion().get(0);
        version.setName("Version 2");
        catalog.updateVersion(version);
        // After the only version is renamed to Version 2, the default name offered becomes Version
        // 3.
        assertEquals("Version 3", catalog.getVersionDefName());
        catalog.setSelectVersion(version);
        NoteItem back = catalog.getSelectedVersionNote(1002).get(0);
        assertEquals(1, back.imagePosition);
        assertEquals(new Rect(5, 6, 7, 8), back.noteRect);
        // The note comes back hidden, and its note rectangle and stroke survive the round trip,
        // including the 30.5 coordinate.
        assertFalse(back.noteIsVisable);
        SerializablePath stroke = back.paths.get(0);
        assertEquals(pen(2), stroke.getColor());
        assertEquals(4f, stroke.getWidth(), 0);
        assertEquals(30.5f, stroke.getPoints().get(1)[0], 0);
        assertEquals(1, catalog.getSelectedPaintPathHashMap().get("a.png").size());
        // The note was stored with mode 1002, so asking for mode 1001 returns nothing.
        assertTrue(catalog.getSelectedVersionNote(1001).isEmpty());

        // Deleting the version also removes its stroke and note rows from their tables.
        catalog.deleteVersion(version);
        assertTrue(catalog.getAllVersion().isEmpty());
        assertEquals(0, pens.count());
        assertEquals(0, DBManager.getInstance(context).getCatalogEditNoteDao().count());
    }
}
