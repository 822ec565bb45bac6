/*
 * Changes one WebView method for the tests: restoreState with a null bundle returns null and skips
 * the Robolectric shadow. Any non-null bundle still goes to the shadow as before.
 */
package rentals.carsmart;

import android.os.Bundle;
import android.webkit.WebBackForwardList;
import android.webkit.WebView;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowWebView;

/** Robolectric's WebView throws on restoreState(null); Android's WebView returns null. */
@Implements(WebView.class)
public class WebViewNullStateShadow extends ShadowWebView {
    @Implementation
    @Override
    protected WebBackForwardList restoreState(Bundle inState) {
        return inState == null ? null : super.restoreState(inState);
    }
}
