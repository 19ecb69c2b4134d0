/*
 * Clickable text span that opens a mail chooser addressed to one email address, drawn in a fixed
 * color without underline.
 */
package app.span;

import android.app.Activity;
import android.content.Context;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import androidx.core.app.ShareCompat;

public class EmailLinkSpan extends ClickableSpan {

    public String email;
    public int linkColor;

    public EmailLinkSpan(Context context, String email, int linkColorId) {
        super();
        this.email = email;
        // The color is resolved once, at construction, from the resource id.
        linkColor = context.getResources().getColor(linkColorId);
    }

    @Override
    public void onClick(View widget) {
        try {
            // Casts the clicked view's context to Activity; a non-activity context throws, and the
            // catch below only prints the trace.
            ShareCompat.IntentBuilder builder = ShareCompat.IntentBuilder.from((Activity) widget.getContext());
            // The message/rfc822 type limits the chooser to apps that handle email.
            builder.setType("message/rfc822");
            builder.addEmailTo(email);
            builder.setSubject("");

            String title = "";
            builder.setChooserTitle(title);
            builder.startChooser();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void updateDrawState(TextPaint tp) {
        tp.setColor(linkColor);
        tp.setUnderlineText(false);
    }

}
