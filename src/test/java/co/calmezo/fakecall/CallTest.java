/*
 * Tests the call screen with Robolectric. Each test builds Call1 from what the set-up writes to
 * the shared "Call" preferences and drives it by clicking its buttons. It then moves the main
 * looper's clock forward to run the handler-posted ringing and duration steps. ring() builds a
 * ringing screen, answer() also clicks Answer, and later() advances time so posted steps fire in
 * order. The assertions pin down how the caller, photo, voice, call log entry and number type come
 * out.
 */
package co.calmezo.fakecall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.os.Looper;
import android.provider.CallLog;
import android.provider.Settings;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class CallTest {
    private static final String VOICE = "/sdcard/Fake Call/hello.3gp";
    private Application app;
    private SharedPreferences prefs;

    // The device has a ringtone, its ring volume up, and the recorded voice.
    @Before
    public void device() {
        app = RuntimeEnvironment.getApplication();
        // Robolectric's media player only prepares sources it has been told about, so both the
        // default ringtone and the voice get 30-second media info.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app, Settings.System.DEFAULT_RINGTONE_URI), new ShadowMediaPlayer.MediaInfo(30000, 0));
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(VOICE), new ShadowMediaPlayer.MediaInfo(30000, 0));
        AudioManager audio = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
        audio.setStreamVolume(AudioManager.STREAM_RING, 5, 0);
        prefs = app.getSharedPreferences("Call", Context.MODE_PRIVATE);
        // These four entries are the caller every test starts from; tests overwrite single keys to
        // vary it.
        prefs.edit().putString("Name", "Anna").putString("Number", "555 0101").putString("Type", "Mobile")
                .putString("Voice", VOICE).apply();
    }

    private static Call1 ring() {
        // setup() runs create, start and resume, so the ringing screen is live when returned.
        return Robolectric.buildActivity(Call1.class).setup().get();
    }

    private static String text(Call1 call, int id) {
        return ((TextView) call.findViewById(id)).getText().toString();
    }

    private static void later(long millis) {
        // Runs every task on the main looper whose time falls within the next millis, in time
        // order.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private static Call1 answer() {
        Call1 call = ring();
        call.findViewById(R.id.buttonAnswer).performClick();
        return call;
    }

    @Test
    public void theScheduledAlarmOpensTheRingingCallScreen() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.nameField.setText("Bo");
        main.findViewById(R.id.timeButton).performClick();
        // Picks a preset delay in the dialog, so callDelay is set and the schedule click sets an
        // alarm instead of reopening the dialog.
        ShadowDialog.getLatestDialog().findViewById(R.id.radioButtonTime1).performClick();
        main.findViewById(R.id.scheduleButton).performClick();

        AlarmManager alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        // Fires the alarm's pending intent directly rather than waiting for its time; idle() then
        // delivers the broadcast to Receiver.
        shadowOf(alarms).peekNextScheduledAlarm().operation.send();
        shadowOf(Looper.getMainLooper()).idle();
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(Call1.class.getName(), started.getComponent().getClassName());

        Call1 call = Robolectric.buildActivity(Call1.class, started).setup().get();
        assertEquals("Bo", text(call, R.id.textViewNameWithoutPhoto));
        assertEquals("Incoming call", call.incomingCallText.getText().toString());
        assertTrue(call.ringtone.isPlaying());
        // After one 190 ms step, the first bottom view is lit and the second dimmed; one step
        // later, the second is lit.
        later(190);
        assertEquals(1F, call.bottomView1.getAlpha(), 0);
        assertEquals(0.3F, call.bottomView2.getAlpha(), 0);
        later(190);
        assertEquals(1F, call.bottomView2.getAlpha(), 0);
    }

    @Test
    public void answerPlaysTheVoiceAndCountsTheSeconds() {
        Call1 call = answer();
        assertFalse(call.ringtone.isPlaying());
        assertEquals(View.GONE, call.callLayout.getVisibility());
        assertEquals(View.VISIBLE, call.answerLayout.getVisibility());
        assertEquals("Anna", text(call, R.id.textViewNameWithoutPhotoAnswer));
        assertEquals("Mobile  555 0101", text(call, R.id.textViewNumberWithoutPhotoAnswer));
        assertTrue(call.mediaPlayer.isPlaying());
        assertEquals(DataSource.toDataSource(VOICE), shadowOf(call.mediaPlayer).getDataSource());
        assertTrue(call.wakeLock.isHeld());
        assertNotNull(call.answerTime);

        // later(0) runs the first tick posted at answer: 00:00 shows and durationCounter becomes
        // 1. Ticks at 1000, 2000 and 3000 ms then show 00:01 to 00:03, leaving the counter at 4.
        later(0);
        assertEquals("00:00", call.durationText.getText().toString());
        later(3500);
        assertEquals("00:03", call.durationText.getText().toString());
        assertEquals(4, call.durationCounter);

        // Back closes the screen mid-call, and the count stops with it.
        call.finish();
        // The next tick sees isFinishing() and returns without counting, so the counter stays at
        // 4.
        later(3000);
        assertEquals(4, call.durationCounter);
    }

    @Test
    public void endLogsTheCallAndClosesTheScreen() {
        Call1 call = answer();
        // Ticks at 0, 1000 and 2000 ms have shown up to 00:02, so End at 2500 ms logs 2 seconds:
        // durationCounter - 1, with the counter at 3.
        later(2500);
        call.endButton.performClick();
        // The tick at 3000 ms finds End hidden and leaves 00:02 on screen.
        later(1000);
        assertEquals("00:02", call.durationText.getText().toString());
        assertFalse(call.wakeLock.isHeld());

        ContentValues logged = shadowOf(app.getContentResolver()).getInsertStatements().get(0).getContentValues();
        assertEquals("555 0101", logged.getAsString(CallLog.Calls.NUMBER));
        assertEquals("Anna", logged.getAsString(CallLog.Calls.CACHED_NAME));
        assertEquals(2, (int) logged.getAsInteger(CallLog.Calls.DURATION));
        assertEquals(call.answerTime, logged.getAsLong(CallLog.Calls.DATE));
        assertEquals(CallLog.Calls.INCOMING_TYPE, (int) logged.getAsInteger(CallLog.Calls.TYPE));
        // The type "Mobile" from the set-up is expected to be logged as number type 2.
        assertEquals(2, (int) logged.getAsInteger(CallLog.Calls.CACHED_NUMBER_TYPE));

        later(800);
        assertEquals("Call ended", call.durationText.getText().toString());
        later(3000);
        assertTrue(call.isFinishing());
        later(3000);
        assertEquals(7, call.counter);
    }

    @Test
    public void declineStopsRingingAndCloses() {
        Call1 call = ring();
        call.findViewById(R.id.buttonDecline).performClick();
        assertFalse(call.ringtone.isPlaying());
        assertTrue(call.isFinishing());
    }

    @Test
    public void speakerTurnsOnAndOff() {
        Call1 call = answer();
        Button speaker = (Button) call.findViewById(R.id.buttonSpeaker);
        AudioManager audio = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
        speaker.performClick();
        assertTrue(audio.isSpeakerphoneOn());
        assertEquals("Speaker on", speaker.getText().toString());
        speaker.performClick();
        assertFalse(audio.isSpeakerphoneOn());
        assertEquals("Speaker off", speaker.getText().toString());
    }

    @Test
    public void theCallerShowsNameOrNumberWithTheTypePrefix() {
        // With the name empty, the name view shows the type, two spaces and the number; with the
        // type empty too, it shows just the number.
        prefs.edit().putString("Name", "").apply();
        assertEquals("Mobile  555 0101", text(ring(), R.id.textViewNameWithoutPhoto));

        prefs.edit().putString("Type", "").apply();
        assertEquals("555 0101", text(ring(), R.id.textViewNameWithoutPhoto));

        // With an empty number, the answer screen's number view stays empty even though a name and
        // a type are set.
        prefs.edit().putString("Number", "").putString("Type", "Work").putString("Name", "Anna").apply();
        Call1 call = answer();
        assertEquals("Anna", text(call, R.id.textViewNameWithoutPhotoAnswer));
        assertEquals("", text(call, R.id.textViewNumberWithoutPhotoAnswer));
    }

    @Test
    public void aPhotoFileWinsOverTheContactPhoto() throws Exception {
        // A real 40 by 30 PNG on disk, so the photo path decodes to a bitmap.
        File photo = new File(app.getFilesDir(), "anna.png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Both a photo file and a contact photo URI are saved; the test expects a bitmap and the
        // with-photo views to be used.
        prefs.edit().putString("Photo", photo.getPath()).putString("P", "content://com.android.contacts/contacts/7/photo").apply();

        Call1 call = answer();
        assertNotNull(call.photoBitmap);
        assertEquals("Anna", text(call, R.id.textViewNameWithPhoto));
        assertEquals("Mobile  555 0101", text(call, R.id.textViewNumberWithPhoto));
        assertEquals("", text(call, R.id.textViewNameWithoutPhoto));
        assertEquals("Anna", text(call, R.id.textViewNameWithPhotoAnswer));
        // The answer screen's round photo is copied from the ringing screen's bitmap.
        assertNotNull(call.photoAnswerView.getDrawable());
    }

    @Test
    public void theTypeMapsToTheCallLogNumberType() {
        // Matching is expected to be exact and case sensitive: "work" in lower case and "Pager x"
        // with extra text both give 0.
        String[] types = {"Home", "Work Fax", "Assistant", "work", "Pager x"};
        int[] numberTypes = {1, 4, 19, 0, 0};
        for (int i = 0; i < types.length; i++) {
            prefs.edit().putString("Type", types[i]).apply();
            assertEquals(types[i], numberTypes[i], ring().phoneType);
        }
    }
}
