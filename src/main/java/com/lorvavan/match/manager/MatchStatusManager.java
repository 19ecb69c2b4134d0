/*
 * Keeps one process-wide match state as an int and changes it only by compare-and-set, so two
 * concurrent callers cannot both win the same transition. Each successful move is packed as a
 * long, with the new state in the high word and the old state in the low word. The packed value
 * and an extra object go into a LiveData, which MatchStatusObserver unpacks for subscribers.
 * postState pushes delivery onto the main thread and times certain states, reporting elapsed
 * milliseconds to EventReporter.
 */
package com.lorvavan.match.manager;

import android.os.Handler;
import android.os.Looper;
import android.util.Pair;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;

import app.ad.AdItem;
import app.matchtimer.PackedWords;
import app.stats2.EventReporter;

import java.util.concurrent.atomic.AtomicInteger;

public class MatchStatusManager {

    public Handler handler;
    public AtomicInteger state;

    /**
     * first holds the packed (new, old) pair and second holds the extra handed to the transition.
     * The constructor seeds (1, 1) with a null extra, so getValue already has a pair before any
     * transition.
     */
    public MutableLiveData<Pair<Long, Object>> stateLiveData;

    /**
     * startTime is set on entering state 16 and endTime on entering 128 with an AdItem. They are
     * the baselines for the view and live durations reported in postState.
     */
    public long startTime;
    public long endTime;

    private MatchStatusManager() {
        handler = new Handler();
        state = new AtomicInteger(1);
        stateLiveData = new MutableLiveData<>(Pair.create(
                PackedWords.packWords(1, 1), null));
    }

    /**
     * The holder class is initialised on first access to INSTANCE, so by JVM class-init rules the
     * manager is created lazily and exactly once.
     */
    public static final class InstanceHolder {
        public static final MatchStatusManager INSTANCE = new MatchStatusManager();
    }


    public Object getExtra() {
        return stateLiveData.getValue().second;
    }

    /**
     * Behaves like compareAndTransition with a null extra.
     */
    public boolean transitionTo(int expect, int update, int tmp) {
        return compareAndTransition(expect, update, tmp, null);
    }


    /**
     * If the CAS from expect to update wins, it publishes that move. Then, if tmp differs, it sets
     * state to tmp and publishes update→tmp too. Example: (1, 16, 1) posts 16-from-1, then
     * 1-from-16, and leaves state at 1. On a failed CAS nothing is posted and it returns false.
     */
    public boolean compareAndTransition(int expect, int update, int tmp, Object extra) {
        if (state.compareAndSet(expect, update)) {
            postState(PackedWords.packWords(update, expect), extra);
            if (update != tmp) {
                state.set(tmp);
                postState(PackedWords.packWords(tmp, update), extra);
            }
            return true;
        }
        return false;
    }

    /**
     * A single CAS step with no follow-up state. false means the state was not expect and nothing
     * was published.
     */
    public boolean tryTransition(int expect, int update, Object extra) {
        if (state.compareAndSet(expect, update)) {
            postState(PackedWords.packWords(update, expect), extra);
            return true;
        }
        return false;
    }

    public final void postState(long newState, Object extra) {
        // LiveData.setValue must run on the main thread, so other threads re-post the same call
        // through handler, and it rechecks the thread when it runs.
        if (Looper.getMainLooper() != Looper.myLooper()) {
            handler.post(() -> postState(newState, extra));
            return;
        }
        stateLiveData.setValue(Pair.create(newState, extra));

        // Dispatch looks at the new state in the high word, and the first matching branch wins, so
        // each post makes at most one report.
        if (PackedWords.getHighWord(newState) == 16) {
            startTime = System.currentTimeMillis();
        } else if (PackedWords.getHighWord(newState) == 32) {
            // The duration is the time since the last entry into state 16.
            EventReporter.reportViewEvent(2, 1, System.currentTimeMillis() - startTime, "");
        } else if (PackedWords.getHighWord(newState) == 64) {
            EventReporter.reportViewEvent(2, 2, System.currentTimeMillis() - startTime, "");
        } else if (PackedWords.getHighWord(newState) == 128 && extra instanceof AdItem) {
            endTime = System.currentTimeMillis();
            EventReporter.reportViewEvent(1, -1, System.currentTimeMillis() - startTime, ((AdItem) extra).title);
        } else if (PackedWords.getHighWord(newState) == 32 &&
                PackedWords.getLowWord(newState) == 128 &&
                PackedWords.getLowWord(newState) == 1024) {
            EventReporter.reportLiveEvent(2, 1, System.currentTimeMillis() - endTime, "");
        } else if (PackedWords.getHighWord(newState) == 32768) {
            EventReporter.reportLiveEvent(2, 2, System.currentTimeMillis() - endTime, "");
        } else if (PackedWords.getHighWord(newState) == 131072 && extra instanceof AdItem) {
            EventReporter.reportLiveEvent(1, -1, System.currentTimeMillis() - endTime, ((AdItem) extra).title);
        }
    }

    /**
     * Assumes the observed value is a Pair<Long, Object> as stored in stateLiveData; any other
     * value fails the cast.
     */
    public static abstract class MatchStatusObserver implements Observer {

        @Override
        public void onChanged(Object newValue) {
            Pair<Long, Object> updatedState = (Pair<Long, Object>) newValue;
            long updatedStateL = updatedState.first;
            // Mirrors packWords(new, old): the low word is the previous state and the high word is
            // the new one.
            int oldState = PackedWords.getLowWord(updatedStateL);
            int newState = PackedWords.getHighWord(updatedStateL);
            onStateChanged(newState, oldState, updatedState.second);
        }

        public abstract void onStateChanged(int newState, int oldState, Object extra);

    }
}
