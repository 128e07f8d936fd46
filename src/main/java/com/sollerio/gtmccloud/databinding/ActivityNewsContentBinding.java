/*
 * Holds direct references to the news content screen's views, each looked up once by id in the
 * constructor. The date and title variables go straight into their text views as they are set. The
 * id variable is only stored, and getId reads it back. No binding work is deferred, so nothing is
 * ever pending and executeBindings has nothing to do.
 */
package com.sollerio.gtmccloud.databinding;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.sollerio.gtmccloud.BR;
import com.sollerio.gtmccloud.R;
import com.sollerio.gtmccloud.widget.StateView;

/**
 * Binding of R.layout.activity_news_content; variables date, title (shown in the title bar) and
 * id (the news item's id).
 */
public class ActivityNewsContentBinding extends ViewDataBinding {
    @NonNull public final RelativeLayout layout_2;
    @NonNull public final View topLayout;
    @NonNull public final View newsBack;
    @NonNull public final View titleDated;
    @NonNull public final View line;
    @NonNull public final View cardview;
    @NonNull public final View recycleLayout;
    @NonNull public final RecyclerView recyclerview;
    @NonNull public final StateView status;
    /**
     * These two views are private, so callers change them only through setDate, setTitle or
     * setVariable.
     */
    private final TextView titleText, dateText;
    private String id;

    public ActivityNewsContentBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // The 0 passed up means no observable fields are tracked, which is why onFieldChange
        // always answers false.
        super(bindingComponent, root, 0);
        // The cast assumes the inflated layout's root is a RelativeLayout; any other root type
        // throws ClassCastException here.
        layout_2 = (RelativeLayout) root;
        topLayout = root.findViewById(R.id.top_layout);
        newsBack = root.findViewById(R.id.news_back);
        titleDated = root.findViewById(R.id.title_dated);
        line = root.findViewById(R.id.line);
        cardview = root.findViewById(R.id.cardview);
        recycleLayout = root.findViewById(R.id.recycle_layout);
        recyclerview = root.findViewById(R.id.recyclerview);
        status = root.findViewById(R.id.status);
        titleText = root.findViewById(R.id.tv_title);
        dateText = root.findViewById(R.id.tv_time);
        // Ties this binding to its root view, so ViewDataBinding lookups on that root return this
        // instance.
        setRootTag(root);
    }

    public void setDate(String date) {
        dateText.setText(date);
    }

    public void setTitle(String title) {
        titleText.setText(title);
    }

    public String getId() {
        return id;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Each known id has its value cast to String. An unknown id returns false so the caller
        // knows this binding did not take it. Example: setVariable(BR.title, "News") sets the
        // title text and returns true.
        if (variableId == BR.date) setDate((String) variable);
        else if (variableId == BR.title) setTitle((String) variable);
        else if (variableId == BR.id) id = (String) variable;
        else return false;
        return true;
    }

    @Override
    public void invalidateAll() {
    }

    @Override
    public boolean hasPendingBindings() {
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
