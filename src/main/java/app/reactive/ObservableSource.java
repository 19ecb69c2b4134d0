/*
 * Source contract: subscribe hands an ItemObserver to whatever emits the values.
 */
package app.reactive;

public interface ObservableSource<T> {

    void subscribe(ItemObserver<? super T> observer);
}
