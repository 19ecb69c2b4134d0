/*
 * A callback that takes two values, of types T and U, and returns nothing.
 */
package app.listener.registry;

public interface BiHandler<T, U> {

  void handle (T t, U u);
}
