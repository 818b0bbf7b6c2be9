/*
 * Receives the outcome of an ApiRequest on the main thread: either the parsed result or the
 * exception that stopped it.
 */
package it.calririx.bolloautofree.request;

public interface ResultCallback<T> {

    void onSuccess(T result);

    void onError(Exception e);
}
