/*
 * On click, starts a support chat session with the stored context and records the two shared
 * CodeMapper codes with 2 as the third.
 */
package app.chat2;

import android.content.Context;
import android.view.View;

public class ContextClickListener implements View.OnClickListener {
    public final Context context;

    public ContextClickListener(Context context) {
        this.context = context;
    }

    @Override
    public void onClick(View view) {
        SupportChat.INSTANCE.startSession(context, 3, false);
        CodeMapper.saveCodes(CodeMapper.firstCode, CodeMapper.secondCode, 2);
    }
}
