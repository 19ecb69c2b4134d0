package app.media;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** A gift's logo config: read from its file or as text; anything unreadable is refused with -1. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LogoMatrixTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void readsTheConfigFileOrText() throws Exception {
        File file = folder.newFile("logo.cfg");
        Files.write(file.toPath(), "{}".getBytes(StandardCharsets.UTF_8));
        LogoMatrix fromFile = new LogoMatrix();
        assertEquals(0, fromFile.load(file.getPath()));
        assertTrue(fromFile.names.isEmpty());
        assertEquals(0, new LogoMatrix().load("{}"));
    }

    @Test
    public void refusesMissingOrBrokenConfig() throws Exception {
        File broken = folder.newFile("broken.cfg");
        Files.write(broken.toPath(), "not a config".getBytes(StandardCharsets.UTF_8));
        LogoMatrix matrix = new LogoMatrix();
        assertEquals(-1, matrix.load(broken.getPath()));
        assertTrue(matrix.names.isEmpty());
        assertEquals(-1, new LogoMatrix().load(""));
        assertEquals(-1, new LogoMatrix().load(null));
    }
}
