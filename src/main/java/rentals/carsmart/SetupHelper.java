package rentals.carsmart;

/**
 * Brings the shell in line with the booking page after each state update.
 */
class SetupHelper {
    final MainActivity activity;

    SetupHelper(MainActivity activity) {
        this.activity = activity;
    }

    /**
     * This runs on the main thread after every page update.
     */
    void runSetup() {
        // Both act once: the first update ends the splash and fills the drawer.
        activity.offlineManager.cancelWait();
        activity.pageNavigator.unlockDrawer();
        // No language or currency change while a booking runs.
        activity.pageNavigator.setLanguageCurrencyEnabled(!activity.navigationState.isStarted());
        // Only without a native page over the booking page does the page's change reach the
        // navigator as a session change.
        if (activity.registeredFragment == null) {
            activity.pageNavigator.onSessionChanged(null);
        }
    }
}
