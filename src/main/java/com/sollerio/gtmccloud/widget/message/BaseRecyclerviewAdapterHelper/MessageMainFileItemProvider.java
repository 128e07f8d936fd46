package com.sollerio.gtmccloud.widget.message.BaseRecyclerviewAdapterHelper;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.provider.BaseItemProvider;
import com.sollerio.gtmccloud.R;
import com.sollerio.gtmccloud.message.adapter.HomeAdapter;
import com.sollerio.gtmccloud.message.api.Bean.GetListing.DataItem;
import com.sollerio.gtmccloud.message.api.Bean.GetListing.FilesItem;
import com.sollerio.gtmccloud.message.ui.fragment.HomeFragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * A thread row with attachments: the text row's parts, the first image attachment and the names
 * of all attachments. The image loads are kept by adapter position in targetsByPosition, so the
 * adapter can clear them when the row is far off screen. A tap opens the thread.
 */
public class MessageMainFileItemProvider extends BaseItemProvider<DataItem, BaseViewHolder> {
    private final HomeFragment fragment;
    private final LinearLayoutManager layoutManager;
    private final HomeAdapter adapter;
    private final HashMap<Integer, ArrayList<Target<Drawable>>> targetsByPosition;

    public MessageMainFileItemProvider(HomeFragment fragment, LinearLayoutManager layoutManager, HomeAdapter adapter,
                                       HashMap<Integer, ArrayList<Target<Drawable>>> targetsByPosition) {
        this.fragment = fragment;
        this.layoutManager = layoutManager;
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
        List<FilesItem> files = data.getMessage().getFiles();
        StringBuilder names = new StringBuilder();
        FilesItem image = null;
        for (FilesItem file : files) {
            if (names.length() > 0) names.append("\n");
            names.append(file.getOriginalName());
            if (image == null && file.getMimeType() != null && file.getMimeType().startsWith("image")) image = file;
        }
        helper.setText(R.id.tv_file, names);

        ImageView imageView = helper.itemView.findViewById(R.id.file_iv);
        ArrayList<Target<Drawable>> targets = new ArrayList<>();
        if (image != null) {
            imageView.setVisibility(View.VISIBLE);
            targets.add(Glide.with(fragment).load(image.getPublicUrl())
                    .apply(new RequestOptions().optionalCenterCrop())
                    .transition(DrawableTransitionOptions.withCrossFade())
                    .into(imageView));
        } else {
            Glide.with(fragment).clear(imageView);
            imageView.setVisibility(View.GONE);
        }
        targetsByPosition.put(position + adapter.getHeaderLayoutCount(), targets);
    }

    @Override
    public void onClick(BaseViewHolder helper, DataItem data, int position) {
        MessageMainTextItemProvider.openThread(fragment, data.getId());
    }
}
