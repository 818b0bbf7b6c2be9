/*
 * Single-field model holding an environmental category string. The field is package-private so the
 * Parcelable wrapper in this package can access it.
 */
package it.calririx.bolloautofree.network.mdi.model;

public class ClasseAmbientale {

    String categoriaAmbientale;

    public String getCategoriaAmbientale() {
        return categoriaAmbientale;
    }

    public void setCategoriaAmbientale(String categoriaAmbientale) {
        this.categoriaAmbientale = categoriaAmbientale;
    }

    @Override
    public String toString() {
        return "ClasseAmbientale{" +
                "categoriaAmbientale='" + categoriaAmbientale + '\'' +
                '}';
    }

}
