/*
 * Snackbar retry action: a click restarts the whole splash load through startLoading, which resets
 * the views, restarts the loop and sends a new request.
 */
package it.calririx.bolloautofree.activity;

import android.view.View;

class RetryClickListener implements View.OnClickListener {

    final VersionLoadCallback loadCallback;

    RetryClickListener(final VersionLoadCallback loadCallback) {
        this.loadCallback = loadCallback;
    }

    @Override
    public void onClick(View v) {
        loadCallback.activity.startLoading();
    }
}
