/*
 * Wired to the time text in MainActivity.onCreate, it holds the activity to reach that view, the
 * shared fade-in animation and showAdAndDialog.
 */
package co.calmezo.fakecall;

import android.view.View;

class TimeTextClickListener implements View.OnClickListener {
    final MainActivity activity;

    TimeTextClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // Same flow as the time button, started from the time text instead.
        activity.timeText.startAnimation(activity.fadeInAnimation);

        activity.showAdAndDialog();
    }
}
