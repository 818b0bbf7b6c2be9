/*
 * Model for the novice-driver check, holding a description, a vehicle type and a plate string. Its
 * fields are package-private so the Parcelable wrapper in this package can fill them directly. The
 * setters assign the value as given, with no checks.
 */
package it.calririx.bolloautofree.network.mdi.model;

public class GuidaNeopatentato {

    String descrizioneGuidaNeopatentati;
    String tipoVeicolo;
    String targa;

    public String getDescrizioneGuidaNeopatentati() {
        return descrizioneGuidaNeopatentati;
    }

    public String getTarga() {
        return targa;
    }

    public String getTipoVeicolo() {
        return tipoVeicolo;
    }

    public void setDescrizioneGuidaNeopatentati(String descrizioneGuidaNeopatentati) {
        this.descrizioneGuidaNeopatentati = descrizioneGuidaNeopatentati;
    }

    public void setTarga(String targa) {
        this.targa = targa;
    }

    public void setTipoVeicolo(String tipoVeicolo) {
        this.tipoVeicolo = tipoVeicolo;
    }

    @Override
    public String toString() {
        // The order is tipoVeicolo, targa, descrizioneGuidaNeopatentati, which differs from the
        // parcel order.
        return "GuidaNeopatentato{" +
                "tipoVeicolo='" + tipoVeicolo + '\'' +
                ", targa='" + targa + '\'' +
                ", descrizioneGuidaNeopatentati='" + descrizioneGuidaNeopatentati + '\'' +
                '}';
    }

}
