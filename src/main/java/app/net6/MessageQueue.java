/*
 * Declares a queue contract: enqueue string messages, poll or insert HttpMsg entries at an index,
 * and query whether it is busy, empty or how large it is.
 */
package app.net6;

import androidx.annotation.NonNull;

import com.lorvavan.common.http.HttpMsg;

public interface MessageQueue {
    void enqueue(@NonNull String msg);
    void clear();
    boolean insert(int index, @NonNull HttpMsg httpMsg);
    boolean isBusy();
    boolean isEmpty();
    HttpMsg poll();
    int size();
}
