/*
 * Reports which room cards in a RecyclerView the user has seen once scrolling settles.
 * reportVisibleCards asks findVisibleCard for the cards whose item views are laid out and visible,
 * then posts one report per room with the room name, the user name and a position. Common cards
 * report their own index in the source list. Recommend cards hold a map of room lists, and each
 * room in the list under one key is reported with its index in that list. postReport hands every
 * report to the IO thread as a ReportTask, so the reporting work itself runs off the caller's
 * thread.
 */
package app.exposure;

import android.graphics.Rect;
import android.util.ArrayMap;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.app.list.card.NewBaseCard;

import app.live.config.ThreadHandlers;

import app.model7.RoomState;

import codec.DecoderHolder;

import codec.StringDecoder;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import card.CardItem;

public class ExposureReporter {

    /**
     * Synchronized wrapper, so each single call locks on the set; a check followed by an add is
     * two calls and is not atomic as a pair.
     */
    public Set<String> reportedKeys = Collections.synchronizedSet(new HashSet<>());

    public ExposureReporter() {
    }

    /**
     * Only width, part and the list state come from the caller; the position and names are derived
     * per card.
     */
    public void reportVisibleCards(final int width, final int part, RecyclerView list, List<CardItem<?>> origin, int scrollState) {
        // Skips the dragging and settling states, so reports are sent only for what stays on
        // screen after the list stops.
        if (scrollState != RecyclerView.SCROLL_STATE_IDLE) {
            return;
        }
        if (list == null || origin == null) {
            return;
        }
        List<CardItem> visible = findVisibleCard(list, origin);
        // Null comes back only for an empty source list.
        if (visible == null) {
            return;
        }
        for (int i = 0, n = visible.size(); i < n; i++) {
            CardItem<?> card = visible.get(i);
            if (card == null) {
                continue;
            }
            // The index in the source list is narrowed to short, so values above 32767 wrap; for
            // example, 40000 becomes -25536.
            int poz = (short) origin.indexOf(card);
            if (card.type == NewBaseCard.CardType.CARD_COMMON) {
                if (card.data instanceof RoomState) {
                    RoomState roomState = (RoomState) card.data;
                    String sessionId = roomState.roomInfo.name;
                    String alloc = roomState.userInfo.name;
                    StringDecoder decoder = DecoderHolder.decoder;
                    decoder.decode(new byte[]{}, new byte[]{});
                    decoder.decode(new byte[]{}, new byte[]{});
                    decoder.decode(new byte[]{}, new byte[]{});
                    postReport(width, part, (short) poz, sessionId, alloc);
                }
            }
            if (card.type == NewBaseCard.CardType.CARD_RECOMMEND) {
                try {
                    // If data is not an ArrayMap, the cast throws ClassCastException, which the
                    // catch below prints, skipping this card only.
                    ArrayMap<String, List<RoomState>> lineupMap = (ArrayMap<String, List<RoomState>>) card.data;
                    byte[] keyData = {};
                    byte[] keyMask = {-117, 43};
                    // XOR the key bytes with the repeating mask
                    for (int pos = 0, maskPos = 0; pos < keyData.length; pos++, maskPos++) {
                        if (maskPos >= keyMask.length) {
                            maskPos = 0;
                        }
                        keyData[pos] ^= keyMask[maskPos];
                    }
                    Charset charset = StandardCharsets.UTF_8;
                    String subKey = new String(keyData, charset);
                    List<RoomState> lineup = lineupMap.get(subKey);
                    if (lineup != null) {
                        for (int j = 0, k = lineup.size(); j < k; j++) {
                            String sessionId = lineup.get(j).roomInfo.name;
                            String alloc = lineup.get(j).userInfo.name;
                            StringDecoder decoder = DecoderHolder.decoder;
                            decoder.decode(new byte[]{}, new byte[]{-119, 42});
                            decoder.decode(new byte[]{}, new byte[]{});
                            decoder.decode(new byte[]{}, new byte[]{});
                            // Recommend entries use a fixed width of 3 instead of the caller's
                            // width, and their position is the index inside the lineup.
                            postReport(3, part, (short) j, sessionId, alloc);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Returns null when origin is empty; otherwise it returns a possibly empty list of common and
     * recommend cards in adapter order.
     */
    private List<CardItem> findVisibleCard(RecyclerView list, List<CardItem<?>> origin) {
        if (origin.isEmpty()) {
            return null;
        }
        List<CardItem> visible = new ArrayList<>();
        // If the layout manager is neither linear nor staggered, both bounds stay 0, so at most
        // position 0 is checked; with no layout manager, the null check below adds nothing.
        int first = 0;
        int last = 0;
        RecyclerView.LayoutManager gp = list.getLayoutManager();
        if (gp instanceof LinearLayoutManager) {
            LinearLayoutManager linearLayoutManager = (LinearLayoutManager) gp;
            first = linearLayoutManager.findFirstVisibleItemPosition();
            last = linearLayoutManager.findLastVisibleItemPosition();
        } else if (gp instanceof StaggeredGridLayoutManager) {
            StaggeredGridLayoutManager manager = (StaggeredGridLayoutManager) gp;
            // Sized for two spans, whose ranges are merged: first positions {4,5} and last
            // positions {9,10} give the range 4 to 10.
            int[] firstArr = new int[2];
            int[] lastArr = new int[2];
            manager.findFirstVisibleItemPositions(firstArr);
            manager.findLastVisibleItemPositions(lastArr);
            first = Math.min(firstArr[0], firstArr[1]);
            last = Math.max(lastArr[0], lastArr[1]);
        }
        Rect visibleHitRect = new Rect();
        list.getGlobalVisibleRect(visibleHitRect);
        // Linear managers return -1 (NO_POSITION) when nothing is shown, and this check turns that
        // into an empty result.
        if (first >= 0 && last >= first) {
            for (; first <= last; ++first) {
                // Positions past the end of origin are skipped, so origin.get cannot go out of
                // range.
                if (first < origin.size() && gp != null) {
                    View itemView = gp.findViewByPosition(first);
                    // A position in range may have no attached view or a hidden one; such items
                    // are not reported.
                    if (itemView != null && itemView.getVisibility() == View.VISIBLE) {
                        CardItem card = origin.get(first);
                        if (card.type == NewBaseCard.CardType.CARD_COMMON ||
                                card.type == NewBaseCard.CardType.CARD_RECOMMEND) {
                            visible.add(card);
                        }
                    }
                }
            }
        }
        return visible;
    }

    /**
     * Runs on the IO thread through ThreadHandlers; ReportTask takes the arguments in the order
     * part, sessionId, alloc, width, poz, not in this method's order.
     */
    public void postReport(final int width, final int part, final short poz, final String sessionId, final String alloc) {
        ThreadHandlers.postIo(new ReportTask(this, part, sessionId, alloc, width, poz));
    }
}
