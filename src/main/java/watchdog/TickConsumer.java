package watchdog;

import io.reactivex.functions.Consumer;

import com.lorbenix.keeprun.WatchDogService;

/** On each watchdog tick, starts the kept-alive services again. */
public class TickConsumer implements Consumer<Long> {
    public final WatchDogService service;

    public TickConsumer(WatchDogService service) {
        this.service = service;
    }

    @Override
    public void accept(Long tick) {
        service.restartKeepAlive();
    }
}
