/*
 * Gives the video playback screen a typed reference to its player view, found by id once in the
 * constructor. The layout declares no variables, so there is no state to bind and every binding
 * hook is a no-op.
 */
package com.sollerio.gtmccloud.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.sollerio.gtmccloud.R;
import com.sollerio.gtmccloud.widget.gsy_video.SmartPickVideo;

/**
 * Binding of R.layout.activity_play (no variables).
 */
public class ActivityPlayBinding extends ViewDataBinding {
    @NonNull public final SmartPickVideo videoPlayer;

    public ActivityPlayBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        videoPlayer = root.findViewById(R.id.video_player);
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
        // Returning false tells the caller that no variable id belongs to this layout.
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
