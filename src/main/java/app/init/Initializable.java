package app.init;

/**
 * Marks a helper that the start-up sets up once (util4.AppUtils).
 */
public interface Initializable {
}
