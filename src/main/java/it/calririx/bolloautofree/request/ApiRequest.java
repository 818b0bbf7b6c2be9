/*
 * Base for one-shot HTTP calls: a subclass supplies buildRequest() and parseResponse(), and
 * execute() sends the request asynchronously through the OkHttpClient shared via HttpClient. The
 * response is parsed on OkHttp's background thread. The parsed value, or any failure, is then
 * posted to the main looper and handed to the callback set with setCallback(). The callback field
 * is read only when the call completes; with none set, the response is closed without being parsed
 * and errors are dropped.
 */
package it.calririx.bolloautofree.request;

import android.os.Handler;
import android.os.Looper;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import java.io.IOException;

import javax.xml.parsers.ParserConfigurationException;

import org.xml.sax.SAXException;

public abstract class ApiRequest<T> {

    protected HttpClient client = HttpClient.getInstance();

    private ResultCallback<T> callback;

    public void setCallback(ResultCallback<T> callback) {
        this.callback = callback;
    }

    protected abstract Request buildRequest();

    protected abstract T parseResponse(Response response) throws IOException, ParserConfigurationException, SAXException;

    /**
     * The body of a successful response; any other status is an error.
     */
    protected static ResponseBody successfulBody(Response response) throws IOException {
        // For example, a 404 becomes IOException("HTTP 404"). When thrown from inside
        // parseResponse, execute() passes it to onError.
        if (!response.isSuccessful()) {
            throw new IOException("HTTP " + response.code());
        }
        return response.body();
    }

    /**
     * The request is built here, so subclass setters must be called before execute() to be
     * included.
     */
    public void execute() {
        Request request = buildRequest();

        client.getClient()
            .newCall(request)
            .enqueue(new Callback() {

                @Override
                public void onFailure(Call call, final IOException iEx) {
                    deliverError(iEx);
                }

                @Override
                public void onResponse(Call call, final Response response) {
                    // With no callback the body is never read and is only closed below.
                    if (callback != null) {
                        try {
                            // Parsed on the network thread, delivered on the main thread
                            final T result = parseResponse(response);
                            new Handler(Looper.getMainLooper()).post(new Runnable() {
                                @Override
                                public void run() {
                                    callback.onSuccess(result);
                                }
                            });
                        } catch (final Exception iEx) {
                            deliverError(iEx);
                        }
                    }
                    // Closing releases the connection. The result has already been fully read from
                    // the body, so the posted callback never touches the stream.
                    response.close();
                }
            });
    }

    /**
     * Network failures from onFailure and exceptions from parseResponse both end up here, so
     * onError receives either the IOException or whatever the parser threw.
     */
    private void deliverError(final Exception iEx) {
        if (callback != null) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    callback.onError(iEx);
                }
            });
        }
    }
}
