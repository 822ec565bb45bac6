/*
 * Answers WebView geolocation prompts by checking the fine-location permission. If it is granted,
 * the origin is allowed at once; otherwise the system request is made, sometimes after a rationale
 * dialog handled by PermissionRationaleListener. The origin and callback waiting on that request
 * are kept in pendingOrigin and pendingCallback. onRequestPermissionsResult reads them when the
 * activity passes the result in.
 */
package rentals.carsmart.location;

import android.Manifest;
import android.content.pm.PackageManager;
import android.webkit.GeolocationPermissions;
import android.webkit.WebChromeClient;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import rentals.carsmart.R;

public class GeolocationChromeClient extends WebChromeClient {
    final AppCompatActivity activity;
    /**
     * Set only just before a permission request is made, so onRequestPermissionsResult knows which
     * WebView prompt to answer.
     */
    String pendingOrigin;
    GeolocationPermissions.Callback pendingCallback;

    public static final int LOCATION_PERMISSION_ID = 17000;

    public GeolocationChromeClient(AppCompatActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
        // Cleared first so a stale callback from an earlier prompt is never answered for this one;
        // on the rationale path they stay null until OK is pressed.
        pendingOrigin = null;
        pendingCallback = null;


        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest.permission.ACCESS_FINE_LOCATION)) {
                // rationale dialog whose OK button asks for the permission
                AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                builder.setMessage(R.string.location_permission_rationale);
                builder.setNeutralButton(android.R.string.ok, new PermissionRationaleListener(this, origin, callback));
                builder.show();
            } else {
                pendingOrigin = origin;
                pendingCallback = callback;
                ActivityCompat.requestPermissions(activity
                        , new String[]{Manifest.permission.ACCESS_FINE_LOCATION}
                        , LOCATION_PERMISSION_ID);
            }
        } else {
            // Allows the origin and asks WebView to retain the decision, so later requests from it
            // skip this prompt.
            callback.invoke(origin, true, true);
        }
    }

    /**
     * Not a WebChromeClient callback: the activity's permission result has to be handed in here,
     * and other request codes are ignored.
     */
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == LOCATION_PERMISSION_ID) {
            // An empty result array, as when the request is interrupted, counts as a denial.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                if (pendingCallback != null) pendingCallback.invoke(pendingOrigin, true, true);
            } else {
                if (pendingCallback != null) pendingCallback.invoke(pendingOrigin, false, false);
            }
        }
    }

}
