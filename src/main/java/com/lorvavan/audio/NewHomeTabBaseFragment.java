/*
 * Base class for home-tab fragments that measures how long a tab stays shown and reports start and
 * stop events to a StatsListener registered in trackers under the concrete class's simple name.
 * The lifecycle callbacks onCreate, onPause, onResume and setUserVisibleHint maintain the created,
 * paused and visible flags, and isTrackable combines these with ready. trackDuration and trackStop
 * both require a live activity and a registered listener. Source code 1 marks visibility changes
 * and 3 marks pause and resume. It also offers isLastItemVisible, which tells whether an idle
 * RecyclerView shows its final item.
 */
package com.lorvavan.audio;

import android.app.Activity;
import android.os.Bundle;
import android.util.ArrayMap;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.lorvavan.audio.common.report.ReportBaseFragment;

import app.bridge.ViewUtils;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import app.model7.RoomState;

public abstract class NewHomeTabBaseFragment extends ReportBaseFragment {
    /**
     * Computed once in the static block and passed as the last argument of the log call in
     * trackStop.
     */
    public static final String REPORT_KEY;
    /**
     * Set in onCreate; before that, setUserVisibleHint records visibility but starts or stops no
     * tracking.
     */
    public boolean created = false;
    public boolean paused;
    public long pauseTime;
    /** The list's last scroll state (0 when idle); visible cards are reported only then. */
    public int reportPage;
    /**
     * Starts true and isTrackable needs it false, so no duration is reported until some code
     * clears it.
     */
    public boolean ready = true;
    public boolean visible = false;
    public VisibilityListener listener;

    public boolean pending = false;
    public final List<Object> items = new ArrayList<>();
    public final ArrayMap<String, List<RoomState>> groupedResources = new ArrayMap<>();

    static {
        // XOR-decoded with a repeating key
        byte[] data = {};
        byte[] key = {1, -38};
        int dataLength = data.length;
        int keyLength = key.length;
        int i = 0;
        int k = 0;
        // Each byte is XORed with the key byte at the same index modulo the key length, so with a
        // two-byte key bytes 0, 2, 4 use key[0] and bytes 1, 3, 5 use key[1]; the result is read
        // as UTF-8.
        while (i < dataLength) {
            if (k >= keyLength) {
                k = 0;
            }
            data[i] ^= key[k];
            i++;
            k++;
        }
        Charset charset = StandardCharsets.UTF_8;
        REPORT_KEY = new String(data, charset);
    }

    public final String getSimpleClassName() {
        return getClass().getSimpleName();
    }

    public interface VisibilityListener {
        void onHide();

        void onShow();
    }

    public boolean isLastItemVisible(RecyclerView recyclerView, int scrollState) {
        int lastVisibleItemPosition;
        int totalItemCount;
        // Only an idle list (scroll state 0) with a layout manager is checked; mid-scroll calls
        // return false.
        if (recyclerView == null || recyclerView.getLayoutManager() == null || scrollState != 0) {
            return false;
        }
        int[] lastPositions = new int[2];
        if (recyclerView.getLayoutManager() instanceof LinearLayoutManager) {
            lastVisibleItemPosition = ((LinearLayoutManager) recyclerView.getLayoutManager()).findLastVisibleItemPosition();
            totalItemCount = ((LinearLayoutManager) recyclerView.getLayoutManager()).getItemCount();
        } else if (recyclerView.getLayoutManager() instanceof GridLayoutManager) {
            lastVisibleItemPosition = ((GridLayoutManager) recyclerView.getLayoutManager()).findLastVisibleItemPosition();
            totalItemCount = ((GridLayoutManager) recyclerView.getLayoutManager()).getItemCount();
        } else if (!(recyclerView.getLayoutManager() instanceof StaggeredGridLayoutManager)) {
            totalItemCount = -1;
            lastVisibleItemPosition = -1;
        } else {
            totalItemCount = ((StaggeredGridLayoutManager) recyclerView.getLayoutManager()).getItemCount();
            ((StaggeredGridLayoutManager) recyclerView.getLayoutManager()).findLastVisibleItemPositions(lastPositions);
            lastVisibleItemPosition = lastPositions[1];
        }
        // With 20 items and position 19 last visible, 19 == 19 gives true; with an empty adapter
        // the last visible position is NO_POSITION (-1) and the count minus one is also -1, so
        // true as well.
        if (lastVisibleItemPosition == totalItemCount - 1) {
            return true;
        }
        return false;
    }


    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onPause() {
        super.onPause();
        paused = true;
        // The timestamp lets onResume measure the time since this pause; the stop is reported with
        // source 3.
        pauseTime = System.currentTimeMillis();
        trackStop(3);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Only a resume that follows a pause is reported, and paused is cleared first because
        // isTrackable rejects paused fragments and would otherwise block trackDuration(3).
        if (paused) {
            paused = false;
            trackDuration(3);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Activity activity = this.activity;
        if (activity != null && !activity.isFinishing()) {
            this.activity.isDestroyed();
        }
    }

    @Override
    public void setUserVisibleHint(boolean visible2) {
        super.setUserVisibleHint(visible2);
        // Visibility is stored before tracking because isTrackable reads it; source 1 marks this
        // visibility-driven path.
        this.visible = visible2;
        if (this.created) {
            if (visible2) {
                trackDuration(1);
            } else {
                trackStop(1);
            }
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.created = true;
    }

    public boolean isTrackable() {
        return this.visible && !this.paused && !this.ready;
    }

    /**
     * Looks up the listener by simple class name. For source 3 the duration is now minus
     * pauseTime, so a pause at 10,000 ms and a resume at 13,500 ms gives 3,500 ms. Sources other
     * than 1, 2 and 3 send 0.
     */
    public void trackDuration(int from) {
        long duration;
        if (isActivityAlive() && isTrackable()) {
            StatsListener listener2 = this.trackers.get(getSimpleClassName());
            switch (from) {
                case 1:
                case 2:
                    duration = System.currentTimeMillis() - 0;
                    break;
                case 3:
                    duration = System.currentTimeMillis() - this.pauseTime;
                    break;
                default:
                    duration = 0;
                    break;
            }
            if (listener2 != null) {
                listener2.onTrackDuration(from, duration);
            }
        }
    }

    public void trackStop(int from) {
        // Unlike trackDuration, this ignores the visible, paused and ready flags. The listener is
        // notified first, then a log line is built from a decoded prefix, the class name, a
        // decoded suffix, the source and REPORT_KEY.
        if (isActivityAlive()) {
            StatsListener listener2 = this.trackers.get(getSimpleClassName());
            if (listener2 != null) {
                listener2.onTrackStop(from);
                String reportKey = REPORT_KEY;
                StringBuilder builder = new StringBuilder();
                byte[] prefix = {};
                byte[] prefixKey = {-33, 78};
                int prefixLength = prefix.length;
                int prefixKeyLength = prefixKey.length;
                int i = 0;
                int k = 0;
                while (i < prefixLength) {
                    if (k >= prefixKeyLength) {
                        k = 0;
                    }
                    prefix[i] ^= prefixKey[k];
                    i++;
                    k++;
                }
                Charset charset = StandardCharsets.UTF_8;
                StringBuilder message = builder.append(new String(prefix, charset)).append(getSimpleClassName());
                byte[] suffix = {};
                byte[] suffixKey = {-89, 25};
                int suffixLength = suffix.length;
                int suffixKeyLength = suffixKey.length;
                int j = 0;
                int m = 0;
                while (j < suffixLength) {
                    if (m >= suffixKeyLength) {
                        m = 0;
                    }
                    suffix[j] ^= suffixKey[m];
                    j++;
                    m++;
                }
                Charset charset1 = StandardCharsets.UTF_8;
                ViewUtils.logBuilt(message, new String(suffix, charset1), from, reportKey);
            }
        }
    }

    /**
     * Keys are simple class names, so subclasses that share a simple name share a listener; a
     * missing key turns both tracking calls into no-ops.
     */
    public HashMap<String, StatsListener> trackers = new HashMap<>();

    public interface StatsListener {
        void onTrackDuration(int i, long j);

        void onTrackStop(int i);
    }
}
