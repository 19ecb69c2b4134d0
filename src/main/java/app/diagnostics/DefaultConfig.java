/*
 * Marker Config with no members; several Dispatcher2 methods cast their config to it.
 */
package app.diagnostics;

public class DefaultConfig implements Dispatcher2.Config {
}
