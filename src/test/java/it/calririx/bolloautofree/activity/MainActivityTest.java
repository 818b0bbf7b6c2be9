/*
 * Tests the plate search flow on MainActivity. Typing a plate, choosing a category card and
 * pressing search opens a CaptchaDialog. Submitting the code then either starts VehicleActivity
 * with the Veicolo parcelled in the intent or shows a snackbar error. The helpers search and
 * confirm wrap these steps and poll with waitFor until the dialog is ready or has closed, so
 * callers can read the result right after. Other tests check validation that opens no dialog, and
 * that category cards select one at a time.
 */
package it.calririx.bolloautofree.activity;

import static it.calririx.bolloautofree.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.EditText;

import it.calririx.bolloautofree.R;
import it.calririx.bolloautofree.TestSupport;
import it.calririx.bolloautofree.model.Veicolo;
import it.calririx.bolloautofree.network.ade.model.AdeVeicolo;
import it.calririx.bolloautofree.standin.StandInServer;
import it.calririx.bolloautofree.view.CaptchaDialog;
import it.calririx.bolloautofree.view.CategoryCardView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.parceler.Parcels;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private StandInServer server;
    private MainActivity activity;

    @Before
    public void setUp() throws Exception {
        server = TestSupport.server();
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /** Types the plate, picks the category and presses the button; returns the captcha dialog. */
    private CaptchaDialog search(String plate, int categoryRow) throws Exception {
        // The dialog showing before the search is kept, so the wait can tell the new dialog apart
        // from an older one, for example one left by an earlier search in the same test.
        final Dialog before = ShadowDialog.getLatestDialog();
        ((EditText) activity.findViewById(R.id.main_targa_edittext)).setText(plate);
        activity.findViewById(categoryRow).performClick();
        activity.findViewById(R.id.main_search_button).performClick();
        // The wait ends only when a different dialog is showing and its confirm button is enabled.
        // The test treats that as the point where the captcha can be read and answered.
        waitFor(() -> ShadowDialog.getLatestDialog() != before
                && ShadowDialog.getLatestDialog().findViewById(R.id.dialog_captcha_button).isEnabled());
        return (CaptchaDialog) ShadowDialog.getLatestDialog();
    }

    private void confirm(CaptchaDialog dialog, String captcha) throws Exception {
        ((EditText) dialog.findViewById(R.id.dialog_captcha_edittext)).setText(captcha);
        dialog.findViewById(R.id.dialog_captcha_button).performClick();
        // Returns only after the dialog has closed, so the snackbar or the started intent can be
        // checked right after.
        waitFor(() -> !dialog.isShowing());
    }

    private String snackbar() {
        return TestSupport.snackbar(activity);
    }

    @Test
    public void knownPlateWithRightCaptchaOpensTheVehicle() throws Exception {
        // The plate is typed in lower case, yet the parcelled vehicle is expected to carry
        // "AB123CD".
        CaptchaDialog dialog = search("ab123cd", R.id.categorycardview_car);
        byte[] jpeg = dialog.getCaptchaBytes();
        // 0xFF 0xD8 is the JPEG start-of-image marker, so the captcha bytes are expected to be a
        // JPEG.
        assertEquals((byte) 0xFF, jpeg[0]);
        assertEquals((byte) 0xD8, jpeg[1]);
        // lastCaptcha() gives the code the server issued for this dialog, which makes this the
        // correct answer.
        confirm(dialog, server.lastCaptcha());

        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(VehicleActivity.class.getName(), intent.getComponent().getClassName());
        // The default of true makes the check fail if the extra is missing. A search must send
        // archive=false.
        assertFalse(intent.getBooleanExtra("archive", true));
        Veicolo veicolo = Parcels.unwrap(intent.getParcelableExtra("vehicle"));
        assertEquals("AB123CD", veicolo.getTarga());
        assertEquals(Veicolo.Categoria.AUTO, veicolo.getCategoria());
        // lastUpdate must fall within the last minute, so the vehicle is stamped when the search
        // runs.
        assertTrue(System.currentTimeMillis() - veicolo.getLastUpdate() < 60_000);
        AdeVeicolo ade = veicolo.getAdeVeicolo();
        assertEquals("Lazio", ade.getRegione());
        assertEquals(AdeVeicolo.VehicleCategory.AUTO, ade.getCategoria());
        // The amount stays a string with a comma as the decimal separator.
        assertEquals("158,35", ade.getBolli().get(0).getTassaDovuta());
    }

    @Test
    public void wrongCaptchaShowsTheSiteErrorAndTheNextTryGetsANewCaptcha() throws Exception {
        CaptchaDialog dialog = search("AB123CD", R.id.categorycardview_car);
        String first = server.lastCaptcha();
        // Putting "x" in front of the issued code makes sure the answer is wrong.
        confirm(dialog, "x" + first);
        assertTrue(snackbar().contains("codice"));
        assertNull(shadowOf(activity).getNextStartedActivity());

        activity.findViewById(R.id.main_search_button).performClick();
        // The second search reuses the plate and category. The wait requires both a new dialog and
        // a captcha value other than the first one.
        waitFor(() -> ShadowDialog.getLatestDialog() != dialog && !first.equals(server.lastCaptcha()));
        confirm((CaptchaDialog) ShadowDialog.getLatestDialog(), server.lastCaptcha());
        assertEquals(VehicleActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void unknownPlateShowsItsError() throws Exception {
        confirm(search("ZZ999ZZ", R.id.categorycardview_car), server.lastCaptcha());
        assertTrue(snackbar().startsWith("Nessun veicolo"));
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void emptyPlateOrNoCategoryAskForThemWithoutARequest() throws Exception {
        // Kept to prove that neither invalid search opens a dialog.
        Dialog before = ShadowDialog.getLatestDialog();
        // The category is chosen but the plate is empty.
        activity.findViewById(R.id.categorycardview_car).performClick();
        activity.findViewById(R.id.main_search_button).performClick();
        assertEquals("Inserisci la targa del veicolo", snackbar());

        ((EditText) activity.findViewById(R.id.main_targa_edittext)).setText("AB123CD");
        // Clicking the checkbox of the selected car clears the category, so the plate is now the
        // only thing filled in.
        activity.findViewById(R.id.categorycardview_car_checkbox).performClick();
        activity.findViewById(R.id.main_search_button).performClick();
        assertEquals("Seleziona la categoria del veicolo", snackbar());
        // The sleep and looper idle give any stray request time to open a dialog before the check
        // that none appeared.
        Thread.sleep(200);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(before, ShadowDialog.getLatestDialog());
    }

    @Test
    public void categoryClicksStayExclusiveAndASecondClickClears() {
        CategoryCardView card = activity.findViewById(R.id.main_categorycardview);
        CheckBox car = activity.findViewById(R.id.categorycardview_car_checkbox);
        activity.findViewById(R.id.categorycardview_car).performClick();
        // Choosing the motorbike through its checkbox moves the selection to MOTO and unchecks the
        // car.
        activity.findViewById(R.id.categorycardview_motorbike_checkbox).performClick();
        assertEquals(Veicolo.Categoria.MOTO, card.getSelectedCategory());
        assertFalse(car.isChecked());
        // A second click on the chosen card clears the selection to null.
        activity.findViewById(R.id.categorycardview_motorbike).performClick();
        assertNull(card.getSelectedCategory());
        activity.findViewById(R.id.categorycardview_trailer).performClick();
        assertEquals(Veicolo.Categoria.RIMORCHIO, card.getSelectedCategory());
    }
}
