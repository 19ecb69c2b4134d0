package com.lorvavan.audio.room.core.module.audiencelist.view.adapter;

/**
 * The listeners of the in-room audience rows: a row clicked, its action button clicked, and a
 * member's avatar clicked.
 */
public class InRoomAudienceAdapter {

    public interface OnItemClickListener {
        void onItemClick(int position);

        default void onActionClick(int position) {
        }
    }

    public interface OnAudienceClickListener {
        void onAudienceClick(int position);
    }
}
