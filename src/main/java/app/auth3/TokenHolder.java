/*
 * Holds one mutable token string in a public field, with no accessors.
 */
package app.auth3;

public class TokenHolder {
    public String token;
}
