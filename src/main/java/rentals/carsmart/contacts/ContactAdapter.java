/*
 * Shows the contacts in a RecyclerView, one row per contact with country, two phone numbers, time
 * and rates. Rows are inflated from one layout and filled on bind. Both phone fields of every row
 * share one click listener, which passes the tapped number to the owning fragment for dialing. The
 * adapter holds the list reference it is given, so it shows whatever that list contains when rows
 * are bound.
 */
package rentals.carsmart.contacts;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import rentals.carsmart.R;

public class ContactAdapter extends RecyclerView.Adapter<ContactAdapter.ContactViewHolder> {
    private final List<ContactLoader.Contact> contacts;

    /**
     * Package-visible so PhoneClickListener can reach dialPhone; it may be null, which that
     * listener checks.
     */
    final ContactListFragment fragment;
    /**
     * Created once and reused for every row because it needs no per-row state: the clicked view
     * itself carries the number.
     */
    private final View.OnClickListener clickListener;

    public class ContactViewHolder extends RecyclerView.ViewHolder {

        final View rootView;

        ContactLoader.Contact contact;

        final TextView countryView;
        final TextView phoneView;
        final TextView timeView;
        final TextView ratesView;
        final TextView altPhoneView;

        ContactViewHolder(View view) {
            super(view);
            this.rootView = view;
            this.countryView = view.findViewById(R.id.country);
            this.phoneView = view.findViewById(R.id.phone1);
            this.altPhoneView = view.findViewById(R.id.phone2);
            this.ratesView = view.findViewById(R.id.rates);
            this.timeView = view.findViewById(R.id.time);
        }

        @Override
        public String toString() {
            return super.toString() + " '" + this.countryView.getText() + "'";
        }
    }

    ContactAdapter(List<ContactLoader.Contact> items, ContactListFragment fragment) {
        this.contacts = items;
        this.fragment = fragment;
        this.clickListener = new PhoneClickListener(this);
    }

    @Override
    public ContactViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.fragment_contact, parent, false);
        return new ContactViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ContactViewHolder holder, int position) {
        holder.contact = this.contacts.get(position);
        holder.countryView.setText(this.contacts.get(position).country);
        holder.phoneView.setText(this.contacts.get(position).phone);
        holder.altPhoneView.setText(this.contacts.get(position).altPhone);
        holder.timeView.setText(this.contacts.get(position).time);
        holder.ratesView.setText(this.contacts.get(position).rates);

        // Listeners are set on every bind, so any holder the RecyclerView reuses still points at
        // the shared listener; a row with a null alternate number still gets a listener on its
        // empty field.
        holder.phoneView.setOnClickListener(this.clickListener);
        holder.altPhoneView.setOnClickListener(this.clickListener);
    }

    @Override
    public int getItemCount() {
        return this.contacts.size();
    }
}
