package init;

import java.io.File;
import java.util.List;

import app.crash.FileUtils;

/**
 * The app's crash callback: it asks for no extra files and keeps none of the collected ones.
 */
public class CrashCallbackImpl implements FileUtils.CrashCallback {

    @Override
    public String[] shouldRead() {
        return new String[0];
    }

    @Override
    public void didCollect(List<File> crashedFiles) {
    }
}
