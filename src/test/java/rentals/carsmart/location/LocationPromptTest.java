/*
 * Checks how GeolocationChromeClient answers a page's geolocation prompt. If fine location is
 * already granted, the page is allowed at once. Otherwise the activity asks for the permission,
 * and the page gets the answer that comes back through the activity result. When Android wants a
 * rationale, a dialog comes first, and the request follows its neutral button. A denied or
 * cancelled request refuses the page.
 */
package rentals.carsmart.location;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.verify;
import static org.mockito.Mockito.verifyNoInteractions;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.webkit.GeolocationPermissions;

import androidx.appcompat.app.AlertDialog;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import rentals.carsmart.ShellTest;

public class LocationPromptTest extends ShellTest {
    private static final String ORIGIN = "https://booking.carsmart.example";
    private static final String[] FINE = {Manifest.permission.ACCESS_FINE_LOCATION};

    private GeolocationPermissions.Callback prompt() {
        // A mock callback records how, and whether, the page was answered.
        GeolocationPermissions.Callback callback = mock(GeolocationPermissions.Callback.class);
        shadowOf(webView()).getWebChromeClient().onGeolocationPermissionsShowPrompt(ORIGIN, callback);
        return callback;
    }

    /** Android hands the user's answer to the activity that asked. */
    private void answer(int... results) {
        // Robolectric records the permission request as an activity started for result; answer()
        // hands back its result.
        Intent request = shadowOf(activity).getNextStartedActivityForResult().intent;
        // With no results, the data is null, as when the user dismisses the request.
        Intent data = results.length == 0 ? null : new Intent()
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, FINE)
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, results);
        // receiveResult delivers the result through the activity, which passes it on to the chrome
        // client.
        shadowOf(activity).receiveResult(request, Activity.RESULT_OK, data);
    }

    @Test
    public void grantedLocationIsAllowedAtOnce() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(FINE);
        // With the permission already held, the prompt is answered at once and no request is made.
        verify(prompt()).invoke(ORIGIN, true, true);
        assertNull(shadowOf(activity).getLastRequestedPermission());
    }

    @Test
    public void thePermissionResultAnswersThePage() {
        GeolocationPermissions.Callback granted = prompt();
        assertEquals(GeolocationChromeClient.LOCATION_PERMISSION_ID,
                shadowOf(activity).getLastRequestedPermission().requestCode);
        // A direct call with request code 1 leaves the callback untouched; the page is answered
        // only once the result arrives through answer().
        activity.onRequestPermissionsResult(1, FINE, new int[] {PackageManager.PERMISSION_GRANTED});
        verifyNoInteractions(granted);
        answer(PackageManager.PERMISSION_GRANTED);
        verify(granted).invoke(ORIGIN, true, true);

        GeolocationPermissions.Callback denied = prompt();
        answer(PackageManager.PERMISSION_DENIED);
        // Denial refuses the origin and asks WebView not to keep that refusal.
        verify(denied).invoke(ORIGIN, false, false);
        GeolocationPermissions.Callback cancelled = prompt();
        answer();
        verify(cancelled).invoke(ORIGIN, false, false);
    }

    @Test
    public void aRationaleComesFirstWhenAndroidAsksForOne() {
        shadowOf(activity.getPackageManager()).setShouldShowRequestPermissionRationale(FINE[0], true);
        GeolocationPermissions.Callback callback = prompt();
        // While the rationale is on screen, no permission has been requested yet.
        assertNull(shadowOf(activity).getLastRequestedPermission());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        idle();
        assertEquals(GeolocationChromeClient.LOCATION_PERMISSION_ID,
                shadowOf(activity).getLastRequestedPermission().requestCode);
        answer(PackageManager.PERMISSION_GRANTED);
        verify(callback).invoke(ORIGIN, true, true);
    }
}
