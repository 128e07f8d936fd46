/*
 * Message service screen subclass that, after the superclass onCreate, passes the gradient title
 * drawable to setTopLayoutColor.
 */
package ixvaZa.gtgroup.Activity;

import android.os.Bundle;

import ixvaZa.gtgroup.R;

public class MessageServiceActivity extends com.sollerio.gtmccloud.message.MessageServiceActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTopLayoutColor(R.drawable.gradient_title_background);
    }
}
