/*
 * Decides whether the user is pro and caches the answer in the default SharedPreferences under
 * "pro". While the cached flag is false, each call scans installed applications for one package.
 * The user counts as pro only if the Play Store installed that package.
 */
package it.calririx.bolloautofree.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.preference.PreferenceManager;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.crash.FirebaseCrash;

import java.util.List;

public enum ProChecker {
    INSTANCE;

    public boolean isPro(Context context) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        boolean pro = prefs.getBoolean("pro", false);

        // A cached true skips the scan; false is checked again on every call.
        if (!pro) {

            // The user counts as pro when the paid app is installed from the Play Store
            try {
                final PackageManager pm = context.getPackageManager();
                List<ApplicationInfo> packages = pm.getInstalledApplications(PackageManager.GET_META_DATA);

                for (ApplicationInfo packageInfo : packages) {
                    if (packageInfo.packageName.equals("com.example.bolloauto")) {
                        String installer = pm.getInstallerPackageName(packageInfo.packageName);
                        if (installer != null && installer.equals("com.android.vending")) {
                            pro = true;
                        }
                        // Both events are logged whenever the package is found, whatever its
                        // installer. A null installer yields "user_pro_from_null".
                        FirebaseAnalytics firebaseAnalytics = FirebaseAnalytics.getInstance(context);
                        firebaseAnalytics.logEvent("user_pro", new Bundle());

                        firebaseAnalytics.logEvent("user_pro_from_" + installer, new Bundle());

                        break;
                    }
                }

            } catch (Exception e) {
                // On any failure the value reached so far is still cached below.
                FirebaseCrash.report(e);
            }
            prefs.edit().putBoolean("pro", pro).apply();
        }

        return pro;
    }
}
