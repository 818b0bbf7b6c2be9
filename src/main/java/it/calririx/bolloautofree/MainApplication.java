package it.calririx.bolloautofree;

import android.app.Application;

import it.calririx.bolloautofree.request.version.model.AppVersionInfo;

/**
 * Holds the version info loaded by the splash screen.
 */
public class MainApplication extends Application {

    private AppVersionInfo component;

    public void setComponent(AppVersionInfo component) {
        this.component = component;
    }
}
