/*
 * Holds typed references to the catalog's RecyclerView and its empty-state text, found once by id
 * in the constructor. Setting the adapter and toggling emptyText are done by whoever holds the
 * binding, since it declares no variables and has nothing to execute.
 */
package com.sollerio.gtmccloud.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.sollerio.gtmccloud.R;

/**
 * Binding of R.layout.fragment_catalog_recycleview (no variables).
 */
public class FragmentCatalogRecycleviewBinding extends ViewDataBinding {
    @NonNull public final RecyclerView recyclerView;
    @NonNull public final TextView emptyText;

    public FragmentCatalogRecycleviewBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        recyclerView = root.findViewById(R.id.recyclerView);
        emptyText = root.findViewById(R.id.empty_text);
        // Links the root view to this binding so a lookup on that root returns this instance.
        setRootTag(root);
    }

    @Override
    public void invalidateAll() {
    }

    @Override
    public boolean hasPendingBindings() {
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Every variable id is refused because the layout declares none.
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
    }
}
