/*
 * Holds typed references to the catalog pop-up's content container and its back and full controls,
 * each looked up once by id when the binding is built. With no variables, the binding keeps no
 * state beyond these views, and each binding hook does nothing.
 */
package com.sollerio.gtmccloud.databinding;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.sollerio.gtmccloud.R;

/**
 * Binding of R.layout.catalog_pop_layout (no variables).
 */
public class CatalogPopLayoutBinding extends ViewDataBinding {
    @NonNull public final RelativeLayout contentLayout;
    @NonNull public final View back;
    @NonNull public final View full;

    public CatalogPopLayoutBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        contentLayout = root.findViewById(R.id.content_layout);
        back = root.findViewById(R.id.back);
        full = root.findViewById(R.id.full);
        // Links the root view to this binding so later lookups on that view find it instead of
        // building a new one.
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
        // This layout has no variable ids, so every id is refused.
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
