/*
 * When a page in the WebActivity starts a download, hands the download URL to another activity
 * through an Intent. The Intent's action is built from a byte array; userAgent,
 * contentDisposition, mimetype and contentLength are not passed on.
 */
package app.ui5;

import android.content.Intent;
import android.net.Uri;
import android.webkit.DownloadListener;

import app.viewer.WebActivity;

import java.nio.charset.StandardCharsets;

public class DownloadIntentHandler implements DownloadListener {

    public final WebActivity webActivity;
    public DownloadIntentHandler(WebActivity webActivity){
        this.webActivity=webActivity;
    }
    @Override
    public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
        Intent intent = new Intent();
        byte[] action = {};
        byte[] key = {(byte)0xfb,(byte)0xd0};
        for (int i = 0, k = 0; i < action.length; i++, k++) {
            if (k >= key.length) {
                k = 0;
            }
            action[i] ^= key[k];
        }
        intent.setAction(new String(action, StandardCharsets.UTF_8));
        // FLAG_ACTIVITY_NEW_TASK makes the receiving activity start in a task of its own.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Uri contentUrl = Uri.parse(url);
        // The parsed URL becomes the intent data, which is how the receiving activity learns the
        // download address.
        intent.setData(contentUrl);
        this.webActivity.startActivity(intent);
    }
}
