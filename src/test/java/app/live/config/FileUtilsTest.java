package app.live.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.PendingIntent;
import android.content.Intent;

import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class FileUtilsTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void reminderAlarmIntentIsImmutableAndTheSameOneTheCancellerFinds() {
        Application context = RuntimeEnvironment.getApplication();
        Intent intent = new Intent("reminder").setPackage(context.getPackageName());
        PendingIntent scheduled = FileUtils.createBroadcast(context, 42, intent);
        PendingIntent forCancel = FileUtils.createBroadcast(context, 42,
                new Intent("reminder").setPackage(context.getPackageName()));

        assertTrue((shadowOf(scheduled).getFlags() & PendingIntent.FLAG_IMMUTABLE) != 0);
        assertTrue((shadowOf(scheduled).getFlags() & PendingIntent.FLAG_UPDATE_CURRENT) != 0);
        assertEquals(scheduled, forCancel);
    }

    @Test
    public void deleteRecursivelyRemovesWholeTreesAndRefusesPlainFiles() throws IOException {
        File root = folder.newFolder("cache");
        File sub = new File(root, "a/b");
        assertTrue(sub.mkdirs());
        write(new File(root, "top.txt"));
        write(new File(sub, "deep.txt"));
        assertTrue(FileUtils.deleteRecursively(root));
        assertFalse(root.exists());

        assertTrue("a missing path counts as deleted", FileUtils.deleteRecursively(new File(root, "gone")));

        File plain = folder.newFile("plain.txt");
        assertFalse(FileUtils.deleteRecursively(plain));
        assertTrue(plain.exists());
    }

    private static void write(File file) throws IOException {
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(1);
        }
    }
}
