/*
 * Plays out the closing seconds of a finished call on one handler, advancing the shared counter on
 * the call object by one per run. Runs 1 and 2 fade the duration text, run 3 shows "Call ended",
 * runs 4 to 6 only wait, and run 7 closes the activity without rescheduling.
 */
package co.calmezo.fakecall;

import android.os.Handler;
import android.view.animation.Animation;

class CallEndTicker implements Runnable {
    final EndCallClickListener listener;
    final Animation animation;
    final Handler handler;

    CallEndTicker(EndCallClickListener listener, Animation animation, Handler handler) {
        this.listener = listener;
        this.animation = animation;
        this.handler = handler;
    }

    @Override
    public void run() {
        listener.call.counter++;

        if(listener.call.counter == 1 || listener.call.counter == 2) {
            listener.call.durationText.startAnimation(animation);
        } else if(listener.call.counter == 3) {
            listener.call.durationText.setText("Call ended");
        } else if(listener.call.counter == 7) {
            listener.call.finish();
            return;
        }

        // Reschedules itself every 600 ms until tick 7. With counter starting at 0, tick 7 lands
        // 200 + 6 × 600 = 3800 ms after the click.
        handler.postDelayed(this, 600);
    }
}
