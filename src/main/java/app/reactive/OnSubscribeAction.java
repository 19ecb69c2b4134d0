/*
 * Functional action run with an Emitter on subscribe, and it may throw.
 */
package app.reactive;

@FunctionalInterface
public interface OnSubscribeAction<T> {

    void subscribe(Emitter<T> e) throws Exception;
}
