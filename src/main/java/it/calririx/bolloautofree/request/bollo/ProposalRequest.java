/*
 * Submits the Agenzia Entrate bollo calculation form as a POST, using the plate, category and
 * captcha text set beforehand, and returns the reply page as a String. Fixed fields select the
 * PropostaPagamentoSemplice service. The shared client's cookie store carries over cookies from
 * earlier calls to the same host, such as CaptchaRequest.
 */
package it.calririx.bolloautofree.request.bollo;

import okhttp3.FormBody;
import okhttp3.Request;
import okhttp3.Response;

import it.calririx.bolloautofree.model.Veicolo;
import it.calririx.bolloautofree.request.ApiRequest;

import java.io.IOException;

import org.apache.commons.io.IOUtils;

public class ProposalRequest extends ApiRequest<String> {

    private String plate;
    private Veicolo.Categoria category;
    private String captcha;

    @Override
    protected Request buildRequest() {

        // These three fields are sent on every request, whatever the setters were given.
        FormBody.Builder formBodyBuilder = new FormBody.Builder();
        formBodyBuilder.add("lang", "it");
        formBodyBuilder.add("tiposervizio", "PropostaPagamentoSemplice");
        formBodyBuilder.add("procedi", "Calcola importo");

        // Optional fields are left out of the form when null rather than sent empty. The category
        // is sent as its getCode() value, not its enum name.
        if (category != null) {
            formBodyBuilder.add("categoria", category.getCode());
        }

        if (plate != null) {
            formBodyBuilder.add("targa", plate);
        }

        if (captcha != null) {
            formBodyBuilder.add("inCaptchaChars", captcha);
        }

        Request.Builder builder = new Request.Builder();
        builder.url(client.getAgenziaEntrateUrl() + "/servizi/bollo/calcolo/propostapagamentosemplice.htm");
        builder.post(formBodyBuilder.build());
        return builder.build();
    }

    @Override
    protected String parseResponse(Response response) throws IOException {
        // The whole body is decoded as ISO-8859-1, one byte per character, so the page text is
        // complete in memory before ApiRequest closes the response.
        return IOUtils.toString(response.body().byteStream(), "ISO-8859-1");
    }

    public void setPlate(String plate) {
        this.plate = plate;
    }

    public void setCategory(Veicolo.Categoria category) {
        this.category = category;
    }

    public void setCaptcha(String captcha) {
        this.captcha = captcha;
    }
}
