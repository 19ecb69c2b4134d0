/*
 * Receives the Fresco controller callbacks for one image load and hands control back to its
 * ImageLoader. In each end case it clears loading and calls sendState so the next queued item is
 * requested. Failures and non-animated results end at once. An AnimatedDrawable2 result ends at
 * its last frame, where the drawable is stopped. Each case passes its own state number.
 */
package app.imageload;

import android.graphics.drawable.Animatable;

import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.fresco.animation.drawable.AnimatedDrawable2;
import com.facebook.fresco.animation.drawable.BaseAnimationListener;

import app.log.FileLogger;

import java.nio.charset.StandardCharsets;

// 加载监听
public class LoadListener extends BaseControllerListener {
    /**
     * The loader whose loading flag and queue these callbacks advance.
     */
    public final ImageLoader owner;

    public LoadListener(ImageLoader owner) {
        this.owner = owner;
    }

    @Override
    public void onFailure(String id, Throwable throwable) {
        // 打印日志
        FileLogger.logTagged(DebugLog.TAG,
                decode(new byte[]{116, 1, 93, 14, 114, 3, 110, 29, 126, 79, 59, 6, 127, 79, 38, 79},
                        new byte[]{27, 111})
                        + id
                        + decode(new byte[]{55, 125, 118, 20, 117, 57, 126, 37, 59, 96, 59},
                        new byte[]{27, 93})
                        + owner.index);
        super.onFailure(id, throwable);
        // 错误不停了，继续后面的
        owner.loading = false;
        ImageLoader.sendState(owner, 4);
    }

    @Override
    public void onFinalImageSet(String id, Object imageInfo, Animatable anim) {
        // 不是动画
        if (!(anim instanceof AnimatedDrawable2)) {
            // 停止
            owner.loading = false;
            ImageLoader.sendState(owner, 6);
            return;
        }

        // 转化为动画
        AnimatedDrawable2 drawable = (AnimatedDrawable2) anim;
        // 设置动画帧监听
        drawable.setAnimationListener(new BaseAnimationListener() {
            @Override
            public void onAnimationFrame(AnimatedDrawable2 drawable, int frameNumber) {
                if (drawable == null) {
                    // 停止
                    owner.loading = false;
                    ImageLoader.sendState(owner, 1);
                    return;
                }

                // 帧数
                int count = drawable.getFrameCount();
                if (count <= 0) {
                    // 停止
                    owner.loading = false;
                    ImageLoader.sendState(owner, 2);
                    return;
                }

                // 到最后一帧
                if (frameNumber >= count - 1) {
                    // 停掉动画
                    drawable.stop();
                    // 停止
                    owner.loading = false;
                    ImageLoader.sendState(owner, 3);
                }
            }
        });
    }

    // 按密钥循环异或还原字符串
    private static String decode(byte[] data, byte[] key) {
        for (int i = 0, k = 0; i < data.length; i++, k++) {
            if (k >= key.length) {
                k = 0;
            }
            data[i] ^= key[k];
        }
        return new String(data, StandardCharsets.UTF_8);
    }
}
