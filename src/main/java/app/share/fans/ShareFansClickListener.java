/*
 * Click listener for the fans share fragment that does nothing unless the fragment has a share
 * source. When CommonsSDK reports available, the click ends with no further effect. Otherwise it
 * requires the page source's outer dialog to be non-null before throwing.
 */
package app.share.fans;

import android.view.View;

import com.lorvavan.audio.share.fans.ShareFansFragment;
import com.lorvavan.audio.share.page.ShareFansDialog;
import com.lorvavan.live.utils.CommonsSDK;

import java.util.Objects;

public class ShareFansClickListener implements View.OnClickListener {
    public final ShareFansFragment fragment;

    public ShareFansClickListener(ShareFansFragment shareFansFragment) {
        this.fragment = shareFansFragment;
    }

    @Override
    public void onClick(View view) {
        FansPageSource source = fragment.shareSource;
        if (source != null) {
            fragment.getParentFragment();
            fragment.adapter.getSelection();

            // A source of any other FansPageSource type fails here with ClassCastException.
            ShareFansDialog.PageSource pageSource = (ShareFansDialog.PageSource) source;
            if (!CommonsSDK.isAvailable()) {
                ShareFansDialog dialog = pageSource.outer;
                Objects.requireNonNull(dialog);
                // Reached only when the SDK is unavailable; fails with a NullPointerException.
                throw null;
            }
        }
    }
}
