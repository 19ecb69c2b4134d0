/*
 * Declares a text-appending setter that returns a setter for chaining.
 */
package app.builder;

public interface ChainedStringSetter {
    ChainedStringSetter appendText(String newText);
}
