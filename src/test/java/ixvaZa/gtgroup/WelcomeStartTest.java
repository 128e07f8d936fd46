/*
 * Launches the launcher activity through the inherited runner and checks the welcome screen it
 * shows: that it is a WeclomeActivity, that both logos have an image, that the loading view is
 * visible and what the version label says.
 */
package ixvaZa.gtgroup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.sollerio.gtmccloud.R;

import org.junit.Test;

import ixvaZa.gtgroup.Activity.WeclomeActivity;

public class WelcomeStartTest extends AppTest {

    @Test
    public void launcherShowsTheWelcomeScreen() {
        Activity welcome = runner.start(runner.launcherIntent());
        assertTrue(welcome instanceof WeclomeActivity);
        assertNotNull(((ImageView) welcome.findViewById(R.id.top_logo)).getDrawable());
        assertNotNull(((ImageView) welcome.findViewById(R.id.bottom_logo)).getDrawable());
        assertEquals(View.VISIBLE, welcome.findViewById(R.id.loading_view).getVisibility());
        // The label is compared as exact text, so any change to what it shows, even spacing or the
        // prefix, fails this test.
        assertEquals("V 6.0.0", ((TextView) welcome.findViewById(R.id.tv_version)).getText().toString());
    }
}
