/*
 * Checks that AdeBolloParser.parseVeicolo turns a result page into an AdeVeicolo. Each page is
 * built from a first panel that the test supplies and a fixed second panel. One test fills each
 * cell of a three-column bollo table with its row label plus its column number, so every expected
 * getter value shows the row and column it came from. The other test feeds alert blocks, a page
 * with a single panel and a short table row. It checks which inputs throw BolloException with the
 * alert text and which give a vehicle or null.
 */
package it.calririx.bolloautofree.util;

import static org.junit.Assert.*;

import it.calririx.bolloautofree.network.ade.model.AdeBollo;
import it.calririx.bolloautofree.network.ade.model.AdeVeicolo;

import java.util.List;

import org.junit.Test;

public class AdeBolloParserTest {

    /**
     * This second panel is shared by every page: the plate label is padded with spaces, and
     * category code 02 is expected to map to MOTO.
     */
    private static final String PANEL2 = "<ul><li>  TARGA DEL VEICOLO:  <strong>AB123CD</strong></li>"
            + "<li>Regione: <strong>Lazio</strong></li>"
            + "<li>Categoria del veicolo: <strong>02-motoveicolo</strong></li></ul>";

    /**
     * Markup passed as before lands ahead of both panels; the alert tests put their alert divs
     * there.
     */
    private static String page(String before, String panel1) {
        return "<html><body>" + before + "<div class='panel'>" + panel1 + "</div><div class='panel'>"
                + PANEL2 + "</div></body></html>";
    }

    private static String row(String label, String value) {
        return "<tr><td>" + label + "</td><td>" + value + "</td></tr>";
    }

    /**
     * Returns the message of the BolloException the parser must throw; the assertion fails if
     * parsing returns normally or throws another type.
     */
    private static String error(String html) {
        return assertThrows(BolloException.class, () -> AdeBolloParser.parseVeicolo(html)).getMessage();
    }

    @Test
    public void readsBothPanelsAndTheBolloTableByColumn() throws Exception {
        // The header has an empty corner cell and columns 1 to 3, and each body row starts with a
        // th label, so row tassa gets cells tassa1, tassa2 and tassa3.
        StringBuilder t = new StringBuilder("<div><table><caption>Dati relativi al calcolo</caption>"
                + "<thead><tr><th></th><th>1</th><th>2</th><th>3</th></tr></thead><tbody>");
        for (String r : "scadenza mesi tassa interessi sanzioni totale".split(" ")) {
            t.append("<tr><th>").append(r).append("</th>");
            for (int c = 1; c <= 3; c++) t.append("<td>").append(r).append(c).append("</td>");
            t.append("</tr>");
        }
        t.append("</tbody></table></div>");

        AdeVeicolo v = AdeBolloParser.parseVeicolo(page("",
                "<table>" + row("Regione", "Lombardia") + row("Cilindrata:", "1200") + "</table>" + t));

        assertEquals("AB123CD", v.getTarga());
        // The second panel says Lazio, yet Lombardia from the first panel's table is expected, so
        // the table value must take precedence.
        assertEquals("Lombardia", v.getRegione());
        assertEquals("1200", v.getCilindrata());
        assertEquals(AdeVeicolo.VehicleCategory.MOTO, v.getCategoria());
        List<AdeBollo> bolli = v.getBolli();
        // Expects one AdeBollo per data column in column order, so index 0 holds the values ending
        // in 1.
        assertEquals(3, bolli.size());
        for (int c = 1; c <= 3; c++) {
            AdeBollo b = bolli.get(c - 1);
            assertEquals("scadenza" + c, b.getScadenza());
            assertEquals("mesi" + c, b.getMesiValidita());
            assertEquals("tassa" + c, b.getTassaDovuta());
            assertEquals("interessi" + c, b.getInteressi());
            assertEquals("sanzioni" + c, b.getSanzioni());
            assertEquals("totale" + c, b.getTotale());
        }
    }

    @Test
    public void alertsMissingPanelsAndBrokenRows() throws Exception {
        String table = "<table>" + row("Regione", "Lombardia") + "</table>";
        // An alert-danger block aborts parsing, with its text as the message.
        assertEquals("Targa non trovata",
                error(page("<div class='alert alert-danger'>Targa non trovata</div>", table)));
        // A plain alert naming Bolzano in mixed case is also expected to throw, while the generic
        // one below is not.
        assertEquals("Veicoli di BoLzAnO esclusi",
                error(page("<div class='alert'>Veicoli di BoLzAnO esclusi</div>", table)));

        // A plain alert without that word is ignored, and with no bollo table getBolli stays null
        // rather than empty.
        AdeVeicolo v = AdeBolloParser.parseVeicolo(page("<div class='alert'>Avviso generico</div>", table));
        assertEquals("Lombardia", v.getRegione());
        assertNull(v.getBolli());

        // A page with only one panel is expected to give null instead of an exception.
        assertNull(AdeBolloParser.parseVeicolo("<div class='panel'>" + table + "</div>"));
        // A row with a label cell but no value cell must fail, with a message starting "Ups".
        assertTrue(error(page("", "<table><tr><td>Regione</td></tr></table>")).startsWith("Ups"));
    }
}
