/*
 * Sends taps on the toolbar navigation icon to NavigationManager.handleBack, with userTouch set to
 * true.
 */
package rentals.carsmart.navigation;

import android.view.View;

import com.mikepenz.materialdrawer.Drawer;

class NavigateUpListener implements Drawer.OnDrawerNavigationListener {
    final NavigationManager navigator;

    NavigateUpListener(NavigationManager navigator) {
        this.navigator = navigator;
    }

    @Override
    public boolean onNavigationClickListener(View v) {
        return navigator.handleBack(true);
    }
}
