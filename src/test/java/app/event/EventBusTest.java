package app.event;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import bus.MessageBus;

/** The app's event bus: delivery by method name and parameter type, threads, and unregistering. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class EventBusTest {

    public static class Refresh {
    }

    public static class Subscriber {
        final List<Object> main = new ArrayList<>();
        final List<Object> posting = new ArrayList<>();
        final List<Thread> postingThreads = new ArrayList<>();

        public void onEventMainThread(Refresh event) {
            assertEquals(Looper.getMainLooper(), Looper.myLooper());
            main.add(event);
        }

        public void onEvent(Object event) {
            posting.add(event);
            postingThreads.add(Thread.currentThread());
        }

        public void onEventMainThread(String ignored) {
            main.add(ignored);
        }
    }

    @Test
    public void deliversToTheMethodsWhoseParameterAcceptsTheEvent() {
        EventBus bus = new EventBus();
        Subscriber subscriber = new Subscriber();
        bus.register(subscriber);
        Refresh event = new Refresh();

        bus.post(event);

        assertEquals(1, subscriber.main.size());
        assertEquals(event, subscriber.main.get(0));
        assertEquals(1, subscriber.posting.size());
        assertEquals(Thread.currentThread(), subscriber.postingThreads.get(0));
    }

    @Test
    public void mainThreadMethodsRunOnTheMainThreadWhenPostedElsewhere() throws Exception {
        EventBus bus = new EventBus();
        Subscriber subscriber = new Subscriber();
        bus.register(subscriber);

        Thread poster = new Thread(() -> bus.post(new Refresh()));
        poster.start();
        poster.join();
        assertTrue(subscriber.main.isEmpty());
        assertEquals(poster, subscriber.postingThreads.get(0));

        ShadowLooper.idleMainLooper();
        assertEquals(1, subscriber.main.size());
    }

    @Test
    public void unregisteredSubscribersHearNothingAndRegisteringTwiceDeliversOnce() {
        EventBus bus = new EventBus();
        Subscriber subscriber = new Subscriber();
        bus.register(subscriber);
        bus.register(subscriber);
        bus.post(new Refresh());
        assertEquals(1, subscriber.main.size());

        bus.unregister(subscriber);
        assertFalse(bus.isRegistered(subscriber));
        bus.post(new Refresh());
        assertEquals(1, subscriber.main.size());
    }

    @Test
    public void theNamesOfTheBusShareOneDefaultBus() {
        Subscriber subscriber = new Subscriber();
        EventBus.getDefault().register(subscriber);
        try {
            MessageBus.getInstance().post(new Refresh());
            EventDispatcher.getInstance().send("text");
            assertEquals(2, subscriber.main.size());
        } finally {
            EventBus.getDefault().unregister(subscriber);
        }
    }
}
