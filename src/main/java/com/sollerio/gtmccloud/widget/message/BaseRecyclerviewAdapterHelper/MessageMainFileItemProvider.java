package com.sollerio.gtmccloud.widget.message.BaseRecyclerviewAdapterHelper;

import android.graphics.drawable.Drawable;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.request.target.Target;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.provider.BaseItemProvider;
import com.sollerio.gtmccloud.R;
import com.sollerio.gtmccloud.message.adapter.FileViewPagerAdapter;
import com.sollerio.gtmccloud.message.adapter.HomeAdapter;
import com.sollerio.gtmccloud.message.api.Bean.GetListing.DataItem;
import com.sollerio.gtmccloud.message.ui.fragment.HomeFragment;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * A thread row with attachments: the text row's parts and a pager of the attachments (pictures,
 * inline videos, document labels). The pager's video cover loads are kept under the row's adapter
 * position in targetsByPosition, so the adapter can clear them when the row is far off screen.
 * A tap on the row or on a picture opens the thread.
 */
public class MessageMainFileItemProvider extends BaseItemProvider<DataItem, BaseViewHolder> {
    private final HomeFragment fragment;
    private final HomeAdapter adapter;
    /**
     * Shared with the adapter. Keys are adapter positions, with header rows counted, and values
     * are the pager's cover loads for that row.
     */
    private final HashMap<Integer, ArrayList<Target<Drawable>>> targetsByPosition;

    public MessageMainFileItemProvider(HomeFragment fragment, LinearLayoutManager layoutManager, HomeAdapter adapter,
                                       HashMap<Integer, ArrayList<Target<Drawable>>> targetsByPosition) {
        this.fragment = fragment;
        this.adapter = adapter;
        this.targetsByPosition = targetsByPosition;
    }

    @Override
    public int viewType() {
        return HomeAdapter.TYPE_FILE;
    }

    @Override
    public int layout() {
        return R.layout.item_message_file;
    }

    @Override
    public void convert(BaseViewHolder helper, DataItem data, int position) {
        MessageMainTextItemProvider.bindThread(fragment, helper, data);
        // The provider gets the index in the data list, and headers come before it in the adapter.
        // Two headers and data index 3 give position 5. A fresh list replaces any loads an earlier
        // bind kept under that position.
        int adapterPosition = position + adapter.getHeaderLayoutCount();
        // The pager adds its cover loads to the list kept for this position.
        targetsByPosition.put(adapterPosition, new ArrayList<>());
        FileViewPagerAdapter pagerAdapter = new FileViewPagerAdapter(fragment.getActivity(),
                data.getMessage().getFiles(), targetsByPosition, adapterPosition);
        // A tap on any page opens the whole thread, not the single attachment.
        pagerAdapter.setOpenListener((page, item) -> MessageMainTextItemProvider.openThread(fragment, data.getId()));
        ((ViewPager) helper.itemView.findViewById(R.id.view_pager)).setAdapter(pagerAdapter);
    }

    @Override
    public void onClick(BaseViewHolder helper, DataItem data, int position) {
        // A tap on the rest of the row opens the same thread.
        MessageMainTextItemProvider.openThread(fragment, data.getId());
    }
}
