package capture;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.lorvavan.live.R;

import java.util.Map;

/**
 * Decodes one preview frame (obj: the YUV bytes, arg1 x arg2 its size) and tells the capture
 * handler whether it held a code; a quit message ends the decode thread.
 */
public final class DecodeHandler extends Handler {
    public final CaptureHandler captureHandler;
    public final MultiFormatReader reader = new MultiFormatReader();
    public boolean running = true;

    public DecodeHandler(CaptureHandler captureHandler, Map<DecodeHintType, Object> hints) {
        this.captureHandler = captureHandler;
        reader.setHints(hints);
    }

    @Override
    public void handleMessage(Message message) {
        if (!running) {
            return;
        }
        if (message.what == R.id.sl) {
            decode((byte[]) message.obj, message.arg1, message.arg2);
        } else if (message.what == R.id.bvk) {
            running = false;
            Looper looper = Looper.myLooper();
            if (looper != null) {
                looper.quit();
            }
        }
    }

    public void decode(byte[] data, int width, int height) {
        Result result = null;
        if (data != null && width > 0 && height > 0 && data.length >= width * height) {
            PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, width, height, 0, 0, width, height, false);
            try {
                result = reader.decodeWithState(new BinaryBitmap(new HybridBinarizer(source)));
            } catch (ReaderException e) {
                // no code in this frame
            } finally {
                reader.reset();
            }
        }
        if (result != null) {
            Message.obtain(captureHandler, R.id.sn, result).sendToTarget();
        } else {
            Message.obtain(captureHandler, R.id.sm).sendToTarget();
        }
    }
}
