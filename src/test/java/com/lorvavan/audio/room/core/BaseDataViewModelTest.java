package com.lorvavan.audio.room.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** A room module's own lifecycle: prepared before it is created, its view models cleared on destroy. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BaseDataViewModelTest {

    static final List<String> events = new ArrayList<>();

    public static class Counter extends ViewModel {
        @Override
        protected void onCleared() {
            events.add("cleared");
        }
    }

    static class RoomModule extends BaseDataViewModel {
        @Override
        public void onPrepare() {
            super.onPrepare();
            events.add("prepare:" + getLifecycle().getCurrentState());
        }
    }

    @Test
    public void preparesBeforeCreateAndClearsOnDestroy() {
        events.clear();
        RoomModule module = new RoomModule();
        Counter counter = new ViewModelProvider(module).get(Counter.class);
        assertTrue(counter == new ViewModelProvider(module).get(Counter.class));

        module.dispatchCreate();
        assertEquals(Lifecycle.State.CREATED, module.getLifecycle().getCurrentState());
        module.dispatchDestroy();
        assertEquals(Lifecycle.State.DESTROYED, module.getLifecycle().getCurrentState());
        assertEquals("[prepare:INITIALIZED, cleared]", events.toString());
    }
}
