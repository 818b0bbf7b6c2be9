/*
 * Issues a GET to the Agenzia Entrate RichiestaPagamentoSemplice page and discards the body. Its
 * effect is the request itself, plus any cookies the shared client stores from the reply.
 */
package it.calririx.bolloautofree.request.bollo;

import okhttp3.Request;
import okhttp3.Response;

import it.calririx.bolloautofree.request.ApiRequest;

public class PaymentRequest extends ApiRequest<Void> {

    @Override
    protected Request buildRequest() {
        Request.Builder builder = new Request.Builder();
        builder.url( client.getAgenziaEntrateUrl() + "/servizi/bollo/calcolo/RichiestaPagamentoSemplice.htm" );
        return builder.build();
    }

    @Override
    protected Void parseResponse(Response iResponse) {
        // Always null: success here means only that a response arrived, whatever its status code.
        return null;
    }
}
