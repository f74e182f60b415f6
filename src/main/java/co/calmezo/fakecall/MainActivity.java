/*
 * Sets up the fake caller on the main screen. onCreate looks up every view once into fields, then
 * gives each button a small listener object holding this activity. Those listeners read and write
 * the fields directly, so the fields are the state they share. The time button and the time text
 * both reach TimeDialog through showAdAndDialog. Camera, gallery and contact results come back to
 * onActivityResult, which fills the fields and writes photo entries into the "Call" preferences
 * that the call screen reads.
 */
package co.calmezo.fakecall;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.MediaStore;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.ads.InterstitialAd;

import java.util.concurrent.ScheduledExecutorService;

/**
 * Main screen. It sets the caller, photo, voice and delay, and hands its views to listener objects
 * that receive this activity.
 */
public class MainActivity extends Activity {
    InterstitialAd interstitialAd;
    Typeface typeface;
    Animation fadeInAnimation;
    // The delay in seconds; -1 means no delay is chosen.
    int callDelay = -1;
    int displayMode = 0;
    String voicePath = "";
    String photoPath = "";
    /**
     * 1 after a contact photo is picked, 0 otherwise; MainActivityTest expects 0 again after the
     * photo is removed.
     */
    int usingContactPhoto = 0;
    String recordingName = "";
    String recordingPath = "";
    /**
     * MainActivityTest expects this to stay null when recording can't start, and to write to the
     * chosen file once it does.
     */
    MediaRecorder recorder;
    ScheduledExecutorService executor;
    // Seconds recorded so far.
    int recordedSeconds = 0;
    boolean pendingReset = false;

    EditText nameField;
    EditText numberField;
    EditText typeField;
    Button contactsButton;
    ImageView photoView;
    Button recordVoiceButton;
    TextView voiceText;
    Button removeVoiceButton;
    Button timeButton;
    TextView timeText;
    LinearLayout mainLayout;
    LinearLayout recordingLayout;
    TextView elapsedTimeText;
    Button stopRecordingButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_main);

        this.nameField = (EditText) this.findViewById(R.id.nameField);
        this.numberField = (EditText) this.findViewById(R.id.numberField);
        this.typeField = (EditText) this.findViewById(R.id.typeField);
        this.contactsButton = (Button) this.findViewById(R.id.contactsButton);
        this.photoView = (ImageView) this.findViewById(R.id.photoView);
        this.recordVoiceButton = (Button) this.findViewById(R.id.recordVoiceButton);
        this.voiceText = (TextView) this.findViewById(R.id.voiceText);
        this.removeVoiceButton = (Button) this.findViewById(R.id.removeVoiceButton);
        this.timeButton = (Button) this.findViewById(R.id.timeButton);
        this.timeText = (TextView) this.findViewById(R.id.timeText);
        this.mainLayout = (LinearLayout) this.findViewById(R.id.mainLayout);
        this.recordingLayout = (LinearLayout) this.findViewById(R.id.recordingLayout);
        this.elapsedTimeText = (TextView) this.findViewById(R.id.elapsedTimeText);
        this.stopRecordingButton = (Button) this.findViewById(R.id.stopRecordingButton);

        this.typeface = Typeface.create("sans-serif-light", Typeface.NORMAL);
        // Loaded once and shared by the time button and time text listeners.
        this.fadeInAnimation = AnimationUtils.loadAnimation(this.getApplicationContext(), R.anim.abc_fade_in);

        this.interstitialAd = new InterstitialAd(this);
        this.interstitialAd.setAdListener(new AdLoadListener(this));

        // Every listener gets this activity and works on its fields, so the view lookups above
        // must already be done.
        this.contactsButton.setOnClickListener(new PickContactClickListener(this));
        this.photoView.setOnClickListener(new PhotoDialogClickListener(this));
        this.recordVoiceButton.setOnClickListener(new RecordDialogClickListener(this));
        this.removeVoiceButton.setOnClickListener(new RemoveVoiceClickListener(this));
        this.stopRecordingButton.setOnClickListener(new StopRecordingClickListener(this));
        this.timeButton.setOnClickListener(new TimeButtonClickListener(this));
        this.timeText.setOnClickListener(new TimeTextClickListener(this));
        this.findViewById(R.id.scheduleButton).setOnClickListener(new ScheduleCallClickListener(this));
    }

    // Shows the interstitial when one is loaded, then lets the user choose the delay.
    void showAdAndDialog() {
        // If the ad has not loaded yet, the dialog opens on its own; nothing here waits for the
        // ad.
        if (this.interstitialAd.isLoaded())
            this.interstitialAd.show();

        // Shown in both cases; MainActivityTest shows the dialog setting callDelay and timeText.
        new TimeDialog(this, this).show();
    }

    // Takes the camera (1), gallery (100) and contact (200) results; a cancelled one changes nothing.
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick returns here before data is read, and the data intent can be null then,
        // as MainActivityTest sends it.
        if (resultCode != RESULT_OK)
            return;

        // The "Call" file is the one the call screen reads its caller from; one editor collects
        // every change from this result.
        SharedPreferences.Editor editor = this.getSharedPreferences("Call", MODE_PRIVATE).edit();
        // The camera result carries no data to read: photoPath was already set before the camera
        // started, as MainActivityTest checks, so code 1 only saves the path and shows the photo.
        if (requestCode == 1 || requestCode == 100) {
            if (requestCode == 100) {
                // Turns the gallery's content URI into a file path through the media store's DATA
                // column; if the cursor is empty, photoPath keeps its old value.
                Cursor image = this.getContentResolver().query(data.getData(), new String[]{MediaStore.Images.Media.DATA}, null, null, null);
                if (image.moveToFirst())
                    this.photoPath = image.getString(0);
                image.close();
            }

            editor.putString("Photo", this.photoPath);
            this.photoView.setImageBitmap(BitmapFactory.decodeFile(this.photoPath));
        } else if (requestCode == 200) {
            // getString(0), (1) and (2) below follow this projection's order: id, display name,
            // photo URI.
            Cursor contact = this.getContentResolver().query(data.getData(), new String[]{ContactsContract.Contacts._ID,
                    ContactsContract.Contacts.DISPLAY_NAME, ContactsContract.Contacts.PHOTO_URI}, null, null, null);
            if (contact.moveToFirst()) {
                this.nameField.setText(contact.getString(1));

                // The chosen contact's phones, matched by its id; when it has several, only the
                // first row is used.
                Cursor phone = this.getContentResolver().query(Phone.CONTENT_URI, new String[]{Phone.NUMBER, Phone.TYPE, Phone.LABEL},
                        Phone.CONTACT_ID + " = ?", new String[]{contact.getString(0)}, null);
                if (phone.moveToFirst()) {
                    this.numberField.setText(phone.getString(0));
                    // Android's own label for the type, e.g. "Mobile", which Call1 maps back to a number type.
                    this.typeField.setText(Phone.getTypeLabel(this.getResources(), phone.getInt(1), phone.getString(2)));
                }
                phone.close();

                // A contact without a photo leaves the stored photo, the flag and the shown image
                // unchanged.
                String photoUri = contact.getString(2);
                if (photoUri != null) {
                    editor.putString("P", photoUri);
                    this.usingContactPhoto = 1;
                    this.photoView.setImageURI(Uri.parse(photoUri));
                }
            }
            contact.close();
        }
        // One apply serves every branch; a result with any other request code applies an empty
        // edit.
        editor.apply();
    }
}
