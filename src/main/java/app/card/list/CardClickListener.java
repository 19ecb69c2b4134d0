/*
 * Handles a tap on a card. It reads the CardItem from the view's tag and requires the adapter's
 * click listener to be an AudienceAdapterCallback whose owner has a presenter. If the userId
 * starts with a prefix decoded at runtime, it shows a toast and stops. Otherwise it fills a
 * ContentValuesBuilder named kewl_personal_card with the current session id, the card's userId and
 * three source values.
 */
package app.card.list;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.lorvavan.live.R;

import app.audiencelist2.AudienceAdapterCallback;
import app.chat.ui.ToastHelper;
import app.content.ContentValuesBuilder;
import app.content.DefaultContentValuesBuilder;
import app.session4.SessionManager;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.Objects;

public class CardClickListener implements View.OnClickListener {

    public final CardAdapter adapter;

    public CardClickListener(CardAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View view) {
        if (null == view) {
            return;
        }
        Object mTag = view.getTag();
        if (!(mTag instanceof CardItem)) {
            return;
        }
        CardItem item = (CardItem) mTag;
        CardAdapter.CardActionListener listener = adapter.clickListener;
        if (null == listener) {
            return;
        }
        // This cast throws ClassCastException if the listener is any other CardActionListener
        // implementation.
        AudienceAdapterCallback callback = (AudienceAdapterCallback) listener;
        if (null == callback.owner.presenter) {
            return;
        }
        if (!TextUtils.isEmpty(item.userId)) {
            String userId = item.userId;
            // The prefix bytes are XOR-ed in place with the two-byte mask, j cycling 0, 1, 0, 1,
            // then read as UTF-8; both arrays are created again on each tap, so the XOR never runs
            // twice on the same bytes.
            byte[] encoded = {-98, 18, -96, 47};
            byte[] mask = {-1, 112};
            int i = 0;
            int j = 0;
            while (i < encoded.length) {
                if (j >= 2) {
                    j = 0;
                }
                encoded[i] ^= mask[j];
                i++;
                j++;
            }
            Charset charset = StandardCharsets.UTF_8;
            if (userId.startsWith(new String(encoded, charset))) {
                Context context = callback.activity;
                ToastHelper.show(context, context.getResources().getString(R.string.fb), 1000);
                return;
            }
        }
        // Throws NullPointerException here if the callback has no owner, before any values are
        // built.
        Objects.requireNonNull(callback.owner);
        String userId = item.userId;
        ContentValuesBuilder builder = new DefaultContentValuesBuilder("kewl_personal_card");
        String selfId = SessionManager.instance.getSessionId();
        // Null ids are stored as empty strings, so the builder never receives a null value.
        builder.putValue("userid2", selfId == null ? "" : selfId);
        builder.putValue("userid3", userId == null ? "" : userId);
        builder.values.put("source1", Integer.valueOf(1));
        builder.values.put("source2", Integer.valueOf(1));
        builder.values.put("source3", Integer.valueOf(2));
    }
}
