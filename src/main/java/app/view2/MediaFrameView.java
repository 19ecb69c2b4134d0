/*
 * Shows one media source either as a static image or as an SVGA animation, picking the view from
 * the type string passed to setSource. The animated path decodes asynchronously through a shared
 * SVGAParser and reveals the animation view in loadCallback. The static path loads the image
 * directly and hides the animation view. setSource, setImageBitmap and the callback share
 * staticSourceSet, so an animation that finishes after a static image was shown stays hidden.
 * onAttachedToWindow restarts the load for a stored animated source.
 */
package app.view2;

import app.widget.SafeImageView;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.lorvavan.live.R;
import com.opensource.svgaplayer.SVGAImageView;
import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;

import java.net.MalformedURLException;
import java.net.URL;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.Objects;

/**
 * 支持静图，svga动图的视图
 * 根据不同类型分别显示
 */
public class MediaFrameView extends FrameLayout {
    public SafeImageView staticImage;
    public SVGAImageView svgaView;

    /**
     * kind and url are written together in setSource only after the non-empty url check, so a
     * non-empty url means kind holds the type from that same call.
     */
    public String kind;
    public String url;

    public MediaFrameView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        View view = LayoutInflater.from(context).inflate(R.layout.te, this, true);

        staticImage = view.findViewById(R.id.djl);
        svgaView = view.findViewById(R.id.clg);
    }

    public void setSource(String type, String url) {
        // An empty or null url leaves the previous source, its views and their visibility
        // unchanged.
        if (TextUtils.isEmpty(url)) {
            return;
        }
        this.kind = type;
        this.url = url;

        // This view must already have layout params from its parent. Each child copies the same
        // width and height, so a parent height of 120 px gives both children 120, and a
        // MATCH_PARENT value is copied as that constant.
        ViewGroup.LayoutParams parentParams = getLayoutParams();
        ViewGroup.LayoutParams staticParams = staticImage.getLayoutParams();
        ViewGroup.LayoutParams animParams = svgaView.getLayoutParams();

        staticParams.height = parentParams.height;
        staticParams.width = parentParams.width;
        animParams.height = parentParams.height;
        animParams.width = parentParams.width;

        staticImage.setLayoutParams(staticParams);
        svgaView.setLayoutParams(animParams);

        // XOR-decode the type marker that selects the animated view
        byte[] encoded = {94};
        byte[] key = {109, 115};
        int i = 0;
        int j = 0;
        // The key index j wraps to 0 at the key length, so each encoded byte is XORed with the key
        // byte at its position modulo 2.
        while (i < 1) {
            if (j >= 2) {
                j = 0;
            }
            encoded[i] ^= key[j];
            i++;
            j++;
        }
        Charset charset = StandardCharsets.UTF_8;
        if (kind.equals(new String(encoded, charset))) {
            // In the animated branch the static image is hidden now, and the animation view
            // becomes visible only in loadCallback once decoding succeeds.
            staticSourceSet = false;
            loadUrl(url);
            staticImage.setVisibility(GONE);
        } else {
            // Setting the flag before loading makes any animation decode still running drop its
            // result in onComplete.
            staticSourceSet = true;
            staticImage.loadImage(url, -1, null, true);
            staticImage.setVisibility(VISIBLE);
            svgaView.setVisibility(GONE);
        }
    }

    public SVGAParser loader;

    /**
     * True while a static image is the current content; loadCallback checks it to ignore late
     * animation results.
     */
    public boolean staticSourceSet;

    public final void loadUrl(String url) {
        try {
            // The parser is taken lazily from the shared instance and kept in loader for later
            // calls.
            if (loader == null) {
                Objects.requireNonNull(SVGAParser.Companion);
                loader = SVGAParser.shareParser;
            }
            loader.decodeFromURL(new URL(url), loadCallback, null);
        } catch(MalformedURLException e) {
            // A malformed url is only logged; no callback runs, so the animation view keeps its
            // current visibility.
            e.printStackTrace();
        }
    }

    public final SVGAParser.ParseCompletion loadCallback = new SVGAParser.ParseCompletion() {
        @Override
        public void onComplete(SVGAVideoEntity videoItem) {
            // Skips the animation when a static source was set after the load started. Otherwise
            // stepToFrame(0, true) starts playback from the first frame.
            if (svgaView == null || staticSourceSet) {
                return;
            }
            svgaView.setVisibility(VISIBLE);
            svgaView.setVideoItem(videoItem);
            svgaView.stepToFrame(0, true);
        }

        @Override
        public void onError() {
            if (svgaView == null) {
                return;
            }
            // Only the animation view is hidden on failure, and in the animated branch the static
            // image is already gone, so nothing is shown.
            svgaView.setVisibility(GONE);
        }
    };

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Nothing is loaded until setSource has stored a url.
        if (TextUtils.isEmpty(url)) {
            return;
        }

        // XOR-decode the type marker that selects the animated view
        byte[] encoded = {-57};
        byte[] key = {-12, -71};
        int encodedLength = encoded.length;
        int keyLength = key.length;
        int i = 0;
        int j = 0;
        while (i < encodedLength) {
            if (j >= keyLength) {
                j = 0;
            }
            encoded[i] ^= key[j];
            i++;
            j++;
        }
        Charset charset = StandardCharsets.UTF_8;
        // Only an animated source is loaded again on attach; a static image keeps what it already
        // loaded.
        if (kind.equals(new String(encoded, charset))) {
            loadUrl(url);
        }
    }

    public void setImageBitmap(Bitmap bitmap) {
        // Marks the bitmap as the current content so a pending animation decode does not replace
        // it.
        staticSourceSet = true;
        if (staticImage != null) {
            staticImage.setImageBitmap(bitmap);
            staticImage.setVisibility(VISIBLE);
        }
        if (svgaView != null) {
            svgaView.setVisibility(GONE);
        }
    }

}
