/*
 * Checked exception carrying only a message, thrown by AdeBolloParser for page alerts and parse
 * failures.
 */
package it.calririx.bolloautofree.util;

public class BolloException extends Exception {
    public BolloException(String message) {
        super(message);
    }
}
