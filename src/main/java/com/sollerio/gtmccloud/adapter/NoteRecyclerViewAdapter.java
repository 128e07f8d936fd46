/*
 * Lists notes in a RecyclerView, and each row shows its page number plus either the note's text or
 * a small preview of its drawn paths. The mode given to the constructor picks text or drawing for
 * every row. The constructor also builds one drawing config and a scale from the list canvas size
 * to the full note size, and every holder receives both. updateData replaces the whole list and
 * redraws it, and a row tap reports that row's NoteItem through the registered listener.
 */
package com.sollerio.gtmccloud.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.sollerio.gtmccloud.R;
import com.sollerio.gtmccloud.widget.catalog.Helper.AppData;
import com.sollerio.gtmccloud.widget.catalog.drawableview.DrawableView;
import com.sollerio.gtmccloud.widget.catalog.drawableview.DrawableViewConfig;
import com.sollerio.gtmccloud.widget.catalog.notes_view.NoteItem;
import com.sollerio.gtmccloud.widget.catalog.notes_view.NotesView;

import java.util.ArrayList;
import java.util.List;

public class NoteRecyclerViewAdapter extends RecyclerView.Adapter<NoteRecyclerViewAdapter.MyTextViewHolder>{

    private final LayoutInflater mLayoutInflater;
    /**
     * The adapter's own list: updateData empties it and copies the given items in, so later edits
     * to the caller's list don't reach the adapter.
     */
    private ArrayList<NoteItem> mData = new ArrayList<>();
    private OnItemClickListener mOnItemClickListener;
    private final Context mContext;
    private int mCanvasWidth;
    private int mCanvasHeight;
    /**
     * Ratio of the list canvas width to the full note width, applied to every preview so full-size
     * paths fit the small canvas.
     */
    private float mDrawScale = 1;
    private DrawableViewConfig mNoteDrawableViewConfig;
    //1001文字 1002圖形
    private int mMode;

    public NoteRecyclerViewAdapter(Context context, int mode) {
        this.mContext = context;
        mMode = mode;
        this.mLayoutInflater = LayoutInflater.from(context);
        mData = new ArrayList<>();

        // Each preview's canvas size comes from dimension resources, in pixels.
        mCanvasWidth = context.getResources().getDimensionPixelSize(R.dimen.catalog_note_list_width);
        mCanvasHeight = context.getResources().getDimensionPixelSize(R.dimen.catalog_note_list_height);

        mNoteDrawableViewConfig = new DrawableViewConfig();
        mNoteDrawableViewConfig.setStrokeColor(AppData.getCanvasBrushColor(context));
        mNoteDrawableViewConfig.setShowCanvasBounds(false);
        mNoteDrawableViewConfig.setStrokeWidth(AppData.getCanvasBrushWidth(context));
        // For example, a 300 px list canvas over a 1200 px note width gives 0.25; the float cast
        // keeps the fraction that int division would drop.
        mDrawScale = (float)mCanvasWidth / context.getResources().getDimensionPixelSize(R.dimen.catalog_note_width);
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }

    public void updateData(List<NoteItem> items) {
        this.mData.clear();
        this.mData.addAll(items);
        // Full refresh; no per-item change events are sent.
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(MyTextViewHolder myViewHolder, final int position) {

        NoteItem item = mData.get(position);
        // If the mode is neither text nor draw, both views keep the visibility they already had
        // and only the page number is set.
        if (mMode == NotesView.MODE_TEXT) {
            myViewHolder.noteView.setVisibility(View.VISIBLE);
            // INVISIBLE rather than GONE, so the hidden view still takes up its space in the row.
            myViewHolder.drawableView.setVisibility(View.INVISIBLE);

            myViewHolder.noteView.setText(item.text);
        } else if (mMode == NotesView.MODE_DRAW) {
            myViewHolder.noteView.setVisibility(View.INVISIBLE);
            myViewHolder.drawableView.setVisibility(View.VISIBLE);

            // Cleared first because a recycled holder may still carry another note's preview.
            myViewHolder.drawableView.clear();
            myViewHolder.drawableView.updatePreviewPaths(item.paths);
        }

        // Shows imagePosition plus one, so 0 appears as "1".
        myViewHolder.pageNo.setText(String.valueOf(item.imagePosition + 1));
    }

    @Override
    public MyTextViewHolder onCreateViewHolder(ViewGroup viewGroup, int position) {
        return new MyTextViewHolder(mLayoutInflater.inflate(R.layout.item_catalog_note_list, viewGroup,false));
    }

    public class MyTextViewHolder extends RecyclerView.ViewHolder {
        TextView noteView;
        TextView pageNo;
        DrawableView drawableView;
        public MyTextViewHolder(View itemView) {
            super(itemView);

            noteView = itemView.findViewById(R.id.note_view);
            pageNo = itemView.findViewById(R.id.page_no);
            drawableView = itemView.findViewById(R.id.note_drawable_view);

            // Every holder gets the one config object built in the constructor, so a change to
            // that object affects all rows.
            drawableView.setCanvasSize(mCanvasWidth, mCanvasHeight);
            drawableView.setConfig(mNoteDrawableViewConfig);
            drawableView.setScale(mDrawScale);

            itemView.setOnClickListener((v) -> {
                // getAdapterPosition is NO_POSITION (-1) while the list is changing; such a tap
                // does nothing.
                if (mOnItemClickListener != null && getAdapterPosition() != RecyclerView.NO_POSITION) {
                    mOnItemClickListener.onItemClick(mData.get(getAdapterPosition()));
                }
            });
        }

    }

    public interface OnItemClickListener {
        void onItemClick(NoteItem item);
    }
}
