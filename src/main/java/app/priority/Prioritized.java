/*
 * Exposes an integer priority by which callers can order objects.
 */
package app.priority;

public interface Prioritized {
    int getPriority();
}
