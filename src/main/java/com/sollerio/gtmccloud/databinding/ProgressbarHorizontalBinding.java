/*
 * Holds a typed reference to the horizontal progress bar, found by id once in the constructor.
 * Callers drive the bar directly; with no variables, the binding has no state and no work to
 * execute.
 */
package com.sollerio.gtmccloud.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.liulishuo.magicprogresswidget.MagicProgressBar;
import com.sollerio.gtmccloud.R;

/**
 * Binding of R.layout.progressbar_horizontal (no variables).
 */
public class ProgressbarHorizontalBinding extends ViewDataBinding {
    @NonNull public final MagicProgressBar processBar;

    public ProgressbarHorizontalBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        processBar = root.findViewById(R.id.process_bar);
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
        // Returns false for every id because the layout has no variables.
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
