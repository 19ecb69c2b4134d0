/*
 * Marker interface with no methods, usable only as a type tag.
 */
package app.feed2;

public interface ListenerMarker {
}
