/*
 * Clickable span for chat text that, when tapped, reads the global settings, the adapter's
 * Activity and the conversation's user id. It draws without an underline.
 */
package app.bridge;

import android.app.Activity;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import app.chat.letter.ChatAdapter;
import app.context.AppGlobals;

import java.util.Objects;

public class PlainLinkSpan extends ClickableSpan {
    public final ChatAdapter chatPresenter;

    public PlainLinkSpan(ChatAdapter presenter) {
        super();
        this.chatPresenter = presenter;
    }

    @Override
    public void onClick(View view) {
        AppGlobals.Settings2 settings = AppGlobals.settings;
        ChatAdapter presenter = this.chatPresenter;
        // The adapter's context must be an Activity, or this cast throws ClassCastException.
        Activity activity = (Activity) presenter.context;
        String userId = presenter.conversation.userId;
        // Throws NullPointerException when AppGlobals.settings has not been set.
        Objects.requireNonNull(settings);
    }

    @Override
    public void updateDrawState(TextPaint paint) {
        paint.setUnderlineText(false);
    }
}
