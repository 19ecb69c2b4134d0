package watchdog;

import io.reactivex.functions.Consumer;

import app.net4.Logger2;
import com.lorbenix.keeprun.WatchDogService;

/** Logs a failure of the watchdog's timer. */
public class ErrorConsumer implements Consumer<Throwable> {
    public final WatchDogService service;

    public ErrorConsumer(WatchDogService service) {
        this.service = service;
    }

    @Override
    public void accept(Throwable error) {
        Logger2.log(String.valueOf(error));
    }
}
