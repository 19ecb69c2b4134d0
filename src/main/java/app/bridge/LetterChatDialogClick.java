/*
 * On click, opens a non-cancelable dialog for one chat message, inflated from R.layout.hl. Its
 * created view is wired through ChatDialogViewListener to a ChatItemClickListener that holds this
 * presenter, message and view holder. The dialog is shown only when the adapter's context is an
 * Activity; a null or non-Activity context does nothing.
 */
package app.bridge;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import app.chat.letter.ChatAdapter;
import app.chat.letter.ChatMessage;

import com.lorbenix.lmdialogcomponent.DialogContract;
import com.lorvavan.letter.view.chat.viewholder.LetterChatViewHolder;
import com.lorvavan.live.R;

public final class LetterChatDialogClick implements View.OnClickListener {
    public final ChatAdapter chatPresenter;
    public final ChatMessage message;
    public final LetterChatViewHolder viewHolder;

    public LetterChatDialogClick(ChatAdapter presenter, ChatMessage message, LetterChatViewHolder holder) {
        super();
        this.chatPresenter = presenter;
        this.message = message;
        this.viewHolder = holder;
    }

    @Override
    public final void onClick(View view) {
        final ChatAdapter presenter = this.chatPresenter;
        final ChatMessage message = this.message;
        LetterChatViewHolder holder = this.viewHolder;
        Context context = presenter.context;
        if(context != null) {
            if((context instanceof Activity)) {
                ChatItemClickListener listener = new ChatItemClickListener(presenter, message, holder);
                DialogContract.Builder builder = new DialogContract.Builder<>(context);
                // Width -1 and height -2 equal ViewGroup.LayoutParams.MATCH_PARENT and
                // WRAP_CONTENT.
                builder.inflateView(R.layout.hl, -1, -2);
                builder.viewCreatedListener = new ChatDialogViewListener(listener);
                builder.setCancelable(false);
                builder.build().show();
            }
        }
    }
}
