/*
 * Callback through which a bottom button presenter reports a change in its checked state or its
 * icon resource.
 */
package app.room.bottombutton;

import androidx.annotation.DrawableRes;

import com.lorvavan.audio.room.max.presenter.bottombutton.ButtonType;

public interface BottomButtonListener {

    void onButtonStateChanged(ButtonType type, boolean checked);

    void onButtonIconChanged(ButtonType type, @DrawableRes int iconRes);
}
