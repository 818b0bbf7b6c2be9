/*
 * Wraps a subclass's read and write with a leading int: -1 for null, and 1 before a present value.
 */
package org.parceler.converter;

import android.os.Parcel;

public abstract class NullableParcelConverter implements org.parceler.TypeRangeParcelConverter<Object, Object> {

    public abstract Object nullSafeFromParcel(Parcel parcel);

    public abstract void nullSafeToParcel(Object item, Parcel parcel);

    @Override
    public Object fromParcel(Parcel parcel) {
        // Any marker other than -1 counts as present, and the subclass reads only after the marker
        // is consumed.
        if (parcel.readInt() == -1)
            return null;

        return nullSafeFromParcel(parcel);
    }

    @Override
    public void toParcel(Object object, Parcel parcel) {
        if (object == null) {
            parcel.writeInt(-1);
        } else {
            parcel.writeInt(1);
            nullSafeToParcel(object, parcel);
        }
    }

}
