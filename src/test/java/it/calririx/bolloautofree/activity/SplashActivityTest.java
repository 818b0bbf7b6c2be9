/*
 * Tests the version check of SplashActivity. start writes a JSON file with a deprecated and an
 * update number, points server.versionFile at it, and builds the activity. In these tests the pair
 * (0, 28) leads to MainActivity once the splash fades. The pairs (28, 29) and (0, 40) show an
 * update dialog offering the store or the main screen. (29, 30) shows an unsupported-version
 * dialog that only closes the app. A failing server gives a retry snackbar that sends the request
 * again.
 */
package it.calririx.bolloautofree.activity;

import static it.calririx.bolloautofree.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.widget.TextView;

import it.calririx.bolloautofree.R;
import it.calririx.bolloautofree.TestSupport;
import it.calririx.bolloautofree.standin.StandInServer;

import java.io.File;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    private StandInServer server;
    private ActivityController<SplashActivity> controller;

    @Before
    public void setUp() throws Exception {
        server = TestSupport.server();
    }

    private SplashActivity start(int deprecated, int update) throws Exception {
        // The temporary file is removed when the JVM exits.
        File file = File.createTempFile("version", ".json");
        file.deleteOnExit();
        // For example, start(28, 29) writes {"deprecation":{"deprecated":28,"update":29}}.
        Files.write(file.toPath(), ("{\"deprecation\":{\"deprecated\":" + deprecated + ",\"update\":" + update + "}}").getBytes("UTF-8"));
        server.versionFile = file.getPath();
        // The controller is kept in a field so that tests can drive the lifecycle. Each call to
        // start replaces it.
        controller = Robolectric.buildActivity(SplashActivity.class).setup();
        return controller.get();
    }

    private AlertDialog dialogAfterFade(SplashActivity splash) throws Exception {
        // Waits until an AlertDialog is showing. The alpha check then shows the dialog appears
        // only after the splash images have faded to 0.
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing(), 100);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(0f, splash.findViewById(R.id.splash_images).getAlpha(), 0f);
        return dialog;
    }

    private static void click(AlertDialog dialog, int button) {
        dialog.getButton(button).performClick();
        // Idles the looper so the work queued by the click runs before the caller checks its
        // result.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String message(AlertDialog dialog) {
        return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }

    @Test
    public void currentVersionOpensTheMainScreenAfterTheSplashTime() throws Exception {
        SplashActivity splash = start(0, 28);
        waitFor(() -> shadowOf(splash).peekNextStartedActivity() != null, 100);
        // The text is fully faded before MainActivity starts.
        assertEquals(0f, splash.findViewById(R.id.splash_text).getAlpha(), 0f);
        assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void updateDialogOffersTheStoreOrTheMainScreen() throws Exception {
        SplashActivity splash = start(28, 29);
        AlertDialog dialog = dialogAfterFade(splash);
        assertTrue(message(dialog).contains("nuovo aggiornamento"));
        // A full stop-and-restart cycle must not run the check again. loading stays false, the
        // images stay faded and the same dialog stays open.
        controller.pause().stop().restart().start().resume();
        assertFalse(splash.loading);
        assertEquals(0f, splash.findViewById(R.id.splash_images).getAlpha(), 0f);
        assertTrue(dialog.isShowing());
        click(dialog, DialogInterface.BUTTON_POSITIVE);
        Intent store = shadowOf(splash).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=" + splash.getPackageName(), store.getDataString());

        // A second activity is started with a new version file, so the controller field now refers
        // to it.
        splash = start(0, 40);
        dialog = dialogAfterFade(splash);
        click(dialog, DialogInterface.BUTTON_NEGATIVE);
        assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void deprecatedVersionBlocksEvenWhenAnUpdateIsOffered() throws Exception {
        SplashActivity splash = start(29, 30);
        AlertDialog dialog = dialogAfterFade(splash);
        assertTrue(message(dialog).contains("non è più supportata"));
        // The blocking dialog keeps the activity open until the negative button is pressed. After
        // that the activity finishes without starting anything.
        assertFalse(splash.isFinishing());
        click(dialog, DialogInterface.BUTTON_NEGATIVE);
        assertTrue(splash.isFinishing());
        assertNull(shadowOf(splash).getNextStartedActivity());
    }

    @Test
    public void connectionFailureShowsRetryThatSendsTheRequestAgain() throws Exception {
        // The server fails from the start, so the first version request fails.
        server.failing = true;
        SplashActivity splash = start(0, 0);
        waitFor(() -> !splash.loading);
        assertEquals("Errore di connessione", TestSupport.snackbar(splash));
        assertNull(shadowOf(splash).peekNextStartedActivity());

        server.failing = false;
        TextView retry = splash.findViewById(R.id.snackbar_action);
        assertEquals("Riprova", retry.getText().toString());
        retry.performClick();
        // The retry sets loading to true straight away, before the new request completes.
        assertTrue(splash.loading);
        waitFor(() -> shadowOf(splash).peekNextStartedActivity() != null, 100);
        assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }
}
