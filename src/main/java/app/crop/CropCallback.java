package app.crop;

import android.app.Activity;
import android.net.Uri;

/**
 * Receives crop outcomes. When getCropParams returns null, handleResult reports onCropError and
 * dispatchActivityResult only logs and returns.
 */
public interface CropCallback {
    /**
     * 经过CropIntent裁剪后返回的操作.
     **/
    void onCropSuccess(Uri imgUri);

    /**
     * 裁剪失败
     */
    void onCropFailed(Uri src);

    CropParams getCropParams();

    Activity getActivity();

    /**
     * 取消
     */
    void onCancel();

    /**
     * 裁剪出错
     */
    void onCropError(String msg);
}
