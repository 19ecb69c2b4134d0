package app.share2;

import android.app.Activity;
import android.content.Intent;

import androidx.annotation.NonNull;

import com.lorvavan.audio.share.ShareData;

/**
 * 各分享渠道的执行接口
 */
public interface ShareHandler {

    /**
     * 分享
     */
    void share(Activity activity,
               @NonNull ShareData ShareData,
               ShareListener listener);

    /**
     * 分享结果回调
     */
    void onActivityResult(int requestCode, int resultCode, Intent data);

    /**
     * 是否直接分享
     */
    boolean isDirectShare();

    interface ShareListener {

        /** The user backed out of the share. */
        void onShareCancel();

        /** The channel failed; 0 when it gives no code. */
        void onShareError(int errorCode);

        /** The content was shared. */
        void onShareSuccess(ShareData shareData);
    }

    interface ShareOptions {

        /** A share finished; isSuccess is false when it failed or was cancelled. */
        void onShareResult(@NonNull ShareData shareData, boolean isSuccess);
    }
}
