/*
 * Shows a 60-second match timer card when a MatchInternalMsgContent of type 2 arrives on the
 * MessageBus, running an arc animation and a per-second CountDownTimer together. onViewCreated
 * binds the views and registers with the bus, and onDestroy cancels the animator, clears the
 * handler and unregisters, so the two calls pair up. The action button opens a half-screen page
 * through AppBridge; a true result posts HideViewRunnable to hide the card. The retry button swaps
 * the left panel for the right one. Event counts 517, 518 and 519 record showing, tapping the
 * action and hiding.
 */
package app.countdown2;

import app.animation2.SwitchAnimatorListener;
import app.bridge2.AppBridge;
import chat.MessageBus;
import app.context.AppGlobals;
import app.resource.ResourceHelper;
import app.session4.SessionManager;
import app.exposure.EventReporter;
import app.text.CommonHelper;
import app.ui6.MatchTimerArcView;
import app.widget.ImageView2;

import android.animation.ValueAnimator;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.core.util.Consumer;
import androidx.fragment.app.FragmentManager;

import com.lorbenix.lmviewcomponent.textview.LMTextView;
import com.lorvavan.live.R;
import com.lorvavan.match.msg.MatchInternalMsgContent;
import com.lorvavan.util.timer.CountDownTimer;
import com.lorvavan.util.timer.Tinker;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

import room.content.modify.BaseRoomDialog;

public class TimerCardPresenter extends BaseRoomDialog implements View.OnClickListener {

    public LinearLayoutCompat leftPanel;
    public ImageView2 retryButton;
    public LMTextView actionButton;
    public LMTextView countdownLabel;
    public MatchTimerArcView avatarView;
    public LMTextView timerText;
    public FrameLayout rightPanel;

    /**
     * One minute in milliseconds, used for the timer, the animator and the first text shown.
     */
    public long durationMs = 60000L;
    public Handler handler = new Handler(Looper.getMainLooper());
    public ValueAnimator animator;

    /**
     * Field initializers run in order, so durationMs is already 60000 when this timer is built
     * with a 1000 ms interval.
     */
    public CountDownTimer countDownTimer = new CountDownTimer(1000L, durationMs, 0) {
        @Override
        public void onTick(long elapsed) {
            // Reads the timer's own elapsed field rather than the parameter. For example, elapsed
            // 15000 gives remaining 45000, which is shown as 45.
            long remaining = durationMs - this.elapsed;
            // XOR-decode the obfuscated text
            byte[] textBytes = {120};
            byte[] textKey = {11, -103};
            // The key index wraps to 0 at the key length, and each byte is XORed with the key byte
            // at that index.
            for (int i = 0, k = 0; i < textBytes.length; i++, k++) {
                if (k >= textKey.length) {
                    k = 0;
                }
                textBytes[i] ^= textKey[k];
            }
            Charset charset = StandardCharsets.UTF_8;
            // Integer division drops the part of a second left over, so 45999 ms is shown as 45.
            timerText.setAppText(remaining / 1000 + new String(textBytes, charset));

            String formattedString = ResourceHelper.getInstance().getFormattedString(R.string.zg, remaining / 1000);
            countdownLabel.setAppText(formattedString);
        }

        @Override
        public void onFinish(boolean manally) {
            // The card is hidden only when onFinish receives true in manally.
            if (manally) {
                rootView.setVisibility(View.GONE);
            }
        }
    };
    public Object dialogHandle;

    @Override
    public void onViewCreated(@NonNull View root) {
        rootView = root;
        // rootView is overwritten by the child panel, so later visibility changes affect that
        // panel and not the whole view.
        rootView = root.findViewById(R.id.bhg);

        retryButton = root.findViewById(R.id.ani);
        rightPanel = root.findViewById(R.id.cph);
        leftPanel = root.findViewById(R.id.azr);
        countdownLabel = root.findViewById(R.id.ctl);
        avatarView = root.findViewById(R.id.cpm);
        timerText = root.findViewById(R.id.cpl);
        actionButton = root.findViewById(R.id.cyl);

        retryButton.setOnClickListener(this);
        actionButton.setOnClickListener(this);

        // Registration is what lets MessageBus deliver events to onEventMainThread.
        MessageBus.getDefault().register(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.cyl) {
            EventReporter.saveCounts(0, 518);
            // AppGlobals.settings must be an AppBridge or the cast below throws.
            AppBridge impl = (AppBridge) AppGlobals.settings;
            String sessionId = SessionManager.instance.getSessionId();
            byte[] paramBytes = {-31, 2, -110, 106, -89, 31, -20, 63, -111, 107, -86, 31, -31, 32, -107, 102, -80, 15, -32, 52,
                    -69};
            byte[] paramKey = {8, -126};
            for (int i = 0, k = 0; i < paramBytes.length; i++, k++) {
                if (k >= paramKey.length) {
                    k = 0;
                }
                paramBytes[i] ^= paramKey[k];
            }
            Charset charset = StandardCharsets.UTF_8;
            String param = new String(paramBytes, charset);
            FragmentManager manager = presenter.getFragmentManager();
            // The callback value must be a non-null Boolean; anything else fails the cast or the
            // unboxing.
            Consumer callback = new Consumer() {
                @Override
                public void accept(Object o) {
                    if ((Boolean) o) {
                        // Posting through the handler runs the hide on the main looper.
                        // onDestroy's removeCallbacksAndMessages drops the post if it is still
                        // pending.
                        handler.post(new HideViewRunnable(TimerCardPresenter.this));
                    }
                }
            };
            // The returned handle is kept in dialogHandle; this class does not read it.
            dialogHandle = impl.showHalfScreenPage(sessionId, -1, param, manager, callback);

        } else if (id == R.id.ani) {
            // Hides the left panel and the retry button and shows the right panel in their place.
            leftPanel.setVisibility(View.GONE);
            retryButton.setVisibility(View.GONE);
            rightPanel.setVisibility(View.VISIBLE);

        }
    }

    @Override
    public void onDestroy() {
        // The animator is cancelled and cleared so it stops driving the arc view after destroy.
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
        handler.removeCallbacksAndMessages(null);
        MessageBus.getDefault().unregister(this);
    }

    /**
     * Events of every other type are ignored; only type 2 shows the card and starts timing.
     */
    public void onEventMainThread(final MatchInternalMsgContent content) {
        if (content == null) {
            return;
        }

        if (content.getType() == 2) {
            EventReporter.saveCounts(0, 517);
            rootView.setVisibility(View.VISIBLE);

            byte[] textBytes = {60};
            byte[] textKey = {79, 11};
            for (int i = 0, k = 0; i < textBytes.length; i++, k++) {
                if (k >= textKey.length) {
                    k = 0;
                }
                textBytes[i] ^= textKey[k];
            }
            Charset charset = StandardCharsets.UTF_8;
            // The first text shows the full duration, 60, before the first tick arrives.
            timerText.setAppText(durationMs / 1000 + new String(textBytes, charset));
            String formattedString = ResourceHelper.getInstance().getFormattedString(R.string.zg, durationMs / 1000);
            countdownLabel.setAppText(formattedString);
            // Animates 0 to 1 linearly over durationMs, and SwitchAnimatorListener, built with
            // this and 1, receives each frame.
            animator = ValueAnimator.ofFloat(0f, 1f);
            animator.addUpdateListener(new SwitchAnimatorListener(this, 1));
            animator.setDuration(durationMs);
            CommonHelper.setLinearInterpolator(animator);
            animator.start();
            // The countdown timer is scheduled against the presenter's activity.
            Tinker.scheduleBound(presenter.getActivity(), countDownTimer);
        }
    }
}
