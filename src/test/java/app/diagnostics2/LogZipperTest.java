package app.diagnostics2;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Map;
import java.util.TreeMap;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Log export: the collected log folder is zipped the way LogCollector.resetLogDir does it, nested files and empty folders kept. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LogZipperTest {

    private static void write(File file, String text) throws Exception {
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(text.getBytes(StandardCharsets.UTF_8));
        }
    }

    private static Map<String, String> read(File zip) throws Exception {
        Map<String, String> entries = new TreeMap<>();
        try (ZipInputStream in = new ZipInputStream(new FileInputStream(zip))) {
            ZipEntry entry;
            while ((entry = in.getNextEntry()) != null) {
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                byte[] buf = new byte[512];
                int len;
                while ((len = ((InputStream) in).read(buf)) != -1) {
                    bytes.write(buf, 0, len);
                }
                entries.put(entry.getName(), bytes.toString("UTF-8"));
            }
        }
        return entries;
    }

    @Test
    public void logFolderIsZippedUnderItsOwnNameWithEveryFileAndEmptyFolder() throws Exception {
        File base = Files.createTempDirectory("logexport").toFile();
        File root = new File(base, "logs");
        write(new File(root, "device.txt"), "model=x");
        write(new File(root, "im/im.log"), "connected\n".repeat(300));
        new File(root, "empty").mkdirs();
        File zip = new File(base, "logs.zip");

        LogZipper.zipFolder(root.getPath(), zip.getPath());

        String sep = File.separator;
        Map<String, String> entries = read(zip);
        assertEquals(3, entries.size());
        assertEquals("model=x", entries.get("logs" + sep + "device.txt"));
        assertEquals("connected\n".repeat(300), entries.get("logs" + sep + "im" + sep + "im.log"));
        assertEquals("", entries.get("logs" + sep + "empty" + sep));
    }

    @Test
    public void missingPathsWriteNoZip() throws Exception {
        File base = Files.createTempDirectory("logexport").toFile();
        File zip = new File(base, "none.zip");

        LogZipper.zipFolder(null, zip.getPath());

        assertEquals(false, zip.exists());
    }
}
