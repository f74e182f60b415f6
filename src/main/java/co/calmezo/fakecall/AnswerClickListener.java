/*
 * Answers the call by switching Call1 from the ringing layout to the answer layout, filling in the
 * caller, copying the photo and starting the voice. It then reposts itself as a one-second ticker
 * on Call1's handler. The answered flag it sets is what stops RingingAnimator. The ticker stops
 * once EndCallClickListener hides the End button or the screen finishes. All the state it touches
 * lives in the shared Call1 fields.
 */
package co.calmezo.fakecall;

import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.view.View;
import android.widget.TextView;

import java.io.IOException;

/**
 * Answers the call. It stops the ringtone, switches to the answer screen, plays the saved voice and
 * then counts the call's seconds once a second until End is pressed.
 */
class AnswerClickListener implements View.OnClickListener, Runnable {
    final Call1 call;
    final TextView nameWithPhoto;
    final TextView numberWithPhoto;
    final TextView nameWithoutPhoto;
    final TextView numberWithoutPhoto;

    AnswerClickListener(Call1 call, TextView nameWithPhoto, TextView numberWithPhoto, TextView nameWithoutPhoto, TextView numberWithoutPhoto) {
        this.call = call;
        this.nameWithPhoto = nameWithPhoto;
        this.numberWithPhoto = numberWithPhoto;
        this.nameWithoutPhoto = nameWithoutPhoto;
        this.numberWithoutPhoto = numberWithoutPhoto;
    }

    @Override
    public void onClick(View view) {
        // Set first so that RingingAnimator's next step returns instead of rescheduling.
        call.answered = true;
        call.ringtone.stop();

        if(call.callLayout.getVisibility() == View.VISIBLE)
            call.callLayout.setVisibility(View.GONE);
        if(call.answerLayout.getVisibility() == View.GONE)
            call.answerLayout.setVisibility(View.VISIBLE);

        // The same choice as on the ringing screen: with or without a photo, the name or else the
        // number.
        boolean withPhoto = !call.photoPath.equalsIgnoreCase("") || !call.photoUri.equalsIgnoreCase("");
        TextView nameView = withPhoto ? nameWithPhoto : nameWithoutPhoto;
        // With no name, the number takes the name view's place and the number view is not written.
        if (call.contactName.equalsIgnoreCase("")) {
            nameView.setText(call.number);
        } else {
            nameView.setText(call.contactName);
            (withPhoto ? numberWithPhoto : numberWithoutPhoto).setText(call.number);
        }

        // The ringing screen's photo, from the file or the URI, shows round.
        Drawable photo = call.photoView.getDrawable();
        // Only a bitmap drawable can be copied; any other drawable leaves the answer photo as it
        // was.
        if (photo instanceof BitmapDrawable && ((BitmapDrawable) photo).getBitmap() != null) {
            // 120 density-independent pixels converted to pixels; at density 2.0 the round photo
            // is 240 pixels across.
            int size = (int) (120 * call.getResources().getDisplayMetrics().density);
            call.photoAnswerView.setImageBitmap(Call1.toCircleBitmap(((BitmapDrawable) photo).getBitmap(), size));
        }

        if (!call.voiceName.equalsIgnoreCase("")) {
            call.mediaPlayer = new MediaPlayer();
            // The voice plays on the voice-call stream, as a phone call's audio would.
            call.mediaPlayer.setAudioStreamType(AudioManager.STREAM_VOICE_CALL);
            try {
                call.mediaPlayer.setDataSource(call.voiceName);
                call.mediaPlayer.prepare();
                call.mediaPlayer.start();
            } catch (IOException e) {
                // With no player left, End has nothing to stop.
                call.mediaPlayer.release();
                call.mediaPlayer = null;
            }
        }

        // Recorded before the first tick; CallTest checks that the call log entry's date equals
        // it.
        call.answerTime = System.currentTimeMillis();
        // Keeps the device awake during the call; CallTest expects the lock to be released once
        // End is pressed.
        call.wakeLock.acquire();
        // post runs the first tick right away, so 00:00 shows at once and durationCounter becomes
        // 1.
        call.handler.post(this);
    }

    // Shows the seconds so far as mm:ss, then counts one more, until the End button is hidden or
    // the screen closes. EndCallClickListener hides the End button and logs durationCounter - 1,
    // the seconds shown last.
    @Override
    public void run() {
        if(call.endButton.getVisibility() != View.VISIBLE || call.isFinishing())
            return;

        call.durationText.setText(String.format("%02d:%02d", call.durationCounter / 60, call.durationCounter % 60));
        call.durationCounter++;
        // Each tick reposts itself one second later; three seconds after answering, the text reads
        // 00:03 and the counter is 4.
        call.handler.postDelayed(this, 1000);
    }
}
