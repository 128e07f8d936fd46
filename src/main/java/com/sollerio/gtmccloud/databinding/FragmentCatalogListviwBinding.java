/*
 * Holds typed references to the catalog's list view and its empty-state text, found once by id in
 * the constructor. Filling the list and deciding when to show emptyText are left to the holder of
 * the binding, since the binding has no variables and runs no bindings.
 */
package com.sollerio.gtmccloud.databinding;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.sollerio.gtmccloud.R;

/**
 * Binding of R.layout.fragment_catalog_listviw (no variables).
 */
public class FragmentCatalogListviwBinding extends ViewDataBinding {
    @NonNull public final ListView listview;
    @NonNull public final TextView emptyText;

    public FragmentCatalogListviwBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        listview = root.findViewById(R.id.listview);
        emptyText = root.findViewById(R.id.empty_text);
        // Links the root view to this binding so later lookups on that root find this instance.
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
        // No variable ids exist for this layout, so the answer is always false.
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
