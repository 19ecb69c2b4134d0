/*
 * Bottom-bar button presenter shown only in rooms whose roomType is 1. It forwards lifecycle calls
 * to a ButtonPresenterManager. On click, it starts a request for the current user, room and owner.
 * Attaching stores the host delegate, which later methods read for room configuration, context and
 * the fragment. The click handler also installs a CallActionPresenter listener that hides or shows
 * a loading indicator. When the request reports code 1, it marks the button ready, swaps its icon
 * and, once the room is initialized, notifies the host fragment.
 */
package app.evderix;

import app.home3.CallActionPresenter;
import app.exec.MainThread2;
import app.modules.ModuleHostDelegate;
import app.room.bottombutton.ButtonPresenterManager;
import app.room.bottombutton2.BaseBottomButtonPresenter;
import app.util4.AppUtils;
import app.util5.EventCallback;
import app.model7.RoomState;
import app.widget.ImageView2;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;

import com.lorvavan.audio.room.max.presenter.bottombutton.ButtonType;
import com.lorvavan.live.R;
import com.lorvavan.util.loading.LoadingManager;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

public class EvdeRixButton extends BaseBottomButtonPresenter {
    /**
     * Becomes true the first time the request reports code 1; nothing shown here sets it back to
     * false.
     */
    public boolean ready;

    /**
     * Collects sub-presenters; attach, the lifecycle callbacks and onViewCreated all fan out to
     * it.
     */
    public final ButtonPresenterManager lifecycleHelper = new ButtonPresenterManager();

    @Override
    public void onResume() {
        this.lifecycleHelper.resumeAll();
    }

    @Override
    public void onStop() {
        this.lifecycleHelper.pauseAll();
    }

    @Override
    public void onButtonIconChanged(ButtonType chatChange, int batchEntryBean) {
    }

    @Override
    public void onButtonStateChanged(ButtonType chatChange, boolean batchEntryBean) {
    }

    @Override
    public ButtonType getButtonType() {
        return ButtonType.Game_Fold;
    }

    @Override
    public boolean isVisible() {
        // Same rule that onViewCreated uses to make the view visible or gone.
        return this.host.getRoomConfig().roomInfo.roomType == 1;
    }

    @Override
    public void attach(@NonNull ModuleHostDelegate buttonCallback) {
        // The same delegate is stored as both owner and host; later calls reach the room through
        // host.
        this.owner = buttonCallback;
        this.host = buttonCallback;
        // The helper is handed this presenter before bindAll passes it the delegate.
        this.lifecycleHelper.setup(this);
        this.lifecycleHelper.bindAll(buttonCallback);
    }

    @Override
    public void onButtonClick() {
        (new CallActionPresenter(this.host.getActivity(), this.host.getActivity())).view = new CallActionPresenter.CallActionListener() {
            @Override
            public void setLoading(boolean dialogFragment) {
                LoadingManager.dismiss(EvdeRixButton.this.host.getContext());
            }

            @Override
            public void onStopped() {
                Context context = EvdeRixButton.this.host.getContext();
                byte[] data = {};
                byte[] key = {112, 46};
                int length = data.length;
                int keyLength = key.length;
                int index = 0;
                int keyIndex = 0;
                // XOR-decodes the loading message
                while (index < length) {
                    // Wraps the key index so the two key bytes repeat: a five-byte input is XORed
                    // with key positions 0, 1, 0, 1, 0.
                    if (keyIndex >= keyLength) {
                        keyIndex = 0;
                    }
                    data[index] ^= key[keyIndex];
                    index++;
                    keyIndex++;
                }
                Charset charset = StandardCharsets.UTF_8;
                // The decoded bytes are read as UTF-8 and shown as the loading message.
                LoadingManager.showLoading(context, new String(data, charset), false, false);
            }

            @Override
            public void onReconnecting() {
            }

            @Override
            public void onCameraOff() {
            }

            @Override
            public void showMessage(String s) {
            }

            @Override
            public void onCallEnded() {
            }

            @Override
            public void onSpeakerChanged() {
            }
        };
        RoomState intArray3 = this.host.getRoomConfig();
        // Sends the user, room and owner ids with an empty string; the result comes back through
        // onEvent.
        AppUtils.postRequest(intArray3.userInfo.userId, intArray3.roomInfo.roomId, intArray3.roomInfo.ownerId, "", new EventCallback() {
            @Override
            public void onEvent(final int optString, Object handler) {
                MainThread2.post2(new Runnable() {
                    @Override
                    public void run() {
                        // Only code 1 changes anything; any other code is ignored and leaves the
                        // icon untouched.
                        if (optString == 1) {
                            EvdeRixButton.this.ready = true;
                            ImageView2 evdeRixButton = (ImageView2)EvdeRixButton.this.view;
                            // ready was set true just above, so this reduces to the initialized
                            // flag: icon ut when the room is initialized, ur otherwise.
                            if (EvdeRixButton.this.host.getRoomConfig().initialized && EvdeRixButton.this.ready) {
                                evdeRixButton.setImageResource(R.drawable.ut);
                            } else {
                                evdeRixButton.setImageResource(R.drawable.ur);
                            }

                            // The fragment is notified only when the room is already initialized;
                            // otherwise the button just shows the ur icon.
                            if (EvdeRixButton.this.ready && EvdeRixButton.this.host.getRoomConfig().initialized) {
                                EvdeRixButton.this.host.fragment.onEvdeRixReady();
                            }
                        }

                    }
                });
            }
        });
    }

    @Override
    public void onDestroy() {
        this.lifecycleHelper.destroyAll();
    }

    @Override
    public void onViewCreated(@NonNull View view) {
        // Views are bound and states refreshed before this presenter's own visibility is set.
        this.lifecycleHelper.bindViews(view);
        this.lifecycleHelper.refreshStates();
        boolean visible;
        if (this.host.getRoomConfig().roomInfo.roomType == 1) {
            visible = true;
        } else {
            visible = false;
        }

        if (this.view != null) {
            // 0 and 8 are View.VISIBLE and View.GONE, so in rooms of another type the button takes
            // no layout space.
            this.view.setVisibility(visible ? 0 : 8);
        }

    }
}
