package app.camera.action;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.graphics.ImageFormat;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.util.Range;
import android.util.Size;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowCameraCharacteristics;
import org.robolectric.shadows.StreamConfigurationMapBuilder;

import java.util.ArrayList;
import java.util.List;

import app.camera2.Camera2Controller;
import app.camera2.CameraSettings;
import app.camera2.CameraThread;

/** The preview step on a Camera2 controller: it reports a refused configuration, and starts again after a stop. */
@RunWith(RobolectricTestRunner.class)
public class CameraPreviewActionTest {

    private final CameraThread thread = CameraThread.create("camera");
    private final List<Integer> results = new ArrayList<>();

    @After
    public void tearDown() {
        thread.shutdown();
    }

    private CameraSettings frontPreview(Application app) {
        CameraSettings settings = new CameraSettings();
        settings.application = app;
        settings.fps = 30;
        settings.flashMode = 8;
        settings.width = 720;
        settings.height = 1280;
        return settings;
    }

    private CameraPreviewAction previewAction(CameraSettings settings) {
        CameraPreviewAction action = new CameraPreviewAction(true, thread, null);
        action.previewConfig = settings;
        action.listener = (state, result) -> results.add(result);
        return action;
    }

    @Test
    public void refusedConfigurationIsReturnedAsFailure() {
        // a controller whose camera never opened refuses the preview settings (-3)
        Camera2Controller controller = new Camera2Controller(thread);
        assertEquals(-10003, previewAction(frontPreview(RuntimeEnvironment.getApplication())).execute(controller));
        assertEquals(List.of(-10003), results);
    }

    @Test
    public void previewStartsAgainAfterStop() {
        Application app = RuntimeEnvironment.getApplication();
        CameraCharacteristics front = ShadowCameraCharacteristics.newCameraCharacteristics();
        ShadowCameraCharacteristics shadow = Shadow.extract(front);
        shadow.set(CameraCharacteristics.LENS_FACING, CameraCharacteristics.LENS_FACING_FRONT);
        shadow.set(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP, StreamConfigurationMapBuilder.newBuilder()
                .addOutputSize(ImageFormat.YUV_420_888, new Size(1280, 720)).addOutputSize(new Size(1280, 720)).build());
        shadow.set(CameraCharacteristics.CONTROL_AE_AVAILABLE_TARGET_FPS_RANGES, new Range[]{new Range<>(15, 30)});
        CameraManager cameras = app.getSystemService(CameraManager.class);
        shadowOf(cameras).addCamera("0", front);

        // what open() finds for the front camera (its camera service is looked up by a hidden name), then the device opens
        Camera2Controller controller = new Camera2Controller(thread);
        controller.characteristics = front;
        controller.cameraId4 = "0";
        controller.cameraId = 1;
        try {
            cameras.openCamera("0", controller.stateCallback, thread.handler);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
        shadowOf(thread.getLooper()).idle();

        CameraSettings settings = frontPreview(app);
        assertEquals(0, previewAction(settings).execute(controller));
        shadowOf(thread.getLooper()).idle();
        controller.stop();

        assertEquals(0, previewAction(settings.clone()).execute(controller));
        shadowOf(thread.getLooper()).idle();
        assertEquals(List.of(0, 0), results);
    }
}
