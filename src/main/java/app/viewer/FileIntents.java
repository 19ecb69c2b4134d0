package app.viewer;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.webkit.MimeTypeMap;

import com.sobot.chat.api.model.SobotCacheFile;

import java.io.File;

import filetype.FileTypeDetector;

/**
 * Builds the intent that opens a local file in an app of the system that shows its type.
 */
public class FileIntents {

    public static Intent create(Context context, SobotCacheFile file) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        String mime = MimeTypeMap.getSingleton().getMimeTypeFromExtension(FileTypeDetector.detect(file.getFilePath()));
        intent.setDataAndType(Uri.fromFile(new File(file.getFilePath())), mime != null ? mime : "*/*");
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        return intent;
    }
}
