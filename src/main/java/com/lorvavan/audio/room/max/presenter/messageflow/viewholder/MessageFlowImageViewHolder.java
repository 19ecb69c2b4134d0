/*
 * Binds a chat image message into a message-flow row: the sender, a click handler on the image,
 * and the image itself. A local file path takes priority over the remote thumbnail. With a local
 * path, the upload state decides whether a progress ring or a retry button is shown. A message
 * with neither a local path nor a thumbnail shows the placeholder drawable.
 */
package com.lorvavan.audio.room.max.presenter.messageflow.viewholder;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;

import com.galvatix.video.chat.msgcontent.ChatImageContent;
import com.lorvavan.live.R;

import app.widget.ShapeImageView;
import app.widget.CircleProgressView;
import app.bridge.DispatchClickListener;
import app.messageflow.click.ImageClickListener;
import app.util5.AppInfo;
import messageflow.MessageItem;

public class MessageFlowImageViewHolder extends MessageFlowBaseViewHolder {
    public ShapeImageView imageView;
    public ShapeImageView retryView;
    public CircleProgressView progressView;

    public MessageFlowImageViewHolder(View itemView) {
        super(itemView);
        imageView = itemView.findViewById(R.id.bjh);
        retryView = itemView.findViewById(R.id.bjk);
        progressView = itemView.findViewById(R.id.buu);
    }

    @Override
    public void bindData(MessageItem item) {
        io.rong.imlib.model.MessageContent message = item.message;
        if (message instanceof ChatImageContent) {
            ChatImageContent content = (ChatImageContent) message;
            bindPerson(R.id.bjj, content.getPersonBean());
            // The click listener is created anew for each binding, so it always refers to the
            // message currently bound.
            imageView.setOnClickListener(new ImageClickListener(this, content));
            if (content.getLocalPath() != null) {
                // The placeholder is shown first, so the view is never blank while the local file
                // is being decoded.
                imageView.setSrcResIdAndShow(R.drawable.ro);
                // The local file is decoded at half the stored size. For example, an 800x600 image
                // is requested at 400x300. If decoding returns null, the path is given to the
                // image loader instead.
                Bitmap bitmap = AppInfo.decodeSampled(content.getLocalPath(),
                        content.getWidth() / 2, content.getHeight() / 2);
                if (bitmap != null) {
                    imageView.setImageBitmap(bitmap);
                } else {
                    imageView.loadImageWithCallback(content.getLocalPath().toString(),
                            R.drawable.ro, null);
                }
                // Uploading shows the progress ring with the current progress. A failed upload
                // shows a retry button that dispatches action 1. A finished upload, or any other
                // state, hides both.
                if (content.isUploadingPic()) {
                    progressView.setVisibility(View.VISIBLE);
                    progressView.setProgress(content.getProgress());
                    retryView.setVisibility(View.GONE);
                } else if (content.isUploadPicFailure()) {
                    progressView.setVisibility(View.GONE);
                    retryView.setVisibility(View.VISIBLE);
                    retryView.setOnClickListener(new DispatchClickListener(this, content, 1));
                } else if (content.isUploadFinish()) {
                    progressView.setVisibility(View.GONE);
                    retryView.setVisibility(View.GONE);
                } else {
                    progressView.setVisibility(View.GONE);
                    retryView.setVisibility(View.GONE);
                }
            } else {
                if (!TextUtils.isEmpty(content.getThumbnailUrl())) {
                    imageView.loadImageWithCallback(content.getThumbnailUrl(), R.drawable.ro, null);
                } else {
                    imageView.setSrcResIdAndShow(R.drawable.ro);
                }
                // Both overlays are hidden for remote images, so a progress ring or retry button
                // left from an earlier binding of this holder does not stay visible.
                progressView.setVisibility(View.GONE);
                retryView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Set to 0 in the static block and not changed anywhere in this class.
     */
    public static final int placeholderType;

    static {
        placeholderType = 0;
    }
}
