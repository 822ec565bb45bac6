package rentals.carsmart.base;

import android.content.Context;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import rentals.carsmart.MainActivity;

/**
 * Base for screens that register with MainActivity while resumed and take an optional title and
 * mode from arguments.
 */
public abstract class BaseFragment extends Fragment {
    protected MainActivity activity;
    private String title;
    private int mode;

    @Override
    public void a(Context context) {
        this.activity = (MainActivity) context;
        super.a(context);
    }

    @Override
    public void c(Bundle savedInstanceState) {
        super.c(savedInstanceState);
        if(i() != null) {
            Bundle args = i();
            title = args.getString("title");
            // Mode defaults to 1 when the arguments lack it; with no arguments it stays 0 and the
            // title stays null.
            mode = args.getInt("mode", 1);
        }
    }

    @Override
    public void N() {
        super.N();
        // Unregisters while the activity field is still set, since onDetach later clears it.
        activity.unregisterFragment(this);
    }

    @Override
    public void P() {
        super.P();
        // Registration lasts from resume until pause.
        activity.registerFragment(this);
    }

    @Override
    public void L() {
        super.L();
        activity = null;
    }

    public int getMode() {
        return mode;
    }

    public String getTitle() {
        return title;
    }
}
