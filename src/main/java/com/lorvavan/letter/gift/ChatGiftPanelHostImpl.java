/*
 * Wraps a ChatGiftPanelFragment as a ChatGiftPanelHost, so delayed gift updates can reach that
 * fragment.
 */
package com.lorvavan.letter.gift;

public class ChatGiftPanelHostImpl implements ChatGiftTabFragment.ChatGiftPanelHost {

    public final ChatGiftPanelFragment fragment;

    public ChatGiftPanelHostImpl(ChatGiftPanelFragment fragment) {
        this.fragment = fragment;
    }

}
