/*
 * Renders each page image of a catalog version with that version's pen strokes and notes on top,
 * and writes the pages as numbered JPEG entries into one zip. The constructor loads the strokes
 * and notes, keyed by image path, from CatalogSaveDataHelper and works out the page canvas width.
 * It then shows a progress dialog that touch-outside and back cannot dismiss, and starts
 * ExportTask. The task calls drawPage for each path on a background thread and reports the
 * fraction done to the dialog. It writes to a side file that is renamed to the final name only
 * when the run ends without cancellation or I/O error.
 */
package com.sollerio.gtmccloud.widget.catalog.Helper;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;

import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import com.lxj.xpopup.XPopup;
import com.sollerio.gtmccloud.Database.CatalogEditVersion;
import com.sollerio.gtmccloud.R;
import com.sollerio.gtmccloud.widget.catalog.DataObject.InfoBean;
import com.sollerio.gtmccloud.widget.catalog.drawableview.draw.SerializablePath;
import com.sollerio.gtmccloud.widget.catalog.notes_view.NoteItem;
import com.sollerio.gtmccloud.widget.catalog.notes_view.NotesView;
import com.sollerio.gtmccloud.widget.catalog.view.CatalogExportProgressDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * Exports a saved version of a downloaded catalog: every page image with the version's strokes
 * and notes drawn on it, as JPEG pages in one zip file (external files dir, "export"). A progress
 * dialog follows the pages; when done it offers to share the file, and cancel stops the export.
 */
public class CatalogExportHelper {

    private final Activity mActivity;
    private final ArrayList<String> mImagePaths;
    private final File mOutFile;
    private final CatalogExportProgressDialog mDialog;
    /**
     * Strokes per page image path for the exported version; a page with no entry gets no strokes.
     */
    private final HashMap<String, ArrayList<SerializablePath>> mPaths;
    private final HashMap<String, ArrayList<NoteItem>> mNotes;
    /**
     * An AsyncTask runs only once, so each helper exports once: the constructor starts it and the
     * dialog's cancel stops it.
     */
    private final ExportTask mTask = new ExportTask();
    /** The width of the page canvas the strokes and notes were drawn on (the reader's smallW). */
    private int mCanvasWidth;

    public CatalogExportHelper(Activity activity, ArrayList<String> imagePaths, InfoBean infoBean, CatalogEditVersion version) {
        mActivity = activity;
        mImagePaths = imagePaths;
        CatalogSaveDataHelper saveDataHelper = CatalogSaveDataHelper.getInstance();
        mPaths = saveDataHelper.getPaintPathHashMap(version.getId());
        mNotes = saveDataHelper.getNoteHashMap(version.getId());
        // Backslash, slash, colon, star, question mark, quote, angle brackets and bar become
        // underscores, so a version named "a/b" is written as "a_b.zip".
        String fileName = version.getName().replaceAll("[\\\\/:*?\"<>|]", "_") + ".zip";
        mOutFile = new File(activity.getExternalFilesDir("export"), fileName);

        // Strokes and notes are stored in the coordinates of the portrait page view, whose width
        // is smallW, and drawPage scales them by image width over this width. The first page image
        // is read only when the info gives no page size.
        mCanvasWidth = new ViewConfigHelper().calculateCatalogViewSize(activity,
                imagePaths.isEmpty() ? null : imagePaths.get(0), infoBean).smallW;

        mDialog = new CatalogExportProgressDialog(activity, fileName);
        mDialog.setOnExportProgressListener(new CatalogExportProgressDialog.OnExportProgressListener() {
            @Override
            public void onShare() {
                share();
                mDialog.close();
            }

            @Override
            public void onCancel() {
                // With false, a page already being drawn finishes; the loop checks isCancelled
                // before each page, and the partial file is then deleted.
                mTask.cancel(false);
                mDialog.close();
            }
        });
        // With touch-outside and back disabled, the dialog closes only through its share or cancel
        // callbacks or the task's end.
        new XPopup.Builder(activity).dismissOnTouchOutside(false).dismissOnBackPressed(false).asCustom(mDialog).show();
        mTask.execute();
    }

    private void share() {
        // The authority passed is the package name, and the receiving app gets read permission on
        // the URI through the flag below.
        Uri uri = FileProvider.getUriForFile(mActivity, mActivity.getPackageName(), mOutFile);
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("application/zip");
        intent.putExtra(Intent.EXTRA_STREAM, uri);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        mActivity.startActivity(Intent.createChooser(intent, mActivity.getString(R.string.share)));
    }

    private class ExportTask extends AsyncTask<Void, Float, Boolean> {
        @Override
        protected Boolean doInBackground(Void... voids) {
            // Written beside the target so an existing zip of the same name stays until a new one
            // is complete.
            File tmp = new File(mOutFile.getPath() + ".part");
            try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(tmp))) {
                for (int i = 0; i < mImagePaths.size(); i++) {
                    if (isCancelled()) break;
                    // A page whose image cannot be decoded is skipped but keeps its number, so
                    // entries can have gaps (page_001, page_003), and it still counts toward
                    // progress.
                    Bitmap page = drawPage(mImagePaths.get(i));
                    if (page != null) {
                        // One-based and zero-padded to three digits so names sort in page order:
                        // index 0 gives page_001.jpg, index 11 gives page_012.jpg.
                        zip.putNextEntry(new ZipEntry(String.format(Locale.US, "page_%03d.jpg", i + 1)));
                        page.compress(Bitmap.CompressFormat.JPEG, 90, zip);
                        zip.closeEntry();
                        // Recycled right after writing, so only one full-size page bitmap is held
                        // at a time.
                        page.recycle();
                    }
                    // For example, after the 3rd of 12 pages this is 3 / 12 = 0.25, delivered to
                    // onProgressUpdate on the main thread.
                    publishProgress((i + 1) / (float) mImagePaths.size());
                }
            } catch (IOException e) {
                e.printStackTrace();
                tmp.delete();
                return false;
            }
            // A cancel during the last page leaves the loop without the break, so the flag is
            // checked again before the rename.
            if (isCancelled()) {
                tmp.delete();
                return false;
            }
            // Removed first because File.renameTo is not specified to replace an existing file;
            // the rename result becomes the task result.
            mOutFile.delete();
            return tmp.renameTo(mOutFile);
        }

        @Override
        protected void onProgressUpdate(Float... values) {
            mDialog.setProgress(values[0]);
        }

        @Override
        protected void onPostExecute(Boolean ok) {
            // After a cancel AsyncTask calls onCancelled instead of this, and onCancel has already
            // closed the dialog, so false here means an I/O error or a failed rename.
            if (ok) {
                mDialog.finish();
            } else {
                mDialog.close();
            }
        }
    }

    /** The page image with its strokes and notes, which are kept in the page canvas space. */
    private Bitmap drawPage(String imagePath) {
        // Decoded at full size; null for a missing or unreadable file, which makes the caller skip
        // the page.
        Bitmap src = BitmapFactory.decodeFile(imagePath);
        if (src == null) return null;
        Bitmap out = Bitmap.createBitmap(src.getWidth(), src.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(out);
        // White first so transparent parts of the image come out white in the JPEG, which has no
        // alpha.
        canvas.drawColor(Color.WHITE);
        canvas.drawBitmap(src, 0, 0, null);
        src.recycle();

        // For example, a 1600-pixel-wide image over a canvas width of 800 gives scale 2, so a
        // stroke point at (100, 50) lands at (200, 100).
        float scale = out.getWidth() / (float) mCanvasWidth;
        canvas.save();
        canvas.scale(scale, scale);
        // Strokes are drawn before the notes, so notes cover them.
        drawPaths(canvas, mPaths.get(imagePath));
        ArrayList<NoteItem> notes = mNotes.get(imagePath);
        if (notes != null) {
            for (NoteItem note : notes) {
                drawNote(canvas, note);
            }
        }
        canvas.restore();
        return out;
    }

    /**
     * Each stroke keeps its own colour and width in the current canvas units, with the same round
     * caps and joins as DrawableView's paint; null draws nothing.
     */
    private static void drawPaths(Canvas canvas, ArrayList<SerializablePath> paths) {
        if (paths == null) return;
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeJoin(Paint.Join.ROUND);
        for (SerializablePath p : paths) {
            paint.setColor(p.getColor());
            paint.setStrokeWidth(p.getWidth());
            canvas.drawPath(p, paint);
        }
    }

    /** An open note as its square with the text or drawing under the button row, a closed one as its tag. */
    private void drawNote(Canvas canvas, NoteItem note) {
        // These dimension sizes are drawn inside the scaled canvas, so they grow with the page
        // like the note positions do.
        int noteWidth = mActivity.getResources().getDimensionPixelSize(R.dimen.catalog_note_width);
        int tagWidth = mActivity.getResources().getDimensionPixelSize(R.dimen.catalog_note_tag_width);
        int btnHeight = mActivity.getResources().getDimensionPixelSize(R.dimen.catalog_note_btn_wh);
        // A hidden note with a tag position draws only its tag icon, a tagWidth square at the
        // tag's top-left. A hidden note without tagRect goes on to draw its square when noteRect
        // is set.
        if (!note.noteIsVisable && note.tagRect != null) {
            // Text notes and drawing notes use different tag icons.
            Drawable tag = ContextCompat.getDrawable(mActivity, note.mode == NotesView.MODE_TEXT ? R.drawable.catalog_btn_05_n : R.drawable.catalog_btn_06_n);
            if (tag != null) {
                tag.setBounds(note.tagRect.left, note.tagRect.top, note.tagRect.left + tagWidth, note.tagRect.top + tagWidth);
                tag.draw(canvas);
            }
            return;
        }
        if (note.noteRect == null) return;
        // Only the top-left of noteRect is used; the square is noteWidth on each side.
        Rect r = new Rect(note.noteRect.left, note.noteRect.top, note.noteRect.left + noteWidth, note.noteRect.top + noteWidth);
        Paint bg = new Paint();
        bg.setColor(ContextCompat.getColor(mActivity, R.color.catalog_note_top));
        // Strip of btnHeight in the top colour for the button row, then the body below it in the
        // bottom colour.
        canvas.drawRect(r.left, r.top, r.right, r.top + btnHeight, bg);
        bg.setColor(ContextCompat.getColor(mActivity, R.color.catalog_note_bottom));
        canvas.drawRect(r.left, r.top + btnHeight, r.right, r.bottom, bg);
        canvas.save();
        canvas.translate(r.left, r.top + btnHeight);
        // Clipped to the body so long text or strokes stay inside the square; coordinates from
        // here are relative to the body's top-left.
        canvas.clipRect(0, 0, noteWidth, noteWidth - btnHeight);
        if (note.mode == NotesView.MODE_TEXT) {
            TextPaint textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
            textPaint.setColor(Color.BLACK);
            // For example, btnHeight 48 gives 24-pixel text, 12 padding on each side and a wrap
            // width of noteWidth - 24.
            textPaint.setTextSize(btnHeight / 2f);
            int pad = btnHeight / 4;
            canvas.translate(pad, pad);
            StaticLayout layout = StaticLayout.Builder.obtain(note.text == null ? "" : note.text, 0,
                    note.text == null ? 0 : note.text.length(), textPaint, noteWidth - 2 * pad)
                    .setAlignment(Layout.Alignment.ALIGN_NORMAL).build();
            layout.draw(canvas);
        } else {
            // A drawing note's strokes are drawn in body coordinates under the same page scale.
            drawPaths(canvas, note.paths);
        }
        canvas.restore();
    }
}
