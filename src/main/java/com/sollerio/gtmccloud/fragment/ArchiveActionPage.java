/*
 * Builds one row per ACTIONS entry and shows only the rows whose ids appear in the "VisibleRes"
 * argument. A click on a row reports that row's index. Each click dismisses the dialog before
 * calling the listener; cancel only dismisses.
 */
package com.sollerio.gtmccloud.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.sollerio.gtmccloud.R;

import java.util.ArrayList;

/**
 * Long-press actions of an archive item: add to or remove from favourites (0, 1) and delete the
 * downloaded file (2). The "VisibleRes" argument lists the ids of the rows to show.
 */
public class ArchiveActionPage extends DialogFragment {
    /**
     * This order fixes the index passed to onSelect: 0, 1 and 2 map to these ids in turn.
     */
    private static final int[] ACTIONS = {R.id.ArchiveAction_add_Favorite, R.id.ArchiveAction_remove_Favorite, R.id.ArchiveAction_delete_File};
    private OnArchiveActionSelectListener listener;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.dialog_style);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_archive_action, container, false);
        // The argument must be set before the dialog is shown; with no arguments or no list, this
        // throws NullPointerException.
        ArrayList<Integer> visibleRes = getArguments().getIntegerArrayList("VisibleRes");
        for (int i = 0; i < ACTIONS.length; i++) {
            // Copies the loop index into a final local so each click lambda captures its own row's
            // index.
            final int which = i;
            View action = view.findViewById(ACTIONS[i]);
            // Example: VisibleRes holding only ArchiveAction_delete_File shows just the delete
            // row; the others are GONE and take no space.
            action.setVisibility(visibleRes.contains(ACTIONS[i]) ? View.VISIBLE : View.GONE);
            action.setOnClickListener(v -> {
                // dismiss runs first, so the listener runs while the dialog is already closing.
                dismiss();
                // With no listener set, a click only closes the dialog.
                if (listener != null) listener.onSelect(which);
            });
        }
        view.findViewById(R.id.ArchiveAction_cancel).setOnClickListener(v -> dismiss());
        return view;
    }

    public void setOnArchiveActionSelectListener(OnArchiveActionSelectListener listener) {
        this.listener = listener;
    }

    public interface OnArchiveActionSelectListener {
        void onSelect(int which);
    }
}
