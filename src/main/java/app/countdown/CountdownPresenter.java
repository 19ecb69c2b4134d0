/*
 * Drives a countdown for a room page that ticks once per second, started by progress events.
 * onViewCreated must run first: it registers listeners and builds the list state, and until then
 * state2 is null and progress and seat events are ignored. onProgress starts at most one countdown
 * at a time, guarded by the running flag, which a CountdownCancel clears. The countdown is an
 * interval stream mapped to remaining seconds, produced off the main thread and delivered on it,
 * and onDestroy disposes it.
 */
package app.countdown;

import android.content.Context;
import android.os.Handler;
import android.view.View;

import androidx.annotation.NonNull;

import app.ambient.AmbientSoundSource;
import anim.AnimWorker;
import app.bridge.ForwardingCallback;
import app.bridge.ListenerAdapter;
import com.lorvavan.audio.room.info.RoomUserRole;
import com.lorvavan.live.R;
import io.reactivex.disposables.Disposable;
import app.floating.GM;
import seldetix.Functions;
import operators.ObservableMap;
import rx.operators.ObservableTake;
import service.registry.ServiceRegistry;
import app.scheduler.MainThreadScheduler;
import text.BuilderHelper;

import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.TimeUnit;

public class CountdownPresenter extends CountdownPresenterBase {
    public static final int DEFAULT_MODE = 0;

    public AmbientSoundSource dataSource;
    public GM listView;
    public List<ItemEntry> items;
    public ItemListState state2;
    /**
     * True while a countdown subscription is active; set by onProgress and cleared by
     * CountdownCancel.cancel.
     */
    public boolean running;

    public Disposable subscription;

    static {
        // XOR-decode with a repeating key; the result is not kept
        byte[] bs = {};
        byte[] key = {-119, -56};
        int length = bs.length;
        int keyLength = key.length;
        int i = 0;
        int k = 0;
        while (i < length) {
            if (k >= keyLength) {
                k = 0;
            }
            bs[i] ^= key[k];
            i++;
            k++;
        }
        new String(bs, StandardCharsets.UTF_8);
    }

    /**
     * new Handler() needs a Looper on the current thread, so construction belongs on a thread that
     * has one, such as the main thread.
     */
    public CountdownPresenter() {
        Handler handler = new Handler();
        running = false;
    }

    @Override
    public void onSeatChanged(int seat, int role) {
        if (state2 == null) {
            return;
        }
        if (role != RoomUserRole.Admin.getRole() && role == RoomUserRole.Visitor.getRole()) {
            Objects.requireNonNull(state2);
        }
    }

    @Override
    public void onProgress(int seconds, String script) {
        // Events that arrive before onViewCreated, or while a countdown runs, are dropped rather
        // than queued.
        if (state2 == null || running) {
            return;
        }
        long total = seconds;
        CountdownCancel canceler = new CountdownCancel(this, state2, false, script);
        // A count of zero or less cancels at once, leaving running false, and no stream is built.
        if (total <= 0) {
            canceler.cancel();
        } else {
            running = true;
            // Emits ticks 0, 1, 2 and onward, one per second with no initial delay, on the primary
            // scheduler.
            AnimWorker ticks = AnimWorker.interval(0L, 1L, TimeUnit.SECONDS, ServiceRegistry.primary);
            // One more than total so both ends are emitted: for 3 seconds the take keeps ticks 0
            // to 3, which the mapper turns into 3, 2, 1, 0.
            long count = 1L + total;
            if (count < 0L) {
                StringBuilder builder = new StringBuilder();
                byte[] bs = {};
                byte[] key = {69, 47};
                int i = 0;
                int k = 0;
                while (i < bs.length) {
                    if (k >= 2) {
                        k = 0;
                    }
                    bs[i] ^= key[k];
                    i++;
                    k++;
                }
                String message = BuilderHelper.appendAndBuild(builder, new String(bs, StandardCharsets.UTF_8), count);
                throw new IllegalArgumentException(message);
            }
            ObservableTake take = new ObservableTake<>(ticks, count);
            RemainingTimeMapper mapper = new RemainingTimeMapper(total);
            byte[] bs = {};
            byte[] key = {3, 104};
            int i = 0;
            int k = 0;
            while (i < bs.length) {
                if (k >= 2) {
                    k = 0;
                }
                bs[i] ^= key[k];
                i++;
                k++;
            }
            new String(bs, StandardCharsets.UTF_8);
            // Ticks are produced on the secondary scheduler and delivered on the main thread; the
            // canceler is handed to the next, error and completion callbacks.
            subscription = new ObservableMap<>(take, mapper)
                    .subscribeOn(ServiceRegistry.secondary)
                    .observeOn(MainThreadScheduler.getScheduler())
                    .subscribe(new androidx.core.view.a_2(canceler, 9), new ListenerAdapter(canceler), new ForwardingCallback(canceler), Functions.EMPTY_CONSUMER);
        }
    }

    @Override
    public void onDestroy() {
        Disposable disposable = subscription;
        // Stops any pending ticks; if no countdown was ever started there is nothing to dispose.
        if (disposable != null) {
            disposable.dispose();
        }
    }

    @Override
    public void onViewCreated(@NonNull View rootView) {
        this.rootView = rootView;
        presenter.fragment.addRoomCallback(this);
        dataSource = presenter.fragment.getAudioHost();
        dataSource.addListener(this);
        // requireNonNull throws if the layout has no view with this id, which aborts setup before
        // state2 is assigned.
        listView = (GM) rootView.findViewById(R.id.ViewId);
        Objects.requireNonNull(listView);
        ItemListState state = new ItemListState();
        items = dataSource.getPages();
        Context context = rootView.getContext();
        GM gm = listView;
        List<ItemEntry> items = this.items;
        state.context = context;
        state.view = gm;
        state.items = items;
        // Assigned last, so events see either null or fully filled state.
        state2 = state;
    }
}
