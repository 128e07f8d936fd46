/*
 * Holds typed references to the login form's views, each looked up once by id in the constructor.
 * Reading the entered account and password and attaching click handlers are up to whoever holds
 * the binding. The layout declares no variables, so setVariable refuses every id and the remaining
 * binding hooks do nothing.
 */
package com.sollerio.gtmccloud.databinding;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.sollerio.gtmccloud.R;

/**
 * Binding of R.layout.fragment_login (no variables).
 */
public class FragmentLoginBinding extends ViewDataBinding {
    @NonNull public final RelativeLayout loginLinear;
    @NonNull public final TextView LoginTitle;
    @NonNull public final View loginLine1;
    /**
     * The account and password inputs are the only editable views here. Their text is read
     * directly from these EditText references, since no binding variable carries it.
     */
    @NonNull public final EditText LoginAccount;
    @NonNull public final EditText LoginPassword;
    @NonNull public final TextView LoginOk;
    @NonNull public final TextView LoginRegister;
    @NonNull public final ImageView LoginClose;
    @NonNull public final TextView LoginPrivatePolicy;

    public FragmentLoginBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        loginLinear = root.findViewById(R.id.login_linear);
        LoginTitle = root.findViewById(R.id.Login_Title);
        loginLine1 = root.findViewById(R.id.login_line1);
        LoginAccount = root.findViewById(R.id.Login_Account);
        LoginPassword = root.findViewById(R.id.Login_Password);
        LoginOk = root.findViewById(R.id.Login_ok);
        LoginRegister = root.findViewById(R.id.Login_register);
        LoginClose = root.findViewById(R.id.Login_close);
        LoginPrivatePolicy = root.findViewById(R.id.Login_private_policy);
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
