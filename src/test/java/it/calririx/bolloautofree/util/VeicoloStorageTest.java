/*
 * Runs VeicoloStorage against Robolectric's application context and default shared preferences.
 * The tests save vehicles that carry only a plate and a lastUpdate, then compare lists rendered as
 * plate:update strings. They expect history and archive to be separate lists and plate matching to
 * be case-sensitive. They also expect a save to replace an existing plate in place and a removal
 * to drop only the first matching entry.
 */
package it.calririx.bolloautofree.util;

import static org.junit.Assert.*;

import android.content.Context;
import android.preference.PreferenceManager;

import it.calririx.bolloautofree.model.Veicolo;

import java.util.List;
import java.util.stream.Collectors;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class VeicoloStorageTest {

    private final Context ctx = RuntimeEnvironment.getApplication();

    private static Veicolo v(String targa, long update) {
        Veicolo v = new Veicolo();
        v.setTarga(targa);
        v.setLastUpdate(update);
        return v;
    }

    /**
     * Joins the entries as targa:lastUpdate with commas, so both the order and the replaced update
     * values are checked.
     */
    private static String list(List<Veicolo> l) {
        return l.stream().map(v -> v.getTarga() + ":" + v.getLastUpdate()).collect(Collectors.joining(","));
    }

    @Test
    public void saveReplacesSamePlateInPlaceAndAppendsOthers() {
        VeicoloStorage.saveToHistory(ctx, v("AA1", 1));
        VeicoloStorage.saveToHistory(ctx, v("BB2", 2));
        // Same plate as the first save: the test expects AA1 to keep its first position with
        // update 3, not move to the end.
        VeicoloStorage.saveToHistory(ctx, v("AA1", 3));
        // A lower-case plate counts as a different vehicle and is appended.
        VeicoloStorage.saveToHistory(ctx, v("aa1", 4));
        assertEquals("AA1:3,BB2:2,aa1:4", list(VeicoloStorage.getHistory(ctx)));
        assertTrue(VeicoloStorage.getArchive(ctx).isEmpty());

        VeicoloStorage.saveToArchive(ctx, v("BB2", 5));
        assertEquals("BB2:5", list(VeicoloStorage.getArchive(ctx)));
        assertEquals("AA1:3,BB2:2,aa1:4", list(VeicoloStorage.getHistory(ctx)));
    }

    @Test
    public void removeDropsOnlyFirstExactMatchFromHistory() {
        // Writes the history directly as JSON under the key history so that it can hold a
        // duplicate plate, which saveToHistory would replace; commit writes synchronously before
        // the next read.
        PreferenceManager.getDefaultSharedPreferences(ctx).edit().putString("history",
                "[{\"targa\":\"AA1\",\"lastUpdate\":1},{\"targa\":\"BB2\",\"lastUpdate\":2},"
                        + "{\"targa\":\"AA1\",\"lastUpdate\":3}]").commit();
        // An archive entry with the same plate shows that removing from history leaves the archive
        // alone.
        VeicoloStorage.saveToArchive(ctx, v("AA1", 9));

        // The case differs from the stored plates, so nothing is removed.
        VeicoloStorage.removeFromHistory(ctx, "aa1");
        assertEquals("AA1:1,BB2:2,AA1:3", list(VeicoloStorage.getHistory(ctx)));

        // Only the first AA1, with update 1, goes; the later AA1:3 stays.
        VeicoloStorage.removeFromHistory(ctx, "AA1");
        assertEquals("BB2:2,AA1:3", list(VeicoloStorage.getHistory(ctx)));
        assertEquals("AA1:9", list(VeicoloStorage.getArchive(ctx)));
    }
}
