/*
 * Plain holder of six string values that compares by value. The fields are package-private, so
 * AdeBollo$$Parcelable in the same package reads and writes them directly and bypasses the
 * setters.
 */
package it.calririx.bolloautofree.network.ade.model;

import java.util.Objects;

public class AdeBollo {
    /**
     * Any field may be null. toString prints a null field as null, and equals compares fields with
     * Objects.equals, so two nulls count as equal.
     */
    String scadenza;
    String interessi;
    String mesiValidita;
    String sanzioni;
    String tassaDovuta;
    String totale;

    public String getInteressi() {
        return interessi;
    }

    public String getMesiValidita() {
        return mesiValidita;
    }

    public String getSanzioni() {
        return sanzioni;
    }

    public String getScadenza() {
        return scadenza;
    }

    public String getTassaDovuta() {
        return tassaDovuta;
    }

    public String getTotale() {
        return totale;
    }

    public void setInteressi(String interessi) {
        this.interessi = interessi;
    }

    public void setMesiValidita(String mesiValidita) {
        this.mesiValidita = mesiValidita;
    }

    public void setSanzioni(String sanzioni) {
        this.sanzioni = sanzioni;
    }

    public void setScadenza(String scadenza) {
        this.scadenza = scadenza;
    }

    public void setTassaDovuta(String tassaDovuta) {
        this.tassaDovuta = tassaDovuta;
    }

    public void setTotale(String totale) {
        this.totale = totale;
    }

    @Override
    public String toString() {
        return "AdeBollo{" +
                "scadenza='" + scadenza + '\'' +
                ", mesiValidita='" + mesiValidita + '\'' +
                ", tassaDovuta='" + tassaDovuta + '\'' +
                ", interessi='" + interessi + '\'' +
                ", sanzioni='" + sanzioni + '\'' +
                ", totale='" + totale + '\'' +
                '}';
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // The check is an exact class comparison, so an instance of a subclass is never equal to
        // an AdeBollo, even when all six values match.
        if (o == null || AdeBollo.class != o.getClass()) return false;
        AdeBollo that = (AdeBollo) o;
        return Objects.equals(scadenza, that.scadenza) &&
                Objects.equals(mesiValidita, that.mesiValidita) &&
                Objects.equals(tassaDovuta, that.tassaDovuta) &&
                Objects.equals(interessi, that.interessi) &&
                Objects.equals(sanzioni, that.sanzioni) &&
                Objects.equals(totale, that.totale);
    }

    @Override
    public int hashCode() {
        // Hashes the same six fields that equals compares, so equal objects always give equal
        // hashes. If one of those fields changes after the object has been used as a HashSet
        // element or HashMap key, it stays filed under its old hash.
        return Objects.hash(scadenza, mesiValidita, tassaDovuta, interessi, sanzioni, totale);
    }
}
