/*
 * Tracks connectivity and slow page loading, and switches the screen between online and offline
 * modes. With a network present, construction starts a 10 second SlowInternetTimer; unless
 * cancelWait runs first, the end of that countdown shows a dialog offering offline mode or
 * waiting. goOffline hides the web and content views, shows the action bar, locks the menu and
 * adds the offline fragment; goOnline reverses this and, unless the wait was cancelled, reloads
 * the page and restarts the timer. The offline, cancelled and offlineShown flags keep each
 * transition to one run, and pause and resume gate when the fragment is added.
 */
package rentals.carsmart.offline;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.CountDownTimer;
import android.view.View;
import android.webkit.WebView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import rentals.carsmart.MainActivity;
import rentals.carsmart.OfflineContentFragment;
import rentals.carsmart.R;

/**
 * Listens to network connection state and allows the user to switch to offline mode.
 */
@SuppressWarnings({"FieldCanBeLocal", "WeakerAccess"})
public class OfflineManager extends BroadcastReceiver {
    // The slow-internet dialog, kept so goOffline, cancelWait and goOnline can dismiss it if it is
    // still showing.
    private AlertDialog dialog;
    private CountDownTimer timer;
    private boolean offline = false;
    private final WebView webView;
    final MainActivity activity;
    private ActionBar actionBar;
    private final View contentView;
    // Set once by cancelWait and read by SlowInternetTimer; nothing here clears it.
    boolean cancelled = false;
    boolean timedOut = false;
    // Set by resume and cleared by pause; goOffline only adds the fragment while it is true.
    private boolean resumed = false;
    // True while the offline fragment is on the back stack; set by showOfflineFragment and cleared
    // by popOfflineFragment.
    private boolean offlineShown = false;

    public OfflineManager(MainActivity activity, WebView webView, View contentView) {
        this.activity = activity;
        this.webView = webView;
        this.contentView = contentView;
        this.actionBar = activity.getSupportActionBar();

        // With no network at construction, no timer is started here; goOnline can start one later.
        if (isNetworkAvailable()) {
            startSlowTimer();
        }
    }

    // The dialog is non-cancelable, so the user must choose offline mode (OfflineClickListener) or
    // waiting (WaitClickListener).
    final void showSlowDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setMessage(R.string.too_slow_internet);
        builder.setPositiveButton(R.string.offline_mode, new OfflineClickListener(this));
        builder.setCancelable(false);
        builder.setNegativeButton(R.string.wait, new WaitClickListener(this));

        dialog = builder.show();
    }

    /**
     * Pops the offline fragment off the back stack.
     */
    private void popOfflineFragment() {
        // POP_BACK_STACK_INCLUSIVE pops the named offline entry together with anything pushed
        // above it.
        activity.getSupportFragmentManager().popBackStack("offline-manager", FragmentManager.POP_BACK_STACK_INCLUSIVE);
        offlineShown = false;
    }

    private boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager != null ? connectivityManager.getActiveNetworkInfo() : null;
        // Any active network counts, whether or not it reports being connected.
        return activeNetworkInfo != null;
    }

    final void goOffline() {
        // This runs before the offline check, so a repeated call, such as from resume, still adds
        // the fragment if it was skipped while paused.
        if (resumed && !offlineShown) {
            showOfflineFragment();
        }

        if (!offline) {
            activity.supportInvalidateOptionsMenu();
            offline = true;
            if (actionBar != null) {
                actionBar.show();
            }
            contentView.setVisibility(View.GONE);
            webView.setVisibility(View.GONE);
            if (timer != null) timer.cancel();

            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }

            activity.lockMenu();
        }
    }

    private void showOfflineFragment() {
        if (!offlineShown) {
            OfflineContentFragment fragment = OfflineContentFragment.newInstance();

            FragmentTransaction transaction = activity.getSupportFragmentManager().beginTransaction();
            transaction.add(R.id.fragment_placeholder, fragment);
            transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
            transaction.addToBackStack("offline-manager");
            transaction.show(fragment);
            transaction.commit();

            offlineShown = true;
        }
    }

    void startSlowTimer() {
        timer = new SlowInternetTimer(this, 10000L, 2000L);
        timer.start();
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Only a lost connection triggers a change; regaining one does not call goOnline here.
        if (!isNetworkAvailable()) {
            goOffline();
        }
    }

    public boolean isOffline() {
        return  offline;
    }

    public void cancelWait() {
        // Runs once; cancelling the timer and setting the flag both keep the slow dialog from
        // appearing.
        if (!cancelled) {
            cancelled = true;
            contentView.setVisibility(View.GONE);
            if (actionBar != null) {
                actionBar.show();
            }
            activity.supportInvalidateOptionsMenu();

            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
            if (timer != null) timer.cancel();
        }
    }

    public void pause() {
        this.resumed = false;
    }

    public void resume() {
        this.resumed = true;
        if (isOffline()) {
            goOffline();
        }
    }

    public void goOnline() {
        if (!isNetworkAvailable()) {
            Toast.makeText(activity, "No internet connection available", Toast.LENGTH_LONG).show();
            return;
        }

        if (offline) {
            popOfflineFragment();
            activity.supportInvalidateOptionsMenu();

            View offlineMode = activity.findViewById(R.id.offline_mode);
            if (offlineMode != null) {
                offlineMode.setVisibility(View.GONE);
            }
            webView.setVisibility(View.VISIBLE);

            // Only while still waiting for the page: show the loading view again, reload, and
            // restart the timer so a slow reload can prompt again.
            if (!cancelled) {
                contentView.setVisibility(View.VISIBLE);
                if (actionBar != null) {
                    actionBar.hide();
                }
                webView.reload();
                startSlowTimer();
            }

            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }

            activity.unlockMenu();
            offline = false;
        }
    }
}
