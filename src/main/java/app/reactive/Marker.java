/*
 * Empty generic marker type with no members.
 */
package app.reactive;

public interface Marker<T> {
}
