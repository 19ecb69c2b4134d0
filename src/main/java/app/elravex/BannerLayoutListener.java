/*
 * Waits for one layout pass of the slide container, then fills it with a banner for one join
 * message and runs a slide-in, a hold and a slide-out. The container's measured width and left
 * edge set the animation distances, which is why the setup waits for layout. When the in-animator
 * ends or is cancelled, it starts the out-animator. When the out-animator ends or is cancelled, it
 * hides the container, removes its children and resets the shared message queue. Both animators
 * are stored on the banner so RoomElraVex can cancel them.
 */
package app.elravex;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.animation.ValueAnimator.AnimatorUpdateListener;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AccelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.facebook.drawee.drawable.ScalingUtils;
import com.zalvirix.immsgmodel.JoinChatRoomMsgContent;

import java.nio.charset.StandardCharsets;

import app.util5.DensityUtil;
import app.ui.privilege.LevelView;
import app.util3.DeviceLocale;
import app.widget.AsyncImageView;
import app.widget.ServerImageView;

/**
 * Holds the banner whose fields the animators read and write, and the message to render.
 */
public class BannerLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    private final RoomElraVex banner;
    private final JoinChatRoomMsgContent content;

    public BannerLayoutListener(RoomElraVex banner, JoinChatRoomMsgContent content) {
        this.banner = banner;
        this.content = content;
    }

    @Override
    public void onGlobalLayout() {
        // Unregisters first so later layout passes, including ones caused by the inflation below,
        // do not rerun this setup.
        banner.slideView.getViewTreeObserver().removeOnGlobalLayoutListener(this);

        // Read before any translation is applied; width and left set how far the banner must
        // travel to leave the screen.
        final int width = banner.slideView.getWidth();
        final int left = banner.slideView.getLeft();

        if (banner.slideView != null && banner.presenter.isLiveState()) {
            banner.slideView.removeAllViews();
            banner.slideView.setVisibility(View.VISIBLE);
            banner.slideView.setTag(content);
            ViewGroup banner_view = (ViewGroup)
                    LayoutInflater.from(banner.presenter.getContext()).inflate(com.lorvavan.live.R.layout.pq,
                            banner.slideView);
            // Without a view no animator is created, so no end callback will reset the queue;
            // resetting here does that job instead.
            if (banner_view == null) {
                if (banner.messageQueue != null) {
                    banner.messageQueue.reset();
                }
                return;
            }

            ServerImageView effectImg = banner_view.findViewById(com.lorvavan.live.R.id.aof);
            AsyncImageView iconImg = banner_view.findViewById(com.lorvavan.live.R.id.aru);
            LevelView levelView = banner_view.findViewById(com.lorvavan.live.R.id.arv);
            TextView nameText = banner_view.findViewById(com.lorvavan.live.R.id.dax);

            // In right-to-left locales the effect image is mirrored by a 180-degree turn about the
            // vertical axis.
            if (DeviceLocale.isRtl()) {
                effectImg.setRotationY(180);
            } else {
                effectImg.setRotationY(0);
            }

            {
                // The old drawable is cleared before the new load, and FIT_START aligns the image
                // to the start edge of its bounds.
                effectImg.setImageDrawable(null);
                effectImg.getHierarchy().setActualImageScaleType(ScalingUtils.ScaleType.FIT_START);
                {
                    levelView.setLevel(content.getUserLevel(), content.getLevelPic());
                }
                {
                    // A one-byte array is XORed with a repeating two-byte key to build the
                    // effect-type string. When it equals the message's effect type, the effect URL
                    // is loaded; otherwise the static effect image is loaded.
                    byte[] bytes = {51};
                    byte[] key = {2, -35};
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
                    if (new String(bytes, StandardCharsets.UTF_8).equals(content.getEffectType())) {
                        effectImg.loadUrlWithPlaceholder(content.getEffectUrl(), -1);
                    } else {
                        effectImg.loadUrlWithPlaceholder(content.getEffectImg(), -1);
                    }

                    //设置用户头像
                    iconImg.loadImageWithCallback(content.getHeadImgUrl(), com.lorvavan.live.R.drawable.uy, null);
                }
            }

            //移除之前的任务
            if (banner.slideInAnimator != null) {
                // Both previous animators are cancelled and nulled before new ones are built, so
                // the fields refer only to the pair created below.
                banner.slideInAnimator.cancel();
                banner.slideInAnimator = null;
            }
            if (banner.slideOutAnimator != null) {
                banner.slideOutAnimator.cancel();
                banner.slideOutAnimator = null;
            }

            //动画时长
            long BANNER_IN_DRUATION = 800L;
            long BANNER_OUT_DRUATION = 500L;
            //入场动画
            {
                // Starts just past the right screen edge relative to the container. With a 1080 px
                // screen and a left of 40 px, translationX begins at 1040, which puts the
                // container's left edge at 1080.
                final float start = DensityUtil.getScreenWidth() - left;
                // The middle value overshoots 5 dp to the left before settling at 0, giving a
                // small bounce over the 800 ms entry.
                final float leftoffset = -DensityUtil.dp2px(5f);
                final float end = 0;

                banner.slideInAnimator = new ValueAnimator();
                banner.slideInAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
                banner.slideInAnimator.setDuration(BANNER_IN_DRUATION);

                banner.slideInAnimator.setFloatValues(start, leftoffset, end);

                banner.slideInAnimator.addUpdateListener(new AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        Object obj = animation.getAnimatedValue();
                        float value = (float) obj;
                        FrameLayout slideView = banner.slideView;
                        if (slideView != null) {
                            slideView.setTranslationX(value);
                        }
                    }
                });
                // Ending and being cancelled both start the out-animator, read from the banner
                // field at callback time, so a cut-short entry still leads to the exit.
                banner.slideInAnimator.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        if (banner.slideOutAnimator != null) {
                            banner.slideOutAnimator.start();
                        }
                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {
                        if (banner.slideOutAnimator != null) {
                            banner.slideOutAnimator.start();
                        }
                    }
                });
            }
            {
                //出场动画
                {
                    final float start = 0f;

                    // Slides left until the right edge clears the screen. Width 600 and left 40
                    // give an end of -640, which moves the left edge to -600 and the right edge to
                    // 0.
                    final float endOffset = width + left;
                    final float end = -endOffset;

                    banner.slideOutAnimator = new ValueAnimator();
                    // The 3000 ms start delay is the hold time, so a full run lasts about 800 +
                    // 3000 + 500 = 4300 ms.
                    banner.slideOutAnimator.setStartDelay(3000L);
                    banner.slideOutAnimator.setDuration(BANNER_OUT_DRUATION);
                    banner.slideOutAnimator.setFloatValues(start, end);
                    banner.slideOutAnimator.setInterpolator(new AccelerateInterpolator());

                    banner.slideOutAnimator.addUpdateListener(new AnimatorUpdateListener() {
                        @Override
                        public void onAnimationUpdate(ValueAnimator animation) {
                            Object obj = animation.getAnimatedValue();
                            float value = (float) obj;
                            FrameLayout slideView = banner.slideView;
                            if (slideView != null) {
                                slideView.setTranslationX(value);
                            }
                        }
                    });
                    // End and cancel do the same cleanup, so the queue is reset however the exit
                    // finishes.
                    banner.slideOutAnimator.addListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            if (banner.slideView != null) {
                                banner.slideView.setVisibility(View.GONE);
                                banner.slideView.removeAllViews();
                            }
                            if (banner.messageQueue != null) {
                                banner.messageQueue.reset();
                            }
                        }

                        @Override
                        public void onAnimationCancel(Animator animation) {
                            if (banner.slideView != null) {
                                banner.slideView.setVisibility(View.GONE);
                                banner.slideView.removeAllViews();
                            }
                            if (banner.messageQueue != null) {
                                banner.messageQueue.reset();
                            }
                        }
                    });
                }
            }

            //动画执行
            {
                //开始执行入场动画
                banner.slideInAnimator.start();
            }

        } else {
            // Without a container, or outside the live state, nothing is shown, and the queue is
            // reset just as when the exit animation ends.
            if (banner.messageQueue != null) {
                banner.messageQueue.reset();
            }
        }
    }
}
