/*
 * Fetches a token from the Allianz proxycopertura service with a plain GET and parses the XML
 * reply into an AllianzToken. RcaVerificaRequest.setToken can then carry that token into the
 * verification call.
 */
package it.calririx.bolloautofree.request.allianz;

import okhttp3.Request;
import okhttp3.Response;

import it.calririx.bolloautofree.network.allianz.model.AllianzToken;
import it.calririx.bolloautofree.request.ApiRequest;
import it.calririx.bolloautofree.request.allianz.parser.AllianzResponseParser;

import java.io.IOException;

import javax.xml.parsers.ParserConfigurationException;

import org.xml.sax.SAXException;

public class AllianzTokenRequest extends ApiRequest<AllianzToken> {

    @Override
    protected Request buildRequest() {
        Request.Builder builder = new Request.Builder();
        // The query is fixed, so the request carries no per-call state.
        builder.url(client.getAllianzUrl() + "/proxycopertura?servizio=generaToken&appId=rcWebPublic");
        return builder.build();
    }

    @Override
    protected AllianzToken parseResponse(Response iResponse) throws IOException, ParserConfigurationException, SAXException {
        // The parser reads the body stream directly. ApiRequest closes the response after this
        // returns, so parsing must finish before it does.
        return AllianzResponseParser.parseToken(iResponse.body().byteStream());
    }
}
