/*
 * Web page screen built on WebAgentActivity that, after the superclass onCreate, passes the
 * gradient title drawable to setTopLayoutColor.
 */
package ixvaZa.gtgroup.Activity;

import android.os.Bundle;

import com.sollerio.gtmccloud.webview.WebAgentActivity;

import ixvaZa.gtgroup.R;

public class WebActivity extends WebAgentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTopLayoutColor(R.drawable.gradient_title_background);
    }
}
