/*
 * Lets a Veicolo travel through an Android Parcel, using Parceler's IdentityCollection so an
 * object reached twice is written once and later occurrences become references to its key.
 * writeToParcel and CREATOR each start a fresh identity map and hand it to the static write and
 * read. The wrappers of the nested models get that same map, so the whole object graph shares one
 * numbering. read must consume values in exactly the order write emits them.
 */
package it.calririx.bolloautofree.model;

import android.os.Parcel;
import android.os.Parcelable;

import it.calririx.bolloautofree.network.ade.model.AdeVeicolo$$Parcelable;
import it.calririx.bolloautofree.network.allianz.model.AllianzVerificaRCA$$Parcelable;
import it.calririx.bolloautofree.network.mdi.model.ClasseAmbientale$$Parcelable;
import it.calririx.bolloautofree.network.mdi.model.GuidaNeopatentato$$Parcelable;
import it.calririx.bolloautofree.network.mdipolcrim.model.StatoFurto$$Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class Veicolo$$Parcelable
        implements Parcelable, ParcelWrapper<Veicolo> {
    private Veicolo wrappedVeicolo;
    /**
     * Android uses this to rebuild the wrapper on the receiving side; newArray only sizes an empty
     * array.
     */
    public static final Creator<Veicolo$$Parcelable> CREATOR = new Creator<Veicolo$$Parcelable>() {
        public Veicolo$$Parcelable createFromParcel(Parcel parcel) {
            return new Veicolo$$Parcelable(Veicolo$$Parcelable.read(parcel, new IdentityCollection()));
        }

        public Veicolo$$Parcelable[] newArray(int size) {
            return new Veicolo$$Parcelable[size];
        }
    };

    public Veicolo$$Parcelable(Veicolo veicolo) {
        wrappedVeicolo = veicolo;
    }

    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel parcel, int flags) {
        write(wrappedVeicolo, parcel, flags, new IdentityCollection());
    }

    public static void write(Veicolo veicolo, Parcel parcel, int flags, IdentityCollection identityMap) {
        // getKey gives -1 for an instance not yet in the map; any other value means it was already
        // written in this parcel, so only its key goes out.
        int identity = identityMap.getKey(veicolo);
        if (identity != -1) {
            parcel.writeInt(identity);
        } else {
            // The new key is written before the fields so read can register the instance before it
            // reads the children.
            parcel.writeInt(identityMap.put(veicolo));
            ClasseAmbientale$$Parcelable.write(veicolo.classeAmbientale, parcel, flags, identityMap);
            StatoFurto$$Parcelable.write(veicolo.statoFurto, parcel, flags, identityMap);
            AllianzVerificaRCA$$Parcelable.write(veicolo.allianzVerificaRCA, parcel, flags, identityMap);
            Veicolo.Categoria categoria = veicolo.categoria;
            // The enum goes out by constant name, with a null string for a missing category, so
            // renaming a constant breaks reading it back.
            parcel.writeString(categoria == null ? null : categoria.name());
            parcel.writeLong(veicolo.lastUpdate);
            AdeVeicolo$$Parcelable.write(veicolo.adeVeicolo, parcel, flags, identityMap);
            GuidaNeopatentato$$Parcelable.write(veicolo.guidaNeopatentato, parcel, flags, identityMap);
            parcel.writeString(veicolo.targa);
        }
    }

    public static Veicolo read(Parcel parcel, IdentityCollection identityMap) {
        Veicolo veicolo;
        int identity = parcel.readInt();
        if (!identityMap.containsKey(identity)) {
            // Reserving a key before any nested read lets a child that points back at this
            // still-unfinished instance be detected below.
            int reservedKey = identityMap.reserve();
            veicolo = new Veicolo();
            identityMap.put(reservedKey, veicolo);
            veicolo.classeAmbientale = ClasseAmbientale$$Parcelable.read(parcel, identityMap);
            veicolo.statoFurto = StatoFurto$$Parcelable.read(parcel, identityMap);
            veicolo.allianzVerificaRCA = AllianzVerificaRCA$$Parcelable.read(parcel, identityMap);
            String categoriaName = parcel.readString();
            veicolo.categoria = categoriaName == null ? null : Enum.valueOf(Veicolo.Categoria.class, categoriaName);
            veicolo.lastUpdate = parcel.readLong();
            veicolo.adeVeicolo = AdeVeicolo$$Parcelable.read(parcel, identityMap);
            veicolo.guidaNeopatentato = GuidaNeopatentato$$Parcelable.read(parcel, identityMap);
            veicolo.targa = parcel.readString();
            // Binding the instance to the key read from the parcel makes later back-references
            // with that key resolve to it.
            identityMap.put(identity, veicolo);
        } else {
            // A key that is reserved but not filled means the parcel refers back to a vehicle
            // whose fields are still being read.
            if (identityMap.isReserved(identity)) throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            veicolo = identityMap.get(identity);
        }
        return veicolo;
    }

    public Veicolo getParcel() {
        return wrappedVeicolo;
    }
}
