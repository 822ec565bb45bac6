/*
 * Base fragment that ties its lifecycle to MainActivity: it keeps the activity from attach until
 * detach, registers itself on resume and unregisters on pause, and reads a title and mode from its
 * arguments in onCreate.
 */
package rentals.carsmart.base;

import android.content.Context;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import rentals.carsmart.MainActivity;

public abstract class BaseFragment extends Fragment {
    protected MainActivity activity;
    private String title;
    private int mode;

    @Override
    public void onAttach(Context context) {
        this.activity = (MainActivity) context;
        super.onAttach(context);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if(getArguments() != null) {
            Bundle args = getArguments();
            title = args.getString("title");
            // Mode falls back to 1 when the arguments lack it; with no arguments at all it stays
            // 0.
            mode = args.getInt("mode", 1);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // onPause runs before onDetach, so the activity reference is still set here.
        activity.unregisterFragment(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        activity.registerFragment(this);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        activity = null;
    }

    public int getMode() {
        return mode;
    }

    public String getTitle() {
        return title;
    }
}
