/*
 * Checked exception for failed authorization; its message is the errorMessage argument.
 */
package app.auth;

public class AuthException extends Exception {

    private static final long serialVersionUID = -7397331487240298819L;

    public AuthException(int errorCode, String errorMessage, String message) {
        super(errorMessage);
    }

}
