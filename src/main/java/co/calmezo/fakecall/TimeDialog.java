/*
 * Lets the user pick how long until the call starts and writes the choice into the host's
 * callDelay (always in seconds), displayMode and timeText. The five presets take effect as soon as
 * they are tapped. The custom option only reveals an input row with a seconds or minutes unit, and
 * its value is applied on OK. Each option handler unchecks every other option itself. Cancel only
 * closes the dialog, so a preset tapped before it stays in force.
 */
package co.calmezo.fakecall;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

public class TimeDialog extends Dialog implements android.view.View.OnClickListener {
    public Activity activity;
    public TextView titleView;
    public RadioButton time1Button, time2Button, time3Button, time4Button, time5Button,
            customTimeButton, customSecButton, customMinButton;
    public EditText customTimeEdit;
    public LinearLayout customLayout;
    public Button cancelButton, okButton;
    final MainActivity host;

    /**
     * The dialog is built on a as its window context; host is the activity whose fields it sets.
     */
    public TimeDialog(MainActivity activity, Activity a) {
        super(a);

        host = activity;
        this.activity = a;
    }

    // Initializes callDelay and displayMode to reflect call time chosen by user
    @Override
    public void onClick(View v) {
        // Presets store seconds in callDelay. displayMode 1 labels seconds, and 0 labels minutes.
        if(v.getId() == R.id.radioButtonTime1) {
            // 5 gives the label "5 sec"; the same pattern holds for 15 and 30 below.
            host.callDelay = 5;
            host.displayMode = 1;
            host.timeText.setText(host.callDelay + " sec");
            // Picking a preset hides the custom input rows and restores the custom option's label,
            // which is blanked while custom is open.
            if(customLayout.getVisibility() == View.VISIBLE) customLayout.setVisibility(View.GONE);
            if(customTimeEdit.getVisibility() == View.VISIBLE) customTimeEdit.setVisibility(View.GONE);
            customTimeButton.setText("  Custom");
            // Only the tapped preset stays checked: every other option, custom included, is
            // unchecked here.
            time2Button.setChecked(false);
            time3Button.setChecked(false);
            time4Button.setChecked(false);
            time5Button.setChecked(false);
            customTimeButton.setChecked(false);
        } else if(v.getId() == R.id.radioButtonTime2) {
            host.callDelay = 15;
            host.displayMode = 1;
            host.timeText.setText(host.callDelay + " sec");
            if(customLayout.getVisibility() == View.VISIBLE) customLayout.setVisibility(View.GONE);
            if(customTimeEdit.getVisibility() == View.VISIBLE) customTimeEdit.setVisibility(View.GONE);
            customTimeButton.setText("  Custom");
            time1Button.setChecked(false);
            time3Button.setChecked(false);
            time4Button.setChecked(false);
            time5Button.setChecked(false);
            customTimeButton.setChecked(false);
        } else if(v.getId() == R.id.radioButtonTime3) {
            host.callDelay = 30;
            host.displayMode = 1;
            host.timeText.setText(host.callDelay + " sec");
            if(customLayout.getVisibility() == View.VISIBLE) customLayout.setVisibility(View.GONE);
            if(customTimeEdit.getVisibility() == View.VISIBLE) customTimeEdit.setVisibility(View.GONE);
            customTimeButton.setText("  Custom");
            time1Button.setChecked(false);
            time2Button.setChecked(false);
            time4Button.setChecked(false);
            time5Button.setChecked(false);
            customTimeButton.setChecked(false);
        } else if(v.getId() == R.id.radioButtonTime4) {
            // The minute presets set displayMode 0, which makes the schedule toast read callDelay
            // / 60 minutes.
            host.callDelay = 60;
            host.displayMode = 0;
            // 60 / 60 = 1, so the label reads "1 min" while callDelay keeps 60 seconds.
            host.timeText.setText(host.callDelay / 60 + " min");
            if(customLayout.getVisibility() == View.VISIBLE) customLayout.setVisibility(View.GONE);
            if(customTimeEdit.getVisibility() == View.VISIBLE) customTimeEdit.setVisibility(View.GONE);
            customTimeButton.setText("  Custom");
            time1Button.setChecked(false);
            time2Button.setChecked(false);
            time3Button.setChecked(false);
            time5Button.setChecked(false);
            customTimeButton.setChecked(false);
        } else if(v.getId() == R.id.radioButtonTime5) {
            host.callDelay = 300;
            host.displayMode = 0;
            // 300 / 60 = 5 gives "5 min".
            host.timeText.setText(host.callDelay / 60 + " min");
            if(customLayout.getVisibility() == View.VISIBLE) customLayout.setVisibility(View.GONE);
            if(customTimeEdit.getVisibility() == View.VISIBLE) customTimeEdit.setVisibility(View.GONE);
            customTimeButton.setText("  Custom");
            time1Button.setChecked(false);
            time2Button.setChecked(false);
            time3Button.setChecked(false);
            time4Button.setChecked(false);
            customTimeButton.setChecked(false);
        } else if(v.getId() == R.id.radioButtonCustomTime) {
            // Choosing custom leaves callDelay untouched, so the last applied value, say 15 from a
            // preset, stays in force until OK applies the typed one.
            customTimeButton.setText("");
            if(customTimeEdit.getVisibility() == View.GONE) customTimeEdit.setVisibility(View.VISIBLE);
            if(customLayout.getVisibility() == View.GONE) customLayout.setVisibility(View.VISIBLE);
            time1Button.setChecked(false);
            time2Button.setChecked(false);
            time3Button.setChecked(false);
            time4Button.setChecked(false);
            time5Button.setChecked(false);

            // displayMode follows whichever unit is already checked; with neither checked it keeps
            // its earlier value.
            if(customSecButton.isChecked()) {
                host.displayMode = 1;
            } else if(customMinButton.isChecked()) {
                host.displayMode = 0;
            }
        } else if(v.getId() == R.id.radioButtonCustomTimeSec) {
            // Choosing a unit only sets displayMode, and callDelay is computed on OK.
            host.displayMode = 1;
            // Sec and Min act as a pair: picking one unchecks the other.
            customMinButton.setChecked(false);
        } else if(v.getId() == R.id.radioButtonCustomTimeMin) {
            // Min sets the length limit on OK to 7 digits and makes OK multiply the typed value by
            // 60.
            host.displayMode = 0;
            customSecButton.setChecked(false);
        } else if(v.getId() == R.id.buttonCancel) {
            // Cancel keeps any preset already applied and any displayMode set by a unit button.
            dismiss();
        } else if(v.getId() == R.id.buttonOK) {
            // Presets were applied when tapped, so OK only has work to do for the custom option.
            if(customTimeButton.isChecked()) {
                String time = customTimeEdit.getText().toString();
                // The length limit, 8 digits for seconds and 7 for minutes, keeps the delay in
                // seconds within int range. Empty or longer input clears the choice.
                if(time.length() <= (host.displayMode == 1 ? 8 : 7) && time.length() >= 1) {
                    // At the limit, 99,999,999 seconds or 9,999,999 minutes × 60 = 599,999,940
                    // seconds both stay below 2,147,483,647.
                    host.callDelay = Integer.parseInt(time);

                    if(host.displayMode == 1) {
                        host.timeText.setText(host.callDelay + " sec");
                    } else {
                        // The label shows the minutes as typed before the value is converted: "90"
                        // gives "90 min" and a callDelay of 5400.
                        host.timeText.setText(host.callDelay + " min");
                        host.callDelay *= 60;
                    }
                } else {
                    // -1 marks that no delay is chosen, which the schedule handler answers by
                    // sending the user back to choose one, and "-" shows the empty choice.
                    host.callDelay = -1;
                    host.timeText.setText("-");
                }
            }

            // OK closes the dialog whether or not the custom input was valid.
            dismiss();
        }
    }

    /**
     * Binds every option, wires all ten controls to this listener, and applies fonts: the Roboto
     * asset on the title and the two action buttons, and the host's typeface on the options and
     * the input field.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_time);
        titleView = (TextView) findViewById(R.id.textViewTitle);
        time1Button = (RadioButton) findViewById(R.id.radioButtonTime1);
        time2Button = (RadioButton) findViewById(R.id.radioButtonTime2);
        time3Button = (RadioButton) findViewById(R.id.radioButtonTime3);
        time4Button = (RadioButton) findViewById(R.id.radioButtonTime4);
        time5Button = (RadioButton) findViewById(R.id.radioButtonTime5);
        customTimeButton = (RadioButton) findViewById(R.id.radioButtonCustomTime);
        customSecButton = (RadioButton) findViewById(R.id.radioButtonCustomTimeSec);
        customMinButton = (RadioButton) findViewById(R.id.radioButtonCustomTimeMin);
        customTimeEdit = (EditText) findViewById(R.id.editTextCustomTime);
        customLayout = (LinearLayout) findViewById(R.id.linearLayoutCustomBottom);
        cancelButton = (Button) findViewById(R.id.buttonCancel);
        okButton = (Button) findViewById(R.id.buttonOK);
        time1Button.setOnClickListener(this);
        time2Button.setOnClickListener(this);
        time3Button.setOnClickListener(this);
        time4Button.setOnClickListener(this);
        time5Button.setOnClickListener(this);
        customTimeButton.setOnClickListener(this);
        customSecButton.setOnClickListener(this);
        customMinButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
        okButton.setOnClickListener(this);

        Typeface type = Typeface.createFromAsset(host.getAssets(),"fonts/Roboto-Regular.ttf");
        titleView.setTypeface(type);
        time1Button.setTypeface(host.typeface);
        time2Button.setTypeface(host.typeface);
        time3Button.setTypeface(host.typeface);
        time4Button.setTypeface(host.typeface);
        time5Button.setTypeface(host.typeface);
        customTimeButton.setTypeface(host.typeface);
        customSecButton.setTypeface(host.typeface);
        customMinButton.setTypeface(host.typeface);
        customTimeEdit.setTypeface(host.typeface);
        cancelButton.setTypeface(type);
        okButton.setTypeface(type);
    }
}
