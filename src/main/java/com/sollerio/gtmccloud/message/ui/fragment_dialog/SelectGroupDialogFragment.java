package com.sollerio.gtmccloud.message.ui.fragment_dialog;

import com.sollerio.gtmccloud.message.entity.Permission;

import java.util.ArrayList;

/** Ticks groups (units); at least one stays ticked once one is. */
public class SelectGroupDialogFragment extends PermissionPickerDialogFragment {

    public SelectGroupDialogFragment(ArrayList<Permission> groups) {
        // true gives the group title and tells the adapter the list holds groups.
        super(groups, true);
    }
}
