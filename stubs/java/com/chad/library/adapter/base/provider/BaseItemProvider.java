/*
 * Stand-in for BaseRecyclerViewAdapterHelper 2.x (com.chad.library.adapter.base), which this
 * build's registry does not serve in its 2.x API: builds and binds the rows of one view type
 * of a MultipleItemRvAdapter. mContext and mData are set by the adapter before convert.
 */
package com.chad.library.adapter.base.provider;

import android.content.Context;

import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public abstract class BaseItemProvider<T, V extends BaseViewHolder> {

    public Context mContext;
    public List<T> mData;

    public abstract int viewType();

    public abstract int layout();

    public abstract void convert(V helper, T data, int position);

    /** Called on a tap on the row. */
    public void onClick(V helper, T data, int position) {
    }

    /** Called on a long press on the row; return true to consume it. */
    public boolean onLongClick(V helper, T data, int position) {
        return false;
    }
}
