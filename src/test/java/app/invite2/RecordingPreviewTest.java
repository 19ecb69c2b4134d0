package app.invite2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import app.audio2.ScreenRecorder;
import app.feed.VideoCaptureActivity;
import app.feed.VideoPreviewActivity;
import app.common.utils.LiveRoomManager;

import java.nio.ByteBuffer;

/** A capture recording saved by the page's recorder opens its preview, unless it is shorter than ten seconds. */
@RunWith(RobolectricTestRunner.class)
public class RecordingPreviewTest {

    /** Records for the given time, then stops with save as the page's recording panel does (resetUi). */
    private static Intent record(VideoCaptureActivity page, long recordedMs) throws InterruptedException {
        // the recorder and listener that the countdown's end makes (the page's layout can't inflate under the host)
        page.recordStartTime = System.currentTimeMillis() - recordedMs;
        ScreenRecorder recorder = page.screenRecorder = new ScreenRecorder(new DialogListenerBinder(page));
        // one preview frame through the room manager's filter dump, which the countdown's end points at the page
        LiveRoomManager rooms = LiveRoomManager.getInstance();
        rooms.dumpHolder = page;
        rooms.onLMGLKitFilterBufferDumped("", 0L, ByteBuffer.allocate(64 * 64 * 4), 0, 64, 64, 0, 0L);
        recorder.requestStop(true);
        recorder.encoderThread.join(10_000L);
        ShadowLooper.idleMainLooper();
        return shadowOf(page).getNextStartedActivity();
    }

    @After
    public void tearDown() {
        LiveRoomManager.getInstance().dumpHolder = null;
    }

    @Test
    public void savedRecordingOpensThePreviewUnlessTooShort() throws Exception {
        VideoCaptureActivity page = Robolectric.buildActivity(VideoCaptureActivity.class).get();

        Intent started = record(page, 20_000L);
        assertNotNull(started);
        assertEquals(VideoPreviewActivity.class.getName(), started.getComponent().getClassName());

        assertNull(record(page, 0L));
    }
}
