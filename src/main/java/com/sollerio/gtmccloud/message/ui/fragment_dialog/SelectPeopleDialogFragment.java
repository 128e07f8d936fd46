/*
 * Opens the shared picker with the people title and the adapter's non-group mode.
 */
package com.sollerio.gtmccloud.message.ui.fragment_dialog;

import com.sollerio.gtmccloud.message.entity.Permission;

import java.util.ArrayList;

/** Ticks people. */
public class SelectPeopleDialogFragment extends PermissionPickerDialogFragment {

    public SelectPeopleDialogFragment(ArrayList<Permission> people) {
        super(people, false);
    }
}
