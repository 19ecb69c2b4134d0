/*
 * A marker interface with no methods; implementing it adds no behavior.
 */
package app.util3;

public interface ModuleMarker {
}
