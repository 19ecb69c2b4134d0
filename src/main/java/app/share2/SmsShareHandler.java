package app.share2;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import androidx.annotation.NonNull;

import com.lorvavan.audio.share.ShareData;
import com.lorvavan.audio.share.ShareType;

import app.share.callback.ShareCallbackForwarder;

/**
 * Shares a link as the text of a new SMS, in the phone's messaging app.
 */
public class SmsShareHandler implements ShareHandler {

    @Override
    public void share(Activity activity,
                      @NonNull ShareData ShareData,
                      ShareListener listener) {
        if (ShareData.getShareType() == ShareType.Link) {
            Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts("smsto", "", null));
            intent.putExtra("sms_body", ShareTextBuilder.buildShareText(ShareData, true));
            try {
                activity.startActivity(intent);
                if (listener != null) {
                    ((ShareCallbackForwarder) listener).onShareSuccess(ShareData);
                }
            } catch (Exception e) {
                if (listener != null) {
                    ((ShareCallbackForwarder) listener).onShareError(0);
                }
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    @Override
    public boolean isDirectShare() {
        return true;
    }
}
