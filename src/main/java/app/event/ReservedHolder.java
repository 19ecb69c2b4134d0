/*
 * Empty class with no fields or methods.
 */
package app.event;

public class ReservedHolder {
}
