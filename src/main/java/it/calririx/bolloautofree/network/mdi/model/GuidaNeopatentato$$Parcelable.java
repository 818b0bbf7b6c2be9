/*
 * Parcels a GuidaNeopatentato via a static write and read pair that share an IdentityCollection
 * per operation. Each record opens with an int identity. The three strings
 * descrizioneGuidaNeopatentati, tipoVeicolo and targa follow only when the instance appears for
 * the first time. Read must take the strings in that same order. A repeated identity yields the
 * object already built.
 */
package it.calririx.bolloautofree.network.mdi.model;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class GuidaNeopatentato$$Parcelable
    implements Parcelable, ParcelWrapper<GuidaNeopatentato>
{

  private GuidaNeopatentato guidaNeopatentato;
  /**
   * createFromParcel gives every incoming parcel its own IdentityCollection before reading.
   */
  public static final Creator<GuidaNeopatentato$$Parcelable> CREATOR = new Creator<GuidaNeopatentato$$Parcelable>() {


    public GuidaNeopatentato$$Parcelable createFromParcel(Parcel parcel) {
      return new GuidaNeopatentato$$Parcelable(GuidaNeopatentato$$Parcelable.read(parcel, new IdentityCollection()));
    }

    public GuidaNeopatentato$$Parcelable[] newArray(int size) {
      return new GuidaNeopatentato$$Parcelable[size];
    }

  };

  public GuidaNeopatentato$$Parcelable(GuidaNeopatentato guidaNeopatentato) {
    this.guidaNeopatentato = guidaNeopatentato;
  }

  public void writeToParcel(Parcel parcel, int flags) {
    write(guidaNeopatentato, parcel, flags, new IdentityCollection());
  }

  public static void write(GuidaNeopatentato guidaNeopatentato, Parcel parcel, int flags, IdentityCollection identityMap) {
    // A result of -1 means first sight of this instance; any other value is written alone as a
    // back-reference.
    int identity = identityMap.getKey(guidaNeopatentato);
    if(identity != -1) {
      parcel.writeInt(identity);
    } else {
      // put assigns the identity that read will later use to register and look up this instance.
      parcel.writeInt(identityMap.put(guidaNeopatentato));
      parcel.writeString(guidaNeopatentato.descrizioneGuidaNeopatentati);
      parcel.writeString(guidaNeopatentato.tipoVeicolo);
      parcel.writeString(guidaNeopatentato.targa);
    }
  }

  public int describeContents() {
    return 0;
  }

  public GuidaNeopatentato getParcel() {
    return guidaNeopatentato;
  }

  @SuppressWarnings("unchecked")
  public static GuidaNeopatentato read(Parcel parcel, IdentityCollection identityMap) {
    int identity = parcel.readInt();
    // A known identity returns the cached instance, but a reserved one still under construction
    // signals a reference loop and throws.
    if(identityMap.containsKey(identity)) {
      if(identityMap.isReserved(identity)) {
        throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
      }
      return identityMap.get(identity);
    }
    int reservation = identityMap.reserve();
    GuidaNeopatentato result;
    GuidaNeopatentato guidaNeopatentato = new GuidaNeopatentato();
    // The fresh object is registered under the reservation first, then under its parcel identity
    // once all three strings are read.
    identityMap.put(reservation, guidaNeopatentato);
    guidaNeopatentato.descrizioneGuidaNeopatentati = parcel.readString();
    guidaNeopatentato.tipoVeicolo = parcel.readString();
    guidaNeopatentato.targa = parcel.readString();
    result = guidaNeopatentato;
    identityMap.put(identity, result);
    return result;
  }

}
