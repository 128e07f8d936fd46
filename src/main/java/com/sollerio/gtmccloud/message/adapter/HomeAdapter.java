/*
 * Lists message entries in a RecyclerView as text rows or file rows, depending on whether the
 * entry's message has attachments. The file-row provider receives the same targetsByPosition
 * instance this adapter holds. onViewDetachedFromWindow reads that map to clear image loads of
 * rows that have scrolled away. The map's keys are adapter positions, and its values are lists of
 * Glide view targets.
 */
package com.sollerio.gtmccloud.message.adapter;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.ViewTarget;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.MultipleItemRvAdapter;
import com.sollerio.gtmccloud.message.api.Bean.GetListing.DataItem;
import com.sollerio.gtmccloud.message.ui.fragment.HomeFragment;
import com.sollerio.gtmccloud.widget.message.BaseRecyclerviewAdapterHelper.MessageMainFileItemProvider;
import com.sollerio.gtmccloud.widget.message.BaseRecyclerviewAdapterHelper.MessageMainTextItemProvider;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class HomeAdapter extends MultipleItemRvAdapter<DataItem, BaseViewHolder> {
    public static final int TYPE_TEXT = 100;
    public static final int TYPE_FILE = 200;
    HashMap targetsByPosition = new HashMap();
    HomeFragment fragment;
    LinearLayoutManager layoutManager;
    int lastDetachedPosition;

    public HomeAdapter(@Nullable List<DataItem> data, HomeFragment fragment, LinearLayoutManager layoutManager ) {
        super(data);
        this.fragment = fragment;
        this.layoutManager = layoutManager;
        // Registration hands fragment, layoutManager and the shared map to the providers, so those
        // fields are set before initialization finishes.
        finishInitialize();

    }

    @Override
    public void registerItemProvider() {
        mProviderDelegate.registerProvider(new MessageMainTextItemProvider(fragment,this));
        mProviderDelegate.registerProvider(new MessageMainFileItemProvider(fragment,layoutManager,this,targetsByPosition));
    }

    @Override
    protected void convert(BaseViewHolder holder, DataItem item) {
        super.convert(holder, item);
    }

    @Override
    protected int getViewType(DataItem item) {
        // A missing message, a missing file list and an empty list all give TYPE_TEXT; one or more
        // files give TYPE_FILE.
        if(item.getMessage()==null||item.getMessage().getFiles()==null||item.getMessage().getFiles().size()==0)
            return TYPE_TEXT;
        else
            return TYPE_FILE;
    }
    /**
     * When a row detaches, the rows five positions above and below are treated as far enough off
     * screen to clear their image loads; a load whose view is on screen (that row's, or another
     * row's that reuses the view) is kept.
     */
    @Override
    public void onViewDetachedFromWindow(@NonNull BaseViewHolder holder) {

        // Release image requests of items five positions away from the detached one
        if(targetsByPosition.get(holder.getAdapterPosition()-5)!=null)
        {
            // For example, a row at adapter position 12 that detaches checks keys 7 and 17, and
            // each target whose view is not attached is cleared through the fragment's Glide
            // request manager. A holder with no adapter position reports -1, so keys -6 and 4 are
            // checked.
            for (int i=0;i<((ArrayList)targetsByPosition.get(holder.getAdapterPosition()-5)).size();i++)
            {
                ViewTarget target = (ViewTarget)((ArrayList)targetsByPosition.get(holder.getAdapterPosition()-5)).get(i);
                if (!target.getView().isAttachedToWindow()) Glide.with(fragment).clear(target);
            }

        }
        if(targetsByPosition.get(holder.getAdapterPosition()+5)!=null)
        {
            for (int i=0;i<((ArrayList)targetsByPosition.get(holder.getAdapterPosition()+5)).size();i++)
            {
                ViewTarget target = (ViewTarget)((ArrayList)targetsByPosition.get(holder.getAdapterPosition()+5)).get(i);
                if (!target.getView().isAttachedToWindow()) Glide.with(fragment).clear(target);
            }
        }
        lastDetachedPosition = holder.getAdapterPosition();
        // The parent's detach handling runs after the clearing.
        super.onViewDetachedFromWindow(holder);
    }
}
