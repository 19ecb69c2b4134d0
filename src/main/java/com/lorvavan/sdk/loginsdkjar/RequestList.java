/*
 * A mutable list of LoginSdk requests, backed by an ArrayList, that also carries a per-instance id
 * string, a timeout and start listeners. Every List operation delegates to the backing list, so
 * AbstractList's iterator and bulk methods work through get, set, add and remove.
 */
package com.lorvavan.sdk.loginsdkjar;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.atomic.AtomicInteger;

public class RequestList extends AbstractList<LoginSdk> {
    public static AtomicInteger idCounter = new AtomicInteger();
    public List<LoginSdk> requests = new ArrayList<>();
    /**
     * Defaults to 30000 ms, which is 30 seconds.
     */
    public int timeoutMs = 30000;
    /**
     * Each instance takes the next value of the shared static counter, so the first list created
     * gets "1" and the next gets "2".
     */
    public final String idString = Integer.valueOf(idCounter.incrementAndGet()).toString();
    public List<StartListener> listeners = new ArrayList<>();

    /**
     * Copies the collection, so later changes to it do not affect this list. A null collection
     * throws NullPointerException, and only the first element is checked for null.
     */
    public RequestList(Collection<LoginSdk> requests) {
        this.requests = new ArrayList<>(requests);
        if (this.requests.size() > 0) {
            Objects.requireNonNull(this.requests.get(0));
        }

    }

    public final LoginSdk getRequest(int index) {
        return this.requests.get(index);
    }

    @Override
    public final int size() {
        return this.requests.size();
    }

    @Override
    public LoginSdk set(int index, LoginSdk request) {
        return this.requests.set(index, request);
    }

    @Override
    public void add(int index, LoginSdk request) {
        this.requests.add(index, request);
    }

    @Override
    public boolean add(LoginSdk request) {
        return this.requests.add(request);
    }

    @Override
    public LoginSdk remove(int index) {
        return this.requests.remove(index);
    }

    @Override
    public final void clear() {
        this.requests.clear();
    }

    @Override
    public LoginSdk get(int index) {
        return this.requests.get(index);
    }

    public interface ProgressListener extends RequestList.StartListener {
        void onProgress(RequestList requests, long current, long max);
    }

    public interface StartListener {
        void onStart(RequestList requests);
    }
}
