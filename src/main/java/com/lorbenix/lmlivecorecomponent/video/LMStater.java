/*
 * Tracks a lifecycle state from STATE_NONE to STATE_STOPED in an AtomicInteger whose object also
 * serves as the monitor for wait and notify. Setters can wake threads blocked in waitEventTimeout,
 * and every read or write locks that monitor.
 */
package com.lorbenix.lmlivecorecomponent.video;

import java.util.concurrent.atomic.AtomicInteger;

public class LMStater {
    public static final int STATE_NONE      = 0;
    public static final int STATE_STARTING  = 1;
    public static final int STATE_STARTED   = 2;
    public static final int STATE_PAUSED    = 3;
    public static final int STATE_STOPING   = 4;
    public static final int STATE_STOPED    = 5;
    public static final int STATE_MAX       = 6;

    private final AtomicInteger mState = new AtomicInteger(STATE_NONE);

    public LMStater() {}
    public LMStater(int state) {
        mState.set(state);
    }

    public int getState() {
        synchronized (mState) {
            return mState.get();
        }
    }

    public boolean isState(final int state) {
        synchronized (mState) {
            return (state == mState.get());
        }
    }

    /**
     * Returns the current state if it appears in states, else defaultState; the current state is
     * one value, so a returned match equals getState at that moment.
     */
    public int matchStates(final int states[], int defaultState) {
        if (null == states || states.length <= 0) {
            return defaultState;
        }

        synchronized (mState) {
            for (int i = 0; i < states.length; i++) {
                int matchState = states[i];
                if (matchState != mState.get()) {
                    continue;
                }
                return matchState;
            }
        }
        return defaultState;
    }

    /**
     * Swaps in state and returns the previous value; with notify true all waiters are woken.
     */
    public int setState(final int state, final boolean notify) {
        synchronized (mState) {
            int preState = mState.getAndSet(state);
            if (notify) {
                mState.notifyAll();
            }
            return preState;
        }
    }

    public boolean compareSet(int expect, final int update, boolean notify) {
        synchronized (mState) {
            if (mState.compareAndSet(expect, update)) {
                if (notify) {
                    mState.notifyAll();
                }
                return true;
            }
            return false;
        }
    }

    /**
     * Tries each expected state in order and replaces the first that matches. With state STARTED,
     * states {STARTING, STARTED} and update STOPING, the first attempt fails, and the second sets
     * STOPING and returns true.
     */
    public boolean compareMultiSet(final int states[], int update, boolean notify) {
        if (null == states || states.length <= 0) {
            return false;
        }

        synchronized (mState) {
            boolean ret = false;
            for (int i = 0; i < states.length; i++) {
                int expect = states[i];
                ret = mState.compareAndSet(expect, update);
                if (!ret) {
                    continue;
                }
                if (notify) {
                    mState.notifyAll();
                }
                break;
            }
            return ret;
        }
    }

    public void broadcastSignal() {
        synchronized (mState) {
            mState.notifyAll();
        }
    }

    /**
     * Wakes one waiting thread, where broadcastSignal wakes all.
     */
    public void sendSignal() {
        synchronized (mState) {
            mState.notify();
        }
    }

    /**
     * A timeout of zero or less waits until notified; otherwise it waits up to that many
     * milliseconds. Exceptions, InterruptedException included, are printed and swallowed. The
     * method does not report whether it was signalled, timed out or woke spuriously, so callers
     * must read the state again.
     */
    public void waitEventTimeout(final int timeout) {
        synchronized (mState) {
            try {
                if (timeout <= 0) {
                    mState.wait();
                } else {
                    mState.wait(timeout);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
