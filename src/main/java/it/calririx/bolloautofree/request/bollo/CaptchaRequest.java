/*
 * Downloads the captcha image from the Agenzia Entrate bollo calculator with a GET and decodes it
 * into a Drawable for the callback.
 */
package it.calririx.bolloautofree.request.bollo;

import android.graphics.drawable.Drawable;

import okhttp3.Request;
import okhttp3.Response;

import it.calririx.bolloautofree.request.ApiRequest;

public class CaptchaRequest extends ApiRequest<Drawable> {

    @Override
    protected Request buildRequest() {
        Request.Builder builder = new Request.Builder();
        builder.url(client.getAgenziaEntrateUrl() + "/servizi/bollo/calcolo/captcha.php?type=i");
        return builder.build();
    }

    @Override
    protected Drawable parseResponse(Response iResponse) {
        // createFromStream returns null when the bytes do not decode as an image, and that null
        // reaches onSuccess. The name argument is only a label for the drawable.
        return Drawable.createFromStream(iResponse.body().byteStream(), "src name");
    }
}
