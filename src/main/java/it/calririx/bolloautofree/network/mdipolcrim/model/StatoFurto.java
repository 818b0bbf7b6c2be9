package it.calririx.bolloautofree.network.mdipolcrim.model;

/**
 * Theft status of a vehicle as described by the theft check. The field stays package-private for
 * the Parcelable wrapper.
 */
public class StatoFurto {

    String descrizione;

    public String getDescrizione() {
        return descrizione;
    }
}
