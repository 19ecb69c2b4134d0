/*
 * A concrete subclass with no extra behaviour, so ContentValuesBuilder can be instantiated
 * directly.
 */
package app.content;

@Deprecated
public class DefaultContentValuesBuilder extends ContentValuesBuilder {


    public DefaultContentValuesBuilder(String key) {
        super(key);
    }
}
