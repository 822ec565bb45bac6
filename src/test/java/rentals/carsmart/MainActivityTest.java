/*
 * Starts MainActivity with nothing coming from the page and checks the initial screen. The splash
 * is still visible, the action bar is hidden, the drawer is locked closed, and the booking URL
 * carries the default language and currency. None of these change until the page sends its first
 * state update.
 */
package rentals.carsmart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.net.Uri;
import android.view.View;

import androidx.drawerlayout.widget.DrawerLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    @Test
    public void startShowsSplashAndAsksBookingPageWithDefaults() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

        assertEquals(View.VISIBLE, activity.findViewById(R.id.splash).getVisibility());
        assertFalse(activity.getSupportActionBar().isShowing());
        DrawerLayout drawer = activity.findViewById(com.mikepenz.materialdrawer.R.id.material_drawer_layout);
        assertEquals(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, drawer.getDrawerLockMode(android.view.Gravity.START));
        Uri url = Uri.parse(shadowOf(activity.webView).getLastLoadedUrl());
        // "en" here comes from Robolectric's default locale resolving through attachBaseContext.
        assertEquals("en", url.getQueryParameter("lang"));
        assertEquals("EUR", url.getQueryParameter("currency"));
    }
}
