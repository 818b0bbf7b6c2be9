/*
 * Finishes the splash: when the closing image fade ends, it passes the stored version info to
 * SplashActivity.checkVersion, which opens MainActivity or a dialog. The other animator events are
 * ignored.
 */
package it.calririx.bolloautofree.activity;

import android.animation.Animator;

class VersionCheckListener implements Animator.AnimatorListener {

    final ClosingAnimationRunnable runnable;

    VersionCheckListener(final ClosingAnimationRunnable runnable) {
        this.runnable = runnable;
    }

    @Override
    public void onAnimationStart(Animator animation) {
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        runnable.loadCallback.activity.checkVersion(runnable.info);
    }

    @Override
    public void onAnimationCancel(Animator animation) {
    }

    @Override
    public void onAnimationRepeat(Animator animation) {
    }
}
