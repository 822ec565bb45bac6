/*
 * Handles the slow-internet dialog's wait button: instead of going offline, it reveals the
 * go-offline button and wires it to GoOfflineClickListener, so the user can switch later.
 */
package rentals.carsmart.offline;

import android.content.DialogInterface;
import android.view.View;
import android.widget.Button;

import rentals.carsmart.R;

class WaitClickListener implements DialogInterface.OnClickListener {
    final OfflineManager manager;

    WaitClickListener(OfflineManager manager) {
        this.manager = manager;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        Button button = manager.activity.findViewById(R.id.go_offline_button);
        button.setVisibility(View.VISIBLE);
        button.setOnClickListener(new GoOfflineClickListener(this));
    }
}
