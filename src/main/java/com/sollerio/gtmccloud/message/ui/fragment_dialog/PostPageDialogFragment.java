/*
 * Gathers a post's subject, message and attached files, then hands them to a
 * PostPermissionDialogFragment to choose who sees the post. The files and pathArray lists are
 * passed by reference to PostFiles, both when the pager adapter is built and when a picked file is
 * added, so the pager and the path list refer to the same data. The dialog is registered on the
 * default EventBus from onCreate until onDestroy, and it receives UploadFileEvent only while it is
 * registered.
 */
package com.sollerio.gtmccloud.message.ui.fragment_dialog;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.ViewPager;

import com.sollerio.gtmccloud.R;
import com.sollerio.gtmccloud.message.adapter.FileViewPagerAdapter;
import com.sollerio.gtmccloud.message.api.Bean.GetListing.FilesItem;
import com.sollerio.gtmccloud.message.event.UploadFileEvent;
import com.sollerio.gtmccloud.message.module.UploadserviceLib.UploadTask;
import com.sollerio.gtmccloud.message.ui.fragment.PostFiles;
import com.sollerio.gtmccloud.widget.T;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.util.ArrayList;
import java.util.List;

/**
 * A new post on a pad: subject, message and the picked files (removable in the pager); Next opens
 * PostPermissionDialogFragment, whose finish closes this dialog. The post it sends comes back here
 * as an UploadFileEvent and starts its upload.
 */
public class PostPageDialogFragment extends DialogFragment {

    /**
     * Request code checked in onActivityResult to tell the file picker's result apart from any
     * other.
     */
    static final int REQUEST_FILE = 200;

    private EditText subjectInput;
    private EditText messageInput;
    private ViewPager viewPager;
    private FileViewPagerAdapter fileAdapter;
    /**
     * Paths of the attached files. They are copied when Next is tapped, so later edits here don't
     * change the list the permission dialog holds.
     */
    private final ArrayList<String> pathArray = new ArrayList<>();
    private final List<FilesItem> files = new ArrayList<>();

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run in onCreate, before the dialog is created, for the no-title style to take
        // effect.
        setStyle(DialogFragment.STYLE_NO_TITLE, 0);
        EventBus.getDefault().register(this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_dialog_message_post, container, false);
        // A colour of 0 is fully transparent, so only the layout's own background shows.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(0));
        subjectInput = view.findViewById(R.id.ed_subject);
        messageInput = view.findViewById(R.id.ed_message);
        viewPager = view.findViewById(R.id.view_pager);

        fileAdapter = PostFiles.adapter(getActivity(), files, pathArray, viewPager);
        viewPager.setAdapter(fileAdapter);

        view.findViewById(R.id.tv_back).setOnClickListener(v -> dismiss());
        // Started from the fragment rather than the activity, so the result comes back to this
        // fragment's onActivityResult.
        view.findViewById(R.id.ic_add_file).setOnClickListener(v -> startActivityForResult(PostFiles.pickIntent(), REQUEST_FILE));
        view.findViewById(R.id.tv_next).setOnClickListener(v -> {
            String subject = subjectInput.getText().toString().trim();
            String message = messageInput.getText().toString().trim();
            // The subject is checked before the message, so when both are blank only the subject
            // prompt shows and no dialog opens.
            if (subject.isEmpty()) {
                T.showShort(getActivity(), getText(R.string.message_post_input_subject));
                return;
            }
            if (message.isEmpty()) {
                T.showShort(getActivity(), getText(R.string.message_post_input_message));
                return;
            }
            FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
            // Removes any permission dialog still held under this tag, in the same transaction
            // that shows the new one, so a repeated Next leaves only one.
            Fragment last = getActivity().getSupportFragmentManager().findFragmentByTag("post_permission_dialog");
            if (last != null)
                transaction.remove(last);
            PostPermissionDialogFragment permissionDialog = new PostPermissionDialogFragment(subject, message, new ArrayList<>(pathArray));
            permissionDialog.setCallBackListener(this::dismiss);
            permissionDialog.show(transaction, "post_permission_dialog");
        });
        return view;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick, or a result without an Intent, adds nothing.
        if (requestCode == REQUEST_FILE && resultCode == Activity.RESULT_OK && data != null) {
            PostFiles.add(getActivity(), data, files, pathArray, fileAdapter, viewPager);
        }
    }

    @Subscribe
    public void onEvent(UploadFileEvent event) {
        // Calls run() directly on the thread that posted the event, which is EventBus's default
        // posting mode.
        new UploadTask(getActivity(), event).run();
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
