/*
 * A RecyclerView adapter lists search hits, one row per page, each showing a page number and its
 * keyword text. setList replaces the map and copies its keys and values into two lists,
 * pageNumbers and keywords, which rows read by the same position. Tapping a row sends that row's
 * page number to the click listener.
 */
package com.sollerio.gtmccloud.widget.catalog.view;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.sollerio.gtmccloud.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

public class CatalogSearchAdapter extends RecyclerView.Adapter<CatalogSearchAdapter.CatalogSearchViewHolder> {
    /**
     * Starts as an empty LinkedHashMap, so getItemCount returns zero before setList. pageNumbers
     * and keywords stay null until setList runs.
     */
    HashMap keywordMap = new LinkedHashMap();
    List pageNumbers, keywords;

    interface OnItemClickListener {
        void onItemClick(int page);
    }

    OnItemClickListener itemClickListener;

    class CatalogSearchViewHolder extends RecyclerView.ViewHolder {
        TextView pageText;
        TextView keywordText;

        public CatalogSearchViewHolder(@NonNull View itemView) {
            super(itemView);
            pageText = itemView.findViewById(R.id.tv_page);
            keywordText = itemView.findViewById(R.id.tv_keyword);
        }
    }

    @Override
    public int getItemCount() {
        if (keywordMap.size() == 0) {
            return 0;
        } else {
            return keywordMap.size();
        }
    }

    public void setList(HashMap<Integer, String> map) {
        keywordMap = map;
        // A map's key and value views iterate in matching order, so index i in both lists is one
        // entry. A LinkedHashMap keeps insertion order; a plain HashMap uses its own order.
        pageNumbers = new ArrayList(keywordMap.keySet());
        keywords = new ArrayList(keywordMap.values());
        notifyDataSetChanged();

    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.itemClickListener = listener;
    }

    @Override
    public void onBindViewHolder(@NonNull CatalogSearchViewHolder holder, int position) {
        // Wraps the page number in the 第…頁 pattern, so page 3 reads 第3頁.
        holder.pageText.setText("第" + pageNumbers.get(position) + "頁");
        holder.keywordText.setText((CharSequence) keywords.get(position));

        holder.itemView.setOnClickListener(v -> {
            // The listener must be set before any tap, since it is called without a null check.
            // The position is the one captured when this row was bound.
            itemClickListener.onItemClick((Integer) pageNumbers.get(position));
        });
    }

    @NonNull
    @Override
    public CatalogSearchViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_catalog_searh_list, parent, false);

        return new CatalogSearchViewHolder(v);
    }
}
