/*
 * Queries the Allianz proxy's verificaRCA service for a plate. The setters fill the token, plate
 * and vehicle type, and buildRequest() turns whichever are set into query parameters. The XML
 * reply is then parsed into an AllianzVerificaRCA. The URL is built when execute() starts, so the
 * setters must run before it.
 */
package it.calririx.bolloautofree.request.allianz;

import okhttp3.Request;
import okhttp3.Response;

import it.calririx.bolloautofree.network.allianz.model.AllianzToken;
import it.calririx.bolloautofree.network.allianz.model.AllianzVerificaRCA;
import it.calririx.bolloautofree.request.ApiRequest;
import it.calririx.bolloautofree.request.allianz.parser.AllianzResponseParser;

import java.io.IOException;

import javax.xml.parsers.ParserConfigurationException;

import org.xml.sax.SAXException;

public class RcaVerificaRequest extends ApiRequest<AllianzVerificaRCA> {

    public enum VehicleType {
        AUTO, MOTO
    }

    private AllianzToken token;
    private String plate;
    private VehicleType vehicleType;

    @Override
    protected Request buildRequest() {
        String url = client.getAllianzUrl() + "/proxycopertura?servizio=verificaRCA&appId=rcWebPublic";

        // Each parameter is appended only when set, so an unset field is simply absent from the
        // query. For example, plate "AB123CD" with AUTO and no token gives
        // ...&appId=rcWebPublic&plate=AB123CD&tipoVeicolo=A.
        if (token != null) {
            url += "&token=" + token.getToken();
        }

        if (plate != null) {
            // The plate is appended exactly as given, with no encoding applied here.
            url += "&plate=" + plate;
        }

        if (vehicleType != null) {
            url += "&tipoVeicolo=";
            // Each constant maps to one letter: AUTO to A, MOTO to M. A constant without a case
            // here would send tipoVeicolo with an empty value.
            switch(vehicleType){
                case AUTO:
                    url += "A";
                    break;
                case MOTO:
                    url += "M";
                    break;
            }
        }

        Request.Builder builder = new Request.Builder();
        builder.url(url);
        return builder.build();
    }

    @Override
    protected AllianzVerificaRCA parseResponse(Response iResponse) throws IOException, ParserConfigurationException, SAXException {
        // Parsing runs on the network thread and must finish before ApiRequest closes the
        // response.
        return AllianzResponseParser.parseVerificaRca(iResponse.body().byteStream());
    }

    public void setToken(AllianzToken token) {
        this.token = token;
    }

    public void setPlate(String plate) {
        this.plate = plate;
    }

    public void setVehicleType(VehicleType vehicleType) {
        this.vehicleType = vehicleType;
    }
}
