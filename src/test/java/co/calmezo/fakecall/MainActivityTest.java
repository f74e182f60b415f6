/*
 * Tests the main screen with Robolectric, driving it the way a user would: clicking views, filling
 * in the dialogs those clicks open, and sending picker results back with receiveResult. Each test
 * starts from an activity built from the app's launch intent. It reads the outcome from
 * MainActivity's fields and views, the "Call" preferences, the alarm manager and toasts. Contacts
 * and Media are registered as the device's content providers where a test needs them.
 * DeviceRecorder makes the media recorder fail or succeed depending on whether its output file can
 * be created.
 */
package co.calmezo.fakecall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.provider.ContactsContract;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaRecorder;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private MainActivity activity;
    private SharedPreferences prefs;

    @Before
    public void launch() {
        Context context = RuntimeEnvironment.getApplication();
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // Checks before every test that the manifest's launcher entry is MainActivity.
        assertEquals(MainActivity.class.getName(), launch.getComponent().getClassName());
        activity = Robolectric.buildActivity(MainActivity.class, launch).setup().get();
        prefs = activity.getSharedPreferences("Call", Context.MODE_PRIVATE);
    }

    /**
     * Returns the most recently shown dialog, which is an older one if this click opened none.
     */
    private Dialog click(int id) {
        activity.findViewById(id).performClick();
        return ShadowDialog.getLatestDialog();
    }

    private static void click(Dialog dialog, int id) {
        dialog.findViewById(id).performClick();
    }

    /**
     * Opens the delay dialog from the time text, switches to a custom delay in the given unit,
     * types the text and confirms; OK must always close the dialog, even for input it rejects.
     */
    private void chooseCustomDelay(String text, int unit) {
        Dialog dialog = click(R.id.timeText);
        click(dialog, R.id.radioButtonCustomTime);
        click(dialog, unit);
        ((EditText) dialog.findViewById(R.id.editTextCustomTime)).setText(text);
        click(dialog, R.id.buttonOK);
        assertFalse(dialog.isShowing());
    }

    @Test
    public void openTheAppShowsTheEmptyMainScreen() {
        assertNotNull(activity.interstitialAd);
        assertEquals("-", activity.timeText.getText().toString());
        assertEquals("-", activity.voiceText.getText().toString());
        assertEquals(View.GONE, activity.removeVoiceButton.getVisibility());
        assertEquals(View.GONE, activity.recordingLayout.getVisibility());
    }

    @Test
    public void chooseADelayFromPresetsOrCustom() {
        Dialog dialog = click(R.id.timeButton);
        assertTrue(dialog instanceof TimeDialog);
        // Picking a preset updates timeText and callDelay at once, before OK is pressed.
        click(dialog, R.id.radioButtonTime2);
        assertEquals("15 sec", activity.timeText.getText().toString());
        assertEquals(15, activity.callDelay);
        click(dialog, R.id.buttonOK);

        // 5 minutes is stored as 300 seconds; 45 in seconds stays 45.
        chooseCustomDelay("5", R.id.radioButtonCustomTimeMin);
        assertEquals("5 min", activity.timeText.getText().toString());
        assertEquals(300, activity.callDelay);

        chooseCustomDelay("45", R.id.radioButtonCustomTimeSec);
        assertEquals("45 sec", activity.timeText.getText().toString());
        assertEquals(45, activity.callDelay);
    }

    @Test
    public void customDelayTakesOneToEightDigits() {
        // An empty entry and a nine-digit entry both fall back to no delay, -1 with "-" shown,
        // while eight digits are accepted.
        chooseCustomDelay("", R.id.radioButtonCustomTimeSec);
        assertEquals("-", activity.timeText.getText().toString());
        assertEquals(-1, activity.callDelay);

        chooseCustomDelay("12345678", R.id.radioButtonCustomTimeSec);
        assertEquals(12345678, activity.callDelay);

        chooseCustomDelay("123456789", R.id.radioButtonCustomTimeSec);
        assertEquals("-", activity.timeText.getText().toString());
        assertEquals(-1, activity.callDelay);
    }

    @Test
    public void scheduleSavesTheCallerAndSetsTheAlarm() {
        activity.nameField.setText("Anna");
        activity.numberField.setText("555 0101");
        activity.typeField.setText("Work");
        // The third preset is 30 seconds, which the alarm time and the toast below are checked
        // against.
        click(click(R.id.timeButton), R.id.radioButtonTime3);
        long before = System.currentTimeMillis();

        activity.findViewById(R.id.scheduleButton).performClick();

        assertEquals("Anna", prefs.getString("Name", null));
        assertEquals("555 0101", prefs.getString("Number", null));
        assertEquals("Work", prefs.getString("Type", null));
        // With no voice chosen, the saved voice entry is empty.
        assertEquals("", prefs.getString("Voice", null));
        AlarmManager alarms = (AlarmManager) activity.getSystemService(Context.ALARM_SERVICE);
        // The trigger time must be 30 000 ms after a moment inside the click, so it is bounded by
        // the clock read before and after.
        long at = shadowOf(alarms).peekNextScheduledAlarm().triggerAtTime;
        assertTrue(at >= before + 30000 && at <= System.currentTimeMillis() + 30000);
        assertEquals("Call starts in 30 sec.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void scheduleWithNoDelayOpensTheDelayDialog() {
        // With callDelay still -1, scheduling opens the delay dialog and sets no alarm.
        Dialog dialog = click(R.id.scheduleButton);
        assertTrue(dialog instanceof TimeDialog && dialog.isShowing());
        AlarmManager alarms = (AlarmManager) activity.getSystemService(Context.ALARM_SERVICE);
        assertNull(shadowOf(alarms).peekNextScheduledAlarm());
    }

    // A recorder as a device has it: prepare opens the output file, and start needs a prepared
    // recorder.
    @Implements(MediaRecorder.class)
    public static class DeviceRecorder extends ShadowMediaRecorder {
        /**
         * Maps this method onto MediaRecorder.prepare; creating the output file first makes
         * prepare fail with an IOException when the file's folder does not exist.
         */
        @Implementation(methodName = "prepare")
        protected void openOutputFile() throws IOException {
            new FileOutputStream(getOutputPath()).close();
            super.prepare();
        }

        @Implementation
        protected void start() {
            // A start after a failed prepare therefore throws instead of passing.
            if (getState() != STATE_PREPARED)
                throw new IllegalStateException();
            super.start();
        }
    }

    @Test
    @Config(shadows = DeviceRecorder.class)
    public void recordAVoice() throws Exception {
        Dialog dialog = click(R.id.recordVoiceButton);
        // With the name left empty, Start keeps the dialog open and no recorder is created.
        click(dialog, R.id.buttonStart);
        assertTrue(dialog.isShowing());
        assertNull(activity.recorder);

        // "a/b" names a file in a folder that doesn't exist, so nothing can record.
        ((EditText) dialog.findViewById(R.id.editTextName)).setText("a/b");
        click(dialog, R.id.buttonStart);
        assertTrue(dialog.isShowing());
        assertNull(activity.recorder);
        assertEquals(View.VISIBLE, activity.mainLayout.getVisibility());
        assertEquals(View.GONE, activity.recordingLayout.getVisibility());

        ((EditText) dialog.findViewById(R.id.editTextName)).setText("hello");
        click(dialog, R.id.buttonStart);
        assertFalse(dialog.isShowing());
        assertEquals(View.VISIBLE, activity.recordingLayout.getVisibility());
        assertEquals(View.GONE, activity.mainLayout.getVisibility());
        // Recordings go to "Fake Call/<name>.3gp" under external storage.
        String path = new File(Environment.getExternalStorageDirectory(), "Fake Call/hello.3gp").getPath();
        assertEquals(path, shadowOf(activity.recorder).getOutputPath());
        // Polls for up to 2 seconds, 100 waits of 20 ms, until one second has been counted, then
        // runs the main looper's queue so the display shows 00:01.
        for (int i = 0; i < 100 && activity.recordedSeconds < 1; i++)
            Thread.sleep(20);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("00:01", activity.elapsedTimeText.getText().toString());

        // Stopping returns to the main screen with the recording chosen as the voice: its name as
        // the label, its path as voicePath, and the remove button shown.
        activity.stopRecordingButton.performClick();
        assertEquals(View.GONE, activity.recordingLayout.getVisibility());
        assertEquals("hello", activity.voiceText.getText().toString());
        assertEquals(path, activity.voicePath);
        assertEquals(View.VISIBLE, activity.removeVoiceButton.getVisibility());
    }

    @Test
    public void removeTheVoice() {
        // Sets up a chosen voice by hand so that only the remove click is under test.
        activity.voicePath = "/sdcard/Fake Call/hello.3gp";
        activity.voiceText.setText("hello");
        activity.removeVoiceButton.setVisibility(View.VISIBLE);

        activity.removeVoiceButton.performClick();
        assertEquals("", activity.voicePath);
        assertEquals("-", activity.voiceText.getText().toString());
        assertEquals(View.GONE, activity.removeVoiceButton.getVisibility());
    }

    @Test
    public void elapsedTimeShowsAsMinutesAndSeconds() {
        // The updater is built directly around a RecordDialog, with no recording running, to check
        // the formatting alone.
        TimerDisplayUpdater updater = new TimerDisplayUpdater(new RecordTimerTask(new RecordDialog(activity, activity)));
        // Minutes are seconds / 60 and seconds are seconds % 60: 75 gives 01:15 and 615 gives
        // 10:15.
        int[] seconds = {5, 75, 605, 615};
        String[] shown = {"00:05", "01:15", "10:05", "10:15"};
        for (int i = 0; i < seconds.length; i++) {
            activity.recordedSeconds = seconds[i];
            updater.run();
            assertEquals(shown[i], activity.elapsedTimeText.getText().toString());
        }
    }

    // The device's contacts: one contact, id 7, with a mobile phone and a photo.
    public static class Contacts extends TestProvider {
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            // Columns follow the caller's projection, so each row's values must be in
            // MainActivity's projection order: id, name and photo URI for the contact, then
            // number, type and label for phones.
            MatrixCursor cursor = new MatrixCursor(projection);
            // The picked contact's URI path starts with /contacts; any other query is taken as the
            // phones query, whose first selection argument is the contact id.
            if (uri.getPath().startsWith("/contacts"))
                cursor.addRow(new Object[]{"7", "Anna Berg", "content://com.android.contacts/contacts/7/photo"});
            else if (args[0].equals("7"))
                cursor.addRow(new Object[]{"555 0101", ContactsContract.CommonDataKinds.Phone.TYPE_MOBILE, null});
            return cursor;
        }
    }

    // The device's media store: every image is /sdcard/DCIM/cat.jpg, and scans succeed.
    public static class Media extends TestProvider {
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            MatrixCursor cursor = new MatrixCursor(projection);
            // One row with one column, matching the single DATA column the gallery result asks
            // for.
            cursor.addRow(new Object[]{"/sdcard/DCIM/cat.jpg"});
            return cursor;
        }

        @Override
        public Bundle call(String method, String arg, Bundle extras) {
            Bundle result = new Bundle();
            result.putParcelable(Intent.EXTRA_STREAM, Uri.parse("content://media/external/images/media/1"));
            return result;
        }
    }

    /**
     * The contacts button starts its picker directly, while photo sources are buttons inside the
     * dialog the photo view opens. Returns the intent started for a result, with its request code.
     */
    private ShadowActivity.IntentForResult pickFrom(int id) {
        ShadowActivity shadow = shadowOf(activity);
        if (id == R.id.contactsButton)
            activity.contactsButton.performClick();
        else
            click(click(R.id.photoView), id);
        return shadow.getNextStartedActivityForResult();
    }

    @Test
    public void pickAContact() {
        Robolectric.setupContentProvider(Contacts.class, ContactsContract.AUTHORITY);
        ShadowActivity.IntentForResult pick = pickFrom(R.id.contactsButton);
        // Code 200 routes the result to the contact branch of onActivityResult.
        assertEquals(200, pick.requestCode);
        assertEquals(ContactsContract.Contacts.CONTENT_URI, pick.intent.getData());

        // The returned lookup URI's path starts with /contacts, so Contacts answers it with
        // contact 7.
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK,
                new Intent().setData(Uri.parse("content://com.android.contacts/contacts/lookup/x/7")));
        assertEquals("Anna Berg", activity.nameField.getText().toString());
        assertEquals("555 0101", activity.numberField.getText().toString());
        // Phone.getTypeLabel turns the mobile type with no custom label into "Mobile".
        assertEquals("Mobile", activity.typeField.getText().toString());
        assertEquals("content://com.android.contacts/contacts/7/photo", prefs.getString("P", null));
        assertEquals(1, activity.usingContactPhoto);
    }

    @Test
    public void takeAPhotoWithTheCamera() {
        Robolectric.setupContentProvider(Media.class, MediaStore.AUTHORITY);
        // A camera feature, plus an activity that handles the capture action with the default
        // category, lets the capture intent resolve.
        shadowOf(activity.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA, true);
        ComponentName camera = new ComponentName("com.example.camera", "com.example.camera.Capture");
        shadowOf(activity.getPackageManager()).addActivityIfNotPresent(camera);
        IntentFilter capturing = new IntentFilter(MediaStore.ACTION_IMAGE_CAPTURE);
        capturing.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(activity.getPackageManager()).addIntentFilterForActivity(camera, capturing);

        ShadowActivity.IntentForResult capture = pickFrom(R.id.buttonProfilePhotoCamera);
        assertEquals(1, capture.requestCode);
        // The photo path is chosen before the camera starts, so the result can come back with no
        // data.
        assertTrue(activity.photoPath.startsWith(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES) + "/IMG_"));

        shadowOf(activity).receiveResult(capture.intent, Activity.RESULT_OK, null);
        assertEquals(activity.photoPath, prefs.getString("Photo", null));
        BitmapDrawable shown = (BitmapDrawable) activity.photoView.getDrawable();
        // The shown bitmap must have been decoded from that same path.
        assertEquals(activity.photoPath, shadowOf(shown.getBitmap()).getCreatedFromPath());
    }

    @Test
    public void pickAPhotoFromTheGallery() {
        Robolectric.setupContentProvider(Media.class, MediaStore.AUTHORITY);
        ShadowActivity.IntentForResult pick = pickFrom(R.id.buttonProfilePhotoGallery);
        // Code 100 makes onActivityResult look up the file path through the media store.
        assertEquals(100, pick.requestCode);

        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK,
                new Intent().setData(Uri.parse("content://media/external/images/media/1")));
        assertEquals("/sdcard/DCIM/cat.jpg", activity.photoPath);
        assertEquals("/sdcard/DCIM/cat.jpg", prefs.getString("Photo", null));
    }

    @Test
    public void removeThePhotoIsOfferedOnlyWithAPhoto() {
        Dialog dialog = click(R.id.photoView);
        // Remove is hidden while no photo is saved, and Cancel closes the dialog.
        assertEquals(View.GONE, dialog.findViewById(R.id.buttonProfilePhotoRemovePhoto).getVisibility());
        click(dialog, R.id.buttonProfilePhotoCancel);
        assertFalse(dialog.isShowing());

        Robolectric.setupContentProvider(Contacts.class, ContactsContract.AUTHORITY);
        shadowOf(activity).receiveResult(pickFrom(R.id.contactsButton).intent, Activity.RESULT_OK,
                new Intent().setData(Uri.parse("content://com.android.contacts/contacts/lookup/x/7")));
        // A contact photo and a photo file are both saved before the dialog opens again.
        prefs.edit().putString("Photo", "/sdcard/DCIM/cat.jpg").apply();
        dialog = click(R.id.photoView);
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.buttonProfilePhotoRemovePhoto).getVisibility());

        click(dialog, R.id.buttonProfilePhotoRemovePhoto);
        // Removal empties both photo entries, clears the contact-photo flag and shows the default
        // picture resource.
        assertEquals("", prefs.getString("Photo", null));
        assertEquals("", prefs.getString("P", null));
        assertEquals(0, activity.usingContactPhoto);
        BitmapDrawable shown = (BitmapDrawable) activity.photoView.getDrawable();
        assertEquals(R.drawable.picture, shadowOf(shown.getBitmap()).getCreatedFromResId());
    }

    @Test
    public void aCancelledResultChangesNothing() {
        Robolectric.setupContentProvider(Contacts.class, ContactsContract.AUTHORITY);
        Robolectric.setupContentProvider(Media.class, MediaStore.AUTHORITY);
        Object picture = activity.photoView.getDrawable();
        for (int id : new int[]{R.id.contactsButton, R.id.buttonProfilePhotoGallery}) {
            // Both pickers answer RESULT_CANCELED with no data; nothing may change, down to the
            // very same drawable object.
            shadowOf(activity).receiveResult(pickFrom(id).intent, Activity.RESULT_CANCELED, null);
        }
        assertEquals("", activity.nameField.getText().toString());
        assertEquals("", activity.photoPath);
        assertFalse(prefs.contains("Photo") || prefs.contains("P"));
        assertSame(picture, activity.photoView.getDrawable());
    }

    // A content provider that the test registers as the device's; it answers only what it overrides.
    public abstract static class TestProvider extends ContentProvider {
        @Override
        public boolean onCreate() {
            // Returning true lets the provider serve queries once a test registers it.
            return true;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        /**
         * These methods report no URI and no changed rows; the tests rely only on query and call.
         */
        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }
}
