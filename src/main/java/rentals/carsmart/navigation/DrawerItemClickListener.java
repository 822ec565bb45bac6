/*
 * Routes taps on drawer items to NavigationManager, matching each item by its numeric identifier.
 * Identifier 1 (car search) first pops the back stack, then either asks whether to start over when
 * a search is started, or closes an open modal. Identifier 2 opens the booking web page for the
 * current language, 4 to 6 open bundled asset pages, and 3, 7, 8 and 9 open contact, FAQ, language
 * and currency screens. Section headers have no identifier, so no branch matches them.
 */
package rentals.carsmart.navigation;

import android.view.View;

import androidx.appcompat.app.AlertDialog;
import com.mikepenz.materialdrawer.Drawer;
import com.mikepenz.materialdrawer.model.interfaces.IDrawerItem;

import rentals.carsmart.R;

class DrawerItemClickListener implements Drawer.OnDrawerItemClickListener {
    final NavigationManager navigator;

    DrawerItemClickListener(NavigationManager navigator) {
        this.navigator = navigator;
    }

    @Override
    public boolean onItemClick(View view, int position, IDrawerItem drawerItem) {
        if(drawerItem.getIdentifier() == 1) {
            navigator.popBackStack();
            if (navigator.navState.isStarted()) {
                // Only the positive button gets a listener; the negative button passes null, so
                // tapping it just dismisses the dialog and nothing changes.
                AlertDialog.Builder builder = new AlertDialog.Builder(navigator.activity);
                builder
                        .setMessage(R.string.start_over_question)
                        .setPositiveButton(R.string.start_over_yes, new StartOverListener(this))
                        .setNegativeButton(R.string.start_over_no, null)
                        .show();
            } else if (navigator.navState.isModalShown()) {
                navigator.navState.closeModal();
            }
        }
        if(drawerItem.getIdentifier() == 3) {
            navigator.openContact();
        }
        if(drawerItem.getIdentifier() == 2) {
            // The language is lower-cased before it goes into the query, so a language of "EN"
            // gives "...?lang=en".
            String language = navigator.navState.getLanguage().toLowerCase();
            String url = "https://support.cartrawler.com/portal/home?lang=" + language;
            // "my-booking" is the same string as the My Booking drawer item's tag in
            // buildMenuItems.
            navigator.openWebPage(url, R.string.drawer_item_my_booking, "my-booking");
        }
        if(drawerItem.getIdentifier() == 4) {
            navigator.openWebPage("file:///android_asset/about-us.html", R.string.drawer_item_about_us, null);
        }
        if(drawerItem.getIdentifier() == 5) {
            navigator.openWebPage("file:///android_asset/terms.html", R.string.drawer_item_terms_and_conditions, null);
        }
        if(drawerItem.getIdentifier() == 6) {
            navigator.openWebPage("file:///android_asset/privacy-policy.html", R.string.drawer_item_privacy_policy, null);
        }
        if(drawerItem.getIdentifier() == 7) {
            navigator.openFaq();
        }
        if(drawerItem.getIdentifier() == 8) {
            navigator.openLanguage();
        }
        if(drawerItem.getIdentifier() == 9) {
            navigator.openCurrency();
        }
        // Returns false for every item, so the drawer library does not treat the click as
        // consumed.
        return false;
    }
}
