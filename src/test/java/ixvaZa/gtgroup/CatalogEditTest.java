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
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.SeekBar;
import android.graphics.drawable.GradientDrawable;

import com.sollerio.gtmccloud.Database.CatalogEditPen;
import com.sollerio.gtmccloud.Database.CatalogEditPenDao;
import com.sollerio.gtmccloud.Database.CatalogEditVersion;
import com.sollerio.gtmccloud.Database.DBManager;
import com.sollerio.gtmccloud.Database.Table_File;
import com.sollerio.gtmccloud.Database.Table_FileDao;
import com.sollerio.gtmccloud.R;
import com.sollerio.gtmccloud.activity.CatalogReaderActivity;
import com.sollerio.gtmccloud.api.Parser.ArchiveApiParser;
import com.sollerio.gtmccloud.widget.ActivityTag;
import com.sollerio.gtmccloud.widget.catalog.Helper.AppData;
import com.sollerio.gtmccloud.widget.catalog.drawableview.DrawableView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/** The catalog reader's editing jobs over "Spring catalog" (file 504 of stubs/backend/archive.json). */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CatalogEditTest extends AppTest {
    private static final File ZIP = new File("stubs/backend/files/archive/spring_catalog.zip");
    private final Table_FileDao dao = DBManager.getInstance(context).getFileDao();
    private final CatalogEditPenDao pens = DBManager.getInstance(context).getCatalogEditPenDao();

    // The archive's rows, as the archive screen stores them from the server.
    @Before
    public void archiveSynced() throws InterruptedException {
        CountDownLatch done = new CountDownLatch(1);
        ArchiveApiParser parser = new ArchiveApiParser(context, "-1", 101, dao);
        parser.setCallBackListener(isSuccess -> done.countDown());
        parser.run();
        for (int i = 0; i < 1000 && done.getCount() > 0; i++) {
            shadowOf(android.os.Looper.getMainLooper()).idle();
            done.await(10, TimeUnit.MILLISECONDS);
        }
    }

    // Downloaded, as the archive opens it: the loading screen unzips it (once), then the reader.
    private CatalogReaderActivity openDownloaded() throws Exception {
        Table_File row = dao.load(4L);
        if (row.getFile_needDownload()) {
            File target = new File(context.getFilesDir(), "archive/504.zip");
            target.getParentFile().mkdirs();
            Files.copy(ZIP.toPath(), target.toPath(), StandardCopyOption.REPLACE_EXISTING);
            row.setFile_needDownload(false);
            row.setFile_path(target.getPath());
            dao.update(row);
        }
        runner.start(new Intent().setClassName(context, ActivityTag.CatalogLoadingActivityName).putExtra("FileId", 504L));
        return (CatalogReaderActivity) runner.settle(() -> runner.front() instanceof CatalogReaderActivity && shown(runner.front()));
    }

    private CatalogReaderActivity openOnline() {
        runner.start(new Intent().setClassName(context, ActivityTag.CatalogReaderActivityName)
                .putExtra("FileId", 504L).putExtra("url", dao.load(5L).getFile_url()));
        return (CatalogReaderActivity) runner.settle(() -> shown(runner.front()));
    }

    private static boolean shown(Activity reader) {
        return reader != null && reader.findViewById(R.id.loading_view).getVisibility() == View.GONE;
    }

    private void menu(Activity reader, int item) {
        if (!reader.findViewById(item).isShown()) {
            reader.findViewById(R.id.menu_switch_btn).performClick();
            runner.settle();
        }
        reader.findViewById(item).performClick();
        runner.settle();
    }

    private static void touch(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    // A finger drawn across the reader's screen (phone: 320 x 470 px, the page from y 22).
    private void drag(View view, float x1, float y1, float x2, float y2) {
        touch(view, MotionEvent.ACTION_DOWN, x1, y1);
        touch(view, MotionEvent.ACTION_MOVE, (x1 + x2) / 2, (y1 + y2) / 2);
        touch(view, MotionEvent.ACTION_MOVE, x2, y2);
        touch(view, MotionEvent.ACTION_UP, x2, y2);
        runner.settle();
    }

    private void stroke(Activity reader, float x1, float y1, float x2, float y2) {
        drag(reader.findViewById(R.id.CatalogReader_layout_main), x1, y1, x2, y2);
    }

    // The colour a view shows at (x, y) of itself.
    private static int pixel(View view, int x, int y) {
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap.getPixel(x, y);
    }

    private int pen(int n) {
        return context.getColor(new int[]{R.color.catalog_pen_1, R.color.catalog_pen_2, R.color.catalog_pen_3}[n - 1]);
    }

    private List<CatalogEditPen> storedPens() {
        return pens.queryBuilder().orderAsc(CatalogEditPenDao.Properties.Id).list();
    }

    @Test
    public void penDrawsOnThePageAndTheEraserRemovesTheStrokeItTouches() throws Exception {
        CatalogReaderActivity reader = openDownloaded();
        DrawableView page = reader.findViewById(R.id.draw_left_page);
        menu(reader, R.id.menu_draw_btn);
        assertEquals(DrawableView.MODE_PEN, page.getMode());
        stroke(reader, 40, 122, 280, 122);
        stroke(reader, 40, 322, 280, 322);
        assertEquals(pen(1), pixel(page, 160, 100));
        assertEquals(pen(1), pixel(page, 160, 300));
        assertEquals(0, Color.alpha(pixel(page, 160, 200)));

        menu(reader, R.id.menu_eraser_btn);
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
        return notes.getChildAt(2 * i + 1);
    }

    private void tapAt(View view, float x, float y) {
        touch(view, MotionEvent.ACTION_DOWN, x, y);
        touch(view, MotionEvent.ACTION_UP, x, y);
        runner.settle();
    }

    private void confirm() {
        ShadowDialog.getLatestDialog().findViewById(R.id.ok).performClick();
        runner.settle();
    }

    @Test
    public void textNoteIsPlacedEditedDraggedCollapsedAndDeletedAndADrawingNoteUndoes() {
        CatalogReaderActivity reader = openOnline();
        View main = reader.findViewById(R.id.CatalogReader_layout_main);
        ViewGroup notes = reader.findViewById(R.id.note_left_page);
        menu(reader, R.id.menu_note_keyboard_btn);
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
        int left = tag.getLeft(), top = tag.getTop();
        touch(tag, MotionEvent.ACTION_DOWN, 10, 10);
        touch(tag, MotionEvent.ACTION_MOVE, 40, 30);
        touch(tag, MotionEvent.ACTION_UP, 40, 30);
        runner.settle();
        assertEquals(left + 30, tag.getLeft());
        assertEquals(top + 20, tag.getTop());
        tapAt(tag, 10, 10);
        assertTrue(note.isShown());
        assertEquals("Buy milk", text.getText().toString());
        // A long press asks, then deletes.
        note.performLongClick();
        confirm();
        assertFalse(note.isShown() || tag.isShown());

        menu(reader, R.id.menu_note_draw_btn);
        tapAt(main, 160, 250);
        DrawableView drawing = note(notes, 0).findViewById(R.id.note_drawable_view);
        assertTrue(drawing.isShown());
        drag(drawing, 20, 60, 180, 60);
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
            tapAt(main, 40 + 80 * (i % 4), 80 + 100 * (i / 4));
            if (i < 10) note(notes, i).findViewById(R.id.disable_btn).performClick();
        }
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
        assertEquals(pen(3), pixel(page, 160, 104));
        assertEquals(pen(3), pixel(page, 160, 96));
    }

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
        reader.findViewById(R.id.menu_save_btn).performClick();
        assertEquals(context.getString(R.string.there_is_no_change), ShadowToast.getTextOfLatestToast());
        menu(reader, R.id.menu_draw_btn);
        stroke(reader, 40, 122, 280, 122);
        saveAs(reader, "Version 1");
        List<CatalogEditVersion> versions = DBManager.getInstance(context).getCatalogEditVersionDao().loadAll();
        assertEquals(1, versions.size());
        assertEquals("Version 1", versions.get(0).getName());
        assertEquals(504L, (long) versions.get(0).getFileId());
        String page1 = new File(context.getFilesDir(), "archive/504/p1.png").getPath();
        assertEquals(page1, storedPens().get(0).getImagePath());

        stroke(reader, 40, 322, 280, 322);
        menu(reader, R.id.menu_save_btn);
        assertEquals(1, DBManager.getInstance(context).getCatalogEditVersionDao().count());
        assertEquals(2, storedPens().size());
        menu(reader, R.id.menu_eraser_btn);
        stroke(reader, 160, 80, 160, 160);
        menu(reader, R.id.menu_save_btn);
        List<CatalogEditPen> left = storedPens();
        assertEquals(1, left.size());
        assertTrue(left.get(0).getPoints().startsWith("40.0 300.0"));
        menu(reader, R.id.menu_eraser_btn);
        stroke(reader, 160, 280, 160, 360);
        menu(reader, R.id.menu_save_btn);
        assertEquals(0, storedPens().size());
    }
}
