/*
 * Checks the language and currency pickers opened from the drawer. Picking the active row changes
 * nothing. Picking another language recreates the activity in that locale, and picking another
 * currency closes the picker and loads the booking page again with the new value. options() opens
 * a picker and checks its rows, and bookingUrl() reads the query the web view last loaded.
 */
package rentals.carsmart.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.Locale;

import org.junit.Test;

import rentals.carsmart.MainActivity;
import rentals.carsmart.R;
import rentals.carsmart.ShellTest;

public class LanguageCurrencyTest extends ShellTest {
    private RecyclerView options(String tag, String... labels) {
        open(tag);
        // A picker shows a close icon in place of the drawer toggle.
        assertEquals(R.drawable.abc_ic_clear_material, navigationIcon());
        RecyclerView list = registered().getView().findViewById(R.id.list);
        for (int i = 0; i < labels.length; i++) {
            View row = list.getChildAt(i);
            assertEquals(labels[i], ((TextView) row.findViewById(R.id.content)).getText().toString());
            // Only the first row, which is the active choice, shows its marker.
            assertEquals(i == 0 ? View.VISIBLE : View.GONE, row.findViewById(R.id.active).getVisibility());
        }
        return list;
    }

    private Uri bookingUrl() {
        return Uri.parse(shadowOf(webView()).getLastLoadedUrl());
    }

    @Test
    public void choosingALanguageRecreatesTheShellInIt() {
        page(HOME);
        RecyclerView list = options("language", "English", "Deutsch", "Français", "Español", "Português (Brasil)");
        assertEquals(activity.getString(R.string.drawer_item_language), title());
        list.getChildAt(0).performClick();
        idle();
        // The active choice leaves the picker open, with its list unchanged.
        assertSame(list, registered().getView().findViewById(R.id.list));

        list.getChildAt(4).performClick();
        idle();
        // Row 4 is Português (Brasil). The controller now holds a new activity, and the field is
        // reassigned so that later helpers use it. The locale is pt_BR in the resources, as the
        // JVM default, and in the booking URL's lang parameter.
        MainActivity recreated = controller.get();
        assertNotSame(activity, recreated);
        activity = recreated;
        assertNull(registered());
        Locale locale = activity.getResources().getConfiguration().getLocales().get(0);
        assertEquals(new Locale("pt", "BR"), locale);
        assertEquals(locale, Locale.getDefault());
        assertEquals("pt_BR", bookingUrl().getQueryParameter("lang"));
    }

    @Test
    public void choosingACurrencyAsksTheBookingPageAgainWithIt() {
        page(HOME);
        RecyclerView list = options("currency", "Euro", "US Dollar", "British Pound", "Swiss Franc");
        String first = bookingUrl().toString();
        list.getChildAt(0).performClick();
        idle();
        // Picking the active Euro row loads no new URL.
        assertEquals(first, bookingUrl().toString());

        list.getChildAt(1).performClick();
        idle();
        assertNull(registered());
        // US Dollar closes the picker. The new URL keeps lang=en and gives currency=USD.
        assertEquals("https://booking.carsmart.example/?client=android&lang=en&currency=USD", bookingUrl().toString());
    }
}
