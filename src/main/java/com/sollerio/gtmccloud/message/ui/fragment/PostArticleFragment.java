/*
 * Collects the subject, the message and the files of a new post, then hands them to the next step
 * of the composer. Picked files are held in two parallel lists: files feeds the pager and
 * pathArray holds the paths. PostFiles adds to both and deletes from both at the same index. The
 * fragment listens on the default EventBus from creation to destruction, and each UploadFileEvent
 * it receives starts an UploadTask.
 */
package com.sollerio.gtmccloud.message.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

import com.sollerio.gtmccloud.R;
import com.sollerio.gtmccloud.message.adapter.FileViewPagerAdapter;
import com.sollerio.gtmccloud.message.api.Bean.GetListing.FilesItem;
import com.sollerio.gtmccloud.message.base.BaseSwipeBackFragment;
import com.sollerio.gtmccloud.message.event.UploadFileEvent;
import com.sollerio.gtmccloud.message.module.UploadserviceLib.UploadTask;
import com.sollerio.gtmccloud.widget.T;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.util.ArrayList;
import java.util.List;

/**
 * First step of a new post on a phone: subject, message and the picked files (removable in the
 * pager); Next goes on to PostArticleSelectFragment. The post that step sends comes back here as
 * an UploadFileEvent and starts its upload.
 */
public class PostArticleFragment extends BaseSwipeBackFragment {

    /**
     * Request code that links the picker started from the add button to the check in
     * onActivityResult.
     */
    static final int REQUEST_FILE = 200;

    private EditText subjectInput;
    private EditText messageInput;
    private ViewPager viewPager;
    private FileViewPagerAdapter fileAdapter;
    /**
     * Kept in step with files: entry i of both lists is the same picked file.
     */
    private final ArrayList<String> pathArray = new ArrayList<>();
    private final List<FilesItem> files = new ArrayList<>();

    public static PostArticleFragment newInstance(String subject) {
        Bundle args = new Bundle();
        args.putString("subject", subject);
        PostArticleFragment fragment = new PostArticleFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered for the fragment's whole life rather than its view's, so an event posted
        // while another step is on screen still reaches it.
        EventBus.getDefault().register(this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_message_post, container, false);
        subjectInput = view.findViewById(R.id.ed_subject);
        messageInput = view.findViewById(R.id.ed_message);
        viewPager = view.findViewById(R.id.view_pager);
        // The arguments are set only by newInstance, so the fragment must be created through it.
        subjectInput.setText(getArguments().getString("subject"));

        // The adapter works on the same lists as this fragment and sets the pager's first
        // visibility: hidden while no file is picked.
        fileAdapter = PostFiles.adapter(_mActivity, files, pathArray, viewPager);
        viewPager.setAdapter(fileAdapter);

        view.findViewById(R.id.bt_back).setOnClickListener(v -> _mActivity.onBackPressed());
        view.findViewById(R.id.ic_add_file).setOnClickListener(v -> startActivityForResult(PostFiles.pickIntent(), REQUEST_FILE));
        // The subject is checked before the message, so only one hint shows at a time. Both are
        // trimmed, so text made only of spaces counts as empty.
        view.findViewById(R.id.tv_next).setOnClickListener(v -> {
            String subject = subjectInput.getText().toString().trim();
            String message = messageInput.getText().toString().trim();
            if (subject.isEmpty()) {
                T.showShort(_mActivity, getText(R.string.message_post_input_subject));
            } else if (message.isEmpty()) {
                T.showShort(_mActivity, getText(R.string.message_post_input_message));
            } else {
                // Passes a copy of the paths, so files deleted here afterwards do not change the
                // list the next step holds.
                start(PostArticleSelectFragment.newInstance(subject, message, new ArrayList<>(pathArray)));
            }
        });
        return attachToSwipeBack(view);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Ignores a cancelled picker and any other request code.
        if (requestCode == REQUEST_FILE && resultCode == Activity.RESULT_OK && data != null) {
            PostFiles.add(_mActivity, data, files, pathArray, fileAdapter, viewPager);
        }
    }

    @Subscribe
    public void onEvent(UploadFileEvent event) {
        new UploadTask(_mActivity, event).run();
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
