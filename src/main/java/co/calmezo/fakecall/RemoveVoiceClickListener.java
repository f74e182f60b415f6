/*
 * Puts the main screen back to having no chosen voice: the remove button is hidden and the path
 * and label are reset. A second click finds the same state and changes nothing visible.
 */
package co.calmezo.fakecall;

import android.view.View;

class RemoveVoiceClickListener implements View.OnClickListener {
    final MainActivity activity;

    RemoveVoiceClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        if(activity.removeVoiceButton.getVisibility() == View.VISIBLE)
            activity.removeVoiceButton.setVisibility(View.GONE);

        // An empty voicePath means no custom voice, and the label shows "-" in that state.
        activity.voicePath = "";
        activity.voiceText.setText("-");
    }
}
