/*
 * Task that calls recreate on the held MainActivity whenever it is run.
 */
package rentals.carsmart;

class RecreateRunnable implements Runnable {
    final MainActivity activity;
    RecreateRunnable(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.recreate();
    }
}
