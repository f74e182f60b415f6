/*
 * Inverts Call1's speakerOn on each click, passes it to the system AudioManager and relabels the
 * clicked button. Two clicks therefore return both the audio and the label to where they began, as
 * CallTest checks.
 */
package co.calmezo.fakecall;

import android.content.Context;
import android.media.AudioManager;
import android.view.View;
import android.widget.Button;

/**
 * Turns the speakerphone on and off during the answered call. The button shows the state.
 */
class SpeakerClickListener implements View.OnClickListener {
    final Call1 call;

    SpeakerClickListener(Call1 call) {
        this.call = call;
    }

    @Override
    public void onClick(View view) {
        call.speakerOn = !call.speakerOn;
        AudioManager audioManager = (AudioManager) call.getSystemService(Context.AUDIO_SERVICE);
        audioManager.setSpeakerphoneOn(call.speakerOn);
        ((Button) view).setText(call.speakerOn ? "Speaker on" : "Speaker off");
    }
}
