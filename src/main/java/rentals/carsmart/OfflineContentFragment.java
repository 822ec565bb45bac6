/*
 * Shows a fixed list of five pages for offline use, plus a button to go back online. onAttach
 * stores the host as a MainActivity. onCreateView builds the items from string resources, binds
 * them through the inner adapter and wires the click listeners, which call back into this fragment
 * and its activity. Each row carries its page key as its view tag, and the item click listener
 * reads that tag to choose the menu item.
 */
package rentals.carsmart;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import java.util.ArrayList;

public class OfflineContentFragment extends Fragment {
    /**
     * Set in onAttach; the listeners and the adapter's error message reach the host through it.
     */
    MainActivity activity;

    public static OfflineContentFragment newInstance() {
        return new OfflineContentFragment();
    }

    /**
     * Selects the menu entry with this key through the activity's page navigator.
     */
    void showPage(String key) {
        activity.pageNavigator.selectMenuItem(key);
    }

    @Override
    public void onAttach(Context context) {
        // The cast throws ClassCastException if the host is not a MainActivity.
        activity = (MainActivity) context;
        super.onAttach(context);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_offline_content, container, false);

        // Each key is passed to showPage when its row is clicked; labels come from string
        // resources, so the list follows the current locale.
        ArrayList<OfflineItem> items = new ArrayList<>();

        addItem(items, "contact-us", R.string.drawer_item_contact);
        addItem(items, "about-us", R.string.drawer_item_about_us);
        addItem(items, "terms", R.string.drawer_item_terms_and_conditions);
        addItem(items, "privacy-policy", R.string.drawer_item_privacy_policy);
        addItem(items, "faq", R.string.drawer_item_faq);

        // The activity supplies the context for the adapter's inflater, which relies on onAttach
        // having already run.
        OfflineItemAdapter adapter = new OfflineItemAdapter(activity, R.layout.offline_screen_list_item, items);
        ListView listView = view.findViewById(R.id.thelist);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new OfflineItemClickListener(this));

        Button goOnline = view.findViewById(R.id.go_online);
        goOnline.setOnClickListener(new OfflineGoOnlineListener(this));
        return view;
    }

    private void addItem(ArrayList<OfflineItem> items, String key, int resId) {
        // getResources needs the fragment to be attached, which holds by the time onCreateView
        // calls this.
        String label = getResources().getString(resId);
        items.add(new OfflineItem(key, label));
    }

    /**
     * Immutable pair of a page key and its display label.
     */
    class OfflineItem {
        private final String key;
        private final String label;

        OfflineItem(String key, String label) {
            this.key = key;
            this.label = label;
        }

        String getLabel() {return label;}
        String getKey() {return key;}
    }

    /**
     * Minimal adapter over the item list that puts each label into a TextView and each key into
     * that view's tag.
     */
    class OfflineItemAdapter extends BaseAdapter {
        private final LayoutInflater inflater;
        private int layoutResource;
        /**
         * Left at 0, so fillView treats the whole row layout as the TextView.
         */
        private int textViewId = 0;
        private ArrayList<OfflineItem> items;

        OfflineItemAdapter(Context context, int layoutResource, ArrayList<OfflineItem> list) {
            this.items = list;
            this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            this.layoutResource = layoutResource;
        }

        private View fillView(LayoutInflater inflater, int position, View convertView, ViewGroup parent,
                              int resource) {
            TextView view;
            // Rows are recycled: a non-null convertView is reused and only its text and tag are
            // replaced.
            if (convertView == null) {
                convertView = inflater.inflate(resource, parent, false);
            }
            try {
                if (textViewId == 0) {
                    // If no custom field is assigned, assume the whole resource is a TextView
                    view = (TextView) convertView;
                } else {
                    // Otherwise, find the TextView field within the layout
                    view = convertView.findViewById(textViewId);

                    if (view == null) {
                        throw new RuntimeException("Failed to find view with ID "
                                + activity.getResources().getResourceName(textViewId)
                                + " in item layout");
                    }
                }
            } catch (ClassCastException e) {
                Log.e("ArrayAdapter", "You must supply a resource ID for a TextView");
                throw new IllegalStateException(
                        "ArrayAdapter requires the resource ID to be a TextView", e);
            }

            OfflineItem item = getItem(position);

            view.setText(item.getLabel());
            // OfflineItemClickListener reads this tag to find the page key.
            view.setTag(item.getKey());

            return convertView;
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public long getItemId(int i) {
            // The position serves as the item id.
            return i;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            return fillView(inflater, position, convertView, parent, layoutResource);
        }

        @Override
        public OfflineItem getItem(int position) {
            return items.get(position);
        }
    }
}
