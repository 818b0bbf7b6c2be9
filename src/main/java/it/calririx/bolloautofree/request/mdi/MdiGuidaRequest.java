/*
 * Sends a GET to the licence portal's guida-neopatentati path with the plate as a query parameter,
 * and maps the JSON answer onto GuidaNeopatentato with Gson.
 */
package it.calririx.bolloautofree.request.mdi;

import com.google.gson.Gson;

import okhttp3.HttpUrl;
import okhttp3.Request;
import okhttp3.Response;

import it.calririx.bolloautofree.network.mdi.model.GuidaNeopatentato;
import it.calririx.bolloautofree.request.ApiRequest;

import java.io.IOException;

/**
 * Asks the licence portal whether novice drivers may drive the vehicle.
 */
public class MdiGuidaRequest extends ApiRequest<GuidaNeopatentato> {

    private String targa;

    @Override
    protected Request buildRequest() {
        // HttpUrl's builder percent-encodes the plate; setTarga must be called before the request
        // is built.
        HttpUrl url = HttpUrl.get(client.getPortaleAutomobilistaUrl() + "/guida-neopatentati").newBuilder()
                .addQueryParameter("targa", targa)
                .build();

        Request.Builder builder = new Request.Builder();
        builder.url(url);
        return builder.build();
    }

    @Override
    protected GuidaNeopatentato parseResponse(Response iResponse) throws IOException {
        return new Gson().fromJson(successfulBody(iResponse).charStream(), GuidaNeopatentato.class);
    }

    public void setTarga(String targa) {
        this.targa = targa;
    }
}
