/*
 * Pairs an integer position with a gift entry so that both travel together as one value.
 */
package app.whisper.model2;

import gift.ChatGiftObservable;

public class IndexedRef {

    public int position;
    public ChatGiftObservable.GiftBase target;

    public IndexedRef(int position, ChatGiftObservable.GiftBase target) {
        this.position = position;
        this.target = target;
    }

}
