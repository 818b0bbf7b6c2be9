/*
 * Plain holder of an insurance check result: whether the vehicle is insured, plus its make and
 * model. The fields are package-private so the Parcelable wrapper in this package can read and
 * write them directly.
 */
package it.calririx.bolloautofree.network.allianz.model;

public class AllianzVerificaRCA {

    /**
     * Defaults to false until it is set or read from a parcel.
     */
    boolean assicurato;
    String modello;
    String marca;

    public String getMarca() {
        return marca;
    }

    public String getModello() {
        return modello;
    }

    public boolean isAssicurato() {
        return assicurato;
    }

    public void setAssicurato(boolean assicurato) {
        this.assicurato = assicurato;
    }

    public void setMarca(String marca) {
        this.marca = marca;
    }

    public void setModello(String modello) {
        this.modello = modello;
    }

    /**
     * The order is assicurato, modello, marca, which differs from the order used in the parcel.
     */
    @Override
    public String toString() {
        return "AllianzVerificaRCA{" +
                "assicurato=" + assicurato +
                ", modello='" + modello + '\'' +
                ", marca='" + marca + '\'' +
                '}';
    }

}
