/*
 * Tests that a Veicolo with all its nested models survives a Parceler round trip, and checks
 * several Parceler converters one by one. trip wraps the vehicle, writes it to a Parcel, rewinds
 * and unwraps it again. fill and assertFilled use reflection to give every String field a unique
 * value and check it afterwards, so a field that is lost or swapped fails the test. convert frames
 * a null ahead of the values and checks that the converter reads each one back and uses up every
 * byte written.
 */
package it.calririx.bolloautofree.model;

import static org.junit.Assert.*;

import android.os.Parcel;
import android.util.SparseArray;

import it.calririx.bolloautofree.network.ade.model.AdeBollo;
import it.calririx.bolloautofree.network.ade.model.AdeVeicolo;
import it.calririx.bolloautofree.network.allianz.model.AllianzVerificaRCA;
import it.calririx.bolloautofree.network.mdi.model.ClasseAmbientale;
import it.calririx.bolloautofree.network.mdi.model.GuidaNeopatentato;
import it.calririx.bolloautofree.network.mdipolcrim.model.StatoFurto;

import java.lang.reflect.Field;
import java.util.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.parceler.Parcels;
import org.parceler.TypeRangeParcelConverter;
import org.parceler.converter.*;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class VeicoloParcelTest {

    private static Veicolo trip(Veicolo v) {
        Parcel p = Parcel.obtain();
        p.writeParcelable(Parcels.wrap(v), 0);
        // The write leaves the position at the end of the data, so it must be rewound before
        // reading.
        p.setDataPosition(0);
        // readParcelable needs a class loader to find the wrapped class.
        return Parcels.unwrap(p.readParcelable(VeicoloParcelTest.class.getClassLoader()));
    }

    /** Sets every String field to prefix + field name. */
    private static <T> T fill(T o, String prefix) throws Exception {
        // getDeclaredFields sees only the class's own fields, so inherited and non-String fields
        // stay as they were. For example, a field named targa with prefix "v" becomes "vtarga".
        for (Field f : o.getClass().getDeclaredFields())
            if (f.getType() == String.class) { f.setAccessible(true); f.set(o, prefix + f.getName()); }
        return o;
    }

    private static void assertFilled(Object o, String prefix) throws Exception {
        for (Field f : o.getClass().getDeclaredFields())
            if (f.getType() == String.class) { f.setAccessible(true); assertEquals(prefix + f.getName(), f.get(o)); }
    }

    @Test
    public void fullVeicoloRoundTripsAndSharedBolloStaysOneInstance() throws Exception {
        Veicolo v = fill(new Veicolo(), "v");
        v.setCategoria(Veicolo.Categoria.RIMORCHIO);
        v.setLastUpdate(1234567890123L);
        AdeVeicolo a = fill(new AdeVeicolo(), "a");
        a.setCategoria(AdeVeicolo.VehicleCategory.MOTO);
        AdeBollo b1 = fill(new AdeBollo(), "b1");
        // b1 is in the list twice. The assertSame check later shows that the round trip keeps one
        // shared instance rather than two copies.
        a.setBolli(Arrays.asList(b1, fill(new AdeBollo(), "b2"), b1));
        v.setAdeVeicolo(a);
        v.setAllianzVerificaRCA(fill(new AllianzVerificaRCA(), "r"));
        v.getAllianzVerificaRCA().setAssicurato(true);
        v.setStatoFurto(fill(new StatoFurto(), "s"));
        v.setClasseAmbientale(fill(new ClasseAmbientale(), "c"));
        v.setGuidaNeopatentato(fill(new GuidaNeopatentato(), "g"));

        Veicolo out = trip(v);
        AdeVeicolo oa = out.getAdeVeicolo();
        List<AdeBollo> bolli = oa.getBolli();
        assertEquals(Veicolo.Categoria.RIMORCHIO, out.getCategoria());
        assertEquals(1234567890123L, out.getLastUpdate());
        assertEquals(AdeVeicolo.VehicleCategory.MOTO, oa.getCategoria());
        assertTrue(out.getAllianzVerificaRCA().isAssicurato());
        assertEquals(3, bolli.size());
        assertSame(bolli.get(0), bolli.get(2));
        // Each row pairs a restored object with the prefix its String fields were filled with.
        Object[][] expected = {{out, "v"}, {oa, "a"}, {bolli.get(0), "b1"}, {bolli.get(1), "b2"},
                {out.getAllianzVerificaRCA(), "r"}, {out.getStatoFurto(), "s"},
                {out.getClasseAmbientale(), "c"}, {out.getGuidaNeopatentato(), "g"}};
        for (Object[] e : expected) assertFilled(e[0], (String) e[1]);
    }

    @Test
    public void nullsStayNullAndEmptyBolliStayEmpty() {
        Veicolo v = new Veicolo();
        Veicolo out = trip(v);
        assertNull(out.getTarga());
        assertNull(out.getCategoria());
        assertNull(out.getAdeVeicolo());
        assertNull(out.getStatoFurto());
        assertNull(out.getClasseAmbientale());
        assertNull(out.getAllianzVerificaRCA());
        assertNull(out.getGuidaNeopatentato());

        v.setAdeVeicolo(new AdeVeicolo());
        v.setTarga("T1");
        out = trip(v);
        // A null bolli list stays null, while an empty list comes back as an empty list and not as
        // null.
        assertNull(out.getAdeVeicolo().getBolli());
        assertNull(out.getAdeVeicolo().getCategoria());
        assertEquals("T1", out.getTarga());
        v.getAdeVeicolo().setBolli(new ArrayList<>());
        assertEquals(Collections.emptyList(), trip(v).getAdeVeicolo().getBolli());
    }

    /** Writes null then each value, checks null is framed as -1 and every write is read back whole. */
    @SafeVarargs
    private static <T> List<Object> convert(TypeRangeParcelConverter<T, ?> c, T... values) {
        Parcel p = Parcel.obtain();
        // The null is written first, so its -1 marker is the first int in the parcel.
        c.toParcel(null, p);
        for (T v : values) c.toParcel(v, p);
        p.setDataPosition(0);
        assertEquals(-1, p.readInt());
        // Rewinds again because the readInt above used up the marker.
        p.setDataPosition(0);
        assertNull(c.fromParcel(p));
        List<Object> out = new ArrayList<>();
        for (T v : values) out.add(c.fromParcel(p));
        // The read position equals the data size, so every value was read back whole with no bytes
        // left over.
        assertEquals(p.dataSize(), p.dataPosition());
        return out;
    }

    @Test
    public void arrayConvertersKeepNullEmptyAndValues() {
        List<Object> b = convert(new BooleanArrayParcelConverter(), new boolean[0], new boolean[]{true, false, true});
        assertArrayEquals(new boolean[0], (boolean[]) b.get(0));
        assertArrayEquals(new boolean[]{true, false, true}, (boolean[]) b.get(1));
        // 'é' checks a character outside ASCII.
        List<Object> c = convert(new CharArrayParcelConverter(), new char[0], new char[]{'z', 'A', 'é'});
        assertArrayEquals(new char[0], (char[]) c.get(0));
        assertArrayEquals(new char[]{'z', 'A', 'é'}, (char[]) c.get(1));
    }

    @Test
    public void setNullableAndSparseArrayConverters() {
        // The anonymous subclass reads and writes each item as a string.
        LinkedHashSetParcelConverter<String> set = new LinkedHashSetParcelConverter<String>() {
            public String itemFromParcel(Parcel p) { return p.readString(); }
            public void itemToParcel(String s, Parcel p) { p.writeString(s); }
        };
        List<Object> s = convert(set, Collections.<String>emptyList(), Arrays.asList("c", "a", "b"));
        assertEquals(Collections.emptyList(), new ArrayList<>((Collection<?>) s.get(0)));
        // The order "c", "a", "b" comes back unchanged, so insertion order is kept rather than
        // sorted.
        assertEquals(Arrays.asList("c", "a", "b"), new ArrayList<>((Collection<?>) s.get(1)));

        NullableParcelConverter nullable = new NullableParcelConverter() {
            public Object nullSafeFromParcel(Parcel p) { return p.readString(); }
            public void nullSafeToParcel(Object o, Parcel p) { p.writeString((String) o); }
        };
        assertEquals(Collections.singletonList("x"), convert(nullable, "x"));
        Parcel p = Parcel.obtain();
        nullable.toParcel("x", p);
        p.setDataPosition(0);
        // A non-null value is written with the flag 1 before its payload.
        assertEquals(1, p.readInt());

        SparseArrayParcelConverter sparse = new SparseArrayParcelConverter() {
            public Object itemFromParcel(Parcel p) { return p.readString(); }
            public void itemToParcel(Object o, Parcel p) { p.writeString((String) o); }
        };
        SparseArray<String> in = new SparseArray<>();
        in.put(9, "nine");
        // The negative key -3 is included on purpose.
        in.put(-3, "neg");
        List<Object> out = convert(sparse, new SparseArray<String>(), in);
        assertEquals(0, ((SparseArray<?>) out.get(0)).size());
        SparseArray<?> got = (SparseArray<?>) out.get(1);
        assertEquals(2, got.size());
        assertEquals("neg", got.get(-3));
        assertEquals("nine", got.get(9));
        p = Parcel.obtain();
        sparse.toParcel(in, p);
        p.setDataPosition(0);
        // The layout is the entry count, then key and value pairs. -3 comes first even though it
        // was put second, because SparseArray keeps its keys in ascending order.
        assertEquals(2, p.readInt());
        assertEquals(-3, p.readInt());
        assertEquals("neg", p.readString());
    }
}
