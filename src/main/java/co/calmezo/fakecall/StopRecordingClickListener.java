package co.calmezo.fakecall;

import android.media.MediaScannerConnection;
import android.view.View;

/**
 * Ends a recording session. It stops the recorder, halts the elapsed-time timer, restores the main
 * layout and adopts the new file as the call voice.
 */
class StopRecordingClickListener implements View.OnClickListener {
    final MainActivity activity;

    StopRecordingClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.stopRecordingButton.startAnimation(activity.fadeInAnimation);
        if(activity.recorder != null) {
            activity.recorder.stop();
            activity.recorder.release();
            // Nulling the recorder keeps a second click from stopping a released recorder.
            activity.recorder = null;
        }

        activity.executor.shutdownNow();
        // recordedSeconds is the elapsed-seconds counter, so it is reset for the next recording.
        activity.recordedSeconds = 0;

        if(activity.recordingLayout.getVisibility() == View.VISIBLE)
            activity.recordingLayout.setVisibility(View.GONE);
        if(activity.mainLayout.getVisibility() == View.GONE)
            activity.mainLayout.setVisibility(View.VISIBLE);

        // recordingPath is the file just recorded, and voiceText shows the name the user typed for
        // it.
        activity.voicePath = activity.recordingPath;
        activity.voiceText.setText(activity.recordingName);
        if(activity.removeVoiceButton.getVisibility() == View.GONE)
            activity.removeVoiceButton.setVisibility(View.VISIBLE);

        // Scanning makes the new file visible to media apps.
        MediaScannerConnection.scanFile(activity.getApplicationContext(), new String[]{activity.voicePath},
                new String[]{"audio/*"}, null);
    }
}
