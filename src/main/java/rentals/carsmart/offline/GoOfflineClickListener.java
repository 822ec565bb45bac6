/*
 * Button listener that switches to offline mode through the OfflineManager reached via the
 * WaitClickListener that created it.
 */
package rentals.carsmart.offline;

import android.view.View;

class GoOfflineClickListener implements View.OnClickListener {
    final WaitClickListener parent;

    GoOfflineClickListener(WaitClickListener parent) {
        this.parent = parent;
    }

    @Override
    public void onClick(View view) {
        parent.manager.goOffline();
    }
}
