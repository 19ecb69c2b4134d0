/*
 * Describes one SurfaceTexture made by LMRenderTextureController: its texture name, size, caller
 * pixel format and the SurfaceTexture itself. createSurfaceTexture sets the name, size and format
 * before dispatch, and sets the SurfaceTexture inside its dispatched handler.
 * destroySurfaceTexture clears mSurfaceTexture, and clears mName when it deletes the texture.
 * invalid() returns true as soon as any field no longer describes a live SurfaceTexture.
 */
package com.lorbenix.lmlivecorecomponent.render;

import android.graphics.SurfaceTexture;
import android.os.Build;
import android.text.TextUtils;

/**************************************************************************************
 * The void template surface texture description
 *
 */
final public class LMSurfaceTextureHolder
{
// Data
    public String mName;                        // name
    public int mWidth;                          // width
    public int mHeight;                         // height
    /**
     * Holds the pixel format as passed to createSurfaceTexture, before LMPixelFormatHelper
     * conversion, which is why invalid() checks the same 1..10 range.
     */
    public int mFormat;                         // format
    public SurfaceTexture mSurfaceTexture;      // surface texture

// Method
    /**************************************************************************************
    @brief is invalid surface texture holder
    @return true(invalid); false(valid)
    **************************************************************************************/
    public boolean invalid()
    {
        // A holder whose texture was deleted by destroySurfaceTexture has a null mName and fails
        // this first check.
        if (TextUtils.isEmpty(mName)) {
            return true;
        }
        if (mWidth <= 0) {
            return true;
        }
        if (mHeight <= 0) {
            return true;
        }
        if (mFormat <= 0) {
            return true;
        }
        if (mFormat >= 11) {
            return true;
        }
        if (null == mSurfaceTexture) {
            return true;
        }
        // SurfaceTexture.isReleased exists only from API 26 (O), so on older devices a released
        // SurfaceTexture still passes invalid().
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            if (mSurfaceTexture.isReleased()) {
                return true;
            }
        }
        return false;
    }
};
