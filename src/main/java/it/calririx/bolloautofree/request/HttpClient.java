/*
 * Holds the single OkHttpClient shared by all requests, the base URL of each remote service, and a
 * token string that callers can store and read back. The client is built once, lazily, in
 * getInstance(), with an in-memory cookie jar. Cookies set by one response are therefore sent on
 * later requests to the same host for as long as the instance lives.
 */
package it.calririx.bolloautofree.request;

import okhttp3.JavaNetCookieJar;
import okhttp3.OkHttpClient;

import java.net.CookieManager;
import java.net.CookiePolicy;

public class HttpClient {

    /**
     * Created by getInstance() on first use and kept for the life of the process.
     */
    private static HttpClient instance;

    private OkHttpClient client;

    // Each base URL can be pointed elsewhere (e.g. a local stand-in) by the system property of
    // its name.
    private String agenziaEntrateUrl = System.getProperty("agenziaEntrateUrl", "https://www1.agenziaentrate.gov.it");
    private String portaleAutomobilistaUrl = System.getProperty("portaleAutomobilistaUrl", "https://www.ilportaledellautomobilista.it");
    private String allianzUrl = System.getProperty("allianzUrl", "http://controllorca.allianz.it");
    private String crimnetUrl = System.getProperty("crimnetUrl", "http://www.crimnet.dcpc.interno.gov.it");
    private String versionUrl = System.getProperty("versionUrl", "http://version.example/bolloauto/version.json");
    private String logoUrl = System.getProperty("logoUrl", "http://logos.example/static/loghi");

    /**
     * Only stored and returned here; nothing in this class sends it with a request.
     */
    private String token;

    private HttpClient() {
		OkHttpClient.Builder okHttpBuilder = new OkHttpClient.Builder();

		CookieManager cookieManager = new CookieManager();
		// ACCEPT_ALL keeps every cookie a response sets, including ones whose domain attribute
		// differs from the responding host.
		cookieManager.setCookiePolicy(CookiePolicy.ACCEPT_ALL);

		// The JavaNetCookieJar adapter lets OkHttp read and write the java.net CookieManager, so
		// cookies persist across all calls made through this client.
		okHttpBuilder.cookieJar(new JavaNetCookieJar(cookieManager));

		client = okHttpBuilder.build();
    }

    public static HttpClient getInstance() {
        // The constructor runs on the first call, so the system-property URL overrides are read at
        // that moment; changing a property afterwards has no effect.
        if (instance == null) {
            instance = new HttpClient();
        }
        return instance;
    }

    public OkHttpClient getClient() {
        return client;
    }

    public String getAgenziaEntrateUrl() {
        return agenziaEntrateUrl;
    }

    public String getCrimnetUrl() {
        return crimnetUrl;
    }

    public String getAllianzUrl() {
        return allianzUrl;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getPortaleAutomobilistaUrl() {
        return portaleAutomobilistaUrl;
    }

    public String getVersionUrl() {
        return versionUrl;
    }

    public String getLogoUrl() {
        return logoUrl;
    }
}
