package co.calmezo.fakecall;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.Toast;

import java.util.Calendar;

// Schedules a call at specified time by setting up Receiver to broadcast at delay
class ScheduleCallClickListener implements View.OnClickListener {
    final MainActivity activity;

    ScheduleCallClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        String name = activity.nameField.getText().toString();
        String number = activity.numberField.getText().toString();
        String type = activity.typeField.getText().toString();

        // A negative callDelay means no delay is chosen, so the user is sent to choose one
        // instead.
        if(activity.callDelay >= 0) {
            activity.pendingReset = true;

            // Save user modifiable values
            SharedPreferences settings = activity.getSharedPreferences("Call", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = settings.edit();
            editor.putString("Name", name);
            editor.putString("Number", number);
            editor.putString("Type", type);
            editor.putString("Voice", activity.voicePath);
            editor.apply();

            Intent alarmIntent = new Intent(activity.getApplicationContext(), Receiver.class);
            // Request code 1 with flags 0 yields the same PendingIntent each time, so a new
            // schedule replaces the earlier alarm rather than adding a second one.
            PendingIntent pendingIntent = PendingIntent.getBroadcast(activity.getApplicationContext(), 1, alarmIntent, 0);
            // callDelay is always in seconds, because minute choices are stored already multiplied
            // by 60.
            Calendar cal = Calendar.getInstance();
            cal.add(Calendar.SECOND, activity.callDelay);
            AlarmManager alarmManager = (AlarmManager) activity.getSystemService(Context.ALARM_SERVICE);
            alarmManager.set(AlarmManager.RTC_WAKEUP, cal.getTimeInMillis(), pendingIntent);

            // displayMode 1 reports seconds. Any other value reports whole minutes, e.g. 300 gives
            // "5 min".
            if(activity.displayMode == 1) {
                // No toast is shown for delays of 0 or 1 second.
                if(activity.callDelay > 1) {
                    Toast.makeText(activity.getApplicationContext(), "Call starts in " + activity.callDelay + " sec.", Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(activity.getApplicationContext(), "Call starts in " + activity.callDelay / 60 + " min.", Toast.LENGTH_SHORT).show();
            }
        } else {
            activity.showAdAndDialog();
        }
    }
}
