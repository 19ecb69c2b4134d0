package com.lorvavan.audio.room.max.presenter.gift.countdown;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import java.util.concurrent.TimeUnit;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

/** The gift panel's countdown clock: one tick a second for every registered gift. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CountDownManagerTest {

    private int ticks;

    @Test
    public void ticksOncePerSecondUntilPaused() {
        CountDownManager manager = new CountDownManager();
        manager.listeners.put("gift", () -> ticks++);
        manager.start();
        ShadowLooper.idleMainLooper();
        assertEquals(1, ticks);
        assertTrue(manager.running);

        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        assertEquals(4, ticks);

        manager.onPause();
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        assertEquals(4, ticks);
        assertFalse(manager.running);

        manager.onResume();
        ShadowLooper.idleMainLooper();
        assertEquals(5, ticks);
    }

    @Test
    public void repeatedStartsRunOneLoop() {
        CountDownManager manager = new CountDownManager();
        manager.listeners.put("gift", () -> ticks++);
        manager.start();
        manager.start();
        manager.start();
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertEquals(3, ticks);
    }

    @Test
    public void noListenersNoLoopAndTheLoopEndsWhenTheLastOneLeaves() {
        CountDownManager manager = new CountDownManager();
        manager.start();
        assertFalse(manager.running);

        manager.listeners.put("gift", () -> ticks++);
        manager.start();
        ShadowLooper.idleMainLooper();
        manager.listeners.clear();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(1, ticks);
        assertFalse(manager.running);
    }

    @Test
    public void destroyDropsListenersAndStops() {
        CountDownManager manager = new CountDownManager();
        manager.listeners.put("gift", () -> ticks++);
        manager.start();
        manager.onDestroy();
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        assertEquals(0, ticks);
        assertTrue(manager.listeners.isEmpty());
        assertFalse(manager.running);
    }
}
