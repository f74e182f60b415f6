/*
 * Lights the view matching ringingStep at full alpha once every 190 ms and dims the other three to
 * 0.3, so a full cycle takes 760 ms. A step that finds answered set or the activity finishing
 * returns without reposting, which ends the loop.
 */
package co.calmezo.fakecall;

/**
 * Animates the ringing screen. Each step lights one of the four bottom images, in order, until the
 * call is answered or the screen closes.
 */
class RingingAnimator implements Runnable {
    final Call1 call;

    RingingAnimator(Call1 call) {
        this.call = call;
    }

    @Override
    public void run() {
        if(call.answered || call.isFinishing())
            return;

        call.bottomView1.setAlpha(call.ringingStep == 1 ? 1F : 0.3F);
        call.bottomView2.setAlpha(call.ringingStep == 2 ? 1F : 0.3F);
        call.bottomView3.setAlpha(call.ringingStep == 3 ? 1F : 0.3F);
        call.bottomView4.setAlpha(call.ringingStep == 4 ? 1F : 0.3F);
        // ringingStep goes 1, 2, 3, 4, then back to 1.
        call.ringingStep = call.ringingStep % 4 + 1;

        call.handler.postDelayed(this, 190);
    }
}
