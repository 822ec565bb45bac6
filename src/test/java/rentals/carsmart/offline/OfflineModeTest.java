/*
 * Checks how the shell changes between the web page and the offline screen: when connectivity
 * drops, when going back online, after a slow-page dialog, and when the activity resumes after a
 * change it missed while paused. connected() changes the network that the ConnectivityManager
 * reports and sends the connectivity broadcast. assertOffline() holds the view states that every
 * offline case must show. slowDialogAfterTenSeconds() advances the clock to the point where the
 * slow-page dialog appears.
 */
package rentals.carsmart.offline;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import rentals.carsmart.R;
import rentals.carsmart.ShellTest;
import rentals.carsmart.contacts.ContactListFragment;

public class OfflineModeTest extends ShellTest {
    /**
     * The network that was active at first, kept so a later connected(true) can restore the same
     * object.
     */
    private NetworkInfo network;

    private void connected(boolean on) {
        ConnectivityManager manager = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Caught only on the first call, while a network is still active. A later call to go
        // offline would otherwise lose it.
        if (network == null) network = manager.getActiveNetworkInfo();
        shadowOf(manager).setActiveNetworkInfo(on ? network : null);
        // Announces the change, so the activity reads the connectivity state again.
        activity.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        idle();
    }

    private AlertDialog slowDialogAfterTenSeconds() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    private void assertOffline() {
        // The offline screen replaces both the splash and the web view, and the toolbar stays
        // shown so the drawer can be reached.
        assertEquals(View.VISIBLE, shown(R.id.offline_mode).getVisibility());
        assertEquals(View.GONE, shown(R.id.splash).getVisibility());
        assertEquals(View.GONE, webView().getVisibility());
        assertTrue(activity.getSupportActionBar().isShowing());
    }

    @Test
    public void goingOfflineShowsTheOfflinePagesOnly() {
        connected(false);
        assertOffline();
        // Only these five pages work without the booking site. Car search and language stay
        // disabled.
        for (String pinned : new String[] {"contact-us", "about-us", "terms", "privacy-policy", "faq"}) {
            assertTrue(drawerItem(pinned).isEnabled());
        }
        assertFalse(drawerItem("car-search").isEnabled());
        assertFalse(drawerItem("language").isEnabled());

        ListView list = (ListView) shown(R.id.thelist);
        // The offline list holds one row for each of the five pinned pages. The first row is the
        // contact entry, with a drawable on its left.
        assertEquals(5, list.getCount());
        View contact = list.getChildAt(0);
        assertEquals(activity.getString(R.string.drawer_item_contact), ((TextView) contact).getText().toString());
        assertNotNull(((TextView) contact).getCompoundDrawables()[0]);
        list.performItemClick(contact, 0, 0);
        idle();
        assertTrue(registered() instanceof ContactListFragment);
        back();
        // Closing the contact page returns to the offline screen, not to the web view.
        assertNull(registered());
        assertOffline();
    }

    @Test
    public void goingOnlineNeedsANetworkAndReloadsAPageNeverReady() {
        connected(false);
        shown(R.id.go_online).performClick();
        // With no network, going online is refused with a toast, and the offline screen stays.
        assertEquals("No internet connection available", ShadowToast.getTextOfLatestToast());
        assertOffline();

        connected(true);
        shown(R.id.go_online).performClick();
        idle();
        // With a network, the offline view is removed from the layout, so shown() finds nothing.
        // The page never became ready, so the splash returns, the toolbar hides and the web view
        // is reloaded once. The ten-second slow-page dialog then appears again.
        assertNull(shown(R.id.offline_mode));
        assertEquals(View.VISIBLE, webView().getVisibility());
        assertTrue(drawerItem("language").isEnabled());
        assertEquals(View.VISIBLE, shown(R.id.splash).getVisibility());
        assertFalse(activity.getSupportActionBar().isShowing());
        assertEquals(1, shadowOf(webView()).getReloadInvocations());
        assertTrue(slowDialogAfterTenSeconds().isShowing());
    }

    @Test
    public void slowPageOffersOfflineModeOrWaiting() {
        AlertDialog dialog = slowDialogAfterTenSeconds();
        assertTrue(dialog.isShowing());
        // The negative button closes the dialog and leaves a go-offline button showing, which
        // enters offline mode when clicked.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        View goOffline = shown(R.id.go_offline_button);
        assertEquals(View.VISIBLE, goOffline.getVisibility());
        goOffline.performClick();
        idle();
        assertOffline();

        // After a fresh launch, the positive button enters offline mode directly.
        launch();
        slowDialogAfterTenSeconds().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertOffline();
    }

    @Test
    public void resumingOfflineShowsTheOfflinePageMissedWhilePaused() {
        // A connectivity change that arrives while paused does not yet show the offline screen. It
        // appears on resume.
        controller.pause();
        connected(false);
        assertNull(shown(R.id.offline_mode));
        controller.resume();
        idle();
        assertOffline();
    }
}
