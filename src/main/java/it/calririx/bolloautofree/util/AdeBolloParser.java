/*
 * Turns the HTML of a lookup page into an AdeVeicolo using Jsoup. parseVeicolo first turns error
 * banners into BolloException. It then reads labelled values from the second and first .panel and,
 * from a captioned calculation table, builds one AdeBollo per column. Every label/value pair goes
 * through applyField, which normalises the label and routes the value to a setter. Unexpected
 * structure surfaces as a generic BolloException, and a page with fewer than two panels yields
 * null.
 */
package it.calririx.bolloautofree.util;

import org.jsoup.Jsoup;
import org.jsoup.select.Elements;

import it.calririx.bolloautofree.network.ade.model.AdeBollo;
import it.calririx.bolloautofree.network.ade.model.AdeVeicolo;

import java.util.ArrayList;
import java.util.Iterator;

import org.jsoup.nodes.Element;
import org.jsoup.nodes.Node;
import org.jsoup.nodes.TextNode;

public class AdeBolloParser {

    /**
     * Returns null when there is no blocking alert and the page has fewer than two .panel
     * elements.
     */
    public static AdeVeicolo parseVeicolo(String html) throws BolloException {
        try {
            Element doc = Jsoup.parse(html);

            // Any .alert-danger element aborts parsing, with the first one's text as the message.
            Elements alert = doc.select(".alert-danger");
            if (alert.size() > 0) {
                throw new BolloException(alert.first().text());
            }

            // Other alerts abort only when their combined text mentions Bolzano in any case;
            // otherwise parsing continues.
            alert = doc.select(".alert");
            if (alert.size() != 0 && alert.text().toLowerCase().contains("bolzano")) {
                    throw new BolloException(alert.text());
            }

            Elements panels = doc.select(".panel");
            if (panels.size() >= 2) {
                // In the second panel each li is read as a label text node followed by a value
                // element.
                Elements dtElements = panels.get(1).select("li");

                AdeVeicolo res = new AdeVeicolo();

                Iterator<Element> it = dtElements.iterator();

                while (it.hasNext()) {
                    Node dtElement = it.next();

                    // The first child must be a TextNode and the second an Element. Otherwise the
                    // key or value is null and applyField ignores the item.
                    String key = (dtElement.childNode(0) instanceof TextNode) ? ((TextNode) dtElement.childNode(0)).text().trim() : null;
                    // An li with fewer than two child nodes makes childNode throw, which ends as
                    // the generic error below.
                    String value = (dtElement.childNode(1) instanceof Element) ? ((Element) dtElement.childNode(1)).text() : null;

                    applyField(res, key, value);
                }

                // Each row of the first panel needs a label cell and a value cell; a row with
                // fewer cells throws and becomes the generic error.
                for (Element el : panels.get(0).select("tr")) {
                    String key = el.child(0).text();
                    String value = el.child(1).text();

                    applyField(res, key, value);
                }

                for (Element el : panels.get(0).select("caption")) {
                    if (el.text().equalsIgnoreCase("Dati relativi al calcolo")) {
                        // The scope is the caption's grandparent, so thead and td are looked up
                        // across everything inside that element.
                        Element table = el.parent().parent();
                        // One header cell is not a bollo column, hence the minus one: 3 header
                        // cells give 2 columns. With no header cells, colCount is -1 and the loop
                        // adds nothing. Without a thead, get(0) throws.
                        int colCount = table.select("thead").get(0).select("th").size() - 1;
                        Elements trs = table.select("td");

                        // Cells are laid out row by row: each column is one bollo, each row one field
                        res.setBolli(new ArrayList<>());
                        // Since setBolli above makes a new list for each matching caption, only
                        // the last such table's bolli remain.
                        for (int i = 0; i < colCount; i++) {
                            AdeBollo bollo = new AdeBollo();
                            // Cell j belongs to column j % colCount and row j / colCount. With 2
                            // columns and 12 cells, bollo 0 takes cells 0, 2, 4, 6, 8 and 10 as
                            // rows 0 to 5. Bollo 1 takes the odd cells. Rows past 5 are ignored.
                            for (int j = i; j < trs.size(); j += colCount) {
                                Element currTr = trs.get(j);
                                switch (j / colCount) {
                                    case 0:
                                        bollo.setScadenza(currTr.text());
                                        break;
                                    case 1:
                                        bollo.setMesiValidita(currTr.text());
                                        break;
                                    case 2:
                                        bollo.setTassaDovuta(currTr.text());
                                        break;
                                    case 3:
                                        bollo.setInteressi(currTr.text());
                                        break;
                                    case 4:
                                        bollo.setSanzioni(currTr.text());
                                        break;
                                    case 5:
                                        bollo.setTotale(currTr.text());
                                        break;
                                }
                            }
                            res.getBolli().add(bollo);
                        }
                    }
                }
                return res;
            }
        } catch (BolloException e) {
            // Messages taken from the page's alerts pass through unchanged.
            throw e;
        } catch (Exception e) {
            // Any other failure, such as a missing child node or header, becomes this fixed
            // message, and the original exception is dropped.
            throw new BolloException("Ups.. qualcosa è andato storto!\nContattaci e segnala il problema.");
        }
        return null;
    }

    /**
     * Pairs with a null or empty key or value are ignored. The label is trimmed, stripped of every
     * colon and lowercased before matching, so "Targa:" and "TARGA" both reach setTarga.
     */
    private static void applyField(AdeVeicolo target, String key, String value) {
        if (key != null && !key.equals("") && value != null && !value.equals("")) {
            key = key.trim().replace(":", "").toLowerCase();

            // Two spellings share a setter for the plate and for the category. Plain "categoria"
            // goes to setCategoriaDesc as free text instead of through fromCode.
            switch (key) {
                case "targa":
                case "targa del veicolo":
                    target.setTarga(value);
                    break;
                case "regione":
                    target.setRegione(value);
                    break;
                case "tipo veicolo":
                case "categoria del veicolo":
                    target.setCategoria(AdeVeicolo.VehicleCategory.fromCode(value));
                    break;
                case "cilindrata":
                    target.setCilindrata(value);
                    break;
                case "potenza":
                    target.setPotenza(value);
                    break;
                case "direttiva euro":
                    target.setDirettivaEuro(value);
                    break;
                case "alimentazione":
                    target.setAlimentazione(value);
                    break;
                case "ecodiesel":
                    target.setEcodiesel(value);
                    break;
                case "cavalli":
                    target.setCavalli(value);
                    break;
                case "posti":
                    target.setPosti(value);
                    break;
                case "portata":
                    target.setPortata(value);
                    break;
                case "peso":
                    target.setPeso(value);
                    break;
                case "numero assi":
                    target.setNumeroAssi(value);
                    break;
                case "categoria":
                    target.setCategoriaDesc(value);
                    break;
                case "data immatricolazione":
                    target.setDataImmatricolazione(value);
                    break;
                case "codice uso":
                    target.setCodiceUso(value);
                    break;
                case "riduzione":
                    target.setRiduzione(value);
                    break;
                case "termine pagamento":
                    target.setTerminePagamento(value);
                    break;
                default:
                    // Unknown labels are only printed to standard output and otherwise dropped.
                    System.out.println("Not matched: [" + key + " - " + value +"]");
                    break;
            }
        }
    }
}
