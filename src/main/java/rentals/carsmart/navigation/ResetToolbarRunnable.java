/*
 * Puts the toolbar back in its home state on the UI thread: logo shown, blank title hidden and up
 * arrow off. It also turns the drawer indicator back on, clears the drawer selection and shows the
 * activity's options menu again. ToolbarStateRunnable makes the opposite changes.
 */
package rentals.carsmart.navigation;

import androidx.appcompat.app.ActionBar;

class ResetToolbarRunnable implements Runnable {
    final NavigationManager navigator;

    ResetToolbarRunnable(NavigationManager navigator) {
        this.navigator = navigator;
    }
    @Override
    public void run() {
        ActionBar actionBar = navigator.activity.getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayUseLogoEnabled(true);
            actionBar.setDisplayShowTitleEnabled(false);
            actionBar.setTitle("");
            actionBar.setDisplayHomeAsUpEnabled(false);
        }
        navigator.setIndicatorVisible(true);
        navigator.selectItem(-1);

        navigator.activity.optionsMenuVisible = true;
        // Invalidating makes the activity rebuild its options menu, so the new flag takes effect.
        navigator.activity.invalidateOptionsMenu();
    }
}
