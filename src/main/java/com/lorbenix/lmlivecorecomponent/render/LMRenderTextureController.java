/*
 * Manages GLKit textures by name for a weakly held runtime: it creates them from bitmaps, from
 * configs or as SurfaceTexture targets, uploads buffer data into them and deletes them. Each call
 * resolves the runtime and its texture helper afresh, returning -10, null or false when either is
 * missing, and offsets nonzero helper statuses by multiples of 1000 as the object controller does.
 * Caller pixel formats go through LMPixelFormatHelper before reaching the helper, except in
 * createBitmapTexture, which takes the helper format from the bitmap config. createSurfaceTexture
 * and destroySurfaceTexture form a pair: the first creates a texture and a SurfaceTexture bound to
 * it, and the second releases them.
 */
package com.lorbenix.lmlivecorecomponent.render;

import android.graphics.Bitmap;
import android.graphics.SurfaceTexture;
import android.text.TextUtils;

import com.lorbenix.lmglkit.LMGLKitHandler;
import com.lorbenix.lmglkit.LMGLKitRuntime;
import com.lorbenix.lmglkit.LMGLKitTextureHelper;

import java.lang.ref.WeakReference;
import java.nio.ByteBuffer;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

/**************************************************************************************
 * The void template render texture controller tool
 *
 */
final public class LMRenderTextureController
{
// Internal member variable
    final private WeakReference<LMGLKitRuntime> mRuntime;

// Method
    public LMRenderTextureController() {
        // Leaves the reference itself null, which is why getRuntime checks mRuntime before calling
        // get().
        mRuntime = null;
    }

    public LMRenderTextureController(LMGLKitRuntime runtime) {
        mRuntime = new WeakReference<>(runtime);
    }

    /**************************************************************************************
    @brief create bitmap texture, will copy a part bitmap data to texture memory
    @param texture name
    @param bitmap
    @param is fast input mode
    @return error code(>=0:success; <0:error code)
    **************************************************************************************/
    public int createBitmapTexture(String textureName, Bitmap bitmap, boolean isFastInputMode)
    {
        // Codes: -1 empty name, -2 null bitmap, -3 recycled bitmap, -10 no helper, -11 unsupported
        // config, then status - 1000 for a create failure and status - 2000 for an upload failure.
        if (TextUtils.isEmpty(textureName)) {
            return -1;
        }
        if (null == bitmap) {
            return -2;
        }
        if (bitmap.isRecycled()) {
            return -3;
        }
        LMGLKitTextureHelper textureHelper = this.getTextureHelper();
        if (null == textureHelper) {
            return -10;
        }

        // Maps the bitmap config straight to helper format codes 1, 8 and 4 without
        // LMPixelFormatHelper; any other config, including a null one, falls through to -11.
        int format = 0;
        Bitmap.Config config = bitmap.getConfig();
        if (config == Bitmap.Config.ALPHA_8) {
            format = 1;
            // ALPHA_8 always turns fast input mode off, overriding the caller's flag before the
            // texture is created.
            isFastInputMode = false;
        } else if (config == Bitmap.Config.RGB_565) {
            format = 8;
        } else if (config == Bitmap.Config.ARGB_8888) {
            format = 4;
        } else {
            return -11;         // Not support this bitmap format
        }

        // Create texture
        int errorCode = textureHelper.createTexture(textureName,
                format, bitmap.getWidth(), bitmap.getHeight(), 0,
                isFastInputMode);
        if (0 != errorCode) {
            return (errorCode - 1*1000);
        }

        // Upload bitmap data to this texture
        errorCode = textureHelper.updateTextureWithBitmap(textureName, bitmap, 0);
        // The upload runs only after a successful create; an upload status of -1 is returned as
        // -2001, and this method leaves the texture created above in place.
        if (0 != errorCode) {
            return (errorCode - 2*1000);
        }
        return 0;
    }

    /**************************************************************************************
    @brief create surface texture
    @param texture name
    @param pixel format
    @param width
    @param height
    @return surface texture
    **************************************************************************************/
    public
    LMSurfaceTextureHolder createSurfaceTexture(String textureName,
                                                int pixelFormat,
                                                int width,
                                                int height)
    {
        // Every failure returns null, so unlike the int methods the cause is not reported to the
        // caller.
        if (TextUtils.isEmpty(textureName)) {
            return null;
        }
        // pixelFormat must lie in 1..10, the same range LMRenderTextureConfig.invalid accepts;
        // width and height only need to be positive here, with no 4096 cap.
        if (pixelFormat <= 0 || pixelFormat >= 11 || width <= 0 || height <= 0) {
            return null;
        }
        // The converted format goes to the helper, while the holder keeps the caller's
        // pixelFormat.
        int formatInt = LMPixelFormatHelper.pixelFormatToGLKitFormat(pixelFormat);
        // The runtime itself is needed, not only the helper, because the SurfaceTexture is built
        // inside runtime.dispatchSync.
        LMGLKitRuntime runtime = this.getRuntime();
        if (null == runtime) {
            return null;
        }
        LMGLKitTextureHelper textureHelper = this.getTextureHelper();
        if (null == textureHelper) {
            return null;
        }

        // Create texture
        int errorCode = textureHelper.createTexture(textureName,
                formatInt, width, height,
                0, false);
        // If the texture cannot be created, nothing else has been allocated yet, so null is
        // returned directly.
        if (0 != errorCode) {
            return null;
        }

        // Create SurfaceTexture
        final LMSurfaceTextureHolder surfaceTextureHolder = new LMSurfaceTextureHolder();
        {
            // Holder fields are filled before dispatch; the handler captures the holder and sets
            // only mSurfaceTexture.
            surfaceTextureHolder.mWidth = width;
            surfaceTextureHolder.mHeight = height;
            surfaceTextureHolder.mFormat = pixelFormat;
            surfaceTextureHolder.mName = textureName;
        }
        final LMGLKitHandler handler = new LMGLKitHandler() {
            public SurfaceTexture mSurfaceTexture;

            @Override
            public void onLMGLKitHandlerExecute(boolean inGLKitThread) {
                // Reads the ID of the texture created above; an ID of zero or less counts as
                // failure.
                int textureID = textureHelper.getTextureID(textureName, 0);
                if (textureID <= 0) {
                    // Builds the exception text at run time by XORing each byte with a two-byte
                    // key, with k wrapping to 0 when it reaches key.length, then decodes it as
                    // UTF-8 and appends the bad ID.
                    byte[] message = {109, 27, 64, 93, 90, 90, 109, 8, 75, 27, 90, 31, 14, 46, 75, 2, 90, 15, 92, 31,
                            14, 87, 14};
                    byte[] key = {46, 122};
                    // XOR the message with the repeating key
                    for (int i = 0, k = 0; i < message.length; i++, k++) {
                        if (k >= key.length) {
                            k = 0;
                        }
                        message[i] ^= key[k];
                    }
                    Charset charset = StandardCharsets.UTF_8;
                    String errorString = new StringBuilder().append(new String(message, charset))
                            .append(textureID).toString();
                    // The exception propagates out of onLMGLKitHandlerExecute;
                    // createSurfaceTexture does not catch it.
                    throw new RuntimeException(errorString);
                }
                // Binds the SurfaceTexture to the helper's texture ID; setDefaultBufferSize sets
                // the default size of image buffers queued into it to the requested width and
                // height.
                surfaceTextureHolder.mSurfaceTexture = new SurfaceTexture(textureID);
                surfaceTextureHolder.mSurfaceTexture.setDefaultBufferSize(width, height);
            }
        };
        // Only a status of 0 counts as success; any other status deletes the just-created texture
        // before returning null.
        errorCode = runtime.dispatchSync(true, 0, 0, handler);
        if (0 != errorCode) {
            textureHelper.deleteTexture(textureName);
            return null;
        }
        // Release the returned holder with destroySurfaceTexture, which can also delete the
        // texture.
        return surfaceTextureHolder;
    }

    /**************************************************************************************
    @brief create texture(if texture is bitmap, will not upload content to the texture)
    @param texture config
    @return error code(>=0:success; <0:error code)
    **************************************************************************************/
    public int createTexture(LMRenderTextureConfig textureConfig)
    {
        // Codes: -1 null config, -2 invalid config (empty name, format outside 1..10, or width or
        // height outside 1..4096), -10 no helper, then status - 1000.
        if (null == textureConfig) {
            return -1;
        }
        if (textureConfig.invalid()) {
            return -2;
        }

        // The config format is converted before the helper lookup; only a texture is created, and
        // nothing is uploaded into it.
        int formatInt = LMPixelFormatHelper.pixelFormatToGLKitFormat(textureConfig.mFormat);
        LMGLKitTextureHelper textureHelper = this.getTextureHelper();
        if (null == textureHelper) {
            return -10;
        }
        int errorCode = textureHelper.createTexture(textureConfig.mTextureName,
                formatInt, textureConfig.mWidth, textureConfig.mHeight,
                0, textureConfig.mIsFastInputMode);
        if (0 != errorCode) {
            return (errorCode - 1*1000);
        }
        return 0;
    }

    /**************************************************************************************
    @brief delete all the texture
    @return error code(>=0:success; <0:error code)
    **************************************************************************************/
    public int deleteAllTexture()
    {
        LMGLKitTextureHelper textureHelper = this.getTextureHelper();
        if (null == textureHelper) {
            return -10;
        }
        // Removes every texture the helper holds; a failure status of -1 becomes -1001.
        int errorCode = textureHelper.deleteAllTextures();
        if (0 != errorCode) {
            return (errorCode - 1*1000);
        }
        return 0;
    }

    /**************************************************************************************
    @brief delete texture
    @param texture name
    @return error code(>=0:success; <0:error code)
    **************************************************************************************/
    public int deleteTexture(String textureName)
    {
        if (TextUtils.isEmpty(textureName)) {
            return -1;
        }
        LMGLKitTextureHelper textureHelper = this.getTextureHelper();
        if (null == textureHelper) {
            return -10;
        }
        int errorCode = textureHelper.deleteTexture(textureName);
        if (0 != errorCode) {
            return (errorCode - 1*1000);
        }
        return 0;
    }

    /**************************************************************************************
    @brief destroy surface texture
    @param surface texture
    @param is delete texture
    **************************************************************************************/
    public void destroySurfaceTexture(LMSurfaceTextureHolder surfaceTextureHolder,
                                          boolean isDeleteTexture)
    {
        // A null holder is ignored; this method returns nothing, so a failed texture delete goes
        // unreported.
        if (null == surfaceTextureHolder) {
            return;
        }

        // Texture deletion is optional and needs a non-empty mName and an available helper. mName
        // is cleared only after deleting, so if the helper is missing the name survives and a
        // later call can still delete the texture.
        if (isDeleteTexture && false == TextUtils.isEmpty(surfaceTextureHolder.mName)) {
            LMGLKitTextureHelper textureHelper = this.getTextureHelper();
            if (textureHelper != null) {
                textureHelper.deleteTexture(surfaceTextureHolder.mName);
                surfaceTextureHolder.mName = null;
            }
        }

        if (surfaceTextureHolder.mSurfaceTexture != null) {
            // Clears the frame listener before release(); nulling the field afterwards makes a
            // second call skip this block.
            surfaceTextureHolder.mSurfaceTexture.setOnFrameAvailableListener(null);
            surfaceTextureHolder.mSurfaceTexture.release();
            surfaceTextureHolder.mSurfaceTexture = null;
        }
    }

    /**************************************************************************************
    @brief get void template runtime of this controller
    @return void template runtime
    **************************************************************************************/
    public LMGLKitRuntime getRuntime()
    {
        // mRuntime is null after the no-argument constructor, and get() returns null once the
        // runtime has been collected.
        return (null == mRuntime) ? null : mRuntime.get();
    }
    /**
     * Looks up the helper through getRuntime on every call; callers treat null as the -10 case.
     */
    public LMGLKitTextureHelper getTextureHelper()
    {
        LMGLKitRuntime runtime = this.getRuntime();
        if (null == runtime) {
            return null;
        }
        return runtime.getTextureHelper();
    }

    /**************************************************************************************
    @brief is have texture
    @param texture name
    @return success:true(have);false(not have)
    **************************************************************************************/
    public boolean isHaveTexture(String textureName)
    {
        if (TextUtils.isEmpty(textureName)) {
            return false;
        }
        LMGLKitTextureHelper textureHelper = this.getTextureHelper();
        if (null == textureHelper) {
            return false;
        }
        // Only a helper result of exactly 1 counts as present.
        if (1 != textureHelper.isHaveTexture(textureName)) {
            return false;
        }
        return true;
    }

    /**************************************************************************************
    @brief update surface texture
    @param is upload right away
    @param surface texture name
    @param surface texture
    @return error code(>=0:success; <0:error code)
    **************************************************************************************/
    public int updateSurfaceTexture(boolean uploadNow,
                                    String surfaceTextureName,
                                    SurfaceTexture surfaceTexture)
    {
        if (TextUtils.isEmpty(surfaceTextureName)) {
            return -1;
        }
        LMGLKitTextureHelper textureHelper = this.getTextureHelper();
        if (null == textureHelper) {
            return -10;
        }
        // The helper takes the SurfaceTexture before the name; surfaceTexture is not null-checked
        // here, and uploadNow is forwarded unchanged.
        int errorCode = textureHelper.updateSurfaceTexture(uploadNow, surfaceTexture, surfaceTextureName);
        if (0 != errorCode) {
            return (errorCode - 1 * 1000);
        }
        return 0;
    }

    /**************************************************************************************
     @brief upload texture with bytebuffer
     @param texture name
     @param texture format
     @param width size
     @param height size
     @param width offset
     @param height offset
     @param row stride
     @param pixel stride(pixel size)
     @param byte buffer
     @param byte buffer length
     @return error code(>=0:success; <0:error code)
     **************************************************************************************/
    public int updateTexture(String textureName,
                             int format,
                             int width,
                             int height,
                             int widthOffset,
                             int heightOffset,
                             int rowStride,
                             int pixelStride,
                             ByteBuffer byteBuffer,
                             long byteBufferLength)
    {
        // Only the name is checked; sizes, offsets, strides, byteBuffer and its length go to the
        // helper unchecked, after format is converted with LMPixelFormatHelper.
        if (TextUtils.isEmpty(textureName)) {
            return -1;
        }
        // convert format
        int newFormat = LMPixelFormatHelper.pixelFormatToGLKitFormat(format);

        LMGLKitTextureHelper textureHelper = this.getTextureHelper();
        if (null == textureHelper) {
            return -10;
        }
        int errorCode = textureHelper.updateTextureWithSingleByteBuffer(textureName,
                newFormat, width, height, widthOffset, heightOffset,
                rowStride, pixelStride, byteBuffer, byteBufferLength);
        // A helper status of -1 is returned as -1001.
        if (0 != errorCode) {
            return (errorCode - 1 * 1000);
        }
        return 0;
    }
}
