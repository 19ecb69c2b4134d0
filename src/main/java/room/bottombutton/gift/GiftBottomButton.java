/*
 * Drives the gift button in a room's bottom bar. It reports the Gift button type and shows the
 * button only while the current session is not restricted. A click opens the gift panel in
 * multi-send mode through the host fragment. onViewCreated looks up the button view, sets its
 * visibility by the same restriction check and loads its image.
 */
package room.bottombutton.gift;

import android.view.View;

import androidx.annotation.NonNull;

import app.room.bottombutton2.BaseBottomButtonPresenter;
import app.session4.SessionManager;
import app.widget.ServerImageView;

import com.lorvavan.audio.room.max.presenter.bottombutton.ButtonType;
import com.lorvavan.audio.room.max.presenter.gift.bean.SendGiftModel;
import com.lorvavan.live.R;

import java.nio.charset.StandardCharsets;

public class GiftBottomButton extends BaseBottomButtonPresenter {

    public View giftView;

    static {
        // The loop XORs each data byte with the key byte at k and wraps k at the key length, then
        // reads the bytes as UTF-8.
        byte[] data = {};
        byte[] key = {-79, -83};
        int length = data.length;
        int keyLength = key.length;
        int i = 0;
        int k = 0;
        while (i < length) {
            if (k >= keyLength) {
                k = 0;
            }
            data[i] ^= key[k];
            i++;
            k++;
        }
        new String(data, StandardCharsets.UTF_8);
    }

    @NonNull
    @Override
    public ButtonType getButtonType() {
        return ButtonType.Gift;
    }

    @Override
    public boolean isVisible() {
        // Checked on each call, so a change to the session's restriction shows up the next time
        // visibility is asked for.
        return !SessionManager.instance.getSession().isRestricted();
    }

    @Override
    public void onButtonClick() {
        // Clicks that arrive before a host is attached do nothing.
        if (host == null) return;
        // The room page's gift panel module (RoomPageHost names its getter getRoomUiType).
        host.fragment.getRoomUiType().showGiftPanel(SendGiftModel.Multi, null, null, null);
    }

    @Override
    public void onViewCreated(@NonNull View rootView) {
        giftView = rootView.findViewById(R.id.cak);
        // Uses the same rule as isVisible, applied once here when the view is created.
        final boolean visibility = !SessionManager.instance.getSession().isRestricted();
        if (giftView != null) {
            giftView.setVisibility(visibility ? View.VISIBLE : View.GONE);
        }
        // Only a ServerImageView gets an image load; it is passed an empty URL and R.drawable.aog
        // as its first two arguments.
        if (giftView != null && (giftView instanceof ServerImageView)) {
            ((ServerImageView) giftView).loadImage("", R.drawable.aog, null, true);
        }
    }

    @Override
    public void onButtonStateChanged(ButtonType type, boolean checked) {
    }

    @Override
    public void onButtonIconChanged(ButtonType type, int iconRes) {
    }
}
