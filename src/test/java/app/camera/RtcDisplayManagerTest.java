package app.camera;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.res.Configuration;
import android.view.SurfaceHolder;
import android.widget.FrameLayout;

import com.lanvitor.rtc.internal.render.LVDisplayViewInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** A display view that the engine attaches with no renderer yet lives through a rotation of its screen. */
@RunWith(RobolectricTestRunner.class)
public class RtcDisplayManagerTest {

    @Test
    public void viewWithoutRendererSurvivesRotation() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout container = new FrameLayout(activity);
        activity.setContentView(container);
        LVDisplayViewInfo info = new LVDisplayViewInfo();
        info.setLayoutContainer(container);

        RtcDisplayManager manager = new RtcDisplayManager(activity);
        manager.attachDisplayView(activity, info);
        assertNotNull(info.getDisplaySurfaceView());
        assertNull(info.getDisplayRender());

        // the surface comes up (the callback registers with the activity), then the screen turns
        SurfaceHolder holder = info.getDisplaySurfaceView().getHolder();
        for (SurfaceHolder.Callback callback : shadowOf(info.getDisplaySurfaceView()).getFakeSurfaceHolder().getCallbacks()) {
            callback.surfaceCreated(holder);
        }
        Configuration landscape = new Configuration(activity.getResources().getConfiguration());
        landscape.orientation = Configuration.ORIENTATION_LANDSCAPE;
        activity.onConfigurationChanged(landscape);
    }
}
