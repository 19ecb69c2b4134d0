package app.invite2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import app.feed.VideoCaptureActivity;
import app.feed.VideoPreviewActivity;

/** J17: a saved capture recording opens its preview, unless it is shorter than ten seconds. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class RecordingPreviewTest {

    @Test
    public void savedRecordingOpensThePreviewUnlessTooShort() {
        VideoCaptureActivity page = Robolectric.buildActivity(VideoCaptureActivity.class).get();
        // the listener that the capture page hands its ScreenRecorder
        DialogListenerBinder listener = new DialogListenerBinder(page);

        page.recordStartTime = System.currentTimeMillis() - 20_000L;
        listener.onRecordSaved("/tmp/capture.mp4");
        ShadowLooper.idleMainLooper();
        Intent started = shadowOf(page).getNextStartedActivity();
        assertNotNull(started);
        assertEquals(VideoPreviewActivity.class.getName(), started.getComponent().getClassName());

        page.recordStartTime = System.currentTimeMillis();
        listener.onRecordSaved("/tmp/capture.mp4");
        ShadowLooper.idleMainLooper();
        assertNull(shadowOf(page).getNextStartedActivity());
    }
}
