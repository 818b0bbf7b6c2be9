/*
 * Receives the version request's result for SplashActivity and holds the activity and the two
 * views to fade. Both outcomes clear loading first, so the vehicle loop stops repeating. Success
 * schedules ClosingAnimationRunnable after the remaining splash time; an error stops the animation
 * and offers a retry.
 */
package it.calririx.bolloautofree.activity;

import android.os.Handler;
import android.support.design.widget.Snackbar;
import android.util.Log;
import android.view.View;

import it.calririx.bolloautofree.MainApplication;
import it.calririx.bolloautofree.request.ResultCallback;
import it.calririx.bolloautofree.request.version.model.AppVersionInfo;

class VersionLoadCallback implements ResultCallback<AppVersionInfo> {

    final SplashActivity activity;
    final View images;
    final View text;

    VersionLoadCallback(final SplashActivity activity, final View images, final View text) {
        this.activity = activity;
        this.images = images;
        this.text = text;
    }

    @Override
    public void onSuccess(AppVersionInfo data) {
        ((MainApplication) activity.getApplication()).setAppVersionInfo(data);
        activity.loading = false;
        long deadlineLeft = activity.splashDeadline - System.currentTimeMillis();
        Log.d("SplashActivity", "Remaining " + deadlineLeft + " ms");
        // Clamp: a reply 300 ms after the deadline gives -300, which becomes 0, so the fade runs
        // at once.
        if (deadlineLeft < 0) deadlineLeft = 0;
        // The delay keeps the splash on screen until splashDeadline before the closing fade
        // begins.
        new Handler().postDelayed(new ClosingAnimationRunnable(this, data), deadlineLeft);
    }

    @Override
    public void onError(Exception e) {
        activity.loading = false;
        // Cancelling stops the vehicle loop at once; with loading false it is not rebuilt until
        // Riprova calls startLoading.
        activity.animatorSet.cancel();
        // The indefinite length keeps the retry on offer until the user taps it.
        Snackbar snackbar = Snackbar.make(activity.findViewById(android.R.id.content), "Errore di connessione", Snackbar.LENGTH_INDEFINITE);
        snackbar.setAction("Riprova", new RetryClickListener(this));
        snackbar.show();
    }
}
