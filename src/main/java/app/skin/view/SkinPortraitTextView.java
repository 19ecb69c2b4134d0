/*
 * A SafeImageView that skins both its image and the view itself. portraitHelper, a view2
 * SkinImageView, is configured by hand from the SkinView styleable. It is skinned at once from the
 * state that EventBus holds for its resource key, and it is skinned again on every selection
 * change. skinHelper handles the general view skinning. While the view is attached it is
 * registered with EventHub, and each SkinEvent goes to portraitHelper first, then skinHelper.
 */
package app.skin.view;

import app.widget.SafeImageView;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import com.app.live.R;

import app.registry.EventSubscriber;
import app.registry.EventBus;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

import app.event.SkinEvent;

import app.skin.view2.SkinImageView;
import app.skin.view2.SkinViewHelper;

import event.EventHub;

public class SkinPortraitTextView extends SafeImageView implements EventSubscriber {
    public SkinViewHelper skinHelper;
    public SkinImageView portraitHelper;

    public SkinPortraitTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SkinPortraitTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        SkinImageView helper = new SkinImageView(this);
        portraitHelper = helper;
        // Indexes 4, 3 and 6 of the SkinView styleable become the selected name, normal name and
        // resource key. Each is copied only when present, so any value the helper already has
        // stays for attributes that are absent.
        TypedArray array = helper.imageView.getContext().obtainStyledAttributes(attrs, R.styleable.SkinView, defStyleAttr, 0);
        try {
            if (array.hasValue(4)) {
                helper.selectedName = array.getString(4);
            }
            if (array.hasValue(3)) {
                helper.normalName = array.getString(3);
            }
            if (array.hasValue(6)) {
                helper.resourceKey = array.getString(6);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            array.recycle();
            // Recycling and state capture run in finally, so the original state is recorded even
            // when attribute reading fails, and always after any names read have been applied.
            helper.originalState = helper.captureOriginalState();
        }
        // The view starts with the skin that EventBus currently holds for the key, without waiting
        // for a SkinEvent.
        helper.applySkin(EventBus.getInstance().getSubscriber(helper.resourceKey));

        // skinHelper is built only after the portrait helper has been configured and skinned, so
        // it loads its attributes last.
        skinHelper = new SkinViewHelper(this);
        skinHelper.loadAttributes(attrs, defStyleAttr);
    }

    @Override
    public void dispatchSetSelected(boolean selected) {
        super.dispatchSetSelected(selected);
        if (portraitHelper != null) {
            // builds two obfuscated strings; their values are not used
            byte[] first = {-72, -124, -126, -127, -82, -127, -116, -122, -123, -118};
            byte[] firstKey = {-21, -17};
            int firstIndex = 0;
            int firstKeyIndex = 0;
            while (firstIndex < 10) {
                if (firstKeyIndex >= 2) {
                    firstKeyIndex = 0;
                }
                first[firstIndex] ^= firstKey[firstKeyIndex];
                firstIndex++;
                firstKeyIndex++;
            }
            Charset firstCharset = StandardCharsets.UTF_8;
            new String(first, firstCharset);
            byte[] second = {126, 43, 78, 17, 75, 49, 72, 25, 66, 29, 109, 29, 73, 8, 64, 10, 120, 88, 74, 22, 97, 17,
                    86, 8, 68, 12, 70, 16, 118, 29, 81, 43, 64, 20, 64, 27, 81, 29, 65, 84, 5, 11, 64, 20, 64, 27, 81,
                    29, 65, 88, 24, 88};
            byte[] secondKey = {37, 120};
            int secondIndex = 0;
            int secondKeyIndex = 0;
            while (secondIndex < 52) {
                if (secondKeyIndex >= 2) {
                    secondKeyIndex = 0;
                }
                second[secondIndex] ^= secondKey[secondKeyIndex];
                secondIndex++;
                secondKeyIndex++;
            }
            Charset secondCharset = StandardCharsets.UTF_8;
            new String(second, secondCharset);
            // A selection change re-skins from the EventBus lookup for the current resource key,
            // not from any previous event.
            portraitHelper.applySkin(EventBus.getInstance().getSubscriber(portraitHelper.resourceKey));
        }
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        EventHub.getInstance().register(this);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (EventHub.getInstance().isRegistered(this)) {
            EventHub.getInstance().unregister(this);
        }
    }

    @Override
    public void onEventBackgroundThread(SkinEvent event) {
        // builds two obfuscated strings; their values are not used
        byte[] first = {-113, -98, -75, -101, -103, -101, -69, -100, -78, -112};
        byte[] firstKey = {-36, -11};
        int firstLength = first.length;
        int firstKeyLength = firstKey.length;
        int firstIndex = 0;
        int firstKeyIndex = 0;
        while (firstIndex < firstLength) {
            if (firstKeyIndex >= firstKeyLength) {
                firstKeyIndex = 0;
            }
            first[firstIndex] ^= firstKey[firstKeyIndex];
            firstIndex++;
            firstKeyIndex++;
        }
        Charset firstCharset = StandardCharsets.UTF_8;
        new String(first, firstCharset);
        byte[] second = {5, 65, 26, 86, 126, 100, 48, 78, 40, 110, 48, 127, 28, 106, 61, 96, 57, 121, 49, 126, 48, 111,
                10, 99, 44, 110, 63, 111, 114, 43, 10, 99, 44, 110, 63, 111, 100};
        byte[] secondKey = {94, 11};
        int secondLength = second.length;
        int secondKeyLength = secondKey.length;
        int secondIndex = 0;
        int secondKeyIndex = 0;
        while (secondIndex < secondLength) {
            if (secondKeyIndex >= secondKeyLength) {
                secondKeyIndex = 0;
            }
            second[secondIndex] ^= secondKey[secondKeyIndex];
            secondIndex++;
            secondKeyIndex++;
        }
        Charset secondCharset = StandardCharsets.UTF_8;
        new String(second, secondCharset);
        Thread.currentThread().getName();
        // For each event, portraitHelper is skinned before skinHelper.
        if (portraitHelper != null)
            portraitHelper.applySkin(event);
        if (skinHelper != null)
            skinHelper.applySkin(event);
    }

    /**
     * 需要换肤资源的场景
     */
    public void setScene(String scene) {
        // Only keys are stored here. portraitHelper uses the new key on the next event or
        // selection change, and skinHelper uses it on the next event.
        if (skinHelper != null)
            skinHelper.resourceKey = scene;
        if (portraitHelper != null)
            portraitHelper.resourceKey = scene;
    }

}
