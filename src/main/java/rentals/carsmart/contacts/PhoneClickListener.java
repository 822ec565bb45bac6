/*
 * Receives taps on either phone field of a contact row and asks the adapter's fragment to dial the
 * tapped view's text, doing nothing when no fragment is set.
 */
package rentals.carsmart.contacts;

import android.view.View;
import android.widget.TextView;

class PhoneClickListener implements View.OnClickListener {

    final ContactAdapter adapter;

    PhoneClickListener(ContactAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        if (this.adapter.fragment != null) {
            this.adapter.fragment.dialPhone((TextView) v);
        }
    }
}
