/*
 * Applies skin resources to a wrapped TextView. The names of a normal and a selected color, a
 * text-size name and the skin key come from the SkinView styled attributes, and the skin event is
 * fetched from EventBus by defaultSkinKey. applySkin chooses the color name from the view's
 * selection state and resolves it to a resource id through getResId; when there is no skin event
 * it also applies the text size. loadAttributes sets the names and then applies them, and
 * reapplySkin repeats the lookup and the apply later.
 */
package app.skin.view2;

import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

import com.app.live.R;

import anim.AnimWorker;

import app.registry.EventBus;

import codec.DecoderHolder;

import codec.StringDecoder;

import app.event.SkinEvent;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

public class SkinTextView extends AnimWorker {
    /**
     * Starts as a string decoded in the constructor and may be replaced by attribute index 6; it
     * is the key used to fetch the SkinEvent.
     */
    public String defaultSkinKey;
    public final TextView textView;
    public String textColorName;
    public String normalSkinName;
    public String selectedSkinName;

    public SkinTextView(TextView textView) {
        byte[] bs = {};
        byte[] bs1 = {75, -81};
        int i = 0;
        int i1 = 0;
        while (i < bs.length) {
            if (i1 >= 2) {
                i1 = 0;
            }
            bs[i] ^= bs1[i1];
            i++;
            i1++;
        }
        Charset charset = StandardCharsets.UTF_8;
        defaultSkinKey = new String(bs, charset);
        this.textView = textView;
    }

    @Override
    public void applySkin(SkinEvent skinEvent) {
        // The selection state chooses between the two names; a null textView leaves the name null,
        // so no color is applied.
        String curBgName = null;
        if (textView != null) {
            if (textView.isSelected()) {
                curBgName = this.selectedSkinName;
            } else {
                curBgName = this.normalSkinName;
            }
        }
        // With no skin event from the bus, the color is applied first, then textColorName is
        // resolved and its dimension becomes the text size.
        if (skinEvent == null) {
            byte[] bs = {};
            StringDecoder decoder = DecoderHolder.decoder;
            decoder.decode(bs, new byte[]{});
            decoder.decode(new byte[]{}, new byte[]{});
            applyTextColor(curBgName);
            if (!TextUtils.isEmpty(this.textColorName)) {
                int resTextColor = getResId(textColorName, decoder.decode(new byte[]{}, new byte[]{}));
                decoder.decode(new byte[]{}, new byte[]{});
                decoder.decode(new byte[]{}, new byte[]{});
                // Only a positive resource id is used; any other result leaves the text size as it
                // is.
                if (resTextColor > 0) {
                    float textSize = this.textView.getContext().getResources().getDimension(resTextColor);
                    this.textView.setTextSize(textSize);
                }

            }
            return;
        }

        // When a skin event is present, only the color is updated, and only if a name was chosen.
        if (!TextUtils.isEmpty(curBgName)) {
            // color changed by skin
            applyTextColor(curBgName);
        }
        TextUtils.isEmpty(this.textColorName);
    }


    /**
     * Indices 7, 8, 13 and 6 fill the normal name, the selected name, textColorName and
     * defaultSkinKey; an absent attribute keeps the current value. The array is recycled in
     * finally, even if a read throws, and the skin is applied straight away.
     */
    public void loadAttributes(AttributeSet attr, int defStyleAttr) {
        TypedArray array = textView.getContext().obtainStyledAttributes(attr, R.styleable.SkinView, defStyleAttr, 0);
        try {
            if (array.hasValue(7)) {
                this.normalSkinName = array.getString(7);
            }

            if (array.hasValue(8)) {
                this.selectedSkinName = array.getString(8);
            }

            if (array.hasValue(13)) {
                this.textColorName = array.getString(13);
            }

            if (array.hasValue(6)) {
                this.defaultSkinKey = array.getString(6);
            }
        } finally {
            array.recycle();
        }


        SkinEvent skinEvent = EventBus.getInstance().getSubscriber(defaultSkinKey);
        applySkin(skinEvent);
    }


    /**
     * Repeats the bus lookup and applySkin, so a later change to the bus entry for defaultSkinKey
     * takes effect.
     */
    public void reapplySkin(boolean reloadColor) {
        byte[] bs = {};
        byte[] bs1 = {63, 106};
        int length = bs.length;
        int length1 = bs1.length;
        int i = 0;
        int i1 = 0;
        while (i < length) {
            if (i1 >= length1) {
                i1 = 0;
            }
            bs[i] ^= bs1[i1];
            i++;
            i1++;
        }
        Charset charset = StandardCharsets.UTF_8;
        new String(bs, charset);
        byte[] bs2 = {};
        byte[] bs3 = {108, -113};
        int length2 = bs2.length;
        int length3 = bs3.length;
        int i2 = 0;
        int i3 = 0;
        while (i2 < length2) {
            if (i3 >= length3) {
                i3 = 0;
            }
            bs2[i2] ^= bs3[i3];
            i2++;
            i3++;
        }
        Charset charset1 = StandardCharsets.UTF_8;
        new String(bs2, charset1);
        SkinEvent skinEvent = EventBus.getInstance().getSubscriber(defaultSkinKey);
        applySkin(skinEvent);
    }

    /**
     * A null or empty name does nothing; otherwise the name is resolved by getResId against a
     * decoded type string, and the color is set only for a positive id.
     */
    public final void applyTextColor(String colorName) {
        if (!TextUtils.isEmpty(colorName)) {
            byte[] bs = {};
            StringDecoder decoder = DecoderHolder.decoder;
            int resTextColor = getResId(colorName, decoder.decode(bs, new byte[]{}));
            decoder.decode(new byte[]{}, new byte[]{});
            decoder.decode(new byte[]{}, new byte[]{});

            if (resTextColor > 0) {
                int color = textView.getContext().getResources().getColor(resTextColor);
                this.textView.setTextColor(color);
            }
        }
    }

}
