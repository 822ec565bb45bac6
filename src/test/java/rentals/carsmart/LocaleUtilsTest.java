/*
 * Checks LocaleUtils through its public effects. It covers how the best catalog match is chosen
 * for a system locale, what a first start stores when nothing matches, and how a single query
 * parameter is replaced in a URL. Robolectric qualifiers set the system locale for each case.
 */
package rentals.carsmart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import rentals.carsmart.settings.LocaleCatalog;

@RunWith(RobolectricTestRunner.class)
public class LocaleUtilsTest {
    private final Context app = RuntimeEnvironment.getApplication();

    @Test
    public void bestMatchTriesTheFullFormThenTheLanguage() {
        // A region form found in the catalog matches whole, giving "pt_BR".
        RuntimeEnvironment.setQualifiers("pt-rBR");
        assertEquals("pt_BR", LocaleUtils.findBestMatch(app).getTag());
        // With no "de_AT" entry, the bare language "de" is tried next.
        RuntimeEnvironment.setQualifiers("de-rAT");
        assertEquals("de", LocaleUtils.findBestMatch(app).getTag());
        RuntimeEnvironment.setQualifiers("ja-rJP");
        // Neither the full form nor the language is in the catalog, so no match comes back.
        assertNull(LocaleUtils.findBestMatch(app));
        // The catalog is keyed by tag: the "fr" entry carries the tag "fr".
        assertEquals("fr", new LocaleCatalog(app).getLanguageMap().get("fr").getTag());
    }

    @Test
    @Config(qualifiers = "ja-rJP")
    public void firstStartWithoutAMatchTakesTheSystemLanguageAndKeepsItWithTheDefaultCurrency() {
        // setup() runs attachBaseContext and onCreate, so with no match the system language "ja"
        // lands in the URL and in preferences.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        Uri url = Uri.parse(shadowOf(activity.webView).getLastLoadedUrl());
        assertEquals("ja", url.getQueryParameter("lang"));
        assertEquals("EUR", url.getQueryParameter("currency"));
        SharedPreferences kept = app.getSharedPreferences(NavigationState.PREFERENCES, Context.MODE_PRIVATE);
        assertEquals("ja", kept.getString(NavigationState.LANGUAGE, null));
        assertEquals("EUR", kept.getString(NavigationState.CURRENCY, null));
    }

    @Test
    public void replacingAQueryParameterKeepsTheOrderAndAppendsAMissingOne() {
        // The query holds a duplicate "a"; both expected results keep only the first a=1, and the
        // other parameters stay in their places.
        Uri uri = Uri.parse("https://h.example/p?a=1&lang=en&b=2&a=3");
        assertEquals("https://h.example/p?a=1&lang=de&b=2",
                LocaleUtils.replaceQueryParameter(uri, "lang", "de").toString());
        assertEquals("https://h.example/p?a=1&lang=en&b=2&currency=GBP",
                LocaleUtils.replaceQueryParameter(uri, "currency", "GBP").toString());
    }
}
