/*
 * Moves a ClasseAmbientale in and out of an Android Parcel through a static write and read pair,
 * each starting from its own IdentityCollection. A record is an int identity followed by the
 * single categoriaAmbientale string, but only on the first occurrence of an instance. A repeated
 * instance is written as its identity alone, and read returns the object built earlier for it.
 */
package it.calririx.bolloautofree.network.mdi.model;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class ClasseAmbientale$$Parcelable
    implements Parcelable, ParcelWrapper<ClasseAmbientale>
{

  private ClasseAmbientale classeAmbientale;
  /**
   * Android calls createFromParcel to rebuild the wrapper, and a new IdentityCollection per call
   * keeps identities from separate parcels apart.
   */
  public static final Creator<ClasseAmbientale$$Parcelable> CREATOR = new Creator<ClasseAmbientale$$Parcelable>() {


    public ClasseAmbientale$$Parcelable createFromParcel(Parcel parcel) {
      return new ClasseAmbientale$$Parcelable(ClasseAmbientale$$Parcelable.read(parcel, new IdentityCollection()));
    }

    public ClasseAmbientale$$Parcelable[] newArray(int size) {
      return new ClasseAmbientale$$Parcelable[size];
    }

  };

  public ClasseAmbientale$$Parcelable(ClasseAmbientale classeAmbientale) {
    this.classeAmbientale = classeAmbientale;
  }

  public void writeToParcel(Parcel parcel, int flags) {
    write(classeAmbientale, parcel, flags, new IdentityCollection());
  }

  public static void write(ClasseAmbientale classeAmbientale, Parcel parcel, int flags, IdentityCollection identityMap) {
    // -1 means this instance is not yet in identityMap, so the identity is assigned and the field
    // follows it.
    int identity = identityMap.getKey(classeAmbientale);
    if(identity != -1) {
      parcel.writeInt(identity);
    } else {
      parcel.writeInt(identityMap.put(classeAmbientale));
      parcel.writeString(classeAmbientale.categoriaAmbientale);
    }
  }

  public int describeContents() {
    return 0;
  }

  public ClasseAmbientale getParcel() {
    return classeAmbientale;
  }

  @SuppressWarnings("unchecked")
  public static ClasseAmbientale read(Parcel parcel, IdentityCollection identityMap) {
    int identity = parcel.readInt();
    // Seeing an identity again returns the cached object, unless it is still only reserved, which
    // means a reference loop, and then an exception is thrown.
    if(identityMap.containsKey(identity)) {
      if(identityMap.isReserved(identity)) {
        throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
      }
      return identityMap.get(identity);
    }
    int reservation = identityMap.reserve();
    ClasseAmbientale result;
    ClasseAmbientale classeAmbientale = new ClasseAmbientale();
    // The instance is registered under a reservation before reading, then under its parcel
    // identity once the string is read.
    identityMap.put(reservation, classeAmbientale);
    classeAmbientale.categoriaAmbientale = parcel.readString();
    result = classeAmbientale;
    identityMap.put(identity, result);
    return result;
  }

}
