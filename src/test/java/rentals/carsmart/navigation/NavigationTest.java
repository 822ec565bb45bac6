/*
 * Checks, through the ShellTest base class, how the page's reported state drives the splash,
 * toolbar, options menu and drawer, and how Back and the toolbar arrow unwind the shell one layer
 * per press. Each test feeds page state as JSON through page(), then acts through back(), open()
 * or a toolbar click, and checks what reached the page through sentToPage(). The three helpers
 * stand in for user actions that Robolectric does not carry out alone: a tap on the toolbar's
 * navigation button, a link followed inside a WebView, and the end of a drawer slide.
 */
package rentals.carsmart.navigation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageButton;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.graphics.drawable.DrawerArrowDrawable;
import androidx.drawerlayout.widget.DrawerLayout;

import java.time.Duration;

import org.junit.Test;

import rentals.carsmart.R;
import rentals.carsmart.ShellTest;
import rentals.carsmart.WebPageFragment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class NavigationTest extends ShellTest {
    /**
     * Clicks every ImageButton child of the toolbar, since the navigation button is found by type
     * rather than by id. The idle() afterwards runs any work the click posted, so the test can
     * check its result right away.
     */
    private void pressToolbarArrow() {
        for (int i = 0; i < toolbar().getChildCount(); i++) {
            if (toolbar().getChildAt(i) instanceof ImageButton) toolbar().getChildAt(i).performClick();
        }
        idle();
    }

    /** The page in the fragment follows a link: two entries in its history. */
    private static void visit(WebPageFragment fragment, String url) {
        // Pushes the URL already loaded first, so the history holds two entries and the shown page
        // has an earlier page to go back to.
        shadowOf(fragment.webView).pushEntryToHistory(shadowOf(fragment.webView).getLastLoadedUrl());
        shadowOf(fragment.webView).pushEntryToHistory(url);
    }

    /** Runs the drawer's slide to its end, which Robolectric does not draw. */
    private void settleDrawer() {
        // Advances the main looper's clock by one second for the drawer's timed work, then
        // computeScroll() moves the drawer to where its scroller ends.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        drawerLayout().computeScroll();
        idle();
    }

    @Test
    public void pageStateDrivesSplashToolbarAndDrawer() {
        // HOME leaves the flow not started, so the drawer is unlocked with every item enabled.
        // Eleven seconds is past the ten-second wait after which OfflineModeTest sees the
        // slow-page dialog, so a null dialog here shows that a page which has reported its state
        // gets none.
        page(HOME);
        ActionBar bar = activity.getSupportActionBar();
        assertEquals(View.GONE, shown(R.id.splash).getVisibility());
        assertTrue(bar.isShowing());
        assertEquals(DrawerLayout.LOCK_MODE_UNLOCKED, drawerLayout().getDrawerLockMode(Gravity.START));
        assertTrue(drawerItem("language").isEnabled());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(11));
        assertNull(ShadowDialog.getLatestDialog());

        // A started step puts its title and subtitle on the action bar and swaps the drawer toggle
        // for an up arrow. It also hides the options menu and disables the language and currency
        // items.
        page("{\"step\":\"cars\",\"started\":true,\"title\":\"Cars\",\"subtitle\":\"Paris, 2 days\"}");
        assertEquals("Cars", bar.getTitle());
        assertEquals("Paris, 2 days", bar.getSubtitle());
        assertTrue((bar.getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP) != 0);
        assertFalse(toolbar().getNavigationIcon() instanceof DrawerArrowDrawable);
        assertFalse(activity.optionsMenuVisible);
        assertFalse(drawerItem("language").isEnabled());
        assertFalse(drawerItem("currency").isEnabled());

        // Returning to HOME undoes every change the started step made.
        page(HOME);
        assertTrue(TextUtils.isEmpty(bar.getTitle()));
        assertTrue(toolbar().getNavigationIcon() instanceof DrawerArrowDrawable);
        assertTrue(activity.optionsMenuVisible);
        assertTrue(drawerItem("language").isEnabled());
        assertTrue(drawerItem("currency").isEnabled());
    }

    @Test
    public void backUndoesDrawerPageDetailFlowAndModalInTurn() {
        page("{\"step\":\"cars\",\"started\":true,\"title\":\"Cars\"}");
        // Opens without animation, but the close that back() starts does animate, so
        // settleDrawer() must run before the drawer reads as closed.
        drawerLayout().openDrawer(Gravity.START, false);
        back();
        settleDrawer();
        assertFalse(drawerLayout().isDrawerOpen(Gravity.START));

        // A drawer page shows its own label as the title. Back closes it natively, so the flow
        // title comes back and nothing is sent to the page.
        open("contact-us");
        assertEquals(activity.getString(R.string.drawer_item_contact), activity.getSupportActionBar().getTitle());
        back();
        assertNull(registered());
        assertEquals("Cars", activity.getSupportActionBar().getTitle());
        assertNull(sentToPage());

        // While the page shows a detail, the toolbar arrow is passed to the page as closeDetail()
        // and is not handled by the shell.
        page("{\"step\":\"car\",\"started\":true,\"detail\":true}");
        pressToolbarArrow();
        assertEquals("closeDetail()", sentToPage());
        page("{\"step\":\"cars\",\"started\":true}");
        // On a plain flow step, Back sends stepBack() and shows no leave-warning toast.
        back();
        assertEquals("stepBack()", sentToPage());
        assertNull(ShadowToast.getLatestToast());

        // On the second modal step, handleBack(true) returns true and sends stepBack().
        page("{\"step\":\"_mdl_step_2\",\"modal\":true}");
        assertTrue(activity.pageNavigator.handleBack(true));
        assertEquals("stepBack()", sentToPage());
        assertNull(ShadowToast.getLatestToast());
        // On the first modal step, Back sends closeModal(), and the leave-warning toast shows as
        // well.
        page("{\"step\":\"_mdl_step_1\",\"modal\":true}");
        back();
        assertEquals("closeModal()", sentToPage());
        assertTrue(ShadowToast.showedToast(activity.getString(R.string.press_back_again)));
    }

    @Test
    public void secondBackWithinTwoSecondsLeaves() {
        // The first Back on HOME only warns. The clock then moves 2100 ms, past a two-second
        // window, so the next Back warns again instead of leaving. Only the third press, coming at
        // once, finishes the activity.
        page(HOME);
        back();
        assertTrue(ShadowToast.showedToast(activity.getString(R.string.press_back_again)));
        assertFalse(activity.isFinishing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
        back();
        assertFalse(activity.isFinishing());
        back();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void backGoesBackInShownWebPageHistoryFirst() {
        page(HOME);
        open("about-us");
        WebPageFragment about = (WebPageFragment) registered();
        visit(about, "file:///android_asset/terms.html");
        // With two history entries, Back calls goBack() once and keeps the page open. The
        // following Back closes the page.
        back();
        assertEquals(1, shadowOf(about.webView).getGoBackInvocations());
        assertEquals(about, registered());
        back();
        assertNull(registered());

        open("terms");
        WebPageFragment terms = (WebPageFragment) registered();
        visit(terms, "file:///android_asset/about-us.html");
        // The toolbar arrow closes the page even with history to go back through, and goBack() is
        // never called. The next Back is then on the flow screen, so it shows the leave warning.
        pressToolbarArrow();
        assertNull(registered());
        back();
        assertEquals(0, shadowOf(terms.webView).getGoBackInvocations());
        assertTrue(ShadowToast.showedToast(activity.getString(R.string.press_back_again)));
    }

    @Test
    public void carSearchAsksBeforeStartingOverAndClosesAModal() {
        // In a started flow, choosing car search from a drawer page first closes that page and
        // then asks before starting over. The negative button sends nothing to the page.
        page("{\"step\":\"cars\",\"started\":true}");
        open("faq");
        open("car-search");
        assertNull(registered());
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertNull(sentToPage());

        open("car-search");
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("startOver()", sentToPage());

        page("{\"step\":\"_mdl_step_2\",\"modal\":true}");
        // Clears the dialog recorded earlier, so the null check below proves that no new
        // confirmation dialog appeared inside a modal, where car search just closes the modal.
        ShadowDialog.reset();
        open("car-search");
        assertEquals("closeModal()", sentToPage());
        assertNull(ShadowDialog.getLatestDialog());
    }
}
