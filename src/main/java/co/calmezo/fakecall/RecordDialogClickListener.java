/*
 * Fades in the record button and opens a fresh RecordDialog, passing the activity as both host and
 * window context.
 */
package co.calmezo.fakecall;

import android.view.View;

class RecordDialogClickListener implements View.OnClickListener {
    final MainActivity activity;

    RecordDialogClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.recordVoiceButton.startAnimation(activity.fadeInAnimation);
        RecordDialog dialog = new RecordDialog(activity, activity);
        dialog.show();
    }
}
