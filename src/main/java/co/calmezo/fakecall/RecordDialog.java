/*
 * Asks for a recording name and, on Start, begins recording from the microphone into "<name>.3gp"
 * in a "Fake Call" folder at the root of external storage. The host's main layout is swapped for
 * the recording layout. The recorder and a one-thread scheduler are stored on the host, where
 * StopRecordingClickListener later stops them. An empty name does nothing and leaves the dialog
 * open.
 */
package co.calmezo.fakecall;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Typeface;
import android.media.MediaRecorder;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

public class RecordDialog extends Dialog implements android.view.View.OnClickListener {
    public Activity activity;
    public TextView titleView;
    public EditText nameEdit;
    public Button cancelButton, startButton;
    final MainActivity host;

    public RecordDialog(MainActivity activity, Activity a) {
        super(a);

        host = activity;
        this.activity = a;
    }

    @Override
    public void onClick(View v) {
        if(v.getId() == R.id.buttonCancel) {
            dismiss();
        } else if(v.getId() == R.id.buttonStart) {
            // The typed name is used as the file name and, after stopping, as the label of the
            // chosen voice.
            host.recordingName = nameEdit.getText().toString();

            if(!host.recordingName.equalsIgnoreCase("")) {
                if(host.mainLayout.getVisibility() == View.VISIBLE)
                    host.mainLayout.setVisibility(View.GONE);
                if(host.recordingLayout.getVisibility() == View.GONE)
                    host.recordingLayout.setVisibility(View.VISIBLE);

                File root = new File(Environment.getExternalStorageDirectory(), "Fake Call");

                // mkdirs also creates any missing parent folders.
                if (!root.exists())
                    root.mkdirs();

                host.recordingPath = root.getPath() + File.separator + host.recordingName + ".3gp";
                // MediaRecorder needs this order: source, then format, then output file and
                // encoder, then prepare before start; calls out of order throw
                // IllegalStateException.
                host.recorder = new MediaRecorder();
                host.recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
                host.recorder.setOutputFormat(MediaRecorder.OutputFormat.THREE_GPP);
                host.recorder.setOutputFile(host.recordingPath);
                host.recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);

                try {
                    host.recorder.prepare();
                } catch (IOException e) {
                    // The file can't be written, e.g. a name with "/" in it: nothing records, the
                    // main layout comes back and the dialog stays open.
                    host.recorder.release();
                    host.recorder = null;
                    host.recordingLayout.setVisibility(View.GONE);
                    host.mainLayout.setVisibility(View.VISIBLE);
                    return;
                }

                host.recorder.start();
                host.executor = Executors.newScheduledThreadPool(1);
                // With no initial delay the first tick runs at once, so the display jumps to 00:01
                // straight away and gains one second each second after.
                host.executor.scheduleAtFixedRate(new RecordTimerTask(this), 0, 1, TimeUnit.SECONDS);

                // The dialog closes only after recording has started.
                dismiss();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_record);
        titleView = (TextView) findViewById(R.id.textViewTitle);
        nameEdit = (EditText) findViewById(R.id.editTextName);
        cancelButton = (Button) findViewById(R.id.buttonCancel);
        startButton = (Button) findViewById(R.id.buttonStart);
        cancelButton.setOnClickListener(this);
        startButton.setOnClickListener(this);

        Typeface type = Typeface.createFromAsset(host.getAssets(),"fonts/Roboto-Regular.ttf");
        titleView.setTypeface(type);
        // The name field uses the host's shared typeface, while the title and buttons use the
        // Roboto asset.
        nameEdit.setTypeface(host.typeface);
        cancelButton.setTypeface(type);
        startButton.setTypeface(type);
    }
}
