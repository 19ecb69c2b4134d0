package account;

/**
 * Code of the last third-party login failure, read when a login request fails.
 */
public class LoginStatus {
    public static volatile int code;
}
