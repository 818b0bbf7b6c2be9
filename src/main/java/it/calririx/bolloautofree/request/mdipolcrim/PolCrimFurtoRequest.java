/*
 * Posts the plate and a token as a form to the theft check's search path, and reads the JSON
 * answer into StatoFurto with Gson.
 */
package it.calririx.bolloautofree.request.mdipolcrim;

import com.google.gson.Gson;

import okhttp3.FormBody;
import okhttp3.Request;
import okhttp3.Response;

import it.calririx.bolloautofree.network.mdipolcrim.model.StatoFurto;
import it.calririx.bolloautofree.request.ApiRequest;

import java.io.IOException;

/**
 * Searches the theft check for a plate, with the token from PolCrimTokenRequest.
 */
public class PolCrimFurtoRequest extends ApiRequest<StatoFurto> {

    private String targa;
    /**
     * Comes from PolCrimTokenRequest's trimmed response body; both setters must be called before
     * the request is built.
     */
    private String token;

    @Override
    protected Request buildRequest() {
        FormBody.Builder formBodyBuilder = new FormBody.Builder();
        formBodyBuilder.add("targa", targa);
        formBodyBuilder.add("token", token);

        Request.Builder builder = new Request.Builder();
        builder.url(client.getCrimnetUrl() + "/serviziopubblico/ricerca");
        builder.post(formBodyBuilder.build());
        return builder.build();
    }

    @Override
    protected StatoFurto parseResponse(Response iResponse) throws IOException {
        // Gson sets the package-private descrizione field directly by reflection, so StatoFurto
        // needs no setter.
        return new Gson().fromJson(successfulBody(iResponse).charStream(), StatoFurto.class);
    }

    public void setTarga(String targa) {
        this.targa = targa;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
