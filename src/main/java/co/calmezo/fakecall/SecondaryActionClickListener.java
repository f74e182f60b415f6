package co.calmezo.fakecall;

import android.view.View;

class SecondaryActionClickListener implements View.OnClickListener {
    final MainActivity activity;

    SecondaryActionClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // Same flow as the primary action, started from the time text instead.
        activity.timeText.startAnimation(activity.fadeInAnimation);

        activity.showAdAndDialog();
    }
}
