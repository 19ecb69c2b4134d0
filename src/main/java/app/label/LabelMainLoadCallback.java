/*
 * Handles the end of a load started from the label main fragment. On error it calls
 * toggleCountryCode and shows a short toast. On finish, if the fragment is gone, it only calls
 * toggleCountryCode. Otherwise it marks the shared AppConfigStore dirty, evicts two cache keys,
 * and rewrites the country label in the order given by the current session's saved toggle. It then
 * rebuilds the adapter.
 */
package app.label;

import android.widget.TextView;
import android.widget.Toast;

import app.chat.AppConfigStore;
import app.context.AppGlobals;
import app.crash.PrefsStore;
import app.live.config.ToastUtils;
import app.resource.ResourceHelper;
import app.session4.SessionManager;

import com.lorvavan.live.R;
import com.lorvavan.user.lable.LabelMainFragment;

import java.nio.charset.StandardCharsets;

import ui.videolist.LoadCallback;

public class LabelMainLoadCallback implements LoadCallback {
    public final LabelMainFragment fragment;

    public LabelMainLoadCallback(LabelMainFragment x) {
        fragment = x;
    }

    @Override
    public void onError() {
        LabelMainFragment x = fragment;
        x.toggleCountryCode();
        ToastUtils.showToastRes(fragment.activity, R.string.bhv, Toast.LENGTH_SHORT);
    }

    @Override
    public void onFinish() {
        LabelMainFragment x = fragment;
        // Both this early exit and onError call toggleCountryCode without touching caches or
        // views.
        if (!x.isActivityAlive() || !x.isAdded()) {
            x.toggleCountryCode();
            return;
        }
        AppConfigStore cache = AppConfigStore.Holder.INSTANCE;
        cache.dirty = true;

        // The key is built at run time by XOR-ing each byte with the mask byte at the same index,
        // wrapping the mask index to 0 past its end; a one-byte array only ever uses the first
        // mask byte.
        byte[] first = {36};
        byte[] firstMask = {21, 65};
        for (int i = 0, k = 0; i < first.length; i++, k++) {
            if (k >= firstMask.length) {
                k = 0;
            }
            first[i] ^= firstMask[k];
        }
        String firstCacheKey = new String(first, StandardCharsets.UTF_8);
        // Each key is dropped from listCache and pageCache and passed to deleteCache, so later
        // reads of it find none of the old entries.
        cache.listCache.remove(firstCacheKey);
        cache.pageCache.remove(firstCacheKey);
        cache.deleteCache(firstCacheKey);

        byte[] second = {33};
        byte[] secondMask = {24, 101};
        for (int i = 0, k = 0; i < second.length; i++, k++) {
            if (k >= secondMask.length) {
                k = 0;
            }
            second[i] ^= secondMask[k];
        }
        String secondCacheKey = new String(second, StandardCharsets.UTF_8);
        cache.listCache.remove(secondCacheKey);
        cache.pageCache.remove(secondCacheKey);
        cache.deleteCache(secondCacheKey);

        // When the toggle is set, cover comes first and name second in the R.string.mo format;
        // otherwise name comes first.
        boolean isToggled = PrefsStore.getInstance(AppGlobals.getContext())
                .isCountryToggled(SessionManager.instance.getSessionId());

        TextView countryView = x.mTvCountry;
        countryView.setText(ResourceHelper.getInstance().getFormattedString(R.string.mo, new Object[]{
                x.formatCountryName(isToggled ? x.mTagInfo.cover : x.mTagInfo.name),
                x.formatCountryName(isToggled ? x.mTagInfo.name : x.mTagInfo.cover)}));

        // Runs last, after both keys have been evicted and the label updated.
        x.setupAdapter();
    }
}
