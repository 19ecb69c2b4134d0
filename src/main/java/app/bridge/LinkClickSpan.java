/*
 * Clickable text span that, when tapped, sends a request through HttpHelper.dispatch for the
 * current conversation's user id, with a ResultCallback bound to the adapter. It draws without the
 * default link underline.
 */
package app.bridge;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import app.chat.letter.ChatAdapter;
import app.chat.letter.ResultCallback;
import app.net.request.HttpHelper;

public class LinkClickSpan extends ClickableSpan {
    public final ChatAdapter chatPresenter;

    public LinkClickSpan(ChatAdapter presenter) {
        super();
        this.chatPresenter = presenter;
    }

    @Override
    public void onClick(View view) {
        HttpHelper.dispatch(this.chatPresenter.conversation.userId, new ResultCallback(this.chatPresenter), null);
    }

    @Override
    public void updateDrawState(TextPaint paint) {
        paint.setUnderlineText(false);
    }
}
