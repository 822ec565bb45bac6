/*
 * Dialog button listener that switches the OfflineManager to offline mode when the slow-internet
 * dialog's offline button is chosen.
 */
package rentals.carsmart.offline;

import android.content.DialogInterface;

class OfflineClickListener implements DialogInterface.OnClickListener {
    final OfflineManager manager;

    OfflineClickListener(OfflineManager manager) {
        this.manager = manager;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        manager.goOffline();
    }
}
