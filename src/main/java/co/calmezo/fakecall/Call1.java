/*
 * Shows a simulated incoming-call screen built from values stored in the private "Call"
 * SharedPreferences: contact name, number, number type, and a photo given either as a file path or
 * as a content URI. onCreate reads those values and picks the with-photo or without-photo text
 * views. It decodes the photo downsampled near 800 pixels, rotating file photos by their EXIF tag,
 * then starts the default ringtone and posts a RingingAnimator after 190 ms. The buttons get
 * listener objects built with this activity. onDestroy stops the ringtone, releases the wake lock
 * if held and clears the image views.
 */
package co.calmezo.fakecall;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.media.ExifInterface;
import android.media.MediaPlayer;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.PowerManager;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.Settings;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.io.File;
import java.io.InputStream;

/**
 * Fields without a modifier are package-private, so other classes in co.calmezo.fakecall can reach
 * them. onCreate must run first, because it assigns the views, ringtone and wake lock that
 * onDestroy dereferences.
 */
public class Call1 extends Activity {
    // Scales the bitmap to cover a size x size square and clips it to a circle.
    public static Bitmap toCircleBitmap(Bitmap bitmap, int size) {
        // Scaling runs only when either side differs from size. Dividing both sides by scale,
        // which is the shorter side divided by size, makes the shorter side equal size: 1600x1200
        // with size 400 gives scale 3.0 and a 533x400 bitmap.
        if (bitmap.getWidth() != size || bitmap.getHeight() != size) {
            float scale = Math.min(bitmap.getWidth(), bitmap.getHeight()) / (float) size;
            bitmap = Bitmap.createScaledBitmap(bitmap, (int) (bitmap
                            .getWidth() / scale), (int) (bitmap
                            .getHeight() / scale), false);
        }
        Bitmap circleBitmap = Bitmap.createBitmap(size, size,
                Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(circleBitmap);
        Paint paint = new Paint();
        Rect rect = new Rect(0, 0, size, size);
        paint.setAntiAlias(true);
        paint.setFilterBitmap(true);
        paint.setDither(true);
        canvas.drawARGB(0, 0, 0, 0);
        paint.setColor(Color.parseColor("#6ebd52"));
        // size / 2 is integer division, so for size 401 the centre is 200.7 and the radius 200.1.
        // The green fill is replaced by bitmap colour under SRC_IN, so only its coverage shows.
        canvas.drawCircle(size / 2 + 0.7F, size / 2 + 0.7F, size / 2 + 0.1F, paint);
        // SRC_IN keeps each bitmap pixel weighted by the circle's alpha at that spot, so pixels
        // outside the circle stay transparent.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        // The source and destination rectangles are both (0,0,size,size), so the top-left size x
        // size area of the scaled bitmap is drawn 1:1. In the 533x400 example, the rightmost 133
        // columns are left out.
        canvas.drawBitmap(bitmap, rect, rect, paint);
        return circleBitmap;
    }

    /**
     * Only the 90, 180 and 270 degree EXIF orientations produce a new bitmap. A normal, mirrored
     * or absent tag, or a file ExifInterface cannot read, returns the input object unchanged. A
     * null bitmap also comes back null, because any exception falls into the catch.
     */
    private Bitmap rotateBitmapByExif(Bitmap bitmap, File file) {
        try {
            ExifInterface ei = new ExifInterface(file.getAbsolutePath());
            int orientation = ei.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);

            Matrix matrix = new Matrix();
            if (orientation == ExifInterface.ORIENTATION_ROTATE_90) {
                matrix.postRotate(90.0F);
                // Rotating by 90 degrees swaps the sides, so 600x800 becomes 800x600; the true
                // flag requests filtering.
                return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
            } else if (orientation == ExifInterface.ORIENTATION_ROTATE_180) {
                matrix.postRotate(180.0F);
                return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
            } else if (orientation == ExifInterface.ORIENTATION_ROTATE_270) {
                matrix.postRotate(270.0F);
                return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
            } else {
                return bitmap;
            }
        }
        catch (Exception ignored) {
            return bitmap;
        }
    }

    // Decodes the image, halving the sample size while both sides stay at least the given width.
    private Bitmap decodeSampledBitmap(Uri uri, int width) {
        // result stays null if opening or decoding throws, so callers must accept a null bitmap.
        Bitmap result = null;
        try {
            BitmapFactory.Options boundsOptions = new BitmapFactory.Options();
            // The first pass fills only the dimensions, without allocating pixels. It consumes the
            // stream, which is why the decode pass opens the URI a second time.
            boundsOptions.inJustDecodeBounds = true;
            try (InputStream boundsStream = getContentResolver().openInputStream(uri)) {
                BitmapFactory.decodeStream(boundsStream, null, boundsOptions);
            }
            int imageWidth = boundsOptions.outWidth;
            int imageHeight = boundsOptions.outHeight;
            int inSampleSize = 1;
            // Trace for 4000x3000 with width 800: the first check sees 2000 and 1500, both at
            // least 800, so the sample becomes 2. On the next check 1000 passes but 750 fails, so
            // decoding uses inSampleSize 2. If the bounds pass failed, outWidth and outHeight are
            // -1 and the sample stays 1.
            while ((imageWidth / 2 >= width) && (imageHeight / 2 >= width)) {
                imageWidth /= 2;
                imageHeight /= 2;
                inSampleSize *= 2;
            }
            BitmapFactory.Options decodeOptions = new BitmapFactory.Options();
            decodeOptions.inSampleSize = inSampleSize;
            Bitmap decoded;
            try (InputStream decodeStream = getContentResolver().openInputStream(uri)) {
                decoded = BitmapFactory.decodeStream(decodeStream, null, decodeOptions);
            }
            if (decoded != null) {
                result = decoded;
            }
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * This is the level used when the reflective lookup in onCreate fails.
     */
    private int wakeLockType = 32;
    int ringingStep = 1;
    int counter = 0;
    int durationCounter = 0;
    /**
     * phoneType stays 0 unless type exactly matches one of the switch labels in onCreate.
     */
    int phoneType = 0;
    /**
     * An empty string means not set. photoPath, a file path, takes priority over photoUri when
     * both are set.
     */
    String photoPath = "";
    String photoUri = "";
    String contactName = "";
    String number = "";
    /**
     * Holds the number before onCreate prefixes the type. With type Mobile and number 123,
     * rawNumber stays 123 while number becomes "Mobile  123", with two spaces.
     */
    String rawNumber = "";
    private String type = "";
    String voiceName = "";
    boolean answered = false;
    boolean speakerOn = false;
    boolean held = false;
    Bitmap photoBitmap;
    ImageView photoView;
    ImageView photoAnswerView;
    ImageView backgroundAnswerView;
    ImageView bottomView1;
    ImageView bottomView2;
    ImageView bottomView3;
    ImageView bottomView4;
    MediaPlayer mediaPlayer;
    Handler handler;
    TextView incomingCallText;
    TextView durationText;
    Button endButton;
    Ringtone ringtone;
    LinearLayout callLayout;
    LinearLayout answerLayout;
    Window window;
    private PowerManager powerManager;
    PowerManager.WakeLock wakeLock;
    Long answerTime;
    private Button speakerButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.call1);

        this.photoView = (ImageView) this.findViewById(R.id.imageViewPhoto);
        this.photoAnswerView = (ImageView) this.findViewById(R.id.imageViewPhotoAnswer);
        this.backgroundAnswerView = (ImageView) this.findViewById(R.id.imageViewBackgroundAnswer);
        this.bottomView1 = (ImageView) this.findViewById(R.id.imageViewBottom1);
        this.bottomView2 = (ImageView) this.findViewById(R.id.imageViewBottom2);
        this.bottomView3 = (ImageView) this.findViewById(R.id.imageViewBottom3);
        this.bottomView4 = (ImageView) this.findViewById(R.id.imageViewBottom4);

        this.incomingCallText = (TextView) this.findViewById(R.id.textViewIncomingCall);
        TextView nameViewWithoutPhoto = (TextView) this.findViewById(R.id.textViewNameWithoutPhoto);
        TextView numberViewWithoutPhoto = (TextView) this.findViewById(R.id.textViewNumberWithoutPhoto);
        TextView nameViewWithPhoto = (TextView) this.findViewById(R.id.textViewNameWithPhoto);
        TextView numberViewWithPhoto = (TextView) this.findViewById(R.id.textViewNumberWithPhoto);
        TextView nameViewWithoutPhotoAnswer = (TextView) this.findViewById(R.id.textViewNameWithoutPhotoAnswer);
        TextView numberViewWithoutPhotoAnswer = (TextView) this.findViewById(R.id.textViewNumberWithoutPhotoAnswer);
        TextView nameViewWithPhotoAnswer = (TextView) this.findViewById(R.id.textViewNameWithPhotoAnswer);
        TextView numberViewWithPhotoAnswer = (TextView) this.findViewById(R.id.textViewNumberWithPhotoAnswer);

        this.durationText = (TextView) this.findViewById(R.id.textViewDuration);
        TextView holdText = (TextView) this.findViewById(R.id.textViewHold);
        Button answerButton = (Button) this.findViewById(R.id.buttonAnswer);
        Button declineButton = (Button) this.findViewById(R.id.buttonDecline);
        this.callLayout = (LinearLayout) this.findViewById(R.id.linearLayoutCall);
        this.answerLayout = (LinearLayout) this.findViewById(R.id.linearLayoutAnswer);
        this.speakerButton = (Button) this.findViewById(R.id.buttonSpeaker);
        this.endButton = (Button) this.findViewById(R.id.buttonEnd);

        Typeface myTypeface = Typeface.createFromAsset(getAssets(), "fonts/Roboto-Regular.ttf");
        this.incomingCallText.setTypeface(myTypeface);
        nameViewWithoutPhoto.setTypeface(myTypeface);
        numberViewWithoutPhoto.setTypeface(myTypeface);
        nameViewWithPhoto.setTypeface(myTypeface);
        numberViewWithPhoto.setTypeface(myTypeface);
        nameViewWithoutPhotoAnswer.setTypeface(myTypeface);
        numberViewWithoutPhotoAnswer.setTypeface(myTypeface);
        nameViewWithPhotoAnswer.setTypeface(myTypeface);
        numberViewWithPhotoAnswer.setTypeface(myTypeface);
        this.durationText.setTypeface(myTypeface);
        holdText.setTypeface(myTypeface);

        // The ringtone starts before any preferences are read and keeps playing until something
        // stops it; onDestroy stops it only if it is still playing.
        this.ringtone = RingtoneManager.getRingtone(this.getApplicationContext(), Settings.System.DEFAULT_RINGTONE_URI);
        this.ringtone.play();

        // setStatusBarColor exists from API 21, so older devices keep the default bar and window
        // stays null there. The translucent-status flag is cleared so the colour can show.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
        {
            this.window = this.getWindow();

            this.window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            this.window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);

            this.window.setStatusBarColor(Color.parseColor("#6ebd52"));
        }

        // Looks up the proximity wake lock level by reflection; keeps the default if it is unavailable.
        try {
            this.wakeLockType = PowerManager.class.getField("PROXIMITY_SCREEN_OFF_WAKE_LOCK").getInt(null);
        }
        catch(Throwable t) {}

        this.powerManager = (PowerManager) this.getSystemService(Context.POWER_SERVICE);
        // The lock is created but not acquired here. Its tag is this activity's class name
        // relative to its package.
        this.wakeLock = this.powerManager.newWakeLock(this.wakeLockType, this.getLocalClassName());

        final SharedPreferences prefs = this.getSharedPreferences("Call", Context.MODE_PRIVATE);

        // Each key defaults to "", so an absent entry behaves like an empty one in the checks
        // below.
        this.photoPath = prefs.getString("Photo", "");
        this.photoUri = prefs.getString("P", "");
        this.contactName = prefs.getString("Name", "");
        this.number = prefs.getString("Number", "");
        this.type = prefs.getString("Type", "");
        this.voiceName = prefs.getString("Voice", "");

        this.rawNumber = this.number;

        if (!this.type.equalsIgnoreCase("") && !this.number.equalsIgnoreCase("")) {
            this.number = this.type + "  " + this.number;
        }

        // Both photo branches use the with-photo views. With no name, the number, possibly
        // type-prefixed, goes into the name view and the number view keeps its layout text.
        if (!this.photoPath.equalsIgnoreCase("")) {
            if (this.contactName.equalsIgnoreCase("")) {
                nameViewWithPhoto.setText(this.number);
            } else {
                nameViewWithPhoto.setText(this.contactName);
                numberViewWithPhoto.setText(this.number);
            }

            File photoFile = new File(this.photoPath);
            // 800 is the target side passed to decodeSampledBitmap. A null result passes through
            // rotateBitmapByExif unchanged and is set as the image.
            Bitmap sampledBitmap = this.decodeSampledBitmap(Uri.fromFile(photoFile), 800);
            this.photoBitmap = this.rotateBitmapByExif(sampledBitmap, photoFile);
            this.photoView.setImageBitmap(this.photoBitmap);
        }
        else if (!this.photoUri.equalsIgnoreCase("")) {
            if (this.contactName.equalsIgnoreCase("")) {
                nameViewWithPhoto.setText(this.number);
            } else {
                nameViewWithPhoto.setText(this.contactName);
                numberViewWithPhoto.setText(this.number);
            }

            // Unlike the file branch, this bitmap is neither EXIF-rotated nor kept in photoBitmap.
            Bitmap uriBitmap = this.decodeSampledBitmap(Uri.parse(this.photoUri), 800);
            this.photoView.setImageBitmap(uriBitmap);
        }
        else {
            if (this.contactName.equalsIgnoreCase("")) {
                nameViewWithoutPhoto.setText(this.number);
            } else {
                nameViewWithoutPhoto.setText(this.contactName);
                numberViewWithoutPhoto.setText(this.number);
            }
        }

        // The handler is created on the main thread, so it posts to that thread's looper, and
        // RingingAnimator runs there after 190 ms.
        this.handler = new Handler();
        this.incomingCallText.setText("Incoming call");
        this.handler.postDelayed(new RingingAnimator(this), 190L);

        // A String switch compares with equals, so matching is case-sensitive, unlike the
        // equalsIgnoreCase checks above. An unlisted or empty type leaves phoneType at 0.
        switch (type) {
            case "Home":
                this.phoneType = Phone.TYPE_HOME;

                break;
            case "Mobile":
                this.phoneType = Phone.TYPE_MOBILE;

                break;
            case "Work":
                this.phoneType = Phone.TYPE_WORK;

                break;
            case "Home Fax":
                this.phoneType = Phone.TYPE_FAX_HOME;

                break;
            case "Work Fax":
                this.phoneType = Phone.TYPE_FAX_WORK;

                break;
            case "Main":
                this.phoneType = Phone.TYPE_MAIN;

                break;
            case "Other":
                this.phoneType = Phone.TYPE_OTHER;

                break;
            case "Custom":
                this.phoneType = Phone.TYPE_CUSTOM;

                break;
            case "Pager":
                this.phoneType = Phone.TYPE_PAGER;

                break;
            case "Assistant":
                this.phoneType = Phone.TYPE_ASSISTANT;

                break;
            case "Callback":
                this.phoneType = Phone.TYPE_CALLBACK;

                break;
            case "Car":
                this.phoneType = Phone.TYPE_CAR;

                break;
            case "Company Main":
                this.phoneType = Phone.TYPE_COMPANY_MAIN;

                break;
            case "ISDN":
                this.phoneType = Phone.TYPE_ISDN;

                break;
            case "MMS":
                this.phoneType = Phone.TYPE_MMS;

                break;
            case "Other Fax":
                this.phoneType = Phone.TYPE_OTHER_FAX;

                break;
            case "Radio":
                this.phoneType = Phone.TYPE_RADIO;

                break;
            case "Telex":
                this.phoneType = Phone.TYPE_TELEX;

                break;
            case "TTY TDD":
                this.phoneType = Phone.TYPE_TTY_TDD;

                break;
            case "Work Mobile":
                this.phoneType = Phone.TYPE_WORK_MOBILE;

                break;
            case "Work Pager":
                this.phoneType = Phone.TYPE_WORK_PAGER;

                break;
        }

        // Each listener gets this activity. The answer listener also gets the four answer-screen
        // text views, because they are locals of onCreate.
        answerButton.setOnClickListener(new AnswerClickListener(this, nameViewWithPhotoAnswer, numberViewWithPhotoAnswer, nameViewWithoutPhotoAnswer, numberViewWithoutPhotoAnswer));
        declineButton.setOnClickListener(new HangUpClickListener(this));
        this.speakerButton.setOnClickListener(new SpeakerClickListener(this));
        this.endButton.setOnClickListener(new EndCallClickListener(this));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // This relies on onCreate having completed, since ringtone, wakeLock and the views are
        // dereferenced without null checks.
        if (this.ringtone.isPlaying()) {
            this.ringtone.stop();
        }

        // The isHeld check matters because releasing a lock that is not held throws.
        if (this.wakeLock.isHeld()) {
            this.wakeLock.release();
        }

        // Clearing each image view drops that view's reference to the bitmap it displayed.
        this.photoView.setImageDrawable(null);
        this.bottomView1.setImageDrawable(null);
        this.bottomView2.setImageDrawable(null);
        this.bottomView3.setImageDrawable(null);
        this.bottomView4.setImageDrawable(null);
        this.backgroundAnswerView.setImageDrawable(null);
        this.photoAnswerView.setImageDrawable(null);
    }
}
