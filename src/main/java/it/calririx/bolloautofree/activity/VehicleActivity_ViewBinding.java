/*
 * Connects a VehicleActivity to its views. Each constructor looks up every view the activity uses
 * by resource id and stores it in the matching activity field, and unbind() later sets all those
 * fields back to null. The one-argument constructor searches the activity's whole window, so it
 * only works after the activity's content view has been set. The two-argument form searches under
 * any root view it is given. The binding keeps the activity in its target field until unbind()
 * clears it, so construction and unbind() pair exactly once.
 */
package it.calririx.bolloautofree.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import it.calririx.bolloautofree.R;
import it.calririx.bolloautofree.view.DescriptionValueLayout;
import it.calririx.bolloautofree.view.PropostaBolloView;

public class VehicleActivity_ViewBinding implements Unbinder {
    /**
     * The activity whose fields were filled in; it stays non-null from construction until the
     * first unbind() call, which is how a repeated unbind is detected.
     */
    private VehicleActivity target;

    /**
     * Uses the window's decor view as the search root, so any id anywhere in the activity's layout
     * is found.
     */
    public VehicleActivity_ViewBinding(VehicleActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    /**
     * Lookups run in a fixed order and stop at the first failure, so fields bound before a failing
     * id are left set while later ones stay unset.
     */
    public VehicleActivity_ViewBinding(VehicleActivity target, View source) {
        this.target = target;

        // findRequiredViewAsType throws an IllegalStateException naming the quoted field when the
        // id is absent under source or the view is not of the requested class. A layout missing
        // any of these ids therefore fails here at bind time rather than later with a null field.
        target.lastUpdate = Utils.findRequiredViewAsType(source, R.id.last_update, "field 'lastUpdate'", DescriptionValueLayout.class);
        target.logoImageView = Utils.findRequiredViewAsType(source, R.id.logo, "field 'logoImageView'", ImageView.class);
        target.targaTextView = Utils.findRequiredViewAsType(source, R.id.targa, "field 'targaTextView'", TextView.class);
        target.marcaModelloTextView = Utils.findRequiredViewAsType(source, R.id.vehicle_marca_modello, "field 'marcaModelloTextView'", TextView.class);

        // This group and the neopatentati and furto groups below each bind the same trio: a text
        // view, a progress bar and an error-download image, each under its own id.
        target.assicurazioneTextView = Utils.findRequiredViewAsType(source, R.id.vehicle_assicurazione, "field 'assicurazioneTextView'", TextView.class);
        target.assicurazioneProgressBar = Utils.findRequiredViewAsType(source, R.id.vehicle_assicurazione_progressbar, "field 'assicurazioneProgressBar'", ProgressBar.class);
        target.assicurazioneErrorDownloadImageView = Utils.findRequiredViewAsType(source, R.id.vehicle_assicurazione_errordownload_image, "field 'assicurazioneErrorDownloadImageView'", ImageView.class);

        target.neopatentatiTextView = Utils.findRequiredViewAsType(source, R.id.vehicle_neopatentati, "field 'neopatentatiTextView'", TextView.class);
        target.neopatentatiProgressBar = Utils.findRequiredViewAsType(source, R.id.vehicle_neopatentati_progressbar, "field 'neopatentatiProgressBar'", ProgressBar.class);
        target.neopatentatiErrorDownloadImageView = Utils.findRequiredViewAsType(source, R.id.vehicle_neopatentati_errordownload_image, "field 'neopatentatiErrorDownloadImageView'", ImageView.class);

        target.furtoTextView = Utils.findRequiredViewAsType(source, R.id.vehicle_furto, "field 'furtoTextView'", TextView.class);
        target.furtoProgressBar = Utils.findRequiredViewAsType(source, R.id.vehicle_furto_progressbar, "field 'furtoProgressBar'", ProgressBar.class);
        target.furtoErrorDownloadImageView = Utils.findRequiredViewAsType(source, R.id.vehicle_furto_errordownload_image, "field 'furtoErrorDownloadImageView'", ImageView.class);

        // dialogBolloInfoButton is looked up as an ImageView, so its id must point at an ImageView
        // in the layout.
        target.dialogBolloInfoButton = Utils.findRequiredViewAsType(source, R.id.dialog_bollo_info_button, "field 'dialogBolloInfoButton'", ImageView.class);
        // riduzioneBolloTextView and scadenzaBolloTextView are looked up as
        // DescriptionValueLayout, whatever their names suggest.
        target.riduzioneBolloTextView = Utils.findRequiredViewAsType(source, R.id.vehicle_bollo_riduzione, "field 'riduzioneBolloTextView'", DescriptionValueLayout.class);
        target.scadenzaBolloTextView = Utils.findRequiredViewAsType(source, R.id.vehicle_bollo_scadenza, "field 'scadenzaBolloTextView'", DescriptionValueLayout.class);

        target.propostaBolloView = Utils.findRequiredViewAsType(source, R.id.vehicle_propostabollo, "field 'propostaBolloView'", PropostaBolloView.class);

        // One DescriptionValueLayout per vehicle attribute. Adding an attribute needs a lookup
        // here and a matching null assignment in unbind().
        target.descValTarga = Utils.findRequiredViewAsType(source, R.id.desc_value_targa, "field 'descValTarga'", DescriptionValueLayout.class);
        target.descValRegione = Utils.findRequiredViewAsType(source, R.id.desc_value_regione, "field 'descValRegione'", DescriptionValueLayout.class);
        target.descValImmatricolazione = Utils.findRequiredViewAsType(source, R.id.desc_value_immatricolazione, "field 'descValImmatricolazione'", DescriptionValueLayout.class);
        target.descValCilindrata = Utils.findRequiredViewAsType(source, R.id.desc_value_cilindrata, "field 'descValCilindrata'", DescriptionValueLayout.class);
        target.descValAlimentazione = Utils.findRequiredViewAsType(source, R.id.desc_value_alimentazione, "field 'descValAlimentazione'", DescriptionValueLayout.class);
        target.descValPotenza = Utils.findRequiredViewAsType(source, R.id.desc_value_potenza, "field 'descValPotenza'", DescriptionValueLayout.class);
        target.descValCavalli = Utils.findRequiredViewAsType(source, R.id.desc_value_cavalli, "field 'descValCavalli'", DescriptionValueLayout.class);
        target.descValEuro = Utils.findRequiredViewAsType(source, R.id.desc_value_euro, "field 'descValEuro'", DescriptionValueLayout.class);
        target.descValPosti = Utils.findRequiredViewAsType(source, R.id.desc_value_posti, "field 'descValPosti'", DescriptionValueLayout.class);
        target.descValPeso = Utils.findRequiredViewAsType(source, R.id.desc_value_peso, "field 'descValPeso'", DescriptionValueLayout.class);
        target.descValPortata = Utils.findRequiredViewAsType(source, R.id.desc_value_portata, "field 'descValPortata'", DescriptionValueLayout.class);
        target.descValAssi = Utils.findRequiredViewAsType(source, R.id.desc_value_assi, "field 'descValAssi'", DescriptionValueLayout.class);
        target.descValCodiceUso = Utils.findRequiredViewAsType(source, R.id.desc_value_codiceuso, "field 'descValCodiceUso'", DescriptionValueLayout.class);
    }

    @Override
    public void unbind() {
        // The field is copied to a local and nulled before any view field is cleared. A second
        // unbind() then sees null and throws "Bindings already cleared." instead of running again.
        VehicleActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Every field set in the constructor is reset here, so the activity holds no view
        // references after unbind. A field bound above but missed here would keep its view
        // reachable from the activity.
        target.lastUpdate = null;
        target.logoImageView = null;
        target.targaTextView = null;
        target.marcaModelloTextView = null;

        target.assicurazioneTextView = null;
        target.assicurazioneProgressBar = null;
        target.assicurazioneErrorDownloadImageView = null;

        target.neopatentatiTextView = null;
        target.neopatentatiProgressBar = null;
        target.neopatentatiErrorDownloadImageView = null;

        target.furtoTextView = null;
        target.furtoProgressBar = null;
        target.furtoErrorDownloadImageView = null;

        target.dialogBolloInfoButton = null;
        target.riduzioneBolloTextView = null;
        target.scadenzaBolloTextView = null;

        target.propostaBolloView = null;
        target.descValTarga = null;
        target.descValRegione = null;
        target.descValImmatricolazione = null;
        target.descValCilindrata = null;
        target.descValAlimentazione = null;
        target.descValPotenza = null;
        target.descValCavalli = null;
        target.descValEuro = null;
        target.descValPosti = null;
        target.descValPeso = null;
        target.descValPortata = null;
        target.descValAssi = null;
        target.descValCodiceUso = null;
    }
}
