package capture;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.lorvavan.live.R;
import com.lorvavan.user.lib_zxing.view.ViewfinderView;

import java.util.Collection;

import app.scan.ScanFragment;
import camera.CameraManager2;
import qrcode.ViewfinderPointListener;

/**
 * Runs the scan on the main thread: asks the camera for preview frames, which the decode thread
 * reads, and hands a found code's text to the fragment's bitmapCallback. A frame without a code
 * asks for the next one.
 */
public final class CaptureHandler extends Handler {
    public enum State {PREVIEW, SUCCESS, DONE}

    public final ScanFragment fragment;
    public final DecodeThread decodeThread;
    public State state;

    public CaptureHandler(ScanFragment fragment, Collection<BarcodeFormat> decodeFormats, String characterSet,
                          ViewfinderView viewfinderView) {
        super(Looper.getMainLooper());
        this.fragment = fragment;
        this.decodeThread = new DecodeThread(this, decodeFormats, characterSet,
                viewfinderView == null ? null : new ViewfinderPointListener(viewfinderView));
        decodeThread.start();
        state = State.SUCCESS;
        CameraManager2.instance.startPreview();
        refresh();
    }

    @Override
    public void handleMessage(Message message) {
        if (message.what == R.id.fg) {
            // keep focusing while the preview runs
            if (state == State.PREVIEW) {
                CameraManager2.instance.requestAutoFocus(this, R.id.fg);
            }
        } else if (message.what == R.id.sn) {
            state = State.SUCCESS;
            Result result = (Result) message.obj;
            if (fragment.bitmapCallback != null) {
                fragment.bitmapCallback.onImageReady(null, result.getText());
            }
        } else if (message.what == R.id.sm) {
            state = State.PREVIEW;
            CameraManager2.instance.requestPreviewFrame(decodeThread.getHandler(), R.id.sl);
        }
    }

    /**
     * Starts asking for frames again after a result or a pause.
     */
    public void refresh() {
        if (state == State.SUCCESS) {
            state = State.PREVIEW;
            CameraManager2.instance.requestPreviewFrame(decodeThread.getHandler(), R.id.sl);
            CameraManager2.instance.requestAutoFocus(this, R.id.fg);
            if (fragment.viewfinderView != null) {
                fragment.viewfinderView.invalidate();
            }
        }
    }
}
