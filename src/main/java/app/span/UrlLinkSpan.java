/*
 * Clickable text span that opens its URL through ActivityNavigator, drawn in a resource color
 * without underline.
 */
package app.span;

import android.content.Context;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import navigation.ActivityNavigator;

public class UrlLinkSpan extends ClickableSpan {

    public String url;
    /**
     * Kept for onClick, which uses this context rather than the clicked view's context.
     */
    public Context context;
    public int linkColor;

    public UrlLinkSpan(Context context, String url, int linkColorId) {
        super();
        this.url = url;
        linkColor = context.getResources().getColor(linkColorId);
        this.context = context;
    }

    @Override
    public void onClick(View widget) {
        ActivityNavigator.openUrl(url, context);
    }

    @Override
    public void updateDrawState(TextPaint tp) {
        tp.setColor(linkColor);
        tp.setUnderlineText(false);
    }

}
