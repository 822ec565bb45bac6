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
    public boolean onItemClick(View view, int i, IDrawerItem iDrawerItem) {
        // Identifiers match the long ids given in buildMenuItems, so renumbering an item there
        // breaks this dispatch.
        if(iDrawerItem.getIdentifier() == 1) {
            // The back stack is popped before checking flow state, so an open drawer page closes
            // even when the dialog follows.
            navigator.popBackStack();
            // A started flow asks before discarding progress; only a modal shown with no flow
            // started closes without asking.
            if (navigator.navState.isStarted()) {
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
        if(iDrawerItem.getIdentifier() == 3) {
            navigator.openContact();
        }
        if(iDrawerItem.getIdentifier() == 2) {
            // The language code is lowercased before it goes into the query string.
            String index = navigator.navState.getLanguage().toLowerCase();
            String url = "https://support.cartrawler.com/portal/home?lang=" + index;
            navigator.openWebPage(url, R.string.drawer_item_my_booking, "my-booking");
        }
        if(iDrawerItem.getIdentifier() == 4) {
            navigator.openWebPage("file:///android_asset/about-us.html", R.string.drawer_item_about_us, null);
        }
        if(iDrawerItem.getIdentifier() == 5) {
            navigator.openWebPage("file:///android_asset/terms.html", R.string.drawer_item_terms_and_conditions, null);
        }
        if(iDrawerItem.getIdentifier() == 6) {
            navigator.openWebPage("file:///android_asset/privacy-policy.html", R.string.drawer_item_privacy_policy, null);
        }
        if(iDrawerItem.getIdentifier() == 7) {
            navigator.openFaq();
        }
        if(iDrawerItem.getIdentifier() == 8) {
            navigator.openLanguage();
        }
        if(iDrawerItem.getIdentifier() == 9) {
            navigator.openCurrency();
        }
        // Returning false leaves the drawer to handle the click further.
        return false;
    }
}
