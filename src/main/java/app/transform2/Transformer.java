/*
 * Converts messages one at a time or as a whole list.
 */
package app.transform2;

import java.util.List;

public interface Transformer<T> {
    List<T> transformAll(List<T> originMessages);

    T transform(T originMsgBean);
}
