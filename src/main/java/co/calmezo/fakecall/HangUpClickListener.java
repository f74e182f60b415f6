/*
 * Stops the ringtone before calling finish(); once the activity is finishing, RingingAnimator's
 * next step sees isFinishing() and stops rescheduling.
 */
package co.calmezo.fakecall;

import android.view.View;

/**
 * Declines the ringing call: the ringtone stops and the call screen closes.
 */
class HangUpClickListener implements View.OnClickListener {
    final Call1 call;

    HangUpClickListener(Call1 call) {
        this.call = call;
    }

    @Override
    public void onClick(View view) {
        call.ringtone.stop();
        call.finish();
    }
}
