package render;

import android.media.MediaCodecInfo;
import android.media.MediaCodecList;
import android.os.Build;

/** Whether this device has a hardware H.264 decoder that the video gift player can decode with. */
public final class HardwareSupport {

    private HardwareSupport() {
    }

    public static boolean isSupported() {
        try {
            for (MediaCodecInfo info : new MediaCodecList(MediaCodecList.REGULAR_CODECS).getCodecInfos()) {
                if (info.isEncoder()) {
                    continue;
                }
                for (String type : info.getSupportedTypes()) {
                    if ("video/avc".equalsIgnoreCase(type) && (Build.VERSION.SDK_INT >= 29
                            ? info.isHardwareAccelerated() : !info.getName().startsWith("OMX.google."))) {
                        return true;
                    }
                }
            }
        } catch (RuntimeException e) {
            return false;
        }
        return false;
    }
}
