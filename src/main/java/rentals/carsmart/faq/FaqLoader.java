/*
 * Reads the faq.json asset once, in the constructor, as a JSON array of objects with q and a
 * strings, and turns each element into a FaqItem numbered from 1 in array order. A read failure
 * silently leaves the list empty. A JSON error shows its message in a long toast and keeps the
 * items added before it.
 */
package rentals.carsmart.faq;

import android.content.Context;
import android.widget.Toast;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class FaqLoader {
    private final List<FaqItem> faqs = new ArrayList<>();

    public static class FaqItem {
        private final String number;
        private final String question;
        private final String answer;

        FaqItem(String number, String question, String answer) {
            // The number is stored with a trailing dot, so 3 is shown as 3.
            this.number = number + ".";
            this.question = question;
            this.answer = answer;
        }

        String getAnswer() {
            return this.answer;
        }

        public String getNumber() {
            return this.number;
        }

        String getQuestion() {
            return this.question;
        }
    }

    FaqLoader(Context context) {
        String json;
        try {
            InputStream is = context.getAssets().open("faq.json");
            int size = is.available();

            byte[] buffer = new byte[size];

            is.read(buffer);
            is.close();

            json = new String(buffer);
        } catch (IOException e) {
            return;
        }

        try {
            JSONArray array = new JSONArray(json);
            for (int i = 0; i < array.length(); i++) {
                JSONObject entry = (JSONObject) array.get(i);

                String question = entry.getString("q");
                String answer = entry.getString("a");

                // Numbering follows the array index, so the third element (i = 2) gets 3.
                this.addFaq(new FaqItem(Integer.toString(i + 1), question, answer));
            }
        } catch (JSONException e) {
            Toast.makeText(context, e.getMessage(), Toast.LENGTH_LONG).show();
        }
    }

    private void addFaq(FaqItem faq) {
        this.faqs.add(faq);
    }

    List<FaqItem> getFaqs() {
        return this.faqs;
    }
}
