/*
 * Lets the user set four beauty levels with seek bars and applies each change to the live room
 * straight away. onCreateView takes the BeautyParams object held by LiveRoomManager, loading it on
 * first use, and sets each bar to its stored level. One shared listener writes the moved bar's
 * level into that object, saves the object as JSON through SecurePrefs and pushes all four levels
 * to LiveRoomManager. Lifting a finger off a bar posts a TrackEvent through EventDispatcher.
 */
package com.lorvavan.videochat.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.SeekBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.common.utils.BeautyParams;
import app.common.utils.LiveRoomManager;
import codec.StringDecoder;
import codec.DecoderHolder;
import events.EventDispatcher;
import app.prefs.SecurePrefs;
import app.util5.DensityUtil;

import com.lorvavan.live.R;
import com.lorvavan.user.fra.BaseFra;
import com.twitter.sdk.android.core.internal.scribe.TrackEvent;

import java.nio.charset.StandardCharsets;
import java.util.Objects;

public class BeautyFragment extends BaseFra {

    static {
        xorDecode(new byte[]{}, new byte[]{-118, 64});
    }

    public SeekBar smoothBar = null;
    public SeekBar whitenBar = null;
    public SeekBar ruddyBar = null;
    public SeekBar slimBar = null;

    public View smoothLabelView = null;
    public View whitenLabelView = null;
    public View ruddyLabelView = null;
    public View slimLabelView = null;

    /**
     * Once onCreateView runs, this is the same object as LiveRoomManager's beautyParams, so the
     * setters used here also change the manager's field. It is null before then, and the listener
     * needs it set.
     */
    public BeautyParams beautyParams;

    /**
     * One listener serves all four bars and tells them apart by reference equality, so each bar
     * field must hold the exact bar this listener was registered on.
     */
    public SeekBar.OnSeekBarChangeListener seekBarListener = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            if (seekBar == smoothBar) {
                beautyParams.setSmooth(progress);
                xorDecode(new byte[]{}, new byte[]{118, -101});
                xorDecode(new byte[]{}, new byte[]{111, 40});
            }
            if (seekBar == whitenBar) {
                beautyParams.setWhiten(progress);
                xorDecode(new byte[]{}, new byte[]{-27, 32});
                xorDecode(new byte[]{}, new byte[]{-112, 81});
            }
            if (seekBar == ruddyBar) {
                // The ruddy bar writes bigEyeLevel and the slim bar writes shrinkFaceLevel, so the
                // bar field names and the stored fields differ.
                beautyParams.setBigEye(progress);
                xorDecode(new byte[]{}, new byte[]{-97, -101});
                xorDecode(new byte[]{}, new byte[]{-84, -36});
            }
            if (seekBar == slimBar) {
                beautyParams.setShrinkFace(progress);
                xorDecode(new byte[]{}, new byte[]{64, 41});
                xorDecode(new byte[]{}, new byte[]{70, 61});
            }
            // This runs for any bar, and also when setProgress in onCreateView changes a value, so
            // the whole parameter set is serialised and saved on every step of a drag.
            SecurePrefs.getInstance().saveToken(beautyParams.toJson());

            BeautyParams params = beautyParams;
            int smooth = params.smoothLevel;
            int whiten = params.whitenLevel;
            int ruddy = params.bigEyeLevel;
            int slim = params.shrinkFaceLevel;
            // All four levels are sent again, not only the one that moved, each paired with its
            // own integer code in the order 2, 1, 4, 3. For example, dragging smoothBar to 30
            // sends smooth 30 along with the unchanged slim, ruddy and whiten values.
            LiveRoomManager.getInstance().applyBeautyParam(2, slim);
            LiveRoomManager.getInstance().applyBeautyParam(1, smooth);
            LiveRoomManager.getInstance().applyBeautyParam(4, ruddy);
            LiveRoomManager.getInstance().applyBeautyParam(3, whiten);
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {

        }

        // This fires once when the finger lifts, so the tracking event is posted once per drag
        // rather than once per progress step. Both of its strings come from the decoder shared
        // through DecoderHolder.
        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            StringDecoder decoder = DecoderHolder.instance;
            decoder.decode(new byte[]{}, new byte[]{});
            decoder.decode(new byte[]{}, new byte[]{});
            Objects.toString(beautyParams);
            EventDispatcher.getInstance().post(new TrackEvent(decoder.decode(new byte[]{}, new byte[]{}),
                    decoder.decode(new byte[]{}, new byte[]{})));
        }
    };

    // XORs the data in place with the repeating key and returns it as UTF-8 text.
    private static String xorDecode(byte[] data, byte[] key) {
        // k steps through the key separately from i and wraps when it reaches the key's length.
        // With a two-byte key and four data bytes, bytes 0 to 3 use key indexes 0, 1, 0, 1.
        for (int i = 0, k = 0; i < data.length; i++, k++) {
            if (k >= key.length) {
                k = 0;
            }
            data[i] ^= key[k];
        }
        return new String(data, StandardCharsets.UTF_8);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.ct, container, false);

        smoothBar = rootView.findViewById(R.id.cex);
        whitenBar = rootView.findViewById(R.id.cey);
        ruddyBar = rootView.findViewById(R.id.cez);
        slimBar = rootView.findViewById(R.id.cfa);

        smoothLabelView = rootView.findViewById(R.id.ja);
        whitenLabelView = rootView.findViewById(R.id.xx);
        ruddyLabelView = rootView.findViewById(R.id.xz);
        slimLabelView = rootView.findViewById(R.id.djn);

        // The listeners are attached before beautyParams is assigned, so the setProgress calls
        // must stay after that assignment. Moving them earlier would let onProgressChanged run
        // while beautyParams is still null.
        smoothBar.setOnSeekBarChangeListener(seekBarListener);
        whitenBar.setOnSeekBarChangeListener(seekBarListener);
        ruddyBar.setOnSeekBarChangeListener(seekBarListener);
        slimBar.setOnSeekBarChangeListener(seekBarListener);

        LiveRoomManager manager = LiveRoomManager.getInstance();
        // The stored parameters are loaded only when the manager has none yet. Later fragment
        // instances reuse the manager's object in memory instead of loading again.
        if (manager.beautyParams == null) {
            manager.beautyParams = manager.loadBeautyParams();
        }
        beautyParams = manager.beautyParams;

        smoothBar.setProgress(beautyParams.smoothLevel);
        whitenBar.setProgress(beautyParams.whitenLevel);
        ruddyBar.setProgress(beautyParams.bigEyeLevel);
        slimBar.setProgress(beautyParams.shrinkFaceLevel);

        // The cast requires each label's parent to give it FrameLayout.LayoutParams; any other
        // layout params type throws ClassCastException. Each start margin is given in dp and
        // passed through DensityUtil.dp2px before use.
        FrameLayout.LayoutParams smoothLayout = (FrameLayout.LayoutParams) smoothLabelView.getLayoutParams();
        smoothLayout.setMarginStart(DensityUtil.dp2px(108.520004F));
        smoothLabelView.setLayoutParams(smoothLayout);

        FrameLayout.LayoutParams slimLayout = (FrameLayout.LayoutParams) slimLabelView.getLayoutParams();
        slimLayout.setMarginStart(DensityUtil.dp2px(110.799995F));
        slimLabelView.setLayoutParams(slimLayout);

        FrameLayout.LayoutParams ruddyLayout = (FrameLayout.LayoutParams) ruddyLabelView.getLayoutParams();
        ruddyLayout.setMarginStart(DensityUtil.dp2px(80.020004F));
        ruddyLabelView.setLayoutParams(ruddyLayout);

        FrameLayout.LayoutParams whitenLayout = (FrameLayout.LayoutParams) whitenLabelView.getLayoutParams();
        whitenLayout.setMarginStart(DensityUtil.dp2px(75.46F));
        whitenLabelView.setLayoutParams(whitenLayout);

        return rootView;
    }
}
