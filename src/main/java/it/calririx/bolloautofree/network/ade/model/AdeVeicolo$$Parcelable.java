/*
 * Moves an AdeVeicolo and its list of AdeBollo entries through an Android Parcel using the
 * Parceler runtime. writeToParcel and CREATOR each open a fresh IdentityCollection, and write and
 * read pass that same collection down into AdeBollo$$Parcelable, so identity numbers are shared
 * across the vehicle and all of its entries. write emits an identity int, three strings, the list,
 * the category name and fourteen more strings. read must consume them in exactly that order,
 * because a parcel carries no field names.
 */
package it.calririx.bolloautofree.network.ade.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class AdeVeicolo$$Parcelable
        implements Parcelable, ParcelWrapper<AdeVeicolo> {
    public static final Creator<AdeVeicolo$$Parcelable> CREATOR = new Creator<AdeVeicolo$$Parcelable>() {
        @Override
        public AdeVeicolo$$Parcelable createFromParcel(Parcel parcel) {
            return new AdeVeicolo$$Parcelable(AdeVeicolo$$Parcelable.read(parcel, new IdentityCollection()));
        }

        @Override
        public AdeVeicolo$$Parcelable[] newArray(int size) {
            return new AdeVeicolo$$Parcelable[size];
        }
    };
    private AdeVeicolo adeVeicolo;

    public AdeVeicolo$$Parcelable(AdeVeicolo veicolo) {
        adeVeicolo = veicolo;
    }

    /**
     * Returns the existing instance when the identity is already complete. Throws when the
     * identity is only reserved, which means this vehicle is still being rebuilt further up the
     * call stack.
     */
    public static AdeVeicolo read(Parcel parcel, IdentityCollection identityCollection) {
        int identity = parcel.readInt();
        if (identityCollection.containsKey(identity)) {
            if (identityCollection.isReserved(identity)) {
                throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            }
            return identityCollection.get(identity);
        }
        // The vehicle is registered under a reservation before its fields are read, so any nested
        // read that meets its identity finds it reserved. After the last field is read, it is
        // stored under the parcel's identity.
        int reservation = identityCollection.reserve();
        AdeVeicolo veicolo = new AdeVeicolo();
        identityCollection.put(reservation, veicolo);
        veicolo.direttivaEuro = parcel.readString();
        veicolo.cilindrata = parcel.readString();
        veicolo.peso = parcel.readString();
        // A negative length marks a null list
        int length = parcel.readInt();
        ArrayList<AdeBollo> bolli;
        // Example: a stored size of -1 gives a null list, 0 gives an empty ArrayList, and 2 reads
        // two AdeBollo records. Each of those records may be only a back-reference int.
        if (length < 0) {
            bolli = null;
        } else {
            bolli = new ArrayList<>(length);
            for (int i = 0; i < length; i++) {
                bolli.add(AdeBollo$$Parcelable.read(parcel, identityCollection));
            }
        }
        veicolo.bolli = bolli;
        // The category travels as its enum constant name, such as AUTO, not as its code string. A
        // null string restores a null category, and valueOf throws IllegalArgumentException for a
        // name that matches no constant.
        String categoriaName = parcel.readString();
        AdeVeicolo.VehicleCategory vehicleCategory = null;
        if (categoriaName != null) {
            vehicleCategory = AdeVeicolo.VehicleCategory.valueOf(categoriaName);
        }
        veicolo.categoria = vehicleCategory;
        veicolo.ecodiesel = parcel.readString();
        veicolo.codiceUso = parcel.readString();
        veicolo.numeroAssi = parcel.readString();
        veicolo.terminePagamento = parcel.readString();
        veicolo.regione = parcel.readString();
        veicolo.portata = parcel.readString();
        veicolo.targa = parcel.readString();
        veicolo.categoriaDesc = parcel.readString();
        veicolo.potenza = parcel.readString();
        veicolo.posti = parcel.readString();
        veicolo.cavalli = parcel.readString();
        veicolo.dataImmatricolazione = parcel.readString();
        veicolo.riduzione = parcel.readString();
        veicolo.alimentazione = parcel.readString();
        identityCollection.put(identity, veicolo);
        return veicolo;
    }

    public static void write(AdeVeicolo veicolo, Parcel parcel, int flags, IdentityCollection identityCollection) {
        // A vehicle already in this collection is written as its key alone, which matches the
        // early return in read.
        int identity = identityCollection.getKey(veicolo);
        if (identity != -1) {
            parcel.writeInt(identity);
            return;
        }
        parcel.writeInt(identityCollection.put(veicolo));
        parcel.writeString(veicolo.direttivaEuro);
        parcel.writeString(veicolo.cilindrata);
        parcel.writeString(veicolo.peso);
        // The size written here is the count that read loops over, so the -1 marker must never
        // collide with a real size.
        if (veicolo.bolli == null) {
            parcel.writeInt(-1);
        } else {
            parcel.writeInt(veicolo.bolli.size());
            for (AdeBollo adeBollo : veicolo.bolli) {
                AdeBollo$$Parcelable.write(adeBollo, parcel, flags, identityCollection);
            }
        }
        parcel.writeString(veicolo.categoria == null ? null : veicolo.categoria.name());
        parcel.writeString(veicolo.ecodiesel);
        parcel.writeString(veicolo.codiceUso);
        parcel.writeString(veicolo.numeroAssi);
        parcel.writeString(veicolo.terminePagamento);
        parcel.writeString(veicolo.regione);
        parcel.writeString(veicolo.portata);
        parcel.writeString(veicolo.targa);
        parcel.writeString(veicolo.categoriaDesc);
        parcel.writeString(veicolo.potenza);
        parcel.writeString(veicolo.posti);
        parcel.writeString(veicolo.cavalli);
        parcel.writeString(veicolo.dataImmatricolazione);
        parcel.writeString(veicolo.riduzione);
        parcel.writeString(veicolo.alimentazione);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public AdeVeicolo getParcel() {
        return adeVeicolo;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        write(adeVeicolo, parcel, flags, new IdentityCollection());
    }
}
