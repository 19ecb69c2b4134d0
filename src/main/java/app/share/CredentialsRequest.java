package app.share;

/**
 * The share credentials answer: ResultCallback kind 1 hands the credentials with a token to the
 * ShareManager for the target it was made for.
 */
public class CredentialsRequest {

    public static class Credentials {
        public String token;
    }
}
