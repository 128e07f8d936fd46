/*
 * Finds five views of the main screen layout in the given root and keeps them in final fields, so
 * callers reach them through the binding. The constructor also tags the root with this binding so
 * the data binding library can find it from the view. The layout has no variables, so each binding
 * hook is empty or returns false.
 */
package com.sollerio.gtmccloud.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.sollerio.gtmccloud.R;

/**
 * Binding of R.layout.activity_main (no variables).
 */
public class ActivityMainBinding extends ViewDataBinding {
    @NonNull public final ImageView MainBackground;
    @NonNull public final ImageView MainTextAccount;
    @NonNull public final ImageView MainTextUnit;
    @NonNull public final ImageView MainTextUpdate;
    @NonNull public final RelativeLayout activityLayoutMain;

    public ActivityMainBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // The third argument, 0, is the count of local observable fields, so none are tracked.
        super(bindingComponent, root, 0);
        // Each id must exist under root, which must be the inflated activity_main view, or the
        // matching @NonNull field ends up null.
        MainBackground = root.findViewById(R.id.Main_background);
        MainTextAccount = root.findViewById(R.id.Main_text_account);
        MainTextUnit = root.findViewById(R.id.Main_text_unit);
        MainTextUpdate = root.findViewById(R.id.Main_text_update);
        activityLayoutMain = root.findViewById(R.id.activity_layout_main);
        setRootTag(root);
    }

    @Override
    public void invalidateAll() {
    }

    @Override
    public boolean hasPendingBindings() {
        // There is never pending work, so executePendingBindings has nothing to do.
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Every variable id is reported as unknown, since the layout declares none.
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
