package scheduler;

import com.lorvavan.util.timer.CountDownTimer;
import com.lorvavan.util.timer.TimerQueue;

import java.util.concurrent.locks.LockSupport;

/**
 * Hands timers to the timer thread: queues them in fire-time order and wakes the thread.
 */
public class ChatController {
    public final Object queue = new TimerQueue();
    public final Object thread;

    public ChatController(Thread thread) {
        this.thread = thread;
    }

    public void enqueue(CountDownTimer timer) {
        synchronized (this) {
            ((TimerQueue) queue).insert(timer);
        }
        LockSupport.unpark((Thread) thread);
    }
}
