package rentals.carsmart;

/**
 * Posted task that clears the activity's backPressedOnce when it runs.
 */
class ResetFlagRunnable implements Runnable {
    final MainActivity activity;
    ResetFlagRunnable(MainActivity activity) {
        this.activity = activity;
    }
    @Override
    public void run() {
        activity.backPressedOnce = false;
    }
}
