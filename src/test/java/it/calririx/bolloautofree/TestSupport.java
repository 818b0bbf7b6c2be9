package it.calririx.bolloautofree;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import it.calririx.bolloautofree.activity.VehicleActivity;
import it.calririx.bolloautofree.model.Veicolo;
import it.calririx.bolloautofree.network.ade.model.AdeBollo;
import it.calririx.bolloautofree.network.ade.model.AdeVeicolo;
import it.calririx.bolloautofree.standin.StandInServer;

import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.concurrent.Callable;

import org.parceler.Parcels;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * Shared by the tests: one stand-in server per Robolectric sandbox, started before the app's
 * HttpClient reads its settings, and a bounded wait that runs the main looper.
 */
public final class TestSupport {

    private static StandInServer server;

    public static synchronized StandInServer server() throws IOException {
        if (server == null) {
            server = StandInServer.start();
        }
        server.failing = false;
        server.versionFile = "stubs/server/version.json";
        return server;
    }

    /** Runs the main looper, moving its clock by step ms each round, until the condition holds. */
    public static void waitFor(Callable<Boolean> condition, long stepMs) throws Exception {
        long end = System.nanoTime() + 10_000_000_000L;
        while (!condition.call()) {
            if (System.nanoTime() > end) fail("Timed out waiting");
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(stepMs));
            Thread.sleep(10);
        }
    }

    public static void waitFor(Callable<Boolean> condition) throws Exception {
        waitFor(condition, 0);
    }

    public static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The text of the snackbar showing in the activity. */
    public static String snackbar(Activity activity) {
        shadowOf(Looper.getMainLooper()).idle();
        return text(activity.getWindow().getDecorView(), R.id.snackbar_text);
    }

    /** A looked-up vehicle as MainActivity builds it, with one bollo without interessi. */
    public static Veicolo vehicle(String targa, Veicolo.Categoria categoria) {
        AdeBollo bollo = new AdeBollo();
        bollo.setScadenza("31/03/2025");
        bollo.setMesiValidita("12");
        bollo.setTassaDovuta("158,35");
        bollo.setInteressi(" ");
        bollo.setSanzioni("2,00");
        bollo.setTotale("160,35");
        AdeVeicolo ade = new AdeVeicolo();
        ade.setTarga(targa);
        ade.setCategoria(AdeVeicolo.VehicleCategory.valueOf(categoria.name()));
        ade.setRegione("Lazio");
        ade.setBolli(new ArrayList<>(Collections.singletonList(bollo)));
        Veicolo veicolo = new Veicolo();
        veicolo.setTarga(targa);
        veicolo.setCategoria(categoria);
        veicolo.setLastUpdate(System.currentTimeMillis());
        veicolo.setAdeVeicolo(ade);
        return veicolo;
    }

    public static VehicleActivity openVehicle(Intent intent) {
        return Robolectric.buildActivity(VehicleActivity.class, intent).setup().get();
    }

    public static VehicleActivity openVehicle(Veicolo veicolo) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VehicleActivity.class);
        intent.putExtra("vehicle", Parcels.wrap(veicolo));
        return openVehicle(intent);
    }

    /** The value shown by a DescriptionValueLayout. */
    public static String value(View root, int id) {
        return text(root.findViewById(id), R.id.descriptionvaluelayout_value_textview);
    }
}
