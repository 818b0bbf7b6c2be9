package it.calririx.bolloautofree.network.allianz.model;

/**
 * Token issued by the insurance check, sent with the RCA request.
 */
public class AllianzToken {

    private String token;

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
