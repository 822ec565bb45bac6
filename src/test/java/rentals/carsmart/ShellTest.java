/*
 * Base class for shell tests. Before each test it starts MainActivity through its full create,
 * start and resume cycle. It stands in for the booking page by sending state JSON through
 * NavigationState.update, and for the user by running drawer items and back presses. Each such
 * step idles the main looper so posted work finishes before the test checks the toolbar, drawer,
 * registered fragment or WebView.
 */
package rentals.carsmart;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.webkit.WebView;

import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.mikepenz.fastadapter.FastAdapter;
import com.mikepenz.materialdrawer.model.interfaces.IDrawerItem;

import rentals.carsmart.base.BaseFragment;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** Launches MainActivity as Android does and plays the booking page through its interface. */
@RunWith(RobolectricTestRunner.class)
public abstract class ShellTest {
    protected ActivityController<MainActivity> controller;
    protected MainActivity activity;

    @Before
    public void launch() {
        // setup() runs the lifecycle up to resume, so onStart and offlineManager.resume have
        // already run when a test starts.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
    }

    protected static void idle() {
        // Runs everything already queued on the main looper, such as posted setup or fragment
        // transactions.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The page reports its state, as its JavaScript does. */
    protected void page(String json) {
        // Called on the test thread, which in Robolectric is the UI thread; the idle then flushes
        // whatever the update posted.
        activity.navigationState.update(json);
        idle();
    }

    protected String sentToPage() {
        // The script most recently evaluated in the booking WebView, such as "stepBack()".
        return shadowOf(webView()).getLastEvaluatedJavascript();
    }

    /** Runs a drawer item as a tap on it does. */
    protected void open(String tag) {
        // Goes through selectMenuItem, as a drawer tap or an intent link does, then lets the
        // fragment work finish.
        activity.pageNavigator.selectMenuItem(tag);
        idle();
    }

    protected void back() {
        activity.onBackPressed();
        idle();
    }

    protected Toolbar toolbar() {
        return activity.findViewById(R.id.my_toolbar);
    }

    protected DrawerLayout drawerLayout() {
        return activity.findViewById(com.mikepenz.materialdrawer.R.id.material_drawer_layout);
    }

    protected IDrawerItem drawerItem(String tag) {
        // Walks the drawer adapter and returns the first item whose tag equals the given one, or
        // null if none does.
        RecyclerView list = activity.findViewById(com.mikepenz.materialdrawer.R.id.material_drawer_recycler_view);
        FastAdapter<?> adapter = (FastAdapter<?>) list.getAdapter();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            IDrawerItem item = (IDrawerItem) adapter.getItem(i);
            if (tag.equals(item.getTag())) return item;
        }
        return null;
    }

    protected View shown(int id) {
        return activity.findViewById(id);
    }

    /**
     * The smallest home state: step "home" with every flag false, so isStarted is false and
     * language and currency stay enabled.
     */
    protected static final String HOME = "{\"step\":\"home\"}";

    protected int navigationIcon() {
        // The drawable resource the toolbar icon was built from, for example the back arrow or the
        // close cross.
        return shadowOf(toolbar().getNavigationIcon()).getCreatedFromResId();
    }

    protected String title() {
        return String.valueOf(activity.getSupportActionBar().getTitle());
    }

    protected BaseFragment registered() {
        return activity.registeredFragment;
    }

    protected WebView webView() {
        return activity.webView;
    }
}
