/*
 * Subclass of ListenerRegistry that adds no members of its own.
 */
package nortaren;

import app.listener.registry.ListenerRegistry;

public class NortaRenBase extends ListenerRegistry {
}
