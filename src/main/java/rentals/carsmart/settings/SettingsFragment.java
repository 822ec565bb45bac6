package rentals.carsmart.settings;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import rentals.carsmart.R;
import rentals.carsmart.base.BaseFragment;

/**
 * A fragment representing a list of currency or language options.
 * <p/>
 */
public class SettingsFragment extends BaseFragment {

    public static String languageKey = "language";
    public static String currencyKey = "currency";

    private SettingsListener listener;
    private String type = null;
    private String activeElement;

    /**
     * Mandatory empty constructor for the fragment manager to instantiate the
     * fragment (e.g. upon screen orientation changes).
     */
    public SettingsFragment() {
    }

    @SuppressWarnings("unused")
    public static SettingsFragment newInstance(String type, String activeElement) {
        SettingsFragment fragment = new SettingsFragment();
        Bundle args = new Bundle();
        args.putString("type", type);
        args.putString("active_element", activeElement);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared so a detached fragment holds no reference to the activity.
        listener = null;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getArguments() != null) {
            Bundle args = getArguments();
            this.type = args.getString("type");
            this.activeElement = args.getString("active_element");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_settings_list, container, false);
        RecyclerView recyclerView = view.findViewById(R.id.list);

        // Set the adapter
        if (recyclerView != null) {
            Context context = view.getContext();
            recyclerView.setLayoutManager(new LinearLayoutManager(context));

            // Load the options for the requested type
            LocaleCatalog catalog = new LocaleCatalog(context);
            // type must be set through newInstance; any value other than the currency key shows
            // languages.
            if (this.type.equals(SettingsFragment.currencyKey)) {
                List currencies = catalog.getCurrencies();
               // listener is set in the attach callback, which runs before the view is created.
               recyclerView.setAdapter(new OptionAdapter(currencies, listener, this.activeElement));
            } else {
                List languages = catalog.getLanguages();
                recyclerView.setAdapter(new OptionAdapter(languages, listener, this.activeElement));
            }
        }
        return view;
    }



    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof SettingsListener) {
            listener = (SettingsListener) context;
        } else {
            // The host context must implement SettingsListener, or attaching fails.
            throw new RuntimeException(context.toString()
                    + " must implement OnListFragmentInteractionListener");
        }
    }

    /**
     * This interface must be implemented by activities that contain this
     * fragment to allow an interaction in this fragment to be communicated
     * to the activity and potentially other fragments contained in that
     * activity.
     * <p/>
     */
    public interface SettingsListener {
        void onCurrencySelected(LocaleCatalog.Currency item);
        void onLanguageSelected(LocaleCatalog.Language item);
    }
}
