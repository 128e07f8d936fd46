/*
 * Shows page thumbnails from a list of image paths in a RecyclerView, each labelled with its page
 * number. The thumbnail box is the config's small page size divided by SCALE, and it is set once
 * on each holder's image view. updateSelect marks the given paths, and their page numbers are
 * drawn in the selection color instead of white. Tapping a row reports its path to the registered
 * listener.
 */
package com.sollerio.gtmccloud.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.sollerio.gtmccloud.R;
import com.sollerio.gtmccloud.widget.catalog.DataObject.CatalogViewConfig;

import java.util.ArrayList;
import java.util.Arrays;

public class ThumbRecyclerViewAdapter  extends RecyclerView.Adapter<ThumbRecyclerViewAdapter.MyViewHolder>{

    private final LayoutInflater mLayoutInflater;
    /**
     * Set to the caller's list in the constructor without copying, so rows show whatever that list
     * holds at bind time.
     */
    private ArrayList<String> mPath = new ArrayList<>();
    /**
     * Paths whose page numbers get the selection color; indexOf compares them with equals.
     */
    private ArrayList<String> mSelectedPaths = new ArrayList<>();
    private OnItemClickListener mOnItemClickListener;
    private final Context mContext;
    /**
     * Divisor for both the thumbnail box size and Glide's thumbnail fraction.
     */
    private static int SCALE = 3;
    private int mWidth;
    private int mHeight;
    private int mSelectedColor;

    public ThumbRecyclerViewAdapter(Context context, CatalogViewConfig catalogViewConfig, ArrayList<String> path) {
        mContext = context;
        mLayoutInflater = LayoutInflater.from(context);
        mPath = path;
        // For example, smallW 300 and smallH 420 give a 100 by 140 px box; int division drops any
        // remainder.
        mWidth = catalogViewConfig.smallW / SCALE;
        mHeight = catalogViewConfig.smallH / SCALE;

        mSelectedColor = context.getColor(R.color.catalog_bt_select_orange);
    }

    @Override
    public int getItemCount() {
        return mPath.size();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }

    /**
     * Replaces the selection with the given paths, and with no arguments it clears the selection;
     * every row is then rebound.
     */
    public void updateSelect(String... path) {
        this.mSelectedPaths.clear();
        this.mSelectedPaths.addAll(Arrays.asList(path));
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(MyViewHolder myViewHolder, final int position) {

        // Every row gets 10 px of left padding, and only the last row also gets 10 px on the
        // right, so the gaps between rows and at both ends match.
        int end = position == mPath.size() - 1 ? 10 : 0;
        myViewHolder.itemView.setPadding(10, 0, end, 0);

        String path = mPath.get(position);
        Glide.with(mContext)
                .load(path)
                .thumbnail(1f / SCALE).into(myViewHolder.imageView);
        myViewHolder.pageNumber.setText(String.valueOf(position + 1));
        // White unless this path is in the selected list.
        int color = mSelectedPaths.indexOf(path) == -1 ? Color.WHITE : mSelectedColor;
        myViewHolder.pageNumber.setTextColor(color);
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup viewGroup, int position) {
        return new MyViewHolder(mLayoutInflater.inflate(R.layout.item_catalog_thumb, viewGroup,false));
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        ImageView imageView;
        TextView pageNumber;
        public MyViewHolder(View itemView) {
            super(itemView);

            imageView = itemView.findViewById(R.id.image);
            pageNumber = itemView.findViewById(R.id.page_no);

            // The layout must give the image a RelativeLayout parent, because this cast depends on
            // it.
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) imageView.getLayoutParams();
            lp.width = mWidth;
            lp.height = mHeight;
            imageView.setLayoutParams(lp);

            itemView.setOnClickListener((v) -> {
                // Ignores taps while the row has no adapter position, then reports the path at
                // that position.
                if (mOnItemClickListener != null && getAdapterPosition() != RecyclerView.NO_POSITION) {
                    mOnItemClickListener.onItemClick(mPath.get(getAdapterPosition()));
                }
            });
        }

    }

    public interface OnItemClickListener {
        void onItemClick(String path);
    }
}
