/*
 * Class with no fields or behavior beyond its public no-argument constructor.
 */
package app.feed2;

public class EmptyModel {
    public EmptyModel() {
    }
}
