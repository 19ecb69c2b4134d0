/*
 * Runs the message input panel of a live room. onViewCreated registers the controller with the
 * host fragment, the keyboard module and room events. In a live room it also places a
 * MsgInputFragment into the R.id.alr container, which starts hidden. setSendCallback opens input
 * with state 1, tells every listener registered through attachButton to clearInput, and shows the
 * container. When given a complete NamePair, it also prefills a mention and tries to colour it.
 * hideInput reverses this with state 0, asks each listener to refreshView and hides the container.
 * It runs on stop, on destroy, when the keyboard hides, and when the current session user is
 * muted.
 */
package app.chat.input;

import android.graphics.Color;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

import com.lorbenix.lmviewcomponent.edittext.LMEditText;
import com.zalvirix.immsgmodel.MuteMsgContent;
import com.lorvavan.audio.room.max.presenter.input.MsgInputFragment;
import com.lorvavan.audio.room.module.ModuleType;
import com.lorvavan.live.R;
import com.lorvavan.util.immersive.TranslateDeferringInsetsAnimationCallback;

import java.nio.charset.StandardCharsets;

import app.keyboard.KeyboardHandler;
import app.keyboard.KeyboardHandlerBase;
import app.listener.registry.ListenerRegistry;
import app.model7.RoomState;
import app.session4.SessionManager;
import app.text3.NamePair;
import nortaren.NortaRenBase;

public class MsgInputController extends BaseChatInputHandler {

    /**
     * Holds InputStateListener instances added through attachButton; setSendCallback and hideInput
     * walk it by index in stored order.
     */
    public final NortaRenBase listeners = new NortaRenBase();
    public RoomState roomState;
    /**
     * Created only in onViewCreated when the room is live. Otherwise it stays null, and each
     * method that uses it returns early or falls back to a default.
     */
    public MsgInputFragment inputFragment;
    /**
     * Container the fragment is placed into. It stays GONE until setSendCallback opens input, and
     * hideInput sets it GONE again.
     */
    public View inputView;
    public static final String logTag;

    static {
        // Decoded with the same repeating two-byte XOR loop as the other class's tag, then read as
        // UTF-8.
        byte[] bytes = {70, -31, 120, -9, 106, -29, 110, -51, 101, -12, 126, -16, 91, -10, 110, -9, 110, -22, 127, -31,
                121};
        byte[] key = {11, -124};
        int index = 0;
        int keyIndex = 0;
        while (index < bytes.length) {
            if (keyIndex >= key.length) {
                keyIndex = 0;
            }
            bytes[index] ^= key[keyIndex];
            index++;
            keyIndex++;
        }
        logTag = new String(bytes, StandardCharsets.UTF_8);
    }

    @Override
    public boolean hasPresenter() {
        // True only when the fragment exists and reports its input active; onMute uses this to
        // decide whether hideInput is needed.
        return inputFragment != null && inputFragment.isInputActive();
    }


    @Override
    public String getInputText() {
        if (inputFragment != null) {
            return inputFragment.getInputText();
        } else {
            // Returns an empty string rather than null when no fragment exists, so callers always
            // get text back.
            return "";
        }
    }

    @Override
    public void attachButton(InputStateListener listener) {
        // Each registered listener is told to clearInput when input opens and to refreshView when
        // it closes.
        listeners.register(listener);
    }

    @Override
    public void setSendCallback(NamePair mentionHelper) {
        // Does nothing without a fragment. The next check also makes it a no-op while input is
        // already active, so a second call leaves the text and listeners as they are.
        if (inputFragment == null) {
            return;
        }
        if (!inputFragment.isInputActive()) {
            inputFragment.switchInputState(1);
            ListenerRegistry registry = listeners;
            // The size is read once before the loop, so only the listeners present when the loop
            // starts are visited.
            int size = registry.listeners.size();
            for (int i = 0; i < size; i++) {
                ((InputStateListener) registry.listeners.get(i)).clearInput();
            }
            if (inputView != null) {
                inputView.setVisibility(View.VISIBLE);
            }

            MsgInputFragment fragment = inputFragment;
            // A mention is applied only when the pair reports complete; otherwise input opens with
            // whatever text the fragment already holds.
            if (mentionHelper != null && mentionHelper.isComplete()) {
                fragment.mentionHelper = mentionHelper;
                LMEditText editText = fragment.editText;
                if (editText != null) {
                    // One-byte prefix decoded with the same XOR loop. The edit text is set to this
                    // prefix, then the pair's second value, then the fragment's separator.
                    byte[] prefixBytes = {-49};
                    byte[] prefixKey = {-113, 124};
                    int prefixIndex = 0;
                    int prefixKeyIndex = 0;
                    while (prefixIndex < prefixBytes.length) {
                        if (prefixKeyIndex >= prefixKey.length) {
                            prefixKeyIndex = 0;
                        }
                        prefixBytes[prefixIndex] ^= prefixKey[prefixKeyIndex];
                        prefixIndex++;
                        prefixKeyIndex++;
                    }
                    editText.setAppText(new String(prefixBytes, StandardCharsets.UTF_8) + mentionHelper.second
                            + fragment.separatorChar);
                    // After the plain text is set, the mention is rebuilt and searched for in the
                    // current text so it can be coloured.
                    if (fragment.editText != null) {
                        NamePair current = fragment.mentionHelper;
                        if (current != null && current.isComplete()) {
                            String text = fragment.editText.getText().toString();
                            if (!TextUtils.isEmpty(text)) {
                                // Mark decoded like the prefix above. mentionText is built from
                                // it, the same second value and separator, so indexOf can locate
                                // the mention.
                                byte[] markBytes = {91};
                                byte[] markKey = {27, -95};
                                int markIndex = 0;
                                int markKeyIndex = 0;
                                while (markIndex < markBytes.length) {
                                    if (markKeyIndex >= markKey.length) {
                                        markKeyIndex = 0;
                                    }
                                    markBytes[markIndex] ^= markKey[markKeyIndex];
                                    markIndex++;
                                    markKeyIndex++;
                                }
                                String mentionText = new String(markBytes, StandardCharsets.UTF_8)
                                        + fragment.mentionHelper.second + fragment.separatorChar;
                                int start = text.indexOf(mentionText);
                                // Colouring is skipped when the mention is not found. If the text
                                // begins with the mention, start is 0 and the span runs from 0 to
                                // mentionText.length().
                                if (start >= 0) {
                                    try {
                                        SpannableString spannable = new SpannableString(mentionText);
                                        // Colour string decoded the same way. Color.parseColor
                                        // throws IllegalArgumentException for a string it cannot
                                        // parse, and the catch below absorbs that.
                                        byte[] colorBytes = {-7, 93, -23, 95, -104, 47, -24};
                                        byte[] colorKey = {-38, 105};
                                        int colorIndex = 0;
                                        int colorKeyIndex = 0;
                                        while (colorIndex < colorBytes.length) {
                                            if (colorKeyIndex >= colorKey.length) {
                                                colorKeyIndex = 0;
                                            }
                                            colorBytes[colorIndex] ^= colorKey[colorKeyIndex];
                                            colorIndex++;
                                            colorKeyIndex++;
                                        }
                                        int color = Color.parseColor(new String(colorBytes, StandardCharsets.UTF_8));
                                        // Flag 33 is Spanned.SPAN_EXCLUSIVE_INCLUSIVE, so text
                                        // typed directly after the mention takes the same colour
                                        // while text before it does not.
                                        spannable.setSpan(new ForegroundColorSpan(color), start,
                                                mentionText.length() + start, 33);
                                        fragment.editText.setAppText(spannable);
                                        // Puts the cursor at the length of the text read before
                                        // the span was applied, so typing continues after the
                                        // mention.
                                        fragment.editText.setSelection(text.length());
                                    } catch (Exception e) {
                                        // the mention stays as plain text if it cannot be highlighted
                                    }
                                }
                            }
                        }
                    }
                }
            }
            System.currentTimeMillis();
        }
    }

    @Override
    public void onViewCreated(@NonNull View view) {
        rootView = view;
        presenter.fragment.addActivityListener(this);

        // The keyboard module may be absent, so registration is guarded; onDestroy looks it up
        // again to remove this listener.
        KeyboardHandler keyboardHandler = (KeyboardHandler) presenter.getModule(ModuleType.Keyboard_Manager);
        if (keyboardHandler != null) {
            keyboardHandler.addListener(this);
        }
        roomState = presenter.getRoomConfig();
        presenter.fragment.addRoomListener(this);

        // Input is built only for a live room; otherwise inputFragment stays null and the input
        // methods here return early.
        if (presenter != null && presenter.isLiveState()) {
            inputFragment = new MsgInputFragment();
            // Send-message and send-image clicks from the fragment are routed back to this
            // controller through these two listener objects.
            inputFragment.firstClickListener = new SendMessageClickListener(this);
            inputFragment.secondClickListener = new SendImageClickListener(this);

            // commitAllowingStateLoss avoids the IllegalStateException a plain commit throws once
            // the host's state is saved, at the cost that this transaction may be lost on restore.
            presenter.getChildFragmentManager().beginTransaction()
                    .replace(R.id.alr, inputFragment)
                    .commitAllowingStateLoss();

            inputView = view.findViewById(R.id.alr);
            ViewCompat.setWindowInsetsAnimationCallback(inputView, new TranslateDeferringInsetsAnimationCallback(
                    inputView,
                    WindowInsetsCompat.Type.systemBars(),
                    WindowInsetsCompat.Type.ime(),
                    1));
            // Starts hidden; setSendCallback makes it visible when input opens.
            inputView.setVisibility(View.GONE);
        }
    }



    /**
     * Closes input only while it is active. After the first call, repeated calls from onStop,
     * onDestroy, onKeyboardHidden and onMute change nothing.
     */
    public void hideInput() {
        if (inputFragment == null) {
            return;
        }
        if (inputFragment.isInputActive()) {
            // State 0 closes input; each listener then refreshes its view before the container is
            // hidden.
            inputFragment.switchInputState(0);
            // 按照这个 listener 的顺序执行下去
            ListenerRegistry registry = listeners;
            int size = registry.listeners.size();
            for (int i = 0; i < size; i++) {
                ((InputStateListener) registry.listeners.get(i)).refreshView();
            }
            if (inputView != null) {
                inputView.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onStop() {
        hideInput();
    }

    @Override
    public void onDestroy() {
        // Closes input before unregistering from the keyboard module that onViewCreated registered
        // with.
        hideInput();
        if (presenter != null) {
            KeyboardHandlerBase keyboardHandler = (KeyboardHandlerBase) presenter.getModule(ModuleType.Keyboard_Manager);
            if (keyboardHandler != null) {
                keyboardHandler.removeListener(this);
            }
        }
    }

    @Override
    public void onKeyboardHidden() {
        hideInput();
    }

    @Override
    public void onMute(MuteMsgContent message) {
        // Mute events for other users are ignored; only one whose uid equals the current session
        // id is acted on.
        if (!TextUtils.equals(SessionManager.instance.getSessionId(), message.uid)) {
            return;
        }

        // 禁言状态下不能发
        if (message.isMute) {
            // When muted, the keyboard is hidden if showing and open input is closed. The muted
            // flag below is written for both mute and unmute, so an unmute event clears it.
            if (((KeyboardHandlerBase) presenter.getModule(ModuleType.Keyboard_Manager)).isKeyboardVisible()) {
                presenter.fragment.hideKeyboard();
            }
            if (hasPresenter()) {
                hideInput();
            }
        }

        // 标记禁言状态
        presenter.getRoomConfig().userInfo.muted = message.isMute;
    }

    @Override
    public void onKeyboardShown() {
    }

    @Override
    public void onDestroy2() {
    }



}
