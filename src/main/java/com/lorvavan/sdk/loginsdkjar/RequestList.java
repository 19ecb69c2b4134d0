package com.lorvavan.sdk.loginsdkjar;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.atomic.AtomicInteger;

public class RequestList extends AbstractList<Event> {
    public static AtomicInteger idCounter = new AtomicInteger();
    public List<Event> requests = new ArrayList<>();
    public int timeoutMs = 30000;
    public final String idString = Integer.valueOf(idCounter.incrementAndGet()).toString();
    public List<StartListener> listeners = new ArrayList<>();

    public RequestList(Collection<Event> requests) {
        this.requests = new ArrayList<>(requests);
        if (this.requests.size() > 0) {
            Objects.requireNonNull(this.requests.get(0));
        }

    }

    public final Event getRequest(int index) {
        return this.requests.get(index);
    }

    @Override
    public final int size() {
        return this.requests.size();
    }

    @Override
    public Event set(int index, Event request) {
        return this.requests.set(index, request);
    }

    @Override
    public void add(int index, Event request) {
        this.requests.add(index, request);
    }

    @Override
    public boolean add(Event request) {
        return this.requests.add(request);
    }

    @Override
    public Event remove(int index) {
        return this.requests.remove(index);
    }

    @Override
    public final void clear() {
        this.requests.clear();
    }

    @Override
    public Event get(int index) {
        return this.requests.get(index);
    }

    public interface ProgressListener extends RequestList.StartListener {
        void onProgress(RequestList requests, long current, long max);
    }

    public interface StartListener {
        void onStart(RequestList requests);
    }
}
