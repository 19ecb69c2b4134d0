/*
 * Builds the audience follow guide dialog. It inflates dialog_room_audience_follow at full width
 * and wrapped height, makes it cancelable with a dim amount of 0, attaches view-created and show
 * listeners through a typed builder, and tags it with the ROOM_GUIDE_FOLLOW dialog id.
 */
package com.lorvavan.audio.room.max.presenter.guide.audience;

import app.widget.ImageView2;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.lorbenix.lmdialogcomponent.DialogContract;
import com.lorbenix.lmdialogcomponent.LMDialogFragmentProxy;
import com.lorbenix.lmviewcomponent.textview.LMTextView;
import com.lorvavan.audio.room.dialogmanager.LiveDialogId;
import com.lorvavan.live.R;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

/**
 * Room guide dialog prompting the audience to follow.
 */
public class RoomAudienceFollowDialog extends LMDialogFragmentProxy {

    /**
     * Set to 0 in the static block, which also XORs a byte array with a repeating two-byte key and
     * reads the result as UTF-8.
     */
    public static final int DEFAULT_STATE;

    static {
        DEFAULT_STATE = 0;
        byte[] data = {-13, 14, -50, 12, -32, 20, -59, 8, -60, 15, -62, 4, -25, 14, -51, 13, -50, 22, -27, 8, -64, 13,
                -50, 6};
        byte[] key = {-95, 97};
        int keyLen = key.length;
        for (int k = 0, m = 0; k < data.length; k++, m++) {
            if (m >= keyLen) {
                m = 0;
            }
            data[k] ^= key[m];
        }
        Charset utf8 = StandardCharsets.UTF_8;
        new String(data, utf8);
    }

    @Override
    public DialogContract createDialogDelegate(Context context) {
        DialogContract.Builder builder = new DialogContract.Builder<>(context);
        builder.inflateView(R.layout.dialog_room_audience_follow,
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        builder.dimAmount = (0f);
        builder.setCancelable(true);

        // The listeners and the dialog id are set on this typed wrapper, not on builder, and its
        // build() produces the returned DialogContract.
        DialogContract.TypedBuilder typeBuilder = new DialogContract.TypedBuilder(builder, 2);
        typeBuilder.viewCreatedListener = (new DialogContract.OnViewCreatedListener() {
            @Override
            public void onViewCreated(DialogContract dialog, View view) {
                // Looks up the views with ids guide_bg, bottom_tv and confirm_tv in the inflated
                // layout each time the view is created.
                ImageView2 mGuideBg = view.findViewById(R.id.guide_bg);
                LMTextView mBottomTv = view.findViewById(R.id.bottom_tv);
                LMTextView mConfirmTv = view.findViewById(R.id.confirm_tv);
            }
        });

        typeBuilder.showListener = new DialogContract.OnShowListener() {
            @Override
            public void onShow(DialogContract dialog) {

            }
        };

        // The id is taken from LiveDialogId.ROOM_GUIDE_FOLLOW.
        typeBuilder.dialogId = (LiveDialogId.ROOM_GUIDE_FOLLOW.getId());

        return typeBuilder.build();
    }

}
