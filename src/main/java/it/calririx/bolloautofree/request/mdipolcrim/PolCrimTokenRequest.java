/*
 * Sends a GET to the theft check's token path and returns the whole response body as text,
 * trimmed.
 */
package it.calririx.bolloautofree.request.mdipolcrim;

import okhttp3.Request;
import okhttp3.Response;

import it.calririx.bolloautofree.request.ApiRequest;

import java.io.IOException;

/**
 * Asks the theft check for the token that its search needs.
 */
public class PolCrimTokenRequest extends ApiRequest<String> {

    @Override
    protected Request buildRequest() {
        Request.Builder builder = new Request.Builder();
        builder.url(client.getCrimnetUrl() + "/serviziopubblico/token");
        return builder.build();
    }

    @Override
    protected String parseResponse(Response iResponse) throws IOException {
        // Trimming drops surrounding whitespace such as a trailing newline, so the token goes into
        // the search form unchanged.
        return successfulBody(iResponse).string().trim();
    }
}
