/*
 * Turns call state changes into calls on the attached CallActionListener view. Each transition is
 * logged first, and then the new state alone picks one or two view callbacks. With no view
 * attached, only the log line is written, and a state that matches no case is logged and otherwise
 * ignored.
 */
package app.home3;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.ViewModelStoreOwner;

import com.lorvavan.live.R;

import app.crypto.UiUtils;
import app.log.FileLogger;
import app.resource.ResourceHelper;
import codec.DecoderHolder;

public class CallActionPresenter extends BasePresenter<CallActionPresenter.CallActionListener> {
    public CallActionPresenter(ViewModelStoreOwner viewModelStoreOwner, LifecycleOwner lifecycleOwner) {
        super(viewModelStoreOwner, lifecycleOwner);
    }

    @Override
    public void onStateChanged(int currentState, int previousState, Object reason) {
        // The log is written before the null check, so transitions are recorded even when no view
        // is attached. UiUtils.getFlagText renders the previous state and then the new state, and
        // the reason is appended last.
        FileLogger.logTagged(
                DecoderHolder.decoder.decode(new byte[] {}, new byte[] {}),
                DecoderHolder.decoder.decode(new byte[] {}, new byte[] {}) + UiUtils.getFlagText(previousState) + DecoderHolder.decoder.decode(new byte[] {}, new byte[] {}) + UiUtils.getFlagText(currentState) + DecoderHolder.decoder.decode(new byte[] {}, new byte[] {}) + reason);

        if (null == view) return;

        // Matching is by equality on single-bit values (2048 is 1<<11, 4096 is 1<<12, 8192 is
        // 1<<13, 16384 is 1<<14, 262144 is 1<<18). A state with more than one bit set therefore
        // matches no case.
        switch (currentState) {
            case 4096:
                view.setLoading(false);
                view.onCameraOff();
                break;
            case 16384:
                view.onReconnecting();
                view.showMessage(ResourceHelper.getInstance().getString(R.string.call_reconnecting_message));
                break;
            case 262144:
                view.onCallEnded();
                break;
            case 8192:
                // This case is the opposite of 4096, which clears loading before reporting the
                // camera off.
                view.setLoading(true);
                view.onSpeakerChanged();
                break;
            case 2048:
                view.onStopped();
                break;
        }
    }

    public interface CallActionListener extends BasePresenter.BaseView {
        void onReconnecting();

        void onCameraOff();

        void onCallEnded();

        void onSpeakerChanged();
    }
}
