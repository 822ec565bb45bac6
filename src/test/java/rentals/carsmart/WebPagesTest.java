package rentals.carsmart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.verify;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.webkit.WebViewClient;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;

import rentals.carsmart.contacts.ContactListFragment;

public class WebPagesTest extends ShellTest {
    @Test
    public void assetPagesShowInAWebPageThatRoutesItsLinks() {
        page(HOME);
        int[] titles = {R.string.drawer_item_about_us, R.string.drawer_item_terms_and_conditions,
                R.string.drawer_item_privacy_policy};
        String[] keys = {"about-us", "terms", "privacy-policy"};
        for (int i = 0; i < keys.length; i++) {
            open(keys[i]);
            assertEquals(activity.getString(titles[i]), title());
            assertEquals(R.drawable.abc_ic_ab_back_material, navigationIcon());
            WebPageFragment shown = (WebPageFragment) registered();
            // Each key maps to an HTML file of the same name under the asset root.
            assertEquals("file:///android_asset/" + keys[i] + ".html", shadowOf(shown.webView).getLastLoadedUrl());
        }

        WebPageFragment privacy = (WebPageFragment) registered();
        WebViewClient client = shadowOf(privacy.webView).getWebViewClient();
        // False: this link loads inside the fragment's own WebView.
        assertFalse(client.shouldOverrideUrlLoading(privacy.webView, "https://www.example.org/rentals"));
        ShadowApplication application = shadowOf(RuntimeEnvironment.getApplication());
        // True: the client starts a VIEW activity for the mail link instead of loading it.
        assertTrue(client.shouldOverrideUrlLoading(privacy.webView, "mailto:privacy@carsmart.example"));
        Intent mail = application.getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, mail.getAction());
        assertEquals(Uri.parse("mailto:privacy@carsmart.example"), mail.getData());
        // From here on, Robolectric throws when no activity resolves an intent. The true result
        // below shows the client still reports the link as handled in that case.
        application.checkActivities(true);
        assertTrue(client.shouldOverrideUrlLoading(privacy.webView, "https://www.autohire.example/"));

        assertTrue(client.shouldOverrideUrlLoading(privacy.webView, "intent://contact-us"));
        idle();
        assertTrue(registered() instanceof ContactListFragment);
        privacy.hostActivity = mock(MainActivity.class);
        // With a mock host, the payload reaches handleIntentUrl exactly as written, keeping its
        // case and query.
        assertTrue(client.shouldOverrideUrlLoading(privacy.webView, "intent://Contact-Us?ref=Terms"));
        verify(privacy.hostActivity).handleIntentUrl("Contact-Us?ref=Terms");
    }

    @Test
    public void myBookingShowsTheSupportPortalInTheChosenLanguageAndIsKept() {
        activity.navigationState.setLanguage("pt_BR");
        page(HOME);
        open("my-booking");
        WebPageFragment booking = (WebPageFragment) registered();
        // The stored "pt_BR" reaches the portal in lower case as "pt_br".
        assertEquals("pt_br", Uri.parse(shadowOf(booking.webView).getLastLoadedUrl()).getQueryParameter("lang"));
        shadowOf(booking.webView).pushEntryToHistory("a");
        shadowOf(booking.webView).pushEntryToHistory("b");
        open("car-search");
        open("my-booking");
        // Reopening gives the same fragment, and its WebView history survives the switch to car
        // search and back.
        assertSame(booking, registered());
        assertTrue(booking.canGoBack());
        open("car-search");
    }
}
