package app.diagnostics2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import app.context.AppGlobals;
import app.diagnostics.LogExportActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

/** The log export page's upload button: disabled while the logs are gathered off the main thread, then the zip's place is shown and it can be tapped again. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LogExportUploadTest {

    @Test
    public void uploadRunsInTheBackgroundAndShowsWhereTheZipIs() throws Exception {
        Application previous = AppGlobals.application;
        AppGlobals.application = RuntimeEnvironment.getApplication();
        try {
            uploadAndWait();
        } finally {
            AppGlobals.application = previous;
        }
    }

    private static void uploadAndWait() throws Exception {
        LogExportActivity activity = Robolectric.buildActivity(LogExportActivity.class).setup().get();

        activity.actionButton.performClick();
        assertFalse(activity.actionButton.isEnabled());

        long deadline = System.currentTimeMillis() + 10000;
        while (!activity.actionButton.isEnabled() && System.currentTimeMillis() < deadline) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }

        assertTrue(activity.actionButton.isEnabled());
        assertEquals(LogCollector.getLogDir() + "\n", activity.logView.getText().toString());
    }
}
