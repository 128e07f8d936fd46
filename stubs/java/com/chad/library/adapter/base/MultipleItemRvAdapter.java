/*
 * Stand-in for BaseRecyclerViewAdapterHelper 2.x (com.chad.library.adapter.base), which this
 * build's registry does not serve in its 2.x API: an adapter whose rows come from item
 * providers, one per view type. Subclasses register their providers in registerItemProvider(),
 * which finishInitialize() calls, and map each item to a view type in getViewType().
 * convert() hands the row to the provider of its view type and sends taps and long presses on
 * the row to that provider's onClick and onLongClick (a listener the provider sets on the row
 * itself in its convert wins).
 */
package com.chad.library.adapter.base;

import android.view.View;
import android.view.ViewGroup;

import com.chad.library.adapter.base.provider.BaseItemProvider;
import com.chad.library.adapter.base.util.ProviderDelegate;

import java.util.List;

public abstract class MultipleItemRvAdapter<T, V extends BaseViewHolder> extends BaseQuickAdapter<T, V> {

    protected ProviderDelegate mProviderDelegate = new ProviderDelegate();

    public MultipleItemRvAdapter(List<T> data) {
        super(data);
    }

    /** Registers the providers; call it at the end of the subclass constructor. */
    public void finishInitialize() {
        registerItemProvider();
    }

    public abstract void registerItemProvider();

    protected abstract int getViewType(T t);

    @Override
    int getDataItemViewType(int dataPosition) {
        return getViewType(mData.get(dataPosition));
    }

    @Override
    V onCreateDataViewHolder(ViewGroup parent, int viewType) {
        BaseItemProvider<T, V> provider = providerFor(viewType);
        return createHolder(mLayoutInflater.inflate(provider.layout(), parent, false));
    }

    @Override
    protected void convert(final V helper, T item) {
        final BaseItemProvider<T, V> provider = providerFor(helper.getItemViewType());
        provider.mContext = helper.itemView.getContext();
        provider.mData = mData;
        int position = helper.getLayoutPosition() - getHeaderLayoutCount();

        helper.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int p = helper.getAdapterPosition() - getHeaderLayoutCount();
                if (p >= 0 && p < mData.size()) {
                    provider.onClick(helper, mData.get(p), p);
                }
            }
        });
        helper.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                int p = helper.getAdapterPosition() - getHeaderLayoutCount();
                return p >= 0 && p < mData.size() && provider.onLongClick(helper, mData.get(p), p);
            }
        });
        provider.convert(helper, item, position);
    }

    @SuppressWarnings("unchecked")
    private BaseItemProvider<T, V> providerFor(int viewType) {
        BaseItemProvider<T, V> provider = mProviderDelegate.getItemProviders().get(viewType);
        if (provider == null) {
            throw new IllegalStateException("No item provider is registered for view type " + viewType);
        }
        return provider;
    }
}
