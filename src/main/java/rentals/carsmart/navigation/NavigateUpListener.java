package rentals.carsmart.navigation;

import android.view.View;

/**
 * Toolbar navigation click; passes true so a modal step back always counts as handled.
 */
class NavigateUpListener implements b.b.d.b_2.d_2 {
    final NavigationManager navigator;

    NavigateUpListener(NavigationManager navigator) {
        this.navigator = navigator;
    }

    @Override
    public boolean a(View v) {
        return navigator.handleBack(true);
    }
}
