/*
 * Runs on the UI thread and writes host.recordedSeconds to the elapsed-time text as minutes and
 * seconds; it reads the counter when it runs, not when it was posted.
 */
package co.calmezo.fakecall;

class TimerDisplayUpdater implements Runnable {
    final RecordTimerTask task;

    TimerDisplayUpdater(RecordTimerTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        // Formats recordedSeconds as mm:ss, with a leading zero for any part below 10. For
        // example, 65 gives "01:05" and 725 gives "12:05".
        if(task.dialog.host.recordedSeconds / 60 < 10 && task.dialog.host.recordedSeconds % 60 < 10) {
            task.dialog.host.elapsedTimeText.setText("0" + task.dialog.host.recordedSeconds / 60 + ":0" + task.dialog.host.recordedSeconds % 60);
        } else if(task.dialog.host.recordedSeconds % 60 < 10) {
            task.dialog.host.elapsedTimeText.setText(task.dialog.host.recordedSeconds / 60 + ":0" + task.dialog.host.recordedSeconds % 60);
        } else if(task.dialog.host.recordedSeconds / 60 < 10) {
            // 130 seconds gives "02:10": the minutes are under ten, but the seconds already have
            // two digits.
            task.dialog.host.elapsedTimeText.setText("0" + task.dialog.host.recordedSeconds / 60 + ":" + task.dialog.host.recordedSeconds % 60);
        } else {
            // Past 99 minutes the minute part simply grows, so 6010 gives "100:10".
            task.dialog.host.elapsedTimeText.setText(task.dialog.host.recordedSeconds / 60 + ":" + task.dialog.host.recordedSeconds % 60);
        }
    }
}
