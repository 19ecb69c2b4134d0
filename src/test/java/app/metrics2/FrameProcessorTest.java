package app.metrics2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.obleno.recordlib.service.model.base.Frame;
import com.obleno.recordlib.service.model.base.Processor;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class FrameProcessorTest {

    private static final class Events implements Processor.b_2 {
        final List<String> calls = new ArrayList<>();
        Processor.QosStats lastStats;

        @Override public void a() { calls.add("stopped"); }
        @Override public void b() { calls.add("started"); }
        @Override public void c(int error, String message) { calls.add("failed " + error); }
        @Override public void d(Processor.QosStats stats) { lastStats = stats; }
        @Override public void onProgress(int volume, int baseLine) { }
    }

    private static Frame audioFrame(int length) {
        return new Frame(new byte[length], 0L, Frame.StreamType.AUDIO);
    }

    @Test
    public void startedProcessorPassesFramesOnAndReportsTheirCountsEachPeriod() {
        FrameProcessor processor = new FrameProcessor(10);
        Events events = new Events();
        processor.setInfoListener(events);
        List<Frame> received = new ArrayList<>();
        processor.addFrameListener(received::add);

        processor.start();
        shadowOf(Looper.getMainLooper()).idle();
        Frame frame = audioFrame(100);
        processor.onNewFrame(frame);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));

        assertEquals(List.of("started"), events.calls);
        assertEquals(List.of(frame), received);
        Processor.QosStats stats = events.lastStats;
        assertEquals(1L, stats.get(Processor.c_2.key(Frame.StreamType.AUDIO,
                Processor.QosStats.Endpoint.INPUT, Processor.QosStats.Action.KEEP,
                Processor.QosStats.Unit.FRAME)));
        assertEquals(100L, stats.get(Processor.c_2.key(Frame.StreamType.AUDIO,
                Processor.QosStats.Endpoint.OUTPUT, Processor.QosStats.Action.KEEP,
                Processor.QosStats.Unit.BYTE)));
    }

    @Test
    public void framesOutsideStartAndStopAreDroppedAndStopForgetsTheListeners() {
        FrameProcessor processor = new FrameProcessor(10);
        List<Frame> received = new ArrayList<>();
        processor.addFrameListener(received::add);

        processor.onNewFrame(audioFrame(10));
        assertTrue(received.isEmpty());

        processor.start();
        processor.stop();
        processor.start();
        processor.onNewFrame(audioFrame(10));
        assertTrue(received.isEmpty());
    }

    @Test
    public void everyListenerHearsAFrameUntilItIsRemoved() {
        FrameProcessor processor = new FrameProcessor(10);
        List<String> heard = new ArrayList<>();
        Frame.b_2 first = f -> heard.add("first");
        Frame.b_2 second = f -> heard.add("second");
        processor.addFrameListener(first);
        processor.addFrameListener(second);
        processor.start();

        processor.onNewFrame(audioFrame(1));
        processor.removeFrameListener(first);
        processor.onNewFrame(audioFrame(1));

        assertEquals(List.of("first", "second", "second"), heard);
    }
}
