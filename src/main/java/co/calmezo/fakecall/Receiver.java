/*
 * Starts Call1 through a new intent on every broadcast it gets, so nothing the alarm's intent
 * carries reaches the call screen. In the tests, the caller comes from the saved "Call"
 * preferences instead.
 */
package co.calmezo.fakecall;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Receives the alarm that ScheduleCallClickListener sets and opens the incoming-call screen.
 */
public class Receiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        Intent callIntent = new Intent(context, Call1.class);
        // A receiver has no task of its own, so the activity starts in a new one.
        callIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(callIntent);
    }
}
