/*
 * Carries a StatoFurto across an Android Parcel. writeToParcel and CREATOR each start a fresh
 * IdentityCollection and then call the static write and read. Those two take the collection as a
 * parameter, so one collection can be shared across several objects in the same parcel. An
 * instance already written under that collection is sent as its key alone, and on reading that key
 * gives back the same instance rather than a copy.
 */
package it.calririx.bolloautofree.network.mdipolcrim.model;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

/**
 * Parcel wrapper for StatoFurto. Its single string field is written and read right after the
 * identity int, and both sides must keep that layout.
 */
public class StatoFurto$$Parcelable
    implements Parcelable, ParcelWrapper<StatoFurto>
{

  private StatoFurto statoFurto;
  public static final Creator<StatoFurto$$Parcelable> CREATOR = new Creator<StatoFurto$$Parcelable>() {


    public StatoFurto$$Parcelable createFromParcel(Parcel parcel) {
      return new StatoFurto$$Parcelable(StatoFurto$$Parcelable.read(parcel, new IdentityCollection()));
    }

    public StatoFurto$$Parcelable[] newArray(int size) {
      return new StatoFurto$$Parcelable[size];
    }

  };

  public StatoFurto$$Parcelable(StatoFurto statoFurto) {
    this.statoFurto = statoFurto;
  }

  public void writeToParcel(Parcel parcel, int flags) {
    write(statoFurto, parcel, flags, new IdentityCollection());
  }

  public static void write(StatoFurto statoFurto, Parcel parcel, int flags, IdentityCollection identityMap) {
    // The code treats -1 as "not yet written under this collection". Any other key means only that
    // int is written, so a repeated reference costs one int.
    int identity = identityMap.getKey(statoFurto);
    if(identity != -1) {
      parcel.writeInt(identity);
    } else {
      // put registers the instance and returns its new key. That key goes first, so read can find
      // the instance again when the same key turns up later.
      parcel.writeInt(identityMap.put(statoFurto));
      parcel.writeString(statoFurto.descrizione);
    }
  }

  public int describeContents() {
    return 0;
  }

  public StatoFurto getParcel() {
    return statoFurto;
  }

  @SuppressWarnings("unchecked")
  public static StatoFurto read(Parcel parcel, IdentityCollection identityMap) {
    int identity = parcel.readInt();
    if(identityMap.containsKey(identity)) {
      // A reserved key belongs to an object that is still being built. Reaching it again would
      // mean a reference cycle this reader cannot resolve.
      if(identityMap.isReserved(identity)) {
        throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
      }
      return identityMap.get(identity);
    }
    // The bare instance is stored under a reservation before its field is read, so a nested read
    // in the same collection could refer back to it.
    int reservation = identityMap.reserve();
    StatoFurto result;
    StatoFurto statoFurto = new StatoFurto();
    identityMap.put(reservation, statoFurto);
    statoFurto.descrizione = parcel.readString();
    result = statoFurto;
    // The instance is also stored under the key that came from the parcel, which is the key later
    // references in this parcel carry.
    identityMap.put(identity, result);
    return result;
  }

}
