/*
 * Task that calls runSetup on the activity's setup helper when run, leaving the timing to its
 * caller.
 */
package rentals.carsmart;

class RunSetupRunnable implements Runnable {
    final MainActivity activity;
    RunSetupRunnable(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        this.activity.setupHelper.runSetup();
    }
}
