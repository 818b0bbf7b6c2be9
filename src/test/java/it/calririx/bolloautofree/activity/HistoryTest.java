/*
 * Robolectric tests of the history list on MainActivity. Setup stores two vehicles in
 * VeicoloStorage history before it builds the activity, so the list already has them when the
 * screen comes up. The first test checks each row's plate, make and model text and icon, and that
 * a reused view holder gets its icon reset. It then opens the stored car while the server fails
 * and expects the saved insurance data with no download-error icons. The second test checks that a
 * delete stays pending while its snackbar is up, can be undone, is written only when the snackbar
 * closes, and that resume reloads the list.
 */
package it.calririx.bolloautofree.activity;

import static it.calririx.bolloautofree.TestSupport.openVehicle;
import static it.calririx.bolloautofree.TestSupport.text;
import static it.calririx.bolloautofree.TestSupport.vehicle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import it.calririx.bolloautofree.R;
import it.calririx.bolloautofree.TestSupport;
import it.calririx.bolloautofree.model.Veicolo;
import it.calririx.bolloautofree.network.allianz.model.AllianzVerificaRCA;
import it.calririx.bolloautofree.util.VeicoloStorage;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class HistoryTest {

    private Context context;
    private ActivityController<MainActivity> controller;
    private RecyclerView list;

    @Before
    public void setUp() throws Exception {
        TestSupport.server();
        context = RuntimeEnvironment.getApplication();
        // The car gets insurance data with make "FIAT" and model "PANDA 1.2". The list is expected
        // to show it title-cased as "Fiat Panda 1.2".
        Veicolo car = vehicle("AB123CD", Veicolo.Categoria.AUTO);
        AllianzVerificaRCA rca = new AllianzVerificaRCA();
        rca.setMarca("FIAT");
        rca.setModello("PANDA 1.2");
        rca.setAssicurato(true);
        car.setAllianzVerificaRCA(rca);
        // The car is saved first and the motorbike second. The tests expect the car at position 0
        // and the motorbike at position 1.
        VeicoloStorage.saveToHistory(context, car);
        VeicoloStorage.saveToHistory(context, vehicle("AB12345", Veicolo.Categoria.MOTO));

        // setup() runs create, start and resume, so the list view exists and is filled before the
        // tests look for it.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        list = controller.get().findViewById(R.id.main_history_recyclerview);
    }

    /**
     * Nothing lays out the RecyclerView until it is measured. An exact 480x800 measure and layout
     * makes view holders for the visible positions, so the lookup below finds one. A position that
     * was not laid out gives null, and reading itemView then throws.
     */
    private View row(int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /**
     * Reads the resource id that the row's image drawable was created from, through its
     * Robolectric shadow.
     */
    private static int iconResId(View row) {
        return shadowOf(((ImageView) row.findViewById(R.id.list_item_history_image)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void listsTheHistoryAndOpensAStoredVehicleOffline() throws Exception {
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("AB123CD", text(row(0), R.id.list_item_history_targa));
        assertEquals("Fiat Panda 1.2", text(row(0), R.id.list_item_history_marcamodello));
        assertNotEquals(R.drawable.ic_motorbike, iconResId(row(0)));
        assertEquals("AB12345", text(row(1), R.id.list_item_history_targa));
        // The motorbike was saved without insurance data, so its make and model line is hidden.
        assertEquals(View.GONE, row(1).findViewById(R.id.list_item_history_marcamodello).getVisibility());
        assertEquals(R.drawable.ic_motorbike, iconResId(row(1)));
        RecyclerView.Adapter adapter = list.getAdapter();
        // A fresh holder is bound to the motorbike and then to the car. The last assertion shows
        // that binding sets ic_car again instead of keeping the motorbike icon from the earlier
        // bind.
        RecyclerView.ViewHolder reused = adapter.createViewHolder(list, 0);
        adapter.bindViewHolder(reused, 1);
        adapter.bindViewHolder(reused, 0);
        assertEquals(R.drawable.ic_car, iconResId(reused.itemView));

        row(0).performClick();
        Intent intent = shadowOf(controller.get()).getNextStartedActivity();
        // Rows opened from history carry archive=true. Searched vehicles carry false.
        assertTrue(intent.getBooleanExtra("archive", false));
        // The server is set to fail before the vehicle opens, so any refresh fails. The screen is
        // still expected to show the stored insurance result with both error icons hidden.
        TestSupport.server().failing = true;
        View root = openVehicle(intent).getWindow().getDecorView();
        // Advances the main looper by two seconds so that delayed work has run before the checks.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals("Fiat Panda 1.2", text(root, R.id.vehicle_marca_modello));
        assertEquals("Il veicolo risulta assicurato", text(root, R.id.vehicle_assicurazione));
        assertEquals(View.GONE, root.findViewById(R.id.vehicle_assicurazione_errordownload_image).getVisibility());
        assertEquals(View.GONE, root.findViewById(R.id.vehicle_furto_errordownload_image).getVisibility());
    }

    @Test
    public void deleteCanBeUndoneAndIsStoredOnlyWhenTheSnackbarCloses() {
        // The same trash view is clicked twice. The item count of 1 shows the second click does
        // not remove a second vehicle.
        View trash = row(0).findViewById(R.id.list_item_history_trash);
        trash.performClick();
        trash.performClick();
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("Veicolo eliminato", TestSupport.snackbar(controller.get()));
        // The list already shows one item, but storage still holds both vehicles while the
        // snackbar is up.
        assertEquals(2, VeicoloStorage.getHistory(context).size());
        controller.get().findViewById(R.id.snackbar_action).performClick();
        // After undo, five seconds of looper time let the snackbar run out. Neither the list nor
        // storage loses the vehicle.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals(2, VeicoloStorage.getHistory(context).size());

        row(0).findViewById(R.id.list_item_history_trash).performClick();
        // This time the snackbar is left to close by itself, and only then is the removal written.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals(1, VeicoloStorage.getHistory(context).size());
        // Row 0 was the car, so the motorbike is what remains.
        assertEquals("AB12345", VeicoloStorage.getHistory(context).get(0).getTarga());

        VeicoloStorage.saveToHistory(context, vehicle("CD456EF", Veicolo.Categoria.AUTO));
        // A vehicle written straight to storage shows up after pause and resume. It sits at
        // position 1, after AB12345.
        controller.pause().resume();
        // The view is looked up again after resume, and the rows are read from it.
        list = controller.get().findViewById(R.id.main_history_recyclerview);
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("CD456EF", text(row(1), R.id.list_item_history_targa));
    }
}
