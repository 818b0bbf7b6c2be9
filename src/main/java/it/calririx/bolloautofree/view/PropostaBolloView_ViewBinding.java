/*
 * Fills the six row fields of a PropostaBolloView by finding views by id in a source view, and
 * clears them again on unbind.
 */
package it.calririx.bolloautofree.view;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import it.calririx.bolloautofree.R;

public class PropostaBolloView_ViewBinding implements Unbinder {
  private PropostaBolloView target;

  /**
   * Uses the view itself as the place to search, since the rows are its own children.
   */
  public PropostaBolloView_ViewBinding(PropostaBolloView target) {
    this(target, target);
  }

  public PropostaBolloView_ViewBinding(PropostaBolloView target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing or the view is not a
    // DescriptionValueLayout, and the quoted field name is used in that error message.
    target.descValScadenza = Utils.findRequiredViewAsType(source, R.id.propostabollo_scadenza, "field 'descValScadenza'", DescriptionValueLayout.class);
    target.descValMesi = Utils.findRequiredViewAsType(source, R.id.propostabollo_mesi, "field 'descValMesi'", DescriptionValueLayout.class);
    target.descValImporto = Utils.findRequiredViewAsType(source, R.id.propostabollo_importo, "field 'descValImporto'", DescriptionValueLayout.class);
    target.descValSanzioni = Utils.findRequiredViewAsType(source, R.id.propostabollo_sanzioni, "field 'descValSanzioni'", DescriptionValueLayout.class);
    target.descValInteressi = Utils.findRequiredViewAsType(source, R.id.propostabollo_interessi, "field 'descValInteressi'", DescriptionValueLayout.class);
    target.descValTotale = Utils.findRequiredViewAsType(source, R.id.propostabollo_totale, "field 'descValTotale'", DescriptionValueLayout.class);
  }

  @Override
  public void unbind() {
    PropostaBolloView target = this.target;
    // target is nulled before the fields are cleared, so a second unbind call finds null here and
    // throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Drops the target's references to the row views it was given at construction.
    target.descValScadenza = null;
    target.descValMesi = null;
    target.descValImporto = null;
    target.descValSanzioni = null;
    target.descValInteressi = null;
    target.descValTotale = null;
  }
}
