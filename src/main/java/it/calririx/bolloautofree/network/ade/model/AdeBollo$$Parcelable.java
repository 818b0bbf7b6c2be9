/*
 * Wraps an AdeBollo so it can travel in an Android Parcel through the Parceler runtime. CREATOR
 * and writeToParcel each start a fresh IdentityCollection and hand off to the static read and
 * write. AdeVeicolo$$Parcelable also calls that static pair with its own shared collection, so an
 * instance that appears twice in one graph is written in full once and afterwards only by its
 * number. The six strings go through the parcel in a fixed order, and read and write must keep
 * that order identical.
 */
package it.calririx.bolloautofree.network.ade.model;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class AdeBollo$$Parcelable
        implements Parcelable, ParcelWrapper<AdeBollo> {
    public static final Creator<AdeBollo$$Parcelable> CREATOR = new Creator<AdeBollo$$Parcelable>() {
        @Override
        public AdeBollo$$Parcelable createFromParcel(Parcel parcel) {
            return new AdeBollo$$Parcelable(AdeBollo$$Parcelable.read(parcel, new IdentityCollection()));
        }

        @Override
        public AdeBollo$$Parcelable[] newArray(int size) {
            return new AdeBollo$$Parcelable[size];
        }
    };
    private AdeBollo adeBollo;

    public AdeBollo$$Parcelable(AdeBollo bollo) {
        adeBollo = bollo;
    }

    /**
     * When the identity was seen before, returns the instance already rebuilt. If that identity is
     * still only reserved, the object is being rebuilt higher up the call stack, so it throws
     * rather than hand back a half-built object.
     */
    public static AdeBollo read(Parcel parcel, IdentityCollection identityCollection) {
        int identity = parcel.readInt();
        if (identityCollection.containsKey(identity)) {
            if (identityCollection.isReserved(identity)) {
                throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            }
            return identityCollection.get(identity);
        }
        // The empty instance is registered before its fields are read so that nested reads can
        // detect a loop. Once all fields are set, it is registered again under the parcel's
        // identity.
        int reservation = identityCollection.reserve();
        AdeBollo bollo = new AdeBollo();
        identityCollection.put(reservation, bollo);
        bollo.scadenza = parcel.readString();
        bollo.interessi = parcel.readString();
        bollo.totale = parcel.readString();
        bollo.mesiValidita = parcel.readString();
        bollo.tassaDovuta = parcel.readString();
        bollo.sanzioni = parcel.readString();
        identityCollection.put(identity, bollo);
        return bollo;
    }

    public static void write(AdeBollo bollo, Parcel parcel, int flags, IdentityCollection identityCollection) {
        // Example: if the same AdeBollo is written twice in one list, the first time writes its
        // key and six strings, and the second time writes only the key as one int. Read then
        // returns the same instance for both entries.
        int identity = identityCollection.getKey(bollo);
        if (identity != -1) {
            parcel.writeInt(identity);
            return;
        }
        parcel.writeInt(identityCollection.put(bollo));
        parcel.writeString(bollo.scadenza);
        parcel.writeString(bollo.interessi);
        parcel.writeString(bollo.totale);
        parcel.writeString(bollo.mesiValidita);
        parcel.writeString(bollo.tassaDovuta);
        parcel.writeString(bollo.sanzioni);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public AdeBollo getParcel() {
        return adeBollo;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        write(adeBollo, parcel, flags, new IdentityCollection());
    }
}
