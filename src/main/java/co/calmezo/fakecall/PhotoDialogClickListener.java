/*
 * Opens a fresh PhotoDialog on each tap, passing the activity as both host and window context.
 */
package co.calmezo.fakecall;

import android.view.View;

class PhotoDialogClickListener implements View.OnClickListener {
    final MainActivity activity;

    PhotoDialogClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        PhotoDialog dialog = new PhotoDialog(activity, activity);
        dialog.show();
    }
}
