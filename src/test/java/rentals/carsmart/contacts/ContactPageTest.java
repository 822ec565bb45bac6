/*
 * Checks the contact page and its loader. The page, opened from the drawer, lists the contacts
 * from the asset file, and tapping the second number opens the dialer with it. The loader returns
 * an empty list when the file can't be read. It stops at the first entry that lacks a field and
 * keeps only the entries before it.
 */
package rentals.carsmart.contacts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.mockito.Mockito.doReturn;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.when;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.List;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import rentals.carsmart.R;
import rentals.carsmart.ShellTest;

public class ContactPageTest extends ShellTest {
    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void contactPageListsTheNumbersAndDialsTheTappedOne() {
        page(HOME);
        open("contact-us");
        assertEquals(activity.getString(R.string.drawer_item_contact), title());
        // Contact uses the close cross, while the asset web pages use the back arrow.
        assertEquals(R.drawable.abc_ic_clear_material, navigationIcon());
        RecyclerView list = registered().getView().findViewById(R.id.list);
        // Three entries come from the packaged contacts.json.
        assertEquals(3, list.getAdapter().getItemCount());
        View row = list.getChildAt(0);
        assertEquals("United Kingdom", text(row, R.id.country));
        assertEquals("+442079460000", text(row, R.id.phone1));
        assertEquals("+441614960000", text(row, R.id.phone2));
        assertEquals("Mon-Sun 08:00-20:00", text(row, R.id.time));
        assertEquals("Local rate", text(row, R.id.rates));

        // A tap on the second number starts a DIAL intent with a tel: URI, so the user confirms
        // the call in the dialer.
        row.findViewById(R.id.phone2).performClick();
        Intent dial = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals(Uri.parse("tel:+441614960000"), dial.getData());
    }

    @Test
    public void unreadableFileGivesNoContactsAndABadEntryEndsTheList() throws IOException {
        AssetManager assets = mock(AssetManager.class);
        Context context = mock(Context.class);
        when(context.getAssets()).thenReturn(assets);
        when(assets.open("contacts.json")).thenThrow(new IOException("unreadable"));
        // An IOException on open yields an empty list rather than an exception.
        assertTrue(new ContactLoader(context).getContacts().isEmpty());

        String json = "{\"a\":{\"country\":\"X\",\"phone\":\"1 2 / 3 / 4\",\"time\":\"t\",\"rates\":\"r\"},"
                + "\"b\":{\"country\":\"Y\"},\"c\":{\"country\":\"Z\",\"phone\":\"5\",\"time\":\"t\",\"rates\":\"r\"}}";
        doReturn(new ByteArrayInputStream(json.getBytes())).when(assets).open("contacts.json");
        List<ContactLoader.Contact> contacts = new ContactLoader(context).getContacts();
        assertEquals(1, contacts.size());
        // The spaces are removed and the value is split at the first slash: "1 2 / 3 / 4" becomes
        // "12/3/4", which gives "12" and "3/4".
        assertEquals("12", contacts.get(0).phone);
        assertEquals("3/4", contacts.get(0).altPhone);
    }
}
