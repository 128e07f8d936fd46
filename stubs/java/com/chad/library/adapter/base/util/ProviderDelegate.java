/*
 * Stand-in for BaseRecyclerViewAdapterHelper 2.x (com.chad.library.adapter.base), which this
 * build's registry does not serve in its 2.x API: the item providers of a
 * MultipleItemRvAdapter, by view type.
 */
package com.chad.library.adapter.base.util;

import android.util.SparseArray;

import com.chad.library.adapter.base.provider.BaseItemProvider;

public class ProviderDelegate {

    private final SparseArray<BaseItemProvider> providers = new SparseArray<>();

    /** Registers a provider under its viewType(); a later one replaces an earlier one. */
    public void registerProvider(BaseItemProvider provider) {
        if (provider == null) {
            throw new IllegalArgumentException("provider must not be null");
        }
        providers.put(provider.viewType(), provider);
    }

    public SparseArray<BaseItemProvider> getItemProviders() {
        return providers;
    }
}
