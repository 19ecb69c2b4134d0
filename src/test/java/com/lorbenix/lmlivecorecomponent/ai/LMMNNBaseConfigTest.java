package com.lorbenix.lmlivecorecomponent.ai;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Collections;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The live room's AI model files: present or not, and checked against their verify file. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LMMNNBaseConfigTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private File write(String name, String text) throws Exception {
        File file = folder.newFile(name);
        Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
        return file;
    }

    @Test
    public void modelFilesMustAllExist() throws Exception {
        File model = write("model.bin", "weights");
        LMBGDetectConfig config = new LMBGDetectConfig();
        config.mModeFileName = model.getPath();
        assertTrue(config.isExistResources());

        assertFalse(LMMNNBaseConfig.checkExistResources(new String[]{model.getPath(), model.getPath() + ".missing"}));
        assertFalse(LMMNNBaseConfig.checkExistResources(new String[0]));
        assertFalse(LMMNNBaseConfig.checkExistResources(null));
    }

    @Test
    public void verificationFailsOnMissingBrokenOrWrongVerifyData() throws Exception {
        File model = write("model.bin", "weights");
        LMBGDetectConfig config = new LMBGDetectConfig();

        // No verify file set, or none on disk.
        assertFalse(config.verifyResources(Collections.singletonMap("model", model.getPath())));
        config.mVerifyFileName = model.getPath() + ".json";
        assertFalse(config.verifyResources(Collections.singletonMap("model", model.getPath())));

        // A verify file that is no JSON object.
        config.mVerifyFileName = write("broken.json", "not json").getPath();
        assertFalse(config.verifyResources(Collections.singletonMap("model", model.getPath())));

        // A digest that doesn't match, and an entry the verify file lacks.
        config.mVerifyFileName = write("verify.json", "{\"model\":\"00\"}").getPath();
        assertFalse(config.verifyResources(Collections.singletonMap("model", model.getPath())));
        assertFalse(config.verifyResources(Collections.singletonMap("other", model.getPath())));
        assertFalse(config.verifyResources(Collections.<String, String>emptyMap()));
    }
}
