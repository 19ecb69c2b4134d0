/*
 * Abstract FlowableBase stream that also carries one key, fixed at construction.
 */
package common.keyed;

import app.reactive.FlowableBase;

public abstract class KeyedValue<K, T> extends FlowableBase<T> {

    public KeyedValue(K key) {
        this.key = key;
    }

    public final K key;
}
