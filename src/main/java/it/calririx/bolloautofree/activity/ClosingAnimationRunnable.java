/*
 * Fades out the splash image and text views once the version data has arrived, then passes that
 * data on for the version check. VersionLoadCallback posts it through a Handler. It cancels the
 * vehicle loop, runs two 200 ms fades to alpha 0, and attaches VersionCheckListener to the image
 * fade.
 */
package it.calririx.bolloautofree.activity;

import android.animation.ObjectAnimator;
import android.util.Log;
import android.view.View;

import it.calririx.bolloautofree.request.version.model.AppVersionInfo;

class ClosingAnimationRunnable implements Runnable {

    final VersionLoadCallback loadCallback;
    final AppVersionInfo info;

    ClosingAnimationRunnable(final VersionLoadCallback loadCallback, final AppVersionInfo info) {
        this.loadCallback = loadCallback;
        this.info = info;
    }

    @Override
    public void run() {
        Log.d("SplashActivity", "Now running closing animation");
        // Any vehicle animator still running ends here, but loading is already false, so its end
        // listener does not rebuild the loop.
        loadCallback.activity.animatorSet.cancel();
        ObjectAnimator o1 = ObjectAnimator.ofFloat(loadCallback.images, View.ALPHA, 0);
        o1.setDuration(200);
        o1.start();
        ObjectAnimator o2 = ObjectAnimator.ofFloat(loadCallback.text, View.ALPHA, 0);
        o2.setDuration(200);
        o2.start();
        o1.addListener(new VersionCheckListener(this));
    }
}
