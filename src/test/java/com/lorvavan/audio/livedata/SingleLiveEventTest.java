package com.lorvavan.audio.livedata;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleRegistry;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** One-shot room events: each value reaches one observer once. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SingleLiveEventTest {

    private static LifecycleOwner resumedOwner() {
        LifecycleOwner owner = new LifecycleOwner() {
            final LifecycleRegistry registry = new LifecycleRegistry(this);

            @Override
            public Lifecycle getLifecycle() {
                return registry;
            }
        };
        ((LifecycleRegistry) owner.getLifecycle()).handleLifecycleEvent(Lifecycle.Event.ON_RESUME);
        return owner;
    }

    @Test
    public void aValueIsDeliveredOnceToOneObserver() {
        SingleLiveEvent<String> event = new SingleLiveEvent<>();
        List<String> first = new ArrayList<>();
        List<String> second = new ArrayList<>();
        event.observe(resumedOwner(), first::add);
        event.observe(resumedOwner(), second::add);

        event.setValue("kicked");
        assertEquals(1, first.size() + second.size());

        event.observe(resumedOwner(), second::add);
        assertEquals("a late observer does not get the old value", 1, first.size() + second.size());

        event.setValue("closed");
        assertEquals(2, first.size() + second.size());
    }
}
