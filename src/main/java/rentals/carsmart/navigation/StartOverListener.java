/*
 * Runs when the start-over dialog's positive button is pressed; it reaches NavigationState through
 * the item listener's navigator and starts over.
 */
package rentals.carsmart.navigation;

import android.content.DialogInterface;

class StartOverListener implements DialogInterface.OnClickListener {
    final DrawerItemClickListener itemListener;

    StartOverListener(DrawerItemClickListener itemListener) {
        this.itemListener = itemListener;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        itemListener.navigator.navState.startOver();
    }
}
