/*
 * Chat-room listener that shows a banner when a user joins, using two containers: a slide
 * container driven by BannerLayoutListener and a fade container driven by showBanner and the Fade
 * listeners. Join messages are filtered: own joins are dropped, as are repeat joins by one uid
 * within 900000 ms. Accepted messages are put on a GiftEffectQueue and dispatched from there, and
 * lucky-gift messages are queued without the uid time check. Each banner runs an entry, a 3000 ms
 * hold and an exit, and the finish and failure paths reset the queue.
 */
package app.elravex;

import android.animation.ValueAnimator;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AccelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.facebook.drawee.drawable.ScalingUtils;
import com.zalvirix.immsgmodel.JoinChatRoomMsgContent;
import com.zalvirix.immsgmodel.LuckyGiftMsgContent;
import com.zalvirix.immsgmodel.VideoJoinChatRoomMsgContent;

import java.nio.charset.StandardCharsets;
import java.util.Iterator;
import java.util.Map;

import app.chat.ui.GiftEffectQueue;
import app.chat.listener.AbstractChatMsgListener;
import app.ui.privilege.LevelView;
import app.util3.DeviceLocale;
import app.widget.AsyncImageView;
import app.widget.ServerImageView;

/**
 * 房间进入动效
 */
public class RoomElraVex extends AbstractChatMsgListener {
    //********************动画主体********************
    public GiftEffectQueue messageQueue;

    /**
     * Slide banner state: the container found in onViewCreated and the animators that
     * BannerLayoutListener builds.
     */
    public FrameLayout slideView;
    public ValueAnimator slideOutAnimator;
    public ValueAnimator slideInAnimator;

    /**
     * Fade banner state, built by showBanner; fadeIn starts fadeOut through FadeInEndListener.
     */
    public FrameLayout fadeView;
    public ValueAnimator fadeOutAnimator;
    public ValueAnimator fadeInAnimator;
    /**
     * Bound to the main looper, so anything posted through it, including by the queue it is handed
     * to, runs on the UI thread where views and animators are touched.
     */
    public final Handler mainHandler = new Handler(Looper.getMainLooper());

    public RoomElraVex() {
        super(4);
    }

    @Override
    public void onViewCreated(@NonNull View view) {
        // Must run before messages are handled: until the queue is created here,
        // onVideoJoinChatRoom returns early.
        this.rootView = view;
        presenter.fragment.addRoomListener(this);

        messageQueue = new GiftEffectQueue(mainHandler);
        // The listener hands each queued message back to this banner to present.
        messageQueue.listener = emptyListener;

        slideView = view.findViewById(com.lorvavan.live.R.id.zr);
        fadeView = view.findViewById(com.lorvavan.live.R.id.zo);
    }

    @Override
    public void onDestroy() {
        // Cancelling a started animator fires its cancel listener, so exit cleanup such as hiding
        // containers and resetting the queue can run here before the queue state is cleared below.
        if (slideOutAnimator != null) {
            slideOutAnimator.cancel();
        }
        if (slideInAnimator != null) {
            slideInAnimator.cancel();
        }
        if (fadeOutAnimator != null) {
            fadeOutAnimator.cancel();
        }
        if (fadeInAnimator != null) {
            fadeInAnimator.cancel();
        }
        // Drops pending messages and the uid history and marks the queue idle, so nothing left
        // over is shown.
        if (messageQueue != null) {
            messageQueue.queue.clear();
            messageQueue.lastSeenTimes.clear();
            messageQueue.busy.set(false);
            messageQueue.handler.removeCallbacks(null);
        }
    }

    public GiftEffectQueue.Listener emptyListener = new EffectHost(this);

    /** The queue's listener: the banner that presents the queued join messages. */
    public static class EffectHost implements GiftEffectQueue.Listener {
        public final RoomElraVex banner;

        public EffectHost(RoomElraVex banner) {
            this.banner = banner;
        }
    }

    @Override
    public void onVideoJoinChatRoom(VideoJoinChatRoomMsgContent msgContent, boolean isMine) {
        if (msgContent == null) {
            return;
        }
        // Skipped only when the message and the caller both mark it as the current user's own
        // join.
        if (msgContent.isMine() && isMine) {
            return;
        }

        if (messageQueue == null) {
            return;
        }
        // Cast through Object so instanceof can test against message types unrelated to the
        // declared parameter type.
        if ((Object) msgContent instanceof JoinChatRoomMsgContent) {
            String uid = ((JoinChatRoomMsgContent) (Object) msgContent).getUid();
            // 同一用户15分钟内只展示一次
            boolean shouldShow = true;
            // Looks up this uid's last shown time. A join at T + 10 min after one shown at T gives
            // 600000 < 900000 and is suppressed. At T + 20 min the old entry is removed, and the
            // join is shown and recorded anew.
            if (messageQueue.lastSeenTimes.size() != 0) {
                Iterator<Map.Entry<String, Long>> iterator = messageQueue.lastSeenTimes.entrySet().iterator();
                while (iterator.hasNext()) {
                    Map.Entry<String, Long> entry = iterator.next();
                    if (entry.getKey().equals(uid)) {
                        if (System.currentTimeMillis() - entry.getValue() < 900000L) {
                            shouldShow = false;
                        } else {
                            // The loop breaks right after this removal, so the iterator is not
                            // advanced over a map that has since changed.
                            messageQueue.lastSeenTimes.remove(entry.getKey());
                        }
                        break;
                    }
                }
            }
            if (shouldShow) {
                // The show time is recorded before queueing, so a second join by the same uid that
                // arrives before this one is displayed is already filtered.
                messageQueue.lastSeenTimes.put(uid, System.currentTimeMillis());
                byte[] bytes = {118, -124, 115, -64, 58, -34, 55, -127, 115, -124, 84, -113, 98, -114, 99, -64, 42,
                        -64};
                byte[] key = {23, -32};
                int i = 0;
                int j = 0;
                while (i < 18) {
                    if (j >= 2) {
                        j = 0;
                    }
                    bytes[i] ^= key[j];
                    i++;
                    j++;
                }
                new String(bytes, StandardCharsets.UTF_8);
                // joinCount counts join messages accepted into the queue; lucky-gift messages
                // below do not add to it.
                messageQueue.joinCount++;
                messageQueue.queue.offer(msgContent);
                messageQueue.dispatchNext();
            }
        } else if ((Object) msgContent instanceof LuckyGiftMsgContent) {
            messageQueue.queue.offer(msgContent);
            messageQueue.dispatchNext();
        }
    }

    /**
     * Fade counterpart of BannerLayoutListener: fills the fade container with one join message and
     * runs a 500 ms fade-in, a 3000 ms hold and a 500 ms fade-out, about 4000 ms in all. Called
     * from BannerCallback.onStageStart.
     */
    public static void showBanner(RoomElraVex banner, JoinChatRoomMsgContent msgContent) {
        // Without a fade container, or outside the live state, nothing is shown and the queue is
        // reset at the end of this method.
        if (banner.fadeView != null && banner.presenter.isLiveState()) {
            banner.fadeView.removeAllViews();
            banner.fadeView.setVisibility(View.VISIBLE);
            banner.fadeView.setTag(msgContent);
            ViewGroup banner_view = (ViewGroup)
                    LayoutInflater.from(banner.presenter.getContext()).inflate(com.lorvavan.live.R.layout.pq,
                            banner.fadeView);
            // No view means no animators and so no end callback, so the queue is reset here
            // instead.
            if (banner_view == null) {
                if (banner.messageQueue != null)
                    banner.messageQueue.reset();
                return;
            }

            ServerImageView effectImg = banner_view.findViewById(com.lorvavan.live.R.id.aof);
            AsyncImageView iconImg = banner_view.findViewById(com.lorvavan.live.R.id.aru);
            LevelView levelView = banner_view.findViewById(com.lorvavan.live.R.id.arv);
            TextView nameText = banner_view.findViewById(com.lorvavan.live.R.id.dax);

            if (DeviceLocale.isRtl()) {
                effectImg.setRotationY(180);
            } else {
                effectImg.setRotationY(0);
            }

            {
                effectImg.setImageDrawable(null);
                effectImg.getHierarchy().setActualImageScaleType(ScalingUtils.ScaleType.FIT_START);
                {
                    levelView.setLevel(msgContent.getUserLevel(), msgContent.getLevelPic());
                }
                {
                    // The one-byte array XORed with the two-byte key forms the effect-type string
                    // to compare; a match loads getEffectUrl, otherwise getEffectImg.
                    byte[] bytes = {92};
                    byte[] key = {109, -113};
                    int i = 0;
                    int j = 0;
                    while (i < 1) {
                        if (j >= 2) {
                            j = 0;
                        }
                        bytes[i] ^= key[j];
                        i++;
                        j++;
                    }
                    if (new String(bytes, StandardCharsets.UTF_8).equals(msgContent.getEffectType())) {
                        effectImg.loadUrlWithPlaceholder(msgContent.getEffectUrl(), -1);
                    } else {
                        effectImg.loadUrlWithPlaceholder(msgContent.getEffectImg(), -1);
                    }

                    //设置用户头像
                    iconImg.loadImageWithCallback(msgContent.getHeadImgUrl(), com.lorvavan.live.R.drawable.uy, null);
                }
            }

            //移除之前的任务
            if (banner.fadeInAnimator != null) {
                // Previous fade animators are stopped and dropped so the fields refer only to the
                // pair built below.
                banner.fadeInAnimator.cancel();
                banner.fadeInAnimator = null;
            }
            if (banner.fadeOutAnimator != null) {
                banner.fadeOutAnimator.cancel();
                banner.fadeOutAnimator = null;
            }

            //动画时长
            long BANNER_IN_DRUATION = 500L;
            long BANNER_OUT_DRUATION = 500L;
            //入场动画
            {
                final float start = 0f;
                final float end = 1f;

                banner.fadeInAnimator = new ValueAnimator();
                banner.fadeInAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
                banner.fadeInAnimator.setDuration(BANNER_IN_DRUATION);
                banner.fadeInAnimator.setFloatValues(start, end);

                banner.fadeInAnimator.addUpdateListener(new FadeInUpdateListener(banner));
                banner.fadeInAnimator.addListener(new FadeInEndListener(banner));
            }
            {
                //出场动画
                {
                    final float start = 1f;
                    final float end = 0f;

                    banner.fadeOutAnimator = new ValueAnimator();
                    // The start delay is the on-screen hold; FadeInEndListener starts this
                    // animator when the fade-in stops, and the delay counts from that call.
                    banner.fadeOutAnimator.setStartDelay(3000L);
                    banner.fadeOutAnimator.setDuration(BANNER_OUT_DRUATION);
                    banner.fadeOutAnimator.setFloatValues(start, end);

                    banner.fadeOutAnimator.setInterpolator(new AccelerateInterpolator());
                    banner.fadeOutAnimator.addUpdateListener(new FadeOutUpdateListener(banner));
                    banner.fadeOutAnimator.addListener(new FadeOutEndListener(banner));
                }
            }

            //动画执行
            {
                //开始执行入场动画

                banner.fadeInAnimator.start();
            }

        } else {
            // Resets the queue just as a finished fade-out does.
            if (banner.messageQueue != null) {
                banner.messageQueue.reset();
            }
        }
    }
}
