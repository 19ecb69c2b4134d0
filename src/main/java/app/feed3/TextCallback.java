/*
 * Callback that carries a single text value.
 */
package app.feed3;

public interface TextCallback {
    void onText(String text);
}
