/*
 * Exposes the listener registry under this package's name, adding no members of its own.
 */
package app.base3;

import app.listener.registry.ListenerRegistry;

public class ListenerAdapter extends ListenerRegistry {
}
