package com.sollerio.gtmccloud.message.base;

import android.content.Context;

import androidx.fragment.app.FragmentActivity;

import me.yokeyword.fragmentation.SupportFragment;

/** Base of the message service's main fragments: hostActivity is the host activity, set when attached. */
public class BaseMainFragment extends SupportFragment {

    protected FragmentActivity hostActivity;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // hostActivity is null until onAttach, so do not read it before the fragment is attached.
        hostActivity = _mActivity;
    }
}
