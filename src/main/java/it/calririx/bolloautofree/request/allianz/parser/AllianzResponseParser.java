/*
 * Parses the insurance check's XML with the DOM parser. parseRoot checks the root tag and turns
 * any other root into an IOException carrying that root's text, and the two public methods map the
 * root itself (token) or its children (verificaRCA) onto model objects.
 */
package it.calririx.bolloautofree.request.allianz.parser;

import it.calririx.bolloautofree.network.allianz.model.AllianzToken;
import it.calririx.bolloautofree.network.allianz.model.AllianzVerificaRCA;

import java.io.IOException;
import java.io.InputStream;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

/**
 * Reads the XML answers of the insurance check. Any other root element is the service's error,
 * whose text becomes the IOException's message.
 */
public class AllianzResponseParser {

    public static AllianzToken parseToken(InputStream stream) throws IOException, ParserConfigurationException, SAXException {
        AllianzToken token = new AllianzToken();
        token.setToken(parseRoot(stream, "token").getTextContent().trim());
        return token;
    }

    public static AllianzVerificaRCA parseVerificaRca(InputStream stream) throws IOException, ParserConfigurationException, SAXException {
        Element root = parseRoot(stream, "verificaRCA");
        AllianzVerificaRCA verificaRCA = new AllianzVerificaRCA();
        // Boolean.parseBoolean gives false for a missing child (null) and for any text other than
        // "true" in any case, so an absent flag reads as not insured.
        verificaRCA.setAssicurato(Boolean.parseBoolean(childText(root, "assicurato")));
        verificaRCA.setMarca(childText(root, "marca"));
        verificaRCA.setModello(childText(root, "modello"));
        return verificaRCA;
    }

    private static Element parseRoot(InputStream stream, String rootName) throws IOException, ParserConfigurationException, SAXException {
        Element root = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(stream).getDocumentElement();
        if (!root.getTagName().equals(rootName)) {
            throw new IOException(root.getTextContent());
        }
        return root;
    }

    private static String childText(Element root, String tagName) {
        NodeList nodes = root.getElementsByTagName(tagName);
        // Only the first matching descendant counts, at any depth; a missing tag gives null rather
        // than an empty string.
        return nodes.getLength() == 0 ? null : nodes.item(0).getTextContent().trim();
    }
}
