/*
 * Bundles the requests, listener, millisecond timeout and a cancel flag for one dispatch.
 */
package app.loader;

import java.util.List;

public class RequestGroup<T> {

    public List<Request2<T>> requests;
    public ResultListener<T> listener;

    public int timeout;

    public volatile boolean cancelled = false;
}
