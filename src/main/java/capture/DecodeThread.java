package capture;

import android.os.Handler;
import android.os.Looper;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.DecodeHintType;
import com.google.zxing.ResultPointCallback;

import java.util.Collection;
import java.util.EnumMap;
import java.util.EnumSet;
import java.util.Map;
import java.util.concurrent.CountDownLatch;

/**
 * The thread that decodes preview frames; its handler exists once the thread runs.
 */
public final class DecodeThread extends Thread {
    public final CaptureHandler captureHandler;
    public final Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
    public final CountDownLatch handlerReady = new CountDownLatch(1);
    public Handler handler;

    public DecodeThread(CaptureHandler captureHandler, Collection<BarcodeFormat> decodeFormats, String characterSet,
                        ResultPointCallback pointCallback) {
        this.captureHandler = captureHandler;
        hints.put(DecodeHintType.POSSIBLE_FORMATS, decodeFormats == null || decodeFormats.isEmpty()
                ? EnumSet.of(BarcodeFormat.QR_CODE) : EnumSet.copyOf(decodeFormats));
        if (characterSet != null) {
            hints.put(DecodeHintType.CHARACTER_SET, characterSet);
        }
        if (pointCallback != null) {
            hints.put(DecodeHintType.NEED_RESULT_POINT_CALLBACK, pointCallback);
        }
    }

    public Handler getHandler() {
        try {
            handlerReady.await();
        } catch (InterruptedException e) {
            // the handler is returned as it stands
        }
        return handler;
    }

    @Override
    public void run() {
        Looper.prepare();
        handler = new DecodeHandler(captureHandler, hints);
        handlerReady.countDown();
        Looper.loop();
    }
}
