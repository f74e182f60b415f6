/*
 * Wired to the time button in MainActivity.onCreate, it holds the activity only to reach that
 * button, the shared animation and showAdAndDialog.
 */
package co.calmezo.fakecall;

import android.view.View;

class TimeButtonClickListener implements View.OnClickListener {
    final MainActivity activity;

    TimeButtonClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // Animates the time button, then runs the same ad and dialog flow as the time text.
        activity.timeButton.startAnimation(activity.fadeInAnimation);
        activity.showAdAndDialog();
    }
}
