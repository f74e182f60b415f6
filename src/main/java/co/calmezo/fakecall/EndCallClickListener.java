/*
 * Ends the call screen when the end control is tapped. It swaps in the end image, tints the status
 * bar, hides the end button and stops and releases any media player. It then starts the
 * CallEndTicker sequence 200 ms later, releases the wake lock if held, and writes the call into
 * the system call log as an incoming call. The ticker gets this listener and the same handler it
 * was posted on, so it can reach the call and post itself again.
 */
package co.calmezo.fakecall;

import android.content.ContentValues;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Build;
import android.os.Handler;
import android.provider.CallLog;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

class EndCallClickListener implements View.OnClickListener {
    final Call1 call;

    EndCallClickListener(Call1 call) {
        this.call = call;
    }

    @Override
    public void onClick(View view) {
        call.speakerOn = true;
        call.backgroundAnswerView.setImageDrawable(null);
        call.backgroundAnswerView.setImageBitmap(BitmapFactory.decodeResource(call.getApplicationContext().getResources(), R.drawable.end));

        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            call.window.setStatusBarColor(Color.parseColor("#de6e3c"));
        }

        if(call.endButton.getVisibility() == View.VISIBLE)
            call.endButton.setVisibility(View.GONE);

        if(call.mediaPlayer != null) {
            call.mediaPlayer.stop();
            call.mediaPlayer.release();
        }

        final Animation anim = AnimationUtils.loadAnimation(call.getApplicationContext(), R.anim.abc_fade_out);
        final Handler handler = new Handler();
        handler.postDelayed(new CallEndTicker(this, anim, handler), 200);

        if(call.wakeLock.isHeld())
            call.wakeLock.release();

        // Notifies call log about the call
        if(call.rawNumber.equalsIgnoreCase(""))
            call.rawNumber = call.contactName;

        ContentValues callsValues = new ContentValues();
        callsValues.put(CallLog.Calls.NUMBER, call.rawNumber);
        callsValues.put(CallLog.Calls.DATE, call.answerTime);
        callsValues.put(CallLog.Calls.DURATION, call.durationCounter - 1);
        callsValues.put(CallLog.Calls.TYPE, CallLog.Calls.INCOMING_TYPE);
        callsValues.put(CallLog.Calls.NEW, 1);
        callsValues.put(CallLog.Calls.CACHED_NAME, call.contactName);
        callsValues.put(CallLog.Calls.CACHED_NUMBER_TYPE, call.phoneType);
        callsValues.put(CallLog.Calls.CACHED_NUMBER_LABEL, "");

        // The photo column is written only from API 21 up; older devices get the entry without it.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
            callsValues.put(CallLog.Calls.CACHED_PHOTO_ID, call.photoUri);

        // Inserting into the call log needs the WRITE_CALL_LOG permission; without it the content
        // resolver throws a SecurityException.
        call.getContentResolver().insert(CallLog.Calls.CONTENT_URI, callsValues);
    }
}
