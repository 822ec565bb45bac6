/*
 * Builds the contact list once, in the constructor, from the contacts.json asset: a JSON object
 * whose values each hold country, time, rates and phone strings. Each entry becomes a Contact,
 * with the phone text split into a main and an alternate number. Read and parse failures are
 * swallowed, so callers get whatever was added before the failure, possibly an empty list.
 */
package rentals.carsmart.contacts;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ContactLoader {

    private final List<Contact> contacts = new ArrayList<>();

    public static class Contact {
        final String country;
        final String phone;
        final String altPhone;
        public final String time;
        final String rates;

        Contact(String country, String phone, String time, String rates, String altPhone) {
            this.country = country;
            this.phone = phone;
            this.altPhone = altPhone;
            this.time = time;
            this.rates = rates;
        }

        @Override
        public String toString() {
            return this.phone;
        }
    }

    public ContactLoader(Context context) {
        String json;
        try {
            InputStream is = context.getAssets().open("contacts.json");
            // The whole asset is read into one buffer sized by available() and decoded with the
            // platform default charset.
            int size = is.available();

            byte[] buffer = new byte[size];

            is.read(buffer);
            is.close();

            json = new String(buffer);
        } catch (IOException e) {
            return;
        }

        try {
            JSONObject obj = new JSONObject(json);
            Iterator<?> keys = obj.keys();

            while (keys.hasNext()) {
                JSONObject entry = obj.getJSONObject(keys.next().toString());
                String country = entry.getString("country");
                String time = entry.getString("time");
                String rates = entry.getString("rates");

                String phone1 = entry.getString("phone");
                // Spaces are stripped before splitting at the first slash, so +1 555 0100 / 0200
                // becomes +15550100/0200, giving phone1 +15550100 and phone2 0200; without a slash
                // phone2 stays null.
                phone1 = phone1.replace(" ", "");
                String phone2 = null;

                // an entry may hold two numbers separated by '/'
                if (phone1.contains("/")) {
                    phone2 = phone1.substring(phone1.indexOf("/") + 1).trim();
                    phone1 = phone1.substring(0, phone1.indexOf("/")).trim();
                }

                this.addContact(new Contact(country, phone1, time, rates, phone2));
            }
        } catch (JSONException e) {
        }
    }

    private void addContact(Contact contact) {
        this.contacts.add(contact);
    }

    List<Contact> getContacts() {
        return this.contacts;
    }
}
