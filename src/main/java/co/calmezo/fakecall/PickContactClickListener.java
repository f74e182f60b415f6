/*
 * Fades in the contacts button and opens the system contact picker; request code 200 identifies
 * the pick when the result reaches the activity.
 */
package co.calmezo.fakecall;

import android.content.Intent;
import android.provider.ContactsContract;
import android.view.View;

class PickContactClickListener implements View.OnClickListener {
    final MainActivity activity;

    PickContactClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.contactsButton.startAnimation(activity.fadeInAnimation);
        Intent intent = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
        activity.startActivityForResult(intent, 200);
    }
}
