/*
 * Counts one recorded second per run on the executor thread, then hands the display update to the
 * UI thread.
 */
package co.calmezo.fakecall;

class RecordTimerTask implements Runnable {
    final RecordDialog dialog;

    RecordTimerTask(RecordDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void run() {
        dialog.host.recordedSeconds++;
        dialog.host.runOnUiThread(new TimerDisplayUpdater(this));
    }
}
