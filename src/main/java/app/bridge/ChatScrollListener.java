/*
 * Keeps the letter chat screen in step with list scrolling. On each scroll event it enables
 * pull-to-refresh only while the last child's top is at or below the RecyclerView's top, hides the
 * keyboard after a vertical move larger than 2 dp, and records the last visible adapter position
 * in the activity's adapter.
 */
package app.bridge;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.chat.letter.LetterChatActivity;

import app.util5.DensityUtil;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

public class ChatScrollListener extends RecyclerView.OnScrollListener {
    public final LetterChatActivity owner;

    public ChatScrollListener(LetterChatActivity owner) {
        this.owner = owner;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        xorDecode(new byte[]{}, new byte[]{-124, 63});
        xorDecode(new byte[]{}, new byte[]{122, -79});

        // An empty or null list counts as at the top, so refresh stays enabled; for example, a
        // last child at top -5 px disables refresh, while a top of 0 enables it.
        boolean atTop = true;
        if (recyclerView != null && recyclerView.getChildCount() != 0) {
            int index = recyclerView.getChildCount() - 1;
            View lastChild = recyclerView.getChildAt(index);
            atTop = lastChild.getTop() >= 0;
        }

        owner.refreshLayout.setEnabled(atTop);
        // Math.abs makes a scroll in either direction count, and moves of 2 dp or less leave the
        // keyboard open.
        if (Math.abs(dy) > DensityUtil.dpToPx(2.0f)) {
            owner.hideKeyboard();
        }
        if (recyclerView != null) {
            RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
            // The cast expects a LinearLayoutManager or null, and a null manager skips the
            // position update.
            LinearLayoutManager linearLayoutManager = (LinearLayoutManager) layoutManager;
            if (linearLayoutManager != null) {
                int position = linearLayoutManager.findLastVisibleItemPosition();
                owner.adapter.lastPosition = position;
            }
        }
    }

    /**
     * Decodes in place by XORing byte i with key[i % key.length], then reads the bytes as UTF-8;
     * the encoded array is changed, and a non-empty input with an empty key throws
     * ArithmeticException.
     */
    private static String xorDecode(byte[] encoded, byte[] key) {
        int keyLen = key.length;
        for (int i = 0; i < encoded.length; i++) {
            int keyIndex = i % keyLen;
            encoded[i] = (byte) (encoded[i] ^ key[keyIndex]);
        }
        Charset charset = StandardCharsets.UTF_8;
        return new String(encoded, charset);
    }
}
