package com.sollerio.gtmccloud.message;

import android.os.Bundle;

import com.sollerio.gtmccloud.R;
import com.sollerio.gtmccloud.message.ui.fragment.HomeFragment;

import me.yokeyword.fragmentation.SupportActivity;

/**
 * Host of the message service: its fragments (thread list, thread page, composer) run in one
 * container, starting with the thread list. A "thread_id" extra opens that thread at once.
 */
public class MessageServiceActivity extends SupportActivity {

    /** The title bar background (a drawable) that the fragments give their title layouts. */
    public int title_res;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message_service);
        // Only on first creation. After recreation the fragment manager restores the fragments,
        // and loading again would add a second root.
        if (savedInstanceState == null) {
            // Without "thread_id", the thread list opens; with it, that thread opens at once.
            String threadId = getIntent().getStringExtra("thread_id");
            loadRootFragment(R.id.fl_container,
                    threadId == null ? HomeFragment.newInstance() : HomeFragment.newInstance(threadId));
        }
    }

    /**
     * Only stores the value. Fragments read title_res when they draw their title layouts.
     */
    public void setTopLayoutColor(int drawableRes) {
        title_res = drawableRes;
    }
}
