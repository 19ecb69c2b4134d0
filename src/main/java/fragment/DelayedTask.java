package fragment;

import com.lorvavan.user.fra.BaseFra;

/**
 * The check that BaseFra posts some seconds after attach: a fragment whose host is still alive
 * then gets its lazy load.
 */
public class DelayedTask implements Runnable {

    public final BaseFra fragment;

    public DelayedTask(BaseFra fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        if (fragment.isActivityAlive()) {
            fragment.onLazyLoad();
        }
    }
}
