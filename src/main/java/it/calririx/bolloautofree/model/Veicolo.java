/*
 * Holds one vehicle, identified by its plate (targa), together with nested result objects from the
 * network model packages, a category and a lastUpdate value. Fields are package-private, so
 * Veicolo$$Parcelable in the same package reads and writes them directly. VeicoloStorage stores
 * whole instances as JSON through Gson, which reads the fields by reflection.
 */
package it.calririx.bolloautofree.model;

import it.calririx.bolloautofree.network.ade.model.AdeVeicolo;
import it.calririx.bolloautofree.network.allianz.model.AllianzVerificaRCA;
import it.calririx.bolloautofree.network.mdi.model.ClasseAmbientale;
import it.calririx.bolloautofree.network.mdi.model.GuidaNeopatentato;
import it.calririx.bolloautofree.network.mdipolcrim.model.StatoFurto;

public class Veicolo {

    /**
     * VeicoloStorage matches stored entries by this value with equals, so it identifies a vehicle
     * within each saved list.
     */
    String targa;

    ClasseAmbientale classeAmbientale;
    StatoFurto statoFurto;
    AllianzVerificaRCA allianzVerificaRCA;
    Categoria categoria;
    long lastUpdate;

    AdeVeicolo adeVeicolo;
    GuidaNeopatentato guidaNeopatentato;

    public AdeVeicolo getAdeVeicolo() {
        return adeVeicolo;
    }

    public AllianzVerificaRCA getAllianzVerificaRCA() {
        return allianzVerificaRCA;
    }

    public Veicolo.Categoria getCategoria() {
        return categoria;
    }

    public ClasseAmbientale getClasseAmbientale() {
        return classeAmbientale;
    }

    public GuidaNeopatentato getGuidaNeopatentato() {
        return guidaNeopatentato;
    }

    public long getLastUpdate() {
        return lastUpdate;
    }

    public StatoFurto getStatoFurto() {
        return statoFurto;
    }

    public String getTarga() {
        return targa;
    }

    public void setAdeVeicolo(AdeVeicolo adeVeicolo) {
        this.adeVeicolo = adeVeicolo;
    }

    public void setAllianzVerificaRCA(AllianzVerificaRCA allianzVerificaRCA) {
        this.allianzVerificaRCA = allianzVerificaRCA;
    }

    public void setCategoria(Categoria categoria) {
        this.categoria = categoria;
    }

    public void setClasseAmbientale(ClasseAmbientale classeAmbientale) {
        this.classeAmbientale = classeAmbientale;
    }

    public void setGuidaNeopatentato(GuidaNeopatentato guidaNeopatentato) {
        this.guidaNeopatentato = guidaNeopatentato;
    }

    public void setLastUpdate(long lastUpdate) {
        this.lastUpdate = lastUpdate;
    }

    public void setStatoFurto(StatoFurto statoFurto) {
        this.statoFurto = statoFurto;
    }

    public void setTarga(String targa) {
        this.targa = targa;
    }

    /**
     * Each constant carries a fixed code string, but parcels and Gson JSON carry the constant
     * name, not the code.
     */
    public enum Categoria {
        AUTO("01-autoveicolo"),
        MOTO("02-motoveicolo"),
        RIMORCHIO("03-rimorchio");

        /**
         * Linear search with an exact, case-sensitive match on the code. For example,
         * "01-autoveicolo" gives AUTO, while "01" or null gives null.
         */
        public static Categoria fromCode(String code) {
            if (code != null) {
                for (Categoria cat : Categoria.values()) {
                    if (cat.code.equals(code)) {
                        return cat;
                    }
                }
            }
            return null;
        }

        private String code;

        Categoria(String code) {
            this.code = code;
        }

        public String getCode() {
            return code;
        }
    }
}
