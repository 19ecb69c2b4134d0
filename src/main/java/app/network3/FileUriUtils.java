/*
 * Turns a File into a Uri: a plain file Uri below Android N, otherwise a FileProvider content Uri
 * under the SDK delegate's provider authority.
 */
package app.network3;

import android.net.Uri;
import android.os.Build;

import androidx.core.content.FileProvider;

import app.context.AppGlobals;
import app.sdk.SdkHolder;

import java.io.File;

public class FileUriUtils {

    public static Uri fileToUri(File file) {
        Uri fileUri = Build.VERSION.SDK_INT < Build.VERSION_CODES.N ? Uri.fromFile(file) :
                FileProvider.getUriForFile(AppGlobals.application,
                        SdkHolder.delegate.getProviderAuthority(), file);
        return fileUri;
    }
}
