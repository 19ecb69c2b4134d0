/*
 * Holds two mutable static strings, each starting as the empty string.
 */
package app.live.config;

public class DefaultStrings {
    public static String valueOne = "";
    public static String valueTwo = "";
}
