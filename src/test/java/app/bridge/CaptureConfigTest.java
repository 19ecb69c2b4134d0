package app.bridge;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import app.camera.RtcDisplayManager;

import com.lanvitor.rtc.entity.LVAVConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The camera's capture size, as ListenerAdapter hands it on to the RTC display manager's AV config. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CaptureConfigTest {

    @Test
    public void newWidthAtTheSameHeightReachesTheAvConfig() {
        RtcDisplayManager manager = new RtcDisplayManager(RuntimeEnvironment.getApplication());
        manager.avConfig = new LVAVConfig().setVideoCaptureWidth(640).setVideoCaptureHeight(480);
        manager.lastWidth = 640;
        manager.lastHeight = 480;

        new ListenerAdapter(manager).updateCaptureConfig(true, 1280, 480, 90);

        assertEquals(1280, manager.avConfig.getVideoCaptureWidth());
        assertEquals(480, manager.avConfig.getVideoCaptureHeight());
    }
}
