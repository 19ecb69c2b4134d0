/*
 * Shows a count, either a position or a viewer count, with an icon, in one of two layouts. The
 * video layout has a gradient ring, tag text and a count area sized to its text, and the other is
 * a plain layout. initViews inflates the layout and caches the child views. setFrom must come
 * before setVideoDataInfo, because the video layout needs from == 1 plus a badge of level 4. The
 * badge text supplies two colors, which are written into the ring's color array.
 */
package app.ui6;

import app.widget.BadgeImageView;
import app.widget.AsyncImageView;
import app.widget.GradientRingView;

import app.text.UiHelper;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.lorbenix.lmviewcomponent.textview.LMTextView;
import com.lorvavan.live.R;

import app.feed2.LiveBulletin;

import app.bridge.ViewUtils;

import java.nio.charset.StandardCharsets;

import app.util5.DensityUtil;

public class VideoInfoView extends LinearLayout {
    public BadgeImageView iconImage;
    public TextView countText;
    public LMTextView countView;
    public RelativeLayout tagContainer;
    public LinearLayout videoContainer;
    public LinearLayout normalContainer;
    public int from;
    public boolean isVideo = false;
    /**
     * As a color int, Integer.MIN_VALUE (0x80000000) is black at about half alpha. These values
     * stay until a badge supplies two colors that parse.
     */
    public int startColor = Integer.MIN_VALUE;
    public int endColor = Integer.MIN_VALUE;
    public String tagText = "";
    public GradientRingView gradientView;
    public GradientRingView progressView;
    public TextView titleView;
    public static final String TAG;
    public AsyncImageView statusIcon;

    static {
        // TAG is built once at class load by XOR-ing each byte with the key byte at the same
        // index, with the key index wrapping at its length. It is passed as the log tag to
        // UiHelper.logException.
        byte[] tagBytes = {17, -91};
        byte[] tagKey = {86, -11};
        for (int i = 0, k = 0; i < tagBytes.length; i++, k++) {
            if (k >= tagKey.length) k = 0;
            tagBytes[i] ^= tagKey[k];
        }
        TAG = new String(tagBytes, StandardCharsets.UTF_8);
    }

    public VideoInfoView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public final void initViews(Context context) {
        LayoutInflater.from(context).inflate(R.layout.ads, this);
        statusIcon = (AsyncImageView) findViewById(R.id.xy);
        countView = (LMTextView) findViewById(R.id.dgm);

        normalContainer = (LinearLayout) findViewById(R.id.dje);

        videoContainer = (LinearLayout) findViewById(R.id.crd);
        gradientView = findViewById(R.id.crf);
        progressView = findViewById(R.id.crh);
        titleView = findViewById(R.id.crg);

        iconImage = (BadgeImageView) findViewById(R.id.crc);
        countText = (TextView) findViewById(R.id.cre);
        tagContainer = (RelativeLayout) findViewById(R.id.bzu);

        // If the inflated layout shows the video container from the start, the plain container is
        // hidden and progressView is set up the same way setVideoDataInfo does for the video case.
        if (videoContainer.getVisibility() == VISIBLE) {
            normalContainer.setVisibility(GONE);
            progressView.useFill = true;
            progressView.refresh();
            progressView.invalidate();
            progressView.setShaderColor(new int[]{Integer.MIN_VALUE, Integer.MIN_VALUE});
        }
    }

    public void setFrom(int from) {
        this.from = from;
    }

    public void setVideoDataInfo(LiveBulletin videoUserInfo) {
        if (videoUserInfo == null) return;
        if (countView == null || videoContainer == null || normalContainer == null) return;

        LiveBulletin.BulletinBadge badge = videoUserInfo.getBadge();
        // isVideo is recomputed on every call, so a later call with a different badge or from
        // value can switch layouts.
        isVideo = (from == 1) && (badge != null && badge.level == 4);

        if (isVideo) {
            String colors = badge.text;
            tagText = badge.label2;
            try {
                // The separator is a single byte XOR-ed with the first key byte, so the loop runs
                // exactly once.
                byte[] separatorBytes = {-21};
                byte[] separatorKey = {-57, 47};
                for (int i = 0, k = 0; i < 1; i++, k++) {
                    if (k >= 2) k = 0;
                    separatorBytes[i] ^= separatorKey[k];
                }
                String[] arr = colors.split(new String(separatorBytes, StandardCharsets.UTF_8));
                // Only a split into exactly two parts is accepted. Any other count leaves the
                // previous colors unchanged.
                if (arr.length == 2) {
                    startColor = Color.parseColor(arr[0].trim());
                    endColor = Color.parseColor(arr[1].trim());
                }
            } catch (Exception e) {
                // Any exception lands here, including a null badge text failing at split or a
                // color string that does not parse. Both colors then become 0x99000000, black at
                // about 60% alpha, even if startColor had already parsed.
                e.printStackTrace();
                startColor = 0x99000000;
                endColor = 0x99000000;
                byte[] messageBytes = {};
                byte[] messageKey = {-31, -78};
                for (int i = 0, k = 0; i < messageBytes.length; i++, k++) {
                    if (k >= 2) k = 0;
                    messageBytes[i] ^= messageKey[k];
                }
                UiHelper.logException(new StringBuilder(), new String(messageBytes, StandardCharsets.UTF_8), e,TAG);
            }
        }

        if (isVideo) {
            // If any of these views is missing, the method returns before changing any visibility.
            if (countText == null || iconImage == null || progressView == null) return;
            videoContainer.setVisibility(VISIBLE);
            normalContainer.setVisibility(GONE);
            progressView.useFill = true;
            progressView.refresh();
            progressView.invalidate();
            progressView.setShaderColor(new int[]{Integer.MIN_VALUE, Integer.MIN_VALUE});

            if (gradientView != null) {
                // The ring's color array is changed in place, then redrawn. This needs the array
                // to hold at least two entries.
                int[] ringColors = gradientView.colors;
                ringColors[0] = startColor;
                ringColors[1] = endColor;
                gradientView.invalidate();
            }
            setTagText(tagText);

            // With a position the count shows it with icon bpc. Otherwise it shows the viewer
            // count with icon bpe.
            if (videoUserInfo.hasPosition()) {
                countText.setText("" + videoUserInfo.position);
                iconImage.setImageResource(R.drawable.bpc);
            } else {
                countText.setText("" + videoUserInfo.viewers);
                iconImage.setImageResource(R.drawable.bpe);
            }

            // An UNSPECIFIED spec gives the text's natural width. The tag container is then set to
            // 27 dp plus that width and 20 dp high, with a start margin of -3 dp. For example, at
            // density 2 with a 30 px count, the width is 54 + 30 = 84 px.
            int w = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
            countText.measure(w, w);
            int countW = countText.getMeasuredWidth();
            LayoutParams playLayoutParams = new LayoutParams(DensityUtil.dp2px(27.0F) + countW, DensityUtil.dp2px(20.0F));
            playLayoutParams.setMarginStart(-DensityUtil.dp2px(3.0F));
            tagContainer.setLayoutParams(playLayoutParams);
        } else {
            // The plain layout writes the count into countView through ViewUtils with an empty
            // suffix, and uses icons bpd and bpf instead of bpc and bpe.
            videoContainer.setVisibility(GONE);
            normalContainer.setVisibility(VISIBLE);
            if (videoUserInfo.hasPosition()) {
                ViewUtils.setAppTextFromParts(new StringBuilder(), videoUserInfo.position, "", countView);
                statusIcon.setImageResource(R.drawable.bpd);
            } else {
                ViewUtils.setAppTextFromParts(new StringBuilder(), videoUserInfo.viewers, "", countView);
                statusIcon.setImageResource(R.drawable.bpf);
            }
        }
    }

    public VideoInfoView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    /**
     * Does nothing when the title view was not found in the layout.
     */
    private void setTagText(String text) {
        if (titleView != null) {
            titleView.setText(text);
        }
    }
}
