/*
 * Launch screen that fetches the app's version info while a vehicle animation loops, then opens
 * MainActivity or blocks with an update or unsupported-version dialog. startLoading sets the
 * loading flag and a 1500 ms minimum display deadline, starts the loop and sends a
 * NetworkDataLoader request. The request's VersionLoadCallback clears the flag. On success the
 * callback waits out the deadline, fades the views and calls checkVersion; on error it shows a
 * retry snackbar. The fields are shared with those helper classes, and onResume reads loading and
 * versionDialog to decide whether to load again.
 */
package it.calririx.bolloautofree.activity;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import it.calririx.bolloautofree.R;
import it.calririx.bolloautofree.request.ApiRequest;
import it.calririx.bolloautofree.request.version.NetworkDataLoader;
import it.calririx.bolloautofree.request.version.model.AppVersionInfo;

public class SplashActivity extends AppCompatActivity {

    /**
     * Earliest time, in epoch milliseconds, at which the splash may start closing; startLoading
     * sets it and VersionLoadCallback.onSuccess reads it.
     */
    long splashDeadline;
    /**
     * True from startLoading until the request succeeds or fails; while true, each finished
     * vehicle cycle starts another.
     */
    boolean loading;
    /**
     * Only the current vehicle cycle; it is replaced on every restart, so a cancel from another
     * class reaches just the latest one.
     */
    AnimatorSet animatorSet;
    /**
     * Last version dialog shown, kept so onResume can leave it alone while it is still on screen.
     */
    AlertDialog versionDialog;

    /**
     * Fa partire l'intent per aprire Play Store nella scheda dell'app
     */
    private void openPlayStore() {
        String appPackageName = getPackageName();
        try {
            // The market scheme needs a store app; without one, startActivity throws
            // ActivityNotFoundException and the catch opens the web page instead.
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName));
            // Opens the store in its own task and document, not kept in history once the user
            // leaves it.
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY |
                    Intent.FLAG_ACTIVITY_NEW_TASK |
                    Intent.FLAG_ACTIVITY_MULTIPLE_TASK |
                    Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
            startActivity(intent);
        } catch (android.content.ActivityNotFoundException anfe) {
            startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("http://play.google.com/store/apps/details?id=" + appPackageName)));
        }
    }

    /**
     * Controlla la versione dell'app scaricata
     * e in base alle info si apre la MainActivity, un dialog di aggiornamento o un dialog di deprecated
     *
     * @param appVersionInfo oggetto contenente deprecation e update version code
     */
    final void checkVersion(AppVersionInfo appVersionInfo) {
        // The deprecated check comes first. Deprecated 30 shows the unsupported dialog whatever
        // update holds; deprecated 10 with update 29 shows the update dialog; both below 29 go
        // straight to MainActivity.
        if (29 <= appVersionInfo.getDeprecation().getDeprecated()) {
            showDeprecatedDialog();
        } else if (29 <= appVersionInfo.getDeprecation().getUpdate()) {
            showUpdateDialog();
        } else {
            Intent intent = new Intent(this, MainActivity.class);
            startActivity(intent);
            // Finishing removes the splash, so back from MainActivity does not land here again.
            finish();
        }
    }

    /**
     * Fa partire il request per scaricare la versione
     */
    final void startLoading() {
        loading = true;
        // Minimum splash time. A reply after 400 ms still waits about 1100 ms before fading; a
        // reply after 2000 ms gives a negative remainder, which the callback clamps to 0.
        splashDeadline = System.currentTimeMillis() + 1500;
        final View images = findViewById(R.id.splash_images);
        // Alphas are reset because an earlier closing fade leaves both views at 0, for example
        // when onResume loads again after a dialog.
        images.setAlpha(1);
        final View text = findViewById(R.id.splash_text);
        text.setAlpha(1);
        startCarAnimation();
        ApiRequest<AppVersionInfo> request = new NetworkDataLoader();
        // The callback gets both views, so the closing fade can target them without looking them
        // up again.
        request.setCallback(new VersionLoadCallback(this, images, text));
        request.execute();
    }

    /**
     * Mostra il dialog che la versione dell'app non è più supportata
     */
    private void showDeprecatedDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        // Not cancelable, so back or outside taps cannot dismiss it; the only ways out are the
        // store or finishing the activity.
        builder.setCancelable(false);
        builder.setTitle("Versione non supportata");
        builder.setMessage("Questa versione di BolloAuto non è più supportata.\n\n" +
                "Aggiorna ad una versione più recente per poter continuare!");
        builder.setPositiveButton("Aggiorna", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                openPlayStore();
            }
        });
        builder.setNegativeButton("No, grazie", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Declining closes the splash without ever reaching MainActivity.
                finish();
            }
        });
        // Stored so that onResume, after a return from the store, sees the dialog still showing
        // and sends no second request.
        versionDialog = builder.show();
    }

    /**
     * Mostra il dialog che la versione dell'app non è aggiornata
     */
    private void showUpdateDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setCancelable(false);
        builder.setTitle("Aggiornamento disponibile");
        builder.setMessage("E' disponibile un nuovo aggiornamento di BolloAuto!\n\n" +
                "Aggiorna per poter usufruire delle ultime novità.");
        builder.setPositiveButton("Aggiorna", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                openPlayStore();
            }
        });
        builder.setNegativeButton("Non ora", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Skipping the update continues into MainActivity, the same as the normal path in
                // checkVersion.
                Intent intent = new Intent(SplashActivity.this, MainActivity.class);
                startActivity(intent);
                finish();
            }
        });
        versionDialog = builder.show();
    }

    /**
     * Fa partire l'animazione dei veicoli, ripetuta finché il caricamento è in corso
     */
    private void startCarAnimation() {
        // Start state: only the car is visible, and the bike and trailer are collapsed to zero
        // width.
        View car = findViewById(R.id.splash_car);
        car.setScaleX(1);
        View bike = findViewById(R.id.splash_bike);
        bike.setScaleX(0);
        View trailer = findViewById(R.id.splash_trailer);
        trailer.setScaleX(0);

        animatorSet = new AnimatorSet();

        // Seven steps played in order: the car shows then collapses, the bike flips out mirrored
        // to -1 and collapses, the trailer grows and collapses, and the car reappears.
        ObjectAnimator o1 = ObjectAnimator.ofFloat(car, "scaleX", 1);
        ObjectAnimator o2 = ObjectAnimator.ofFloat(car, "scaleX", 0);
        ObjectAnimator o3 = ObjectAnimator.ofFloat(bike, "scaleX", -1);
        ObjectAnimator o4 = ObjectAnimator.ofFloat(bike, "scaleX", 0);
        ObjectAnimator o5 = ObjectAnimator.ofFloat(trailer, "scaleX", 1);
        ObjectAnimator o6 = ObjectAnimator.ofFloat(trailer, "scaleX", 0);
        ObjectAnimator o7 = ObjectAnimator.ofFloat(car, "scaleX", 1);
        o7.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // The loop's only repeat: the whole method runs again and builds a fresh set, but
                // only while loading is still true.
                if (loading) startCarAnimation();
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });

        animatorSet.playSequentially(o1, o2, o3, o4, o5, o6, o7);
        // The set's duration applies 280 ms to each child, so one cycle takes about 7 × 280 = 1960
        // ms plus the 100 ms start delay.
        animatorSet.setDuration(280);
        animatorSet.setStartDelay(100);
        animatorSet.start();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        startLoading();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The flag set in onCreate stops a second request on first launch. Coming back from the
        // store after a dialog, or after a failure, finds it false and checks again; a dialog
        // still showing stays as it is.
        if (!loading && (versionDialog == null || !versionDialog.isShowing())) startLoading();
    }
}
