/*
 * Holds typed references to the progress dialog's container, its circular progress widget and the
 * text beside it, each found by id once. Callers update demoMpc and demoTv directly. The binding
 * itself sets no values, so hasPendingBindings always reports false and executeBindings does
 * nothing.
 */
package com.sollerio.gtmccloud.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.liulishuo.magicprogresswidget.MagicProgressCircle;
import com.sollerio.gtmccloud.R;

/**
 * Binding of R.layout.dialog_progress (no variables).
 */
public class DialogProgressBinding extends ViewDataBinding {
    @NonNull public final View progressLayout;
    @NonNull public final MagicProgressCircle demoMpc;
    @NonNull public final TextView demoTv;

    public DialogProgressBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Zero local observable fields are registered, which matches the onFieldChange override
        // that ignores every change.
        super(bindingComponent, root, 0);
        progressLayout = root.findViewById(R.id.progress_layout);
        demoMpc = root.findViewById(R.id.demo_mpc);
        demoTv = root.findViewById(R.id.demo_tv);
        // Links the root view to this binding so a lookup on that view returns this instance.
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
        // Returns false for every id because the layout declares no variables.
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
