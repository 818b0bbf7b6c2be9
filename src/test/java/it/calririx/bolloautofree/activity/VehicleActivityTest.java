/*
 * Tests VehicleActivity, opened through TestSupport.openVehicle with a Veicolo. Tax data such as
 * region and amounts shows straight away. Make and model, insurance and theft status fill in
 * later, and the vehicle with those results ends up as the only entry in VeicoloStorage history.
 * Other tests cover failed checks with retry icons, the motorbike background, and pro gating. A
 * package installed with installer "com.android.vending" collapses the ad and shows the save item.
 * Analytics and database activity is checked through ShadowLog messages under their tags.
 */
package it.calririx.bolloautofree.activity;

import static it.calririx.bolloautofree.TestSupport.openVehicle;
import static it.calririx.bolloautofree.TestSupport.text;
import static it.calririx.bolloautofree.TestSupport.value;
import static it.calririx.bolloautofree.TestSupport.vehicle;
import static it.calririx.bolloautofree.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import it.calririx.bolloautofree.R;
import it.calririx.bolloautofree.TestSupport;
import it.calririx.bolloautofree.model.Veicolo;
import it.calririx.bolloautofree.standin.StandInServer;
import it.calririx.bolloautofree.util.ProChecker;
import it.calririx.bolloautofree.util.VeicoloStorage;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class VehicleActivityTest {

    private StandInServer server;
    private Context context;

    @Before
    public void setUp() throws Exception {
        server = TestSupport.server();
        context = RuntimeEnvironment.getApplication();
    }

    /**
     * Returns the stored vehicle only when history has exactly one entry with this plate,
     * otherwise null. waitFor polls on it until the save lands. A duplicate entry would make it
     * keep returning null.
     */
    private Veicolo storedHistory(String targa) {
        List<Veicolo> history = VeicoloStorage.getHistory(context);
        return history.size() == 1 && history.get(0).getTarga().equals(targa) ? history.get(0) : null;
    }

    /**
     * True when any log line under the tag starts with the given prefix.
     */
    private static boolean logged(String tag, String start) {
        return ShadowLog.getLogsForTag(tag).stream().anyMatch(item -> item.msg.startsWith(start));
    }

    /** The toolbar's menu, which the support action bar fills after a looper turn. */
    private static Menu menu(VehicleActivity activity) {
        // The support action bar fills the toolbar menu only after a looper turn, so reading it
        // earlier would find the item missing.
        shadowOf(Looper.getMainLooper()).idle();
        return ((Toolbar) activity.findViewById(R.id.toolbar)).getMenu();
    }

    /**
     * Installs the package "com.example.bolloauto" with the given installer. In the tests the pro
     * check passes only with installer "com.android.vending".
     */
    private void installPaidApp(String installer) {
        PackageInfo info = new PackageInfo();
        info.packageName = "com.example.bolloauto";
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = info.packageName;
        shadowOf(context.getPackageManager()).installPackage(info);
        context.getPackageManager().setInstallerPackageName(info.packageName, installer);
    }

    @Test
    public void showsTheVehicleAndItsChecksAndSavesTheHistory() throws Exception {
        VehicleActivity activity = openVehicle(vehicle("AB123CD", Veicolo.Categoria.AUTO));
        View root = activity.getWindow().getDecorView();

        assertEquals("AB123CD", text(root, R.id.targa));
        assertEquals("Lazio", value(root, R.id.desc_value_regione));
        assertEquals("158,35", value(root, R.id.propostabollo_importo));
        assertEquals("2,00", value(root, R.id.propostabollo_sanzioni));
        // The interest row is hidden in this case.
        assertEquals(View.GONE, root.findViewById(R.id.propostabollo_interessi).getVisibility());
        // The last-update value is a date and time such as 05/03/2024 14:07, with two-digit fields
        // and a four-digit year.
        assertTrue(value(root, R.id.last_update).matches("\\d\\d/\\d\\d/\\d{4} \\d\\d:\\d\\d"));
        // The novice-driver check shows its retry icon from the start. Its text loads only after
        // the click at the end of the test.
        assertEquals(View.VISIBLE, root.findViewById(R.id.vehicle_neopatentati_errordownload_image).getVisibility());

        root.findViewById(R.id.dialog_bollo_info_button).performClick();
        AlertDialog info = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(activity.getString(R.string.dialog_bollo_info),
                ((TextView) info.findViewById(android.R.id.message)).getText().toString());
        info.dismiss();

        waitFor(() -> storedHistory("AB123CD") != null);
        // After the save is seen, the idle lets queued UI updates reach the views before the
        // checks.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Fiat Panda 1.2", text(root, R.id.vehicle_marca_modello));
        assertEquals("Il veicolo risulta assicurato", text(root, R.id.vehicle_assicurazione));
        assertEquals("Il veicolo non risulta rubato", text(root, R.id.vehicle_furto));
        assertEquals(View.GONE, root.findViewById(R.id.vehicle_furto_progressbar).getVisibility());
        assertEquals("FIAT", storedHistory("AB123CD").getAllianzVerificaRCA().getMarca());
        assertEquals("Il veicolo non risulta rubato", storedHistory("AB123CD").getStatoFurto().getDescrizione());
        assertTrue(logged("FirebaseAnalytics", "event img_auto_fiat "));
        // The theft result is written under the plate's path in the database log.
        assertTrue(logged("FirebaseDatabase", "set vehicles/AB123CD/statoFurto = "));

        root.findViewById(R.id.vehicle_neopatentati_errordownload_image).performClick();
        waitFor(() -> text(root, R.id.vehicle_neopatentati).startsWith("Il veicolo può essere guidato da neopatentati"));
        assertEquals(View.GONE, root.findViewById(R.id.vehicle_neopatentati_errordownload_image).getVisibility());
    }

    @Test
    public void failedChecksShowRetryIconsAndStillSaveTheHistory() throws Exception {
        // The server fails from the start, so the insurance and theft checks both fail.
        server.failing = true;
        VehicleActivity activity = openVehicle(vehicle("CD456EF", Veicolo.Categoria.AUTO));
        View root = activity.getWindow().getDecorView();

        waitFor(() -> storedHistory("CD456EF") != null);
        shadowOf(Looper.getMainLooper()).idle();
        View insuranceRetry = root.findViewById(R.id.vehicle_assicurazione_errordownload_image);
        assertEquals(View.VISIBLE, insuranceRetry.getVisibility());
        assertEquals(View.VISIBLE, root.findViewById(R.id.vehicle_furto_errordownload_image).getVisibility());
        assertEquals(View.GONE, root.findViewById(R.id.vehicle_assicurazione_progressbar).getVisibility());
        // The failed insurance check leaves the stored vehicle with no insurance data, but the
        // save still happens.
        assertNull(storedHistory("CD456EF").getAllianzVerificaRCA());

        server.failing = false;
        insuranceRetry.performClick();
        // The retry icon is hidden as soon as it is clicked, before the new request returns.
        assertEquals(View.GONE, insuranceRetry.getVisibility());
        waitFor(() -> text(root, R.id.vehicle_assicurazione).equals("Il veicolo non risulta assicurato"));
        // The retried lookup for CD456EF brings back its own make and model along with the
        // insurance status.
        assertEquals("Alfa Romeo Giulietta 1750 Tbi", text(root, R.id.vehicle_marca_modello));
        assertEquals(View.GONE, insuranceRetry.getVisibility());
    }

    @Test
    public void motorbikeGetsItsBackgroundAndMotorbikeLookups() throws Exception {
        VehicleActivity activity = openVehicle(vehicle("AB12345", Veicolo.Categoria.MOTO));
        ImageView background = activity.findViewById(R.id.toolbar_image_bg);
        assertEquals(R.drawable.bg_motorbike, shadowOf(background.getDrawable()).getCreatedFromResId());
        // The make lookup for a motorbike logs an img_moto_ event, here for "yamaha".
        waitFor(() -> logged("FirebaseAnalytics", "event img_moto_yamaha "));
    }

    @Test
    public void notProShowsTheAdAndNoSaveItem() {
        VehicleActivity activity = openVehicle(vehicle("AB123CD", Veicolo.Categoria.AUTO));
        assertEquals("Pubblicità", text(activity.getWindow().getDecorView(), R.id.adView));
        assertFalse(menu(activity).findItem(R.id.nav_save_vehicle).isVisible());

        // The paid package is installed after the activity opened. Its installer is not
        // "com.android.vending", so the app still does not count as pro.
        installPaidApp("com.other.store");
        assertFalse(ProChecker.INSTANCE.isPro(context));
    }

    @Test
    public void paidAppFromThePlayStoreCollapsesTheAdAndSavesToTheArchive() {
        installPaidApp("com.android.vending");
        VehicleActivity activity = openVehicle(vehicle("AB123CD", Veicolo.Categoria.AUTO));
        // In pro mode the ad view stays in the layout but its height is set to 0.
        assertEquals(0, activity.findViewById(R.id.adView).getLayoutParams().height);
        assertTrue(menu(activity).findItem(R.id.nav_save_vehicle).isVisible());

        // performIdentifierAction runs the save item's handler and returns true when it was
        // handled.
        assertTrue(menu(activity).performIdentifierAction(R.id.nav_save_vehicle, 0));
        assertEquals("Veicolo salvato!", TestSupport.snackbar(activity));
        assertEquals("AB123CD", VeicoloStorage.getArchive(context).get(0).getTarga());
    }
}
