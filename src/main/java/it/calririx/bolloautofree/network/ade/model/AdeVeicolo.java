/*
 * Holds the data of one AdeVeicolo: eighteen string or enum values plus a list of AdeBollo
 * records, each with a getter and setter, and a toString that prints them all, list included. The
 * fields are package-private, so AdeVeicolo$$Parcelable reads and writes them directly. Unlike
 * AdeBollo, the class does not override equals or hashCode, so two vehicles holding the same
 * values are still compared by reference. The nested VehicleCategory enum maps each constant to a
 * code string and back.
 */
package it.calririx.bolloautofree.network.ade.model;

import java.util.List;

public class AdeVeicolo {
    /**
     * May be null. The parcel wrapper writes it as its constant name and reads it back with
     * valueOf.
     */
    VehicleCategory categoria;
    String targa;
    String regione;
    String cilindrata;
    String potenza;
    String direttivaEuro;
    String alimentazione;
    String ecodiesel;
    String cavalli;
    String posti;
    String portata;
    String peso;
    String numeroAssi;
    String categoriaDesc;
    String dataImmatricolazione;
    String codiceUso;
    String riduzione;
    String terminePagamento;
    /**
     * May be null. The parcel wrapper keeps null distinct from an empty list.
     */
    List<AdeBollo> bolli;

    public String getAlimentazione() {
        return alimentazione;
    }

    /**
     * Returns the stored list itself, so any change the caller makes to it shows up in this
     * vehicle and in its toString.
     */
    public List<AdeBollo> getBolli() {
        return bolli;
    }

    public VehicleCategory getCategoria() {
        return categoria;
    }

    public String getCategoriaDesc() {
        return categoriaDesc;
    }

    public String getCavalli() {
        return cavalli;
    }

    public String getCilindrata() {
        return cilindrata;
    }

    public String getCodiceUso() {
        return codiceUso;
    }

    public String getDataImmatricolazione() {
        return dataImmatricolazione;
    }

    public String getDirettivaEuro() {
        return direttivaEuro;
    }

    public String getEcodiesel() {
        return ecodiesel;
    }

    public String getNumeroAssi() {
        return numeroAssi;
    }

    public String getPeso() {
        return peso;
    }

    public String getPortata() {
        return portata;
    }

    public String getPosti() {
        return posti;
    }

    public String getPotenza() {
        return potenza;
    }

    public String getRegione() {
        return regione;
    }

    public String getRiduzione() {
        return riduzione;
    }

    public String getTarga() {
        return targa;
    }

    public String getTerminePagamento() {
        return terminePagamento;
    }

    public void setAlimentazione(String alimentazione) {
        this.alimentazione = alimentazione;
    }

    /**
     * Stores the given list as is, so a later change to the caller's list is seen by this vehicle.
     */
    public void setBolli(List<AdeBollo> bolli) {
        this.bolli = bolli;
    }

    public void setCategoria(VehicleCategory categoria) {
        this.categoria = categoria;
    }

    public void setCategoriaDesc(String categoriaDesc) {
        this.categoriaDesc = categoriaDesc;
    }

    public void setCavalli(String cavalli) {
        this.cavalli = cavalli;
    }

    public void setCilindrata(String cilindrata) {
        this.cilindrata = cilindrata;
    }

    public void setCodiceUso(String codiceUso) {
        this.codiceUso = codiceUso;
    }

    public void setDataImmatricolazione(String dataImmatricolazione) {
        this.dataImmatricolazione = dataImmatricolazione;
    }

    public void setDirettivaEuro(String direttivaEuro) {
        this.direttivaEuro = direttivaEuro;
    }

    public void setEcodiesel(String ecodiesel) {
        this.ecodiesel = ecodiesel;
    }

    public void setNumeroAssi(String numeroAssi) {
        this.numeroAssi = numeroAssi;
    }

    public void setPeso(String peso) {
        this.peso = peso;
    }

    public void setPortata(String portata) {
        this.portata = portata;
    }

    public void setPosti(String posti) {
        this.posti = posti;
    }

    public void setPotenza(String potenza) {
        this.potenza = potenza;
    }

    public void setRegione(String regione) {
        this.regione = regione;
    }

    public void setRiduzione(String riduzione) {
        this.riduzione = riduzione;
    }

    public void setTarga(String targa) {
        this.targa = targa;
    }

    public void setTerminePagamento(String terminePagamento) {
        this.terminePagamento = terminePagamento;
    }

    @Override
    public String toString() {
        // Appending bolli calls the list's toString, which prints each AdeBollo through its own
        // toString. It prints null when the list is null.
        return "AdeVeicolo{" +
                "categoria=" + categoria +
                ", targa='" + targa + '\'' +
                ", regione='" + regione + '\'' +
                ", cilindrata='" + cilindrata + '\'' +
                ", potenza='" + potenza + '\'' +
                ", direttivaEuro='" + direttivaEuro + '\'' +
                ", alimentazione='" + alimentazione + '\'' +
                ", ecodiesel='" + ecodiesel + '\'' +
                ", cavalli='" + cavalli + '\'' +
                ", posti='" + posti + '\'' +
                ", portata='" + portata + '\'' +
                ", peso='" + peso + '\'' +
                ", numeroAssi='" + numeroAssi + '\'' +
                ", categoriaDesc='" + categoriaDesc + '\'' +
                ", dataImmatricolazione='" + dataImmatricolazione + '\'' +
                ", codiceUso='" + codiceUso + '\'' +
                ", riduzione='" + riduzione + '\'' +
                ", terminePagamento='" + terminePagamento + '\'' +
                ", bolli=" + bolli +
                '}';
    }

    /**
     * Each constant carries a code string that differs from its name. fromCode works with codes,
     * while the parcel wrapper stores names.
     */
    public enum VehicleCategory {
        AUTO("01-autoveicolo"),
        MOTO("02-motoveicolo"),
        RIMORCHIO("03-rimorchio");

        private String code;

        VehicleCategory(String code) {
            this.code = code;
        }

        public String getCode() {
            return code;
        }

        /**
         * Scans the three constants in order and compares codes exactly. Example:
         * fromCode("02-motoveicolo") returns MOTO, while fromCode("MOTO") and fromCode(null) both
         * return null, so callers must handle a null result.
         */
        public static VehicleCategory fromCode(String code) {
            if (code == null) return null;
            for (VehicleCategory vehicleCategory : values()) {
                if (vehicleCategory.getCode().equals(code)) {
                    return vehicleCategory;
                }
            }
            return null;
        }
    }
}
