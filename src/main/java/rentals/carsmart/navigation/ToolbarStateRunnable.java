/*
 * Puts the toolbar into page mode on the UI thread. It hides the drawer indicator, replaces the
 * logo with the title and subtitle, and shows an up button. The button's icon is a clear mark when
 * showClose is set and a back arrow otherwise. The options menu is hidden by setting the activity
 * flag and invalidating. The values are captured in the constructor so the runnable can be posted
 * from any thread.
 */
package rentals.carsmart.navigation;

import android.annotation.SuppressLint;

import androidx.appcompat.app.ActionBar;

import rentals.carsmart.R;

class ToolbarStateRunnable implements Runnable {
    final String title;
    final String subtitle;
    final boolean showClose;
    final NavigationManager navigator;

    ToolbarStateRunnable(NavigationManager navigator, String title, String subtitle, boolean showClose) {
        this.navigator = navigator;
        this.title = title;
        this.subtitle = subtitle;
        this.showClose = showClose;
    }

    /**
     * The two abc_ drawables are private AppCompat resources, so the lint warning is suppressed.
     */
    @SuppressLint("PrivateResource")
    @Override
    public void run() {
        ActionBar actionBar = navigator.activity.getSupportActionBar();
        // The drawer indicator is turned off so the up button's own icon shows in place of the
        // drawer icon.
        navigator.setIndicatorVisible(false);

        if (actionBar != null) {
            actionBar.closeOptionsMenu();
            actionBar.setDisplayUseLogoEnabled(false);
            actionBar.setDisplayShowTitleEnabled(true);
            actionBar.setTitle(title);

            // openEntry passes a null subtitle, which leaves the action bar with no subtitle.
            actionBar.setSubtitle(subtitle);
            actionBar.setDisplayHomeAsUpEnabled(true);
            if (showClose) {
                actionBar.setHomeAsUpIndicator(R.drawable.abc_ic_clear_material);
            } else {
                actionBar.setHomeAsUpIndicator(R.drawable.abc_ic_ab_back_material);
            }
        }
        navigator.activity.optionsMenuVisible = false;
        navigator.activity.invalidateOptionsMenu();
    }
}
