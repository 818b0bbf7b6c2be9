/*
 * Shows a bollo payment proposal as rows of description and value filled from an AdeBollo. The
 * constructor inflates the rows and binds their fields. setBollo then fills due date, months,
 * amount and total, and shows the penalty and interest rows only when they hold text.
 */
package it.calririx.bolloautofree.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import it.calririx.bolloautofree.R;
import it.calririx.bolloautofree.network.ade.model.AdeBollo;

public class PropostaBolloView extends LinearLayout {

    @BindView(R.id.propostabollo_scadenza)
    DescriptionValueLayout descValScadenza;

    @BindView(R.id.propostabollo_mesi)
    DescriptionValueLayout descValMesi;

    @BindView(R.id.propostabollo_importo)
    DescriptionValueLayout descValImporto;

    @BindView(R.id.propostabollo_sanzioni)
    DescriptionValueLayout descValSanzioni;

    @BindView(R.id.propostabollo_interessi)
    DescriptionValueLayout descValInteressi;

    @BindView(R.id.propostabollo_totale)
    DescriptionValueLayout descValTotale;

    /**
     * This is the only constructor, and it takes the attribute set passed when the view is
     * inflated from XML.
     */
    public PropostaBolloView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    private void initView() {
        // Inflation must come before binding, because bind finds the rows by id among the children
        // this call adds under this layout.
        inflate(getContext(), R.layout.view_propostabollo, this);
        ButterKnife.bind(this);
    }

    public void setBollo(AdeBollo adeBollo) {
        descValScadenza.setValue(adeBollo.getScadenza());
        descValMesi.setValue(adeBollo.getMesiValidita());
        descValImporto.setValue(adeBollo.getTassaDovuta());
        descValTotale.setValue(adeBollo.getTotale());

        // Whitespace is stripped before the empty check, so a value such as " \n" becomes "" and
        // the row is hidden with GONE, taking no space.
        if(adeBollo.getSanzioni() != null && !adeBollo.getSanzioni().replaceAll("\\s+", "").equals("")) {
            descValSanzioni.setValue(adeBollo.getSanzioni());
        } else {
            descValSanzioni.setVisibility(GONE);
        }

        if(adeBollo.getInteressi() != null && !adeBollo.getInteressi().replaceAll("\\s+", "").equals("")) {
            descValInteressi.setValue(adeBollo.getInteressi());
        } else {
            descValInteressi.setVisibility(GONE);
        }
    }

}
