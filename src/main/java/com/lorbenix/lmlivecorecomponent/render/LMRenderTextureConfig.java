package com.lorbenix.lmlivecorecomponent.render;

import android.text.TextUtils;

/**************************************************************************************
 * The void template render texture config tool
 *
 */
public class LMRenderTextureConfig
{
// Data
    public String mTextureName;             // texture name
    public int mFormat = 0;                 // texture format
    public int mWidth;                      // width
    public int mHeight;                     // height
    public boolean mIsFastInputMode;        // enable fast input mode (default is false)

// Method
    /**************************************************************************************
    @brief is invalid config
    @return true(invalid); false(valid)
    **************************************************************************************/
    public boolean invalid()
    {
        // A config is valid only with a non-empty name, a format from 1 to 10, and width and
        // height each from 1 to 4096.
        if (TextUtils.isEmpty(mTextureName)) {
            return true;
        }
        if (mFormat <= 0) {
            return true;
        }
        if (mFormat >= 11) {
            return true;
        }
        // 4096 is an inclusive upper bound: 4096 passes and 4097 fails. The same limit applies to
        // height.
        if (mWidth <= 0 || mWidth > 1 * 4096) {
            return true;
        }
        if (mHeight <= 0 || mHeight > 1 * 4096) {
            return true;
        }
        return false;
    }
};
