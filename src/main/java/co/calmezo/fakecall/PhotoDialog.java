/*
 * Offers four ways to handle the profile photo: take one with the camera, pick one from the
 * gallery, remove the current one, or cancel. Camera and gallery start activities on the host,
 * with request codes 1 and 100 telling the host which source a result belongs to. Removal clears
 * the stored photo and resets the host's photo state at once. Every button dismisses the dialog
 * after its work.
 */
package co.calmezo.fakecall;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

public class PhotoDialog extends Dialog implements android.view.View.OnClickListener {
    public Activity activity;
    public Button cameraButton, galleryButton, removePhotoButton, cancelButton;
    final MainActivity host;

    /**
     * The dialog is built on a as its window context, while host holds the state it reads and
     * writes and starts the activities whose results come back.
     */
    public PhotoDialog(MainActivity activity, Activity a) {
        super(a);

        host = activity;
        this.activity = a;
    }

    @Override
    public void onClick(View v) {
        if(v.getId() == R.id.buttonProfilePhotoCamera) {
            if (host.getPackageManager()
                    .hasSystemFeature(PackageManager.FEATURE_CAMERA)) {
                Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

                // With no app to handle image capture, nothing is launched and the dialog just
                // closes.
                if(cameraIntent.resolveActivity(host.getPackageManager()) != null) {
                    String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
                    File storageDir = Environment.getExternalStoragePublicDirectory(
                            Environment.DIRECTORY_PICTURES);
                    File image = new File(storageDir.getPath() + File.separator + "IMG_" + timeStamp + ".jpg");
                    if (image != null) {
                        // The path is stored on the host before launch, because EXTRA_OUTPUT makes
                        // the camera app write the full image to that file rather than return it.
                        host.photoPath = image.getAbsolutePath();
                        cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(image));
                        host.startActivityForResult(cameraIntent, 1);
                    }
                }
            } else {
                Toast.makeText(host.getApplicationContext(), "This device has no camera.",
                        Toast.LENGTH_SHORT).show();
            }

            dismiss();
        } else if(v.getId() == R.id.buttonProfilePhotoGallery) {
            Intent gallery = new Intent(Intent.ACTION_PICK);
            gallery.setType("image/*");
            host.startActivityForResult(gallery, 100);

            dismiss();
        } else if(v.getId() == R.id.buttonProfilePhotoRemovePhoto) {
            SharedPreferences settings = host.getSharedPreferences("Call", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = settings.edit();
            // Empty strings mark that no photo is set, both under "Photo" and "P" in the "Call"
            // preferences.
            editor.putString("Photo", "");
            editor.putString("P", "");
            editor.apply();

            host.photoView.setImageBitmap(BitmapFactory.decodeResource(host.getApplicationContext().getResources(),
                    R.drawable.picture));
            host.photoPath = "";
            host.usingContactPhoto = 0;

            dismiss();
        } else if(v.getId() == R.id.buttonProfilePhotoCancel) {
            dismiss();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_photo);
        cameraButton = (Button) findViewById(R.id.buttonProfilePhotoCamera);
        galleryButton = (Button) findViewById(R.id.buttonProfilePhotoGallery);
        removePhotoButton = (Button) findViewById(R.id.buttonProfilePhotoRemovePhoto);
        cancelButton = (Button) findViewById(R.id.buttonProfilePhotoCancel);
        cameraButton.setOnClickListener(this);
        galleryButton.setOnClickListener(this);
        removePhotoButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);

        TextView title = (TextView) findViewById(R.id.textViewProfilePhotoText);

        // Remove is offered only when a photo file path is set or the contact photo flag is 1;
        // otherwise the button keeps the visibility the layout gives it.
        if(!host.photoPath.equalsIgnoreCase("") || host.usingContactPhoto == 1) {
            if(removePhotoButton.getVisibility() == View.GONE)
                removePhotoButton.setVisibility(View.VISIBLE);
        }

        // The Roboto face is loaded from assets on each creation and applied to the title and all
        // four buttons.
        Typeface type = Typeface.createFromAsset(host.getAssets(),"fonts/Roboto-Regular.ttf");
        title.setTypeface(type);
        cameraButton.setTypeface(type);
        galleryButton.setTypeface(type);
        removePhotoButton.setTypeface(type);
        cancelButton.setTypeface(type);
    }
}
