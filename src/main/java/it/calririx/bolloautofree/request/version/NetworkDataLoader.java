/*
 * Fetches the app's version info with a GET to the client's version URL and maps the JSON onto
 * AppVersionInfo, whose deprecation block holds the deprecated and update version codes.
 */
package it.calririx.bolloautofree.request.version;

import com.google.gson.Gson;

import okhttp3.Request;
import okhttp3.Response;

import it.calririx.bolloautofree.request.ApiRequest;
import it.calririx.bolloautofree.request.version.model.AppVersionInfo;

import java.io.IOException;

public class NetworkDataLoader extends ApiRequest<AppVersionInfo> {

    @Override
    protected Request buildRequest() {
        Request.Builder builder = new Request.Builder();
        builder.url(client.getVersionUrl());
        return builder.build();
    }

    @Override
    protected AppVersionInfo parseResponse(Response iResponse) throws IOException {
        return new Gson().fromJson(successfulBody(iResponse).charStream(), AppVersionInfo.class);
    }
}
