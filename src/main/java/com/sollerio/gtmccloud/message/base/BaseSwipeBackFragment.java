package com.sollerio.gtmccloud.message.base;

import me.yokeyword.fragmentation_swipeback.SwipeBackFragment;

/** Base of the message service's pages that are started over the list and swiped back. */
public class BaseSwipeBackFragment extends SwipeBackFragment {
}
