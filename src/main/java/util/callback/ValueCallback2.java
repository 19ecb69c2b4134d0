/*
 * Generic callback type that declares no methods and does not use T.
 */
package util.callback;

public interface ValueCallback2<T> {
}
