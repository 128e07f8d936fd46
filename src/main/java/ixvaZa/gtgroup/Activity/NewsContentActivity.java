/*
 * News content screen subclass that, after the superclass onCreate, passes the gradient title
 * drawable to setTopLayoutColor.
 */
package ixvaZa.gtgroup.Activity;

import android.os.Bundle;

import ixvaZa.gtgroup.R;

public class NewsContentActivity extends com.sollerio.gtmccloud.activity.NewsContentActivity {


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTopLayoutColor(R.drawable.gradient_title_background);
    }
}
