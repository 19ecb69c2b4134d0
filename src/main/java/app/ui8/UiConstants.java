package app.ui8;

/**
 * Shared constants of the app's screens; DEFAULT_CODE is the code a screen action reports when no
 * other applies.
 */
public final class UiConstants {

    public static final int DEFAULT_CODE = 0;

    private UiConstants() {
    }
}
