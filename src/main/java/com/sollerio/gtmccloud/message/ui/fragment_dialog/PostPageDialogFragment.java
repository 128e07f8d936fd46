package com.sollerio.gtmccloud.message.ui.fragment_dialog;

import androidx.fragment.app.DialogFragment;

/** The composer on a pad (issue 12 writes it; only what the thread list calls is here so far). */
public class PostPageDialogFragment extends DialogFragment {
}
