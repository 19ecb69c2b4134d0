/*
 * Opens ContactInviteActivity with the combined share text for a link-type ShareData, then reports
 * success immediately; other share types do nothing.
 */
package app.share2;

import android.app.Activity;
import android.content.Intent;

import androidx.annotation.NonNull;

import com.lorvavan.audio.share.ShareData;
import com.lorvavan.audio.share.ShareType;

import app.share.callback.ShareCallbackForwarder;
import app.contact2.ContactInviteActivity;
import nav.ActivityStarter;

public class LinkShareHandler implements ShareHandler {

    @Override
    public void share(Activity activity, @NonNull ShareData ShareData, ShareListener listener) {

        if (ShareData.getShareType() == ShareType.Link) {
            String text = ShareTextBuilder.buildShareText(ShareData, true);

            Intent intent = new Intent(activity, ContactInviteActivity.class);
            // The extra holds the content and URL joined by a space, or only the URL when there is
            // no content.
            intent.putExtra(ContactInviteActivity.EXTRA_SOURCE_KEY, text);
            ActivityStarter.start(activity, intent, ActivityStarter.DEFAULT_OPTION, null);

            if (listener != null) {
                // Success here means the screen was launched, not that anyone was invited; the
                // listener must be a ShareCallbackForwarder for this cast.
                ShareCallbackForwarder callbackProxy = (ShareCallbackForwarder) listener;
                callbackProxy.onShareSuccess(ShareData);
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
