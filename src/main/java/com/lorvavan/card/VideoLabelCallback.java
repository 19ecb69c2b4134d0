/*
 * Forwards preview events from a VideoLabelCard's preview image to that card's room callback. Only
 * event type 1 is handled: its data is cast to RoundRectImageView2.ImageInfo2 and passed to
 * onPreview, and nothing happens when the callback is null.
 */
package com.lorvavan.card;

import app.util5.EventCallback;
import app.widget.RoundRectImageView2;

public class VideoLabelCallback implements EventCallback {

        public final VideoLabelCard card;

        public VideoLabelCallback(VideoLabelCard card) {
            this.card = card;
        }

        @Override
        public void onEvent(int type, Object data) {
            if (type == 1) {
                RoundRectImageView2.ImageInfo2 imageInfo2 = (RoundRectImageView2.ImageInfo2) data;

                if (card.roomCallback != null) {
                    card.roomCallback.onPreview(imageInfo2);
                }
            }
        }
    }
