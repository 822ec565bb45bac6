/*
 * Hosts the contact list: on view creation it reads the contacts from the app assets and attaches
 * a vertical list backed by a ContactAdapter, and dialPhone hands a tapped number to the system
 * dialer.
 */
package rentals.carsmart.contacts;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import rentals.carsmart.R;
import rentals.carsmart.base.BaseFragment;

/**
 * A fragment representing a list of Items.
 */
public class ContactListFragment extends BaseFragment {

    public static ContactListFragment newInstance() {
        return new ContactListFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_contact_list, container, false);

        RecyclerView recyclerView = view.findViewById(R.id.list);
        // A layout without the list view is returned as it is, and no contacts are loaded.
        if (recyclerView == null) {
            return view;
        }

        Context context = recyclerView.getContext();
        recyclerView.setLayoutManager(new LinearLayoutManager(context));

        // The contacts file is read and parsed every time the view is created; a failed read
        // leaves the list empty rather than throwing.
        ContactLoader loader = new ContactLoader(recyclerView.getContext());
        recyclerView.setAdapter(new ContactAdapter(loader.getContacts(), this));
        return view;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    public void dialPhone(TextView v) {
        // ACTION_DIAL opens the dialer with the number filled in, and the user still places the
        // call; for example, the text +15550100 gives tel:+15550100.
        Intent intent = new Intent(Intent.ACTION_DIAL);
        // The URI is built as "tel:" followed by the text.
        intent.setData(Uri.parse("tel:" + v.getText()));
        startActivity(intent);
    }

}
