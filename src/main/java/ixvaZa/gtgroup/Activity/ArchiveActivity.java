/*
 * Archive screen subclass that sets a light grey background, the gradient title drawable, a dark
 * toast colour and grid counts, then calls initView, initData and setRecyclerView in that order.
 */
package ixvaZa.gtgroup.Activity;

import android.os.Bundle;

import ixvaZa.gtgroup.R;

public class ArchiveActivity extends com.sollerio.gtmccloud.archive.ArchiveActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setBackGroundColor(0xffeeeeee);
        setArchiveTitleLayoutBackgroundRse(R.drawable.gradient_title_background);
        setToastColor(0xff2b2b2b);
        setGrideCount(4, 3, 3, 2);
        initView();
        initData();
        setRecyclerView();
    }
}
