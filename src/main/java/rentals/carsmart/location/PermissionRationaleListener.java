/*
 * Runs when the rationale dialog's OK button is pressed. It stores the prompt's origin and
 * callback on the GeolocationChromeClient, then requests fine location with that client's request
 * code so its onRequestPermissionsResult can answer the prompt.
 */
package rentals.carsmart.location;

import android.Manifest;
import android.content.DialogInterface;
import android.webkit.GeolocationPermissions;

import androidx.core.app.ActivityCompat;

class PermissionRationaleListener implements DialogInterface.OnClickListener {
        final GeolocationChromeClient client;
        final String origin;
        final GeolocationPermissions.Callback callback;

        PermissionRationaleListener(GeolocationChromeClient client, String origin, GeolocationPermissions.Callback callback) {
            this.client = client;
            this.origin = origin;
            this.callback = callback;
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            // Stored only on click, so a dialog dismissed without pressing OK leaves the WebView
            // prompt unanswered.
            client.pendingOrigin = origin;
            client.pendingCallback = callback;
            ActivityCompat.requestPermissions(client.activity
                    , new String[]{Manifest.permission.ACCESS_FINE_LOCATION}
                    , GeolocationChromeClient.LOCATION_PERMISSION_ID);
        }


}
