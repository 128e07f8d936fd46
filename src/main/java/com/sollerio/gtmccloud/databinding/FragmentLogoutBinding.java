/*
 * Holds typed references to the logout panel's views, each found by id once in the constructor. It
 * reuses the ids login_linear, Login_Title, login_line1 and Login_close, so several field names
 * match those of the login form's binding. With no variables, every binding hook is a no-op.
 */
package com.sollerio.gtmccloud.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.sollerio.gtmccloud.R;

/**
 * Binding of R.layout.fragment_logout (no variables).
 */
public class FragmentLogoutBinding extends ViewDataBinding {
    @NonNull public final RelativeLayout loginLinear;
    @NonNull public final TextView LoginTitle;
    @NonNull public final View loginLine1;
    /**
     * The three item texts and LogoutOk are plain TextViews; any click handling is attached by the
     * holder of the binding.
     */
    @NonNull public final TextView LogoutItem1;
    @NonNull public final TextView LogoutItem2;
    @NonNull public final TextView LogoutItem3;
    @NonNull public final TextView LogoutOk;
    @NonNull public final ImageView LoginClose;

    public FragmentLogoutBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        loginLinear = root.findViewById(R.id.login_linear);
        LoginTitle = root.findViewById(R.id.Login_Title);
        loginLine1 = root.findViewById(R.id.login_line1);
        LogoutItem1 = root.findViewById(R.id.Logout_item1);
        LogoutItem2 = root.findViewById(R.id.Logout_item2);
        LogoutItem3 = root.findViewById(R.id.Logout_item3);
        LogoutOk = root.findViewById(R.id.Logout_ok);
        LoginClose = root.findViewById(R.id.Login_close);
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
        // Every variable id is refused because this layout declares none.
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
