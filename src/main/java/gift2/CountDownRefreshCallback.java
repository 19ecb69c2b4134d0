/*
 * On each countdown tick, tells the gift tab's adapter that every item position changed, passing a
 * string payload so each change is a partial rebind rather than a full one. Nothing happens while
 * the fragment has no adapter. The payload bytes are XORed back into a string on every pass of the
 * loop before being handed to notifyItemChanged.
 */
package gift2;

import androidx.recyclerview.widget.RecyclerView;

import com.lorvavan.audio.room.max.presenter.gift.GiftTabFragment;
import com.lorvavan.audio.room.max.presenter.gift.countdown.CountDownManager;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

public final class CountDownRefreshCallback implements CountDownManager.CountDownListener {
    /**
     * Fragment whose adapter and items list each tick reads.
     */
    public final GiftTabFragment fragment;

    @Override
    public final void onTick() {
        GiftTabFragment fragment = this.fragment;
        if (fragment.adapter != null) {
            int position = 0;

            // Positions run from 0 to items.size() - 1, taken from the fragment's list rather than
            // the adapter, so an empty list sends no notification.
            for(int count = fragment.items.size(); position < count; ++position) {
                RecyclerView.Adapter adapter = fragment.adapter;
                byte[] data = {88, 103, 88, 115, 77, 102, 75, 92, 76, 115, 93, 98, 77, 102, 102, 101, 86, 113, 102, 96, 86, 118, 87, 119, 102, 119, 80, 110, 92};
                byte[] key = {57, 3};
                // XOR-decode the payload with the repeating key
                int dataIndex = 0;
                int keyIndex = 0;
                // Each of the 29 bytes is XORed with the two-byte key in turn: byte 0 with key[0],
                // byte 1 with key[1], and byte 2 wraps back to key[0].
                while (dataIndex < 29) {
                    if (keyIndex >= 2) {
                        keyIndex = 0;
                    }
                    data[dataIndex] ^= key[keyIndex];
                    dataIndex++;
                    keyIndex++;
                }
                Charset charset = StandardCharsets.UTF_8;
                // The resulting UTF-8 string arrives in the payloads list of the adapter's bind
                // call for this position.
                adapter.notifyItemChanged(position, new String(data, charset));
            }

        }
    }

    public CountDownRefreshCallback(GiftTabFragment fragment) {
        this.fragment = fragment;
    }
}
