/*
 * Hosts the FAQ list: it keeps a reference to the hosting MainActivity between attach and detach,
 * and on view creation loads the FAQ from the app assets and attaches a vertical list backed by a
 * FaqAdapter.
 */
package rentals.carsmart.faq;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import rentals.carsmart.MainActivity;
import rentals.carsmart.R;
import rentals.carsmart.base.BaseFragment;

/**
 * A fragment representing a list of Items.
 */
public class FaqListFragment extends BaseFragment {
    /**
     * Set in onAttach and cleared in onDetach(). It may be null whenever neither has run.
     */
    private MainActivity activity;
    public static FaqListFragment newInstance() {
        return new FaqListFragment();
    }
    @Override
    public void onDetach() {
        super.onDetach();
        this.activity = null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_faq_list, container, false);
        RecyclerView recyclerView = view.findViewById(R.id.list);

        // Without the list view the layout is returned as it is, and nothing is loaded.
        if (recyclerView == null) {
            return view;
        }

        Context context = view.getContext();
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        final FaqLoader loader = new FaqLoader(context);
        // onCreateView runs after onAttach in the fragment lifecycle, so the activity passed here
        // has been set.
        recyclerView.setAdapter(new FaqAdapter(loader.getFaqs(), this.activity));
        return view;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast throws ClassCastException if the host is not a MainActivity.
        this.activity = (MainActivity) context;
    }
}
