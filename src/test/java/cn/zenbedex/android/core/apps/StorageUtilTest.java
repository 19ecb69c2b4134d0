package cn.zenbedex.android.core.apps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;
import android.content.Context;

import org.robolectric.RuntimeEnvironment;

import java.io.File;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Where the device id store keeps its copies: a file, and numbered preference slots. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class StorageUtilTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void fileKeepsTheValueAndMissingFileReadsNull() throws Exception {
        File file = new File(folder.getRoot(), "sub/id");
        assertNull(StorageUtil.read(file));
        StorageUtil.write(file, "abc-1");
        assertEquals("abc-1", StorageUtil.read(file));
    }

    @Test
    public void slotsAreKeptApart() {
        Context context = RuntimeEnvironment.getApplication();
        assertNull(StorageUtil.read(context, 0));
        StorageUtil.write(context, "first", 0);
        StorageUtil.write(context, "second", 1);
        assertEquals("first", StorageUtil.read(context, 0));
        assertEquals("second", StorageUtil.read(context, 1));
    }
}
