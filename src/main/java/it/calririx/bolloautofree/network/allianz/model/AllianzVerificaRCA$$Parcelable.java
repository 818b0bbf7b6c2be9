/*
 * Carries an AllianzVerificaRCA through an Android Parcel: writeToParcel and CREATOR both hand off
 * to the static write and read pair, each starting a fresh IdentityCollection. Every record begins
 * with an int identity. The first time an instance is met, its fields follow the identity. A later
 * occurrence of the same instance writes only the identity, and read then returns the object it
 * already built. Fields are written as marca, assicurato, modello, and read must consume them in
 * exactly that order or values shift into the wrong fields.
 */
package it.calririx.bolloautofree.network.allianz.model;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class AllianzVerificaRCA$$Parcelable
    implements Parcelable, ParcelWrapper<AllianzVerificaRCA>
{

  /**
   * The wrapped instance, returned unchanged by getParcel.
   */
  private AllianzVerificaRCA allianzVerificaRCA;
  public static final Creator<AllianzVerificaRCA$$Parcelable> CREATOR = new Creator<AllianzVerificaRCA$$Parcelable>() {


    public AllianzVerificaRCA$$Parcelable createFromParcel(Parcel parcel) {
      return new AllianzVerificaRCA$$Parcelable(AllianzVerificaRCA$$Parcelable.read(parcel, new IdentityCollection()));
    }

    public AllianzVerificaRCA$$Parcelable[] newArray(int size) {
      return new AllianzVerificaRCA$$Parcelable[size];
    }

  };

  public AllianzVerificaRCA$$Parcelable(AllianzVerificaRCA allianzVerificaRCA) {
    this.allianzVerificaRCA = allianzVerificaRCA;
  }

  public void writeToParcel(Parcel parcel, int flags) {
    write(allianzVerificaRCA, parcel, flags, new IdentityCollection());
  }

  /**
   * getKey returns -1 when this identityMap has not yet seen the instance, which selects the full
   * write in the else branch.
   */
  public static void write(AllianzVerificaRCA allianzVerificaRCA, Parcel parcel, int flags, IdentityCollection identityMap) {
    int identity = identityMap.getKey(allianzVerificaRCA);
    if(identity != -1) {
      parcel.writeInt(identity);
    } else {
      parcel.writeInt(identityMap.put(allianzVerificaRCA));
      parcel.writeString(allianzVerificaRCA.marca);
      // The boolean travels as an int, 1 for true and 0 for false; read treats only 1 as true.
      parcel.writeInt((allianzVerificaRCA.assicurato?1 :0));
      parcel.writeString(allianzVerificaRCA.modello);
    }
  }

  public int describeContents() {
    return 0;
  }

  public AllianzVerificaRCA getParcel() {
    return allianzVerificaRCA;
  }

  @SuppressWarnings("unchecked")
  public static AllianzVerificaRCA read(Parcel parcel, IdentityCollection identityMap) {
    int identity = parcel.readInt();
    // A known identity means the instance was already read from this parcel. If its slot is still
    // only reserved, its construction never finished, so the exception is thrown instead of
    // returning a half-built object.
    if(identityMap.containsKey(identity)) {
      if(identityMap.isReserved(identity)) {
        throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
      }
      return identityMap.get(identity);
    }
    // The fresh instance is stored under a reservation before its fields are read. Afterwards it
    // is stored again under the identity read from the parcel, so later references to that
    // identity resolve to this object.
    int reservation = identityMap.reserve();
    AllianzVerificaRCA result;
    AllianzVerificaRCA allianzVerificaRCA = new AllianzVerificaRCA();
    identityMap.put(reservation, allianzVerificaRCA);
    allianzVerificaRCA.marca = parcel.readString();
    allianzVerificaRCA.assicurato = (parcel.readInt() == 1);
    allianzVerificaRCA.modello = parcel.readString();
    result = allianzVerificaRCA;
    identityMap.put(identity, result);
    return result;
  }

}
