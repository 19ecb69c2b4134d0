package listener;

import android.text.TextUtils;
import android.view.View;

import app.bridge2.AppBridge;
import com.lorvavan.common.router.RouterFrom;
import com.lorvavan.letter.message.rong.RongMessageJson;

/**
 * Clicks on a private letter's card. Case 3, a gift card: opens the gift's link (the share info's
 * image link) from the letters page.
 */
public class ChatItemClickListener implements View.OnClickListener {
    public final Object owner;
    public final Object item;
    public final int caseId;

    public ChatItemClickListener(Object owner, Object item, int caseId) {
        this.owner = owner;
        this.item = item;
        this.caseId = caseId;
    }

    @Override
    public void onClick(View v) {
        if (caseId == 3) {
            RongMessageJson.ShareInfo info = (RongMessageJson.ShareInfo) item;
            if (info != null && !TextUtils.isEmpty(info.shareImage)) {
                ((AppBridge) AppBridge.getInstance()).routeUri(v.getContext(), info.shareImage, RouterFrom.Letter);
            }
        }
    }
}
