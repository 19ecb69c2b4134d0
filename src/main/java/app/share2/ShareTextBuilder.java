/*
 * Builds the text that the link handlers share, from a ShareData's content text and URL.
 */
package app.share2;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import app.text.CommonHelper;

import com.lorvavan.audio.share.ShareData;

/**
 * 拼接分享文案与链接
 */
public final class ShareTextBuilder {
    public static String buildShareText(@NonNull ShareData ShareData,
                                        boolean appendUrl) {
        // 文案
        String shareLinkContent = ShareData.getShareLinkContent();
        // 链接
        String shareUrl = ShareData.getShareUrl();

        // Example: content "Join us" and URL U give "Join us U"; empty content, or appendUrl
        // false, gives just U.
        boolean isShowWechatText = !TextUtils.isEmpty(shareLinkContent) && appendUrl;
        if (isShowWechatText) {
            return CommonHelper.concatThree(shareLinkContent, " ", shareUrl);
        } else {
            return shareUrl;
        }
    }
}
