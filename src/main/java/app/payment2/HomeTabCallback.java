package app.payment2;

/**
 * Told of a home tab's loaded page (a Message carrying the result) and of the end of the load.
 */
public interface HomeTabCallback {
    void onResult(Object result);

    void onComplete();
}
