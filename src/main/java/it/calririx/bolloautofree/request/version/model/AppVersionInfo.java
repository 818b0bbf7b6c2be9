package it.calririx.bolloautofree.request.version.model;

/**
 * Version info of the app: the version codes below which it is deprecated or should update.
 */
public class AppVersionInfo {

    private Deprecation deprecation;

    public Deprecation getDeprecation() {
        return deprecation;
    }

    public static class Deprecation {

        private int deprecated;
        private int update;

        public int getDeprecated() {
            return deprecated;
        }

        public int getUpdate() {
            return update;
        }
    }
}
