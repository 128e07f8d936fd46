package ixvaZa.gtgroup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.sollerio.gtmccloud.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import ixvaZa.gtgroup.Activity.WeclomeActivity;

@RunWith(RobolectricTestRunner.class)
public class WelcomeStartTest {

    @Test
    public void launcherShowsTheWelcomeScreen() {
        AppRunner runner = new AppRunner();
        runner.launch();
        Activity welcome = runner.front();
        assertTrue(welcome instanceof WeclomeActivity);
        assertNotNull(((android.widget.ImageView) welcome.findViewById(R.id.top_logo)).getDrawable());
        assertNotNull(((android.widget.ImageView) welcome.findViewById(R.id.bottom_logo)).getDrawable());
        assertEquals(View.VISIBLE, welcome.findViewById(R.id.loading_view).getVisibility());
        assertEquals("V 6.0.0", ((TextView) welcome.findViewById(R.id.tv_version)).getText().toString());
    }
}
