package app.verify;

/** What a connection check runs against (CodeVerifier). */
public interface RequestModelBase {
}
