/*
 * News list screen subclass that sets the gradient title drawable, then resolves bar_color to a
 * colour value for the loading toast.
 */
package ixvaZa.gtgroup.Activity;

import android.os.Bundle;

import ixvaZa.gtgroup.R;

public class NewsActivity extends com.sollerio.gtmccloud.activity.NewsActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTopLayoutColor(R.drawable.gradient_title_background);
        setLoadingToastColor(getResources().getColor(R.color.bar_color));
    }
}
