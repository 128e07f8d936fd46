/*
 * Shows a titled list of Permission rows, each with a tick, through SelectPermissionAdapter. The
 * adapter works on a private copy made in the constructor, so ticks never reach the caller's list
 * unless finish is pressed. The subclasses only choose the isGroup flag, which picks the title
 * string and is passed on to the adapter. The listener must be set before finish is tapped;
 * without one, finish only closes the dialog.
 */
package com.sollerio.gtmccloud.message.ui.fragment_dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sollerio.gtmccloud.R;
import com.sollerio.gtmccloud.message.adapter.SelectPermissionAdapter;
import com.sollerio.gtmccloud.message.entity.Permission;

import java.util.ArrayList;
import java.util.List;

/**
 * The list of groups or people to tick (SelectGroupDialogFragment, SelectPeopleDialogFragment).
 * It works on a copy: "finish" gives the ticked copy to the listener, "back" drops it.
 */
abstract class PermissionPickerDialogFragment extends DialogFragment {

    public interface OnCallBackListener {
        void onCallBack(List<Permission> data);
    }

    /**
     * These are the rows the adapter edits in place. They are handed whole to the listener on
     * finish, so the receiver gets these Permission objects, not the caller's originals.
     */
    private final ArrayList<Permission> data = new ArrayList<>();
    private final boolean isGroup;
    private OnCallBackListener onCallBackListener;

    PermissionPickerDialogFragment(ArrayList<Permission> permissions, boolean isGroup) {
        // A null list gives an empty picker. Each entry is rebuilt from its id, name and tick, so
        // the caller's objects stay untouched.
        if (permissions != null)
            for (Permission permission : permissions)
                data.add(new Permission(permission.getId(), permission.getName(), permission.isSelect()));
        this.isGroup = isGroup;
    }

    public void setCallBackListener(OnCallBackListener onCallBackListener) {
        this.onCallBackListener = onCallBackListener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_message_search_select_group, container, false);
        ((TextView) view.findViewById(R.id.tv_title))
                .setText(isGroup ? R.string.message_search_group : R.string.message_search_people);
        RecyclerView recyclerView = view.findViewById(R.id.recyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setAdapter(new SelectPermissionAdapter(data, isGroup));
        view.findViewById(R.id.tv_back).setOnClickListener(v -> dismiss());
        view.findViewById(R.id.tv_finish).setOnClickListener(v -> {
            // Passes data itself, not a copy, and the dialog closes whether or not a listener is
            // set.
            if (onCallBackListener != null) onCallBackListener.onCallBack(data);
            dismiss();
        });
        return view;
    }
}
