/*
 * Countdown started by OfflineManager that shows the spinner partway through and the slow-internet
 * dialog at the end.
 */
package rentals.carsmart.offline;

import android.os.CountDownTimer;
import android.view.View;

import rentals.carsmart.R;

class SlowInternetTimer extends CountDownTimer {
    final OfflineManager manager;

    SlowInternetTimer(OfflineManager manager, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.manager = manager;
    }

    @Override
    public void onFinish() {
        if (!manager.cancelled && !manager.timedOut) {
            manager.showSlowDialog();
        }
    }

    @Override
    public void onTick(long millisUntilFinished) {
        // Fires only for a tick strictly between 5000 and 6000 ms remaining, about four seconds
        // into the 10 second run.
        if (millisUntilFinished > 5000L && millisUntilFinished < 6000L) {
            manager.activity.findViewById(R.id.preloader_spinner).setVisibility(View.VISIBLE);
        }
    }
}
