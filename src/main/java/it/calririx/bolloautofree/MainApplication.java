package it.calririx.bolloautofree;

import android.app.Application;

import it.calririx.bolloautofree.request.version.model.AppVersionInfo;

/**
 * Holds the version info loaded by the splash screen.
 */
public class MainApplication extends Application {

    private AppVersionInfo appVersionInfo;

    public void setAppVersionInfo(AppVersionInfo appVersionInfo) {
        this.appVersionInfo = appVersionInfo;
    }
}
