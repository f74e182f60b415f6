package co.calmezo.fakecall;

import android.view.View;

class PrimaryActionClickListener implements View.OnClickListener {
    final MainActivity activity;

    PrimaryActionClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // Animates the time button, then runs the same ad and dialog flow as the secondary action.
        activity.timeButton.startAnimation(activity.fadeInAnimation);
        activity.showAdAndDialog();
    }
}
