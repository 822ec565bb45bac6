/*
 * Click handler for the go-online button that calls goOnline on the owning fragment's activity.
 */
package rentals.carsmart;

import android.view.View;

class OfflineGoOnlineListener implements View.OnClickListener {
    final OfflineContentFragment owner;
    OfflineGoOnlineListener(OfflineContentFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        owner.activity.goOnline();
    }
}
